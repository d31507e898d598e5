/*
 * Inflates the search_history layout into a text-row binding for history and suggestion rows.
 * ResultsObserver sets its text through BR.data, and the class adds no binding logic of its own.
 */
package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

/** A search history or suggestion row (variable 11: CharSequence). */
public class SearchHistoryBinding extends TextRowBinding {
    public SearchHistoryBinding(DataBindingComponent component, View root) {
        super(component, root);
    }

    public static SearchHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.search_history, parent, attachToParent);
    }
}
