/*
 * TextWatcher whose three callbacks all do nothing, so subclasses override only the ones they
 * need. onTextChanged is final and cannot be overridden.
 */
package ru.melvenor.app;

import android.text.Editable;
import android.text.TextWatcher;

public class EmptyTextWatcher implements TextWatcher {
    @Override  // android.text.TextWatcher
    public final void onTextChanged(CharSequence cs, int start, int before, int count) {
    }

    @Override  // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
    }

    @Override  // android.text.TextWatcher
    public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
    }
}
