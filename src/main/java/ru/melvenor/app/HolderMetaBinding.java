package ru.melvenor.app;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The single card's meta line: the date (variable 11: Article). */
public final class HolderMetaBinding extends HeaderBinding {
    public HolderMetaBinding(DataBindingComponent component, View root) {
        super(component, root, 2, includesDate(2, 0, 1), 1, BR.data);
    }
}
