/*
 * Asks the system input method manager to show the soft keyboard for the view, using
 * SHOW_IMPLICIT, when the runnable is run.
 */
package ru.melvenor.app;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ShowKeyboardRunnable implements Runnable {
    public final View view;

    public ShowKeyboardRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        Context context = view.getContext();
        Object systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        ((InputMethodManager) systemService).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
