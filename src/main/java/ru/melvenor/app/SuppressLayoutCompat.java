/*
 * Calls ViewGroup.suppressLayout directly on Android Q and later. On older versions it tries the
 * call and, on NoSuchMethodError, clears a static flag so that later calls skip the attempt for
 * the rest of the process.
 */
package ru.melvenor.app;

import android.os.Build;
import android.view.ViewGroup;

public final class SuppressLayoutCompat {
    public static boolean canUseSuppressLayout;

    static {
        SuppressLayoutCompat.canUseSuppressLayout = true;
    }

    public static void setSuppressLayout(ViewGroup group, boolean suppress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            group.suppressLayout(suppress);
            return;
        }
        if (SuppressLayoutCompat.canUseSuppressLayout) {
            try {
                group.suppressLayout(suppress);
            }
            catch (NoSuchMethodError e) {
                SuppressLayoutCompat.canUseSuppressLayout = false;
            }
        }
    }
}
