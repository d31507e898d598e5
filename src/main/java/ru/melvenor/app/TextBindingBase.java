/*
 * Base binding for the header line layout: it keeps the text a concrete binding shows and inflates
 * through DataBindingUtil, which picks the binding class for the layout.
 */
package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of h1_textview, a header line (MaterialTextViewBinding binds it).
 */
public abstract class TextBindingBase extends ViewDataBinding {
    protected String text;

    protected TextBindingBase(Object component, View root) {
        // No observed local fields.
        super(component, root, 0);
    }

    public static TextBindingBase inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.h1_textview, parent, attachToParent);
    }
}
