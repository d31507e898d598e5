package ru.melvenor.app;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * The layouts that are one TextView showing variable 11; a subclass says how its value reads as
 * text.
 */
public class TextRowBinding extends SimpleBinding {
    public final TextView textView;

    public TextRowBinding(DataBindingComponent component, View root) {
        super(component, root, 0, 1, null, BR.data);
        textView = (TextView) views[0];
    }

    protected CharSequence text(Object value) {
        return (CharSequence) value;
    }

    @Override
    protected void bind(long flags) {
        if (changed(flags, 0)) {
            TextViewBindingAdapter.setText(textView, values[0] == null ? null : text(values[0]));
        }
    }
}
