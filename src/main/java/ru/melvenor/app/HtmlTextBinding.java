/*
 * Abstract base for the paragraph binding: it holds the MaterialTextView and a title value.
 * inflate returns whatever binding DataBindingUtil creates for html_text, typed as this class.
 */
package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

/**
 * Binding of html_text, a paragraph of the article (TitleTextBinding binds it).
 */
public abstract class HtmlTextBinding extends ViewDataBinding {
    public final MaterialTextView titleView;
    /**
     * Protected so the subclass that binds the paragraph can set and read it.
     */
    protected CharSequence title;

    protected HtmlTextBinding(Object component, View root, MaterialTextView titleView) {
        // The 0 is ViewDataBinding's count of local observed fields: this binding observes none.
        super(component, root, 0);
        this.titleView = titleView;
    }

    public static HtmlTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.html_text, parent, attachToParent);
    }
}
