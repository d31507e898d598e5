package ru.melvenor.app;

import android.view.View;

public final class ScreenReaderFocusableProperty extends ViewSupport.TagProperty {

    public ScreenReaderFocusableProperty() {
        super(R.id.tag_screen_reader_focusable, Boolean.class, 0, 28);
    }

    @Override
    public final Object getValue(View view) {
        // Read and written through the API 28 calls only.
        return ViewSupport.Api28.isScreenReaderFocusable(view);
    }

    @Override
    public final void setValue(View view, Object value) {
        // A value that is not a Boolean throws ClassCastException.
        ViewSupport.Api28.setScreenReaderFocusable(view, (Boolean) value);
    }

    @Override
    public final boolean valuesDiffer(Object oldValue, Object newValue) {
        // Compared as booleans, so null handling follows booleansEqual.
        return !this.booleansEqual((Boolean) oldValue, (Boolean) newValue);
    }
}
