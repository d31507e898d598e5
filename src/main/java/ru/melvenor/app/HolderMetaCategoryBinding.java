/*
 * Binds the highlight card's meta line: a category text on its own view, then the date handled by
 * HeaderBinding. The constructor passes BR.data then BR.category, and bind reads the category from
 * values[1], the second of those ids.
 */
package ru.melvenor.app;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

/** The highlight card's meta line: a category name (variable 9) before the date (11: Article). */
public final class HolderMetaCategoryBinding extends HeaderBinding {
    public final TextView categoryView;

    public HolderMetaCategoryBinding(DataBindingComponent component, View root) {
        super(component, root, 3, includesDate(3, 0, 2), 2, BR.data, BR.category);
        categoryView = (TextView) views[1];
    }

    @Override
    protected void bind(long flags) {
        if (changed(flags, 1)) {
            TextViewBindingAdapter.setText(categoryView, (CharSequence) values[1]);
        }
        // Left to the superclass: the date part of the line, from the same Article.
        super.bind(flags);
    }
}
