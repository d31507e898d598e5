/*
 * Static helpers that read and write an ImageView's image tint list and tint mode by passing
 * straight to the view's own accessors.
 */
package ru.melvenor.app;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Helpers for getting and setting image tints.
 *
 */
public final class ImageViewTint {
    public static ColorStateList getTintList(@NonNull ImageView view) {
        return view.getImageTintList();
    }

    public static void setTintList(@NonNull ImageView view, ColorStateList tintList) {
        view.setImageTintList(tintList);
    }

    public static void setTintMode(@NonNull ImageView view, PorterDuff.Mode tintMode) {
        view.setImageTintMode(tintMode);
    }

    /**
     * The mode can be null when no tint mode has been set on the view.
     */
    @Nullable
    public static PorterDuff.Mode getTintMode(@NonNull ImageView view) {
        return view.getImageTintMode();
    }
}
