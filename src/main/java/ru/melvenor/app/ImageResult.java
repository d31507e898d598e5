/*
 * Pairs a load status with its bitmap. ImageLoader passes a non-null bitmap only with LOADED; the
 * other statuses come with null.
 */
package ru.melvenor.app;

import android.graphics.Bitmap;

/**
 * An image load's state; EnclosureSimple.setTypedBitmap switches on the status.
 */
public final class ImageResult {
    public static final int LOADING = 1;
    public static final int ERROR = 2;
    public static final int NO_IMAGE = 4;
    public static final int LOADED = 6;

    public final int status;
    public final Bitmap bitmap;

    public ImageResult(int status, Bitmap bitmap) {
        this.status = status;
        this.bitmap = bitmap;
    }
}
