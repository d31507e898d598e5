/*
 * ContextWrapper subclass whose checkContext hands back its argument in every case, after at most
 * reading its resources. Its only constructor passes a null base context.
 */
package ru.melvenor.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.appcompat.widget.VectorEnabledTintResources;

public final class ThemeContextWrapper extends ContextWrapper {

    public static final Object LOCK = new Object();

    /**
     * Returns the given context; it is never wrapped.
     */
    public static Context checkContext(final Context context) {
        // A null context throws NullPointerException here when getResources is called.
        if (!(context instanceof ThemeContextWrapper) && !(context.getResources() instanceof VectorEnabledTintResources)) {
            context.getResources();
            int compatMode = Build.VERSION.SDK_INT;
        }
        return context;
    }


    protected ThemeContextWrapper() {
        super(null);
    }
}
