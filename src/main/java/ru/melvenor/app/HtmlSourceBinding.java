package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

/** Where the article was first published (variable 11: ArticleDetails.ArticleSource). */
public class HtmlSourceBinding extends TextRowBinding {
    public HtmlSourceBinding(DataBindingComponent component, View root) {
        super(component, root);
    }

    public static HtmlSourceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.html_source, parent, attachToParent);
    }

    @Override
    protected CharSequence text(Object value) {
        return ((ArticleDetails.ArticleSource) value).title;
    }
}
