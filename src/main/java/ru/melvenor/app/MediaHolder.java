/*
 * View binding for the media layout merged into Enclosure. bind finds the picture and the
 * placeholder by id under the given root and throws if either is missing.
 */
package ru.melvenor.app;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding of enclosure_media (a merge layout inflated into Enclosure): the loaded picture and the
 * placeholder square.
 */
public final class MediaHolder implements ViewBinding {
    public final View rootView;
    public final ShapeableImageView imageView;
    public final FrameLayout placeholder;

    public MediaHolder(View rootView, ShapeableImageView imageView, FrameLayout placeholder) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.placeholder = placeholder;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static MediaHolder bind(View rootView) {
        // As a merge layout, the media views sit directly under the Enclosure passed as root,
        // which is where the lookup searches.
        ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, R.id.media_image);
        FrameLayout placeholder = ViewBindings.findChildViewById(rootView, R.id.placeholder);
        // Both views are required; a missing one throws here rather than leaving a null field to
        // fail later.
        if (imageView == null || placeholder == null) {
            throw new NullPointerException("Missing required view in enclosure_media");
        }
        return new MediaHolder(rootView, imageView, placeholder);
    }
}
