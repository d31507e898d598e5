/*
 * Inflates the part_author layout into its binding and hands it back typed as PartAuthorBinding;
 * how the author text reaches the row is left entirely to TextRowBinding.
 */
package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

/** An author line (variable 11: CharSequence). */
public class PartAuthorBinding extends TextRowBinding {
    public PartAuthorBinding(DataBindingComponent component, View root) {
        super(component, root);
    }

    public static PartAuthorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.part_author, parent, attachToParent);
    }
}
