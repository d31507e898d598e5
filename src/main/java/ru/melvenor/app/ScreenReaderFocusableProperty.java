/*
 * Gets and sets a view's screen-reader-focusable flag through ViewCompat and compares two values
 * as booleans; tagKey stores a view-tag resource id.
 */
package ru.melvenor.app;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ScreenReaderFocusableProperty {
    public final int tagKey;

    public ScreenReaderFocusableProperty() {
        this.tagKey = R.id.tag_screen_reader_focusable;
    }

    public final Object getValue(View view) {
        return ViewCompat.isScreenReaderFocusable(view);
    }

    public final void setValue(View view, Object value) {
        // A null value throws NullPointerException when it is unboxed.
        ViewCompat.setScreenReaderFocusable(view, (Boolean) value);
    }

    public final boolean valuesDiffer(Object oldValue, Object newValue) {
        // Compared as booleans, so null counts as false.
        return Boolean.TRUE.equals(oldValue) != Boolean.TRUE.equals(newValue);
    }
}
