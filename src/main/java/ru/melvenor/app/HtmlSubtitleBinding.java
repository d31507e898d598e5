/*
 * Binds the subtitle row with TextRowBinding's default text handling; inflate asks DataBindingUtil
 * for the binding of the html_subtitle layout.
 */
package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

/** The article's subtitle (variable 11: CharSequence). */
public class HtmlSubtitleBinding extends TextRowBinding {
    public HtmlSubtitleBinding(DataBindingComponent component, View root) {
        super(component, root);
    }

    public static HtmlSubtitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.html_subtitle, parent, attachToParent);
    }
}
