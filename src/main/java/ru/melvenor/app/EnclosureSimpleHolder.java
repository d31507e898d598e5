/*
 * Binds a layout's image view and downloader progress bar by id and keeps them together with the
 * view they were found under, which getRoot returns.
 */
package ru.melvenor.app;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import ru.melvenor.app.views.ProgressBarDownloaderSimple;

/**
 * View binding of enclosure_simple, a merge layout: the root is the view it was inflated into.
 * Enclosure binds it to enclosure_media, which holds the same two ids.
 */
public final class EnclosureSimpleHolder implements ViewBinding {
    public final View rootView;
    public final ShapeableImageView imageView;
    public final ProgressBarDownloaderSimple progressBar;

    public EnclosureSimpleHolder(View rootView, ShapeableImageView imageView, ProgressBarDownloaderSimple progressBar) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * If either id is missing, this throws NullPointerException at once, so the constructor only
     * receives non-null views through this path.
     */
    public static EnclosureSimpleHolder bind(View rootView) {
        // ViewBindings.findChildViewById searches the children of rootView rather than rootView
        // itself, and returns null when the id is absent.
        ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, R.id.enclosure_image);
        ProgressBarDownloaderSimple progressBar = ViewBindings.findChildViewById(rootView, R.id.enclosure_progress);
        if (imageView == null || progressBar == null) {
            throw new NullPointerException("Missing required view in enclosure_simple");
        }
        return new EnclosureSimpleHolder(rootView, imageView, progressBar);
    }
}
