/*
 * Binds the authors row, a TextRowBinding whose text hook turns the String[] value into one line.
 */
package ru.melvenor.app;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

/** The article's authors (variable 11: String[]), comma-separated. */
public class HtmlAuthorsBinding extends TextRowBinding {
    public HtmlAuthorsBinding(DataBindingComponent component, View root) {
        super(component, root);
    }

    public static HtmlAuthorsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.html_authors, parent, attachToParent);
    }

    @Override
    protected CharSequence text(Object value) {
        // For example {"A", "B"} gives "A, B", and an empty array gives an empty string. The cast
        // expects a String[].
        return TextUtils.join(", ", (String[]) value);
    }
}
