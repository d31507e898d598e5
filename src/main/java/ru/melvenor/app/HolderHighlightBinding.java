package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

/** The highlight card of the home carousel: the single card's views, with the category meta line. */
public final class HolderHighlightBinding extends HolderSingleBinding {
    public HolderHighlightBinding(DataBindingComponent component, View root) {
        super(component, root, "holder_meta_category", R.layout.holder_meta_category);
    }

    public static HolderHighlightBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.holder_highlight, parent, attachToParent);
    }
}
