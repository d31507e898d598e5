package ru.melvenor.app;

import android.content.res.Resources;

public final class DensityUtils {
    /** Called without a context (Enclosure), so it reads the display density of the system resources. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
