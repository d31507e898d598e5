/*
 * Binding for the loader row: it maps the single ImageView and passes no BR ids, so there are no
 * variables to store.
 */
package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

/** The loader row: an animated vector that ContentAdapter starts and stops; no variables. */
public final class LoaderImageViewBinding extends SimpleBinding {
    public final ImageView loaderImage;

    public LoaderImageViewBinding(DataBindingComponent component, View root) {
        super(component, root, 0, 1, null);
        loaderImage = (ImageView) views[0];
    }

    public static LoaderImageViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.loader_image_view, parent, attachToParent);
    }

    /**
     * Nothing to bind, since no variable can ever change; the animation is driven from outside the
     * binding.
     */
    @Override
    protected void bind(long flags) {
    }
}
