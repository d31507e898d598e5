package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;

/** The search query box (variable 11: the query, CharSequence). */
public final class SearchInputBinding extends SimpleBinding {
    public final TextInputEditText input;

    public SearchInputBinding(DataBindingComponent component, View root) {
        // No observed fields, two tagged views, and a single variable, BR.data, at index 0.
        super(component, root, 0, 2, null, BR.data);
        // Index 1 of the views that SimpleBinding mapped from the layout's binding tags.
        input = (TextInputEditText) views[1];
    }

    public static SearchInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.search_input, parent, attachToParent);
    }

    @Override
    protected void bind(long flags) {
        // Runs only when the query was set or on a full rebind; otherwise the box's text is left
        // alone.
        if (changed(flags, 0)) {
            TextViewBindingAdapter.setText(input, (CharSequence) values[0]);
        }
    }
}
