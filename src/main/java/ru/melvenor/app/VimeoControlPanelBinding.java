/*
 * Exposes the overlay's play button to the Vimeo player screen, which sets its listener; bind has
 * nothing to do.
 */
package ru.melvenor.app;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

/** The Vimeo player's control overlay; no variables. */
public final class VimeoControlPanelBinding extends SimpleBinding {
    public final ImageView playButton;

    public VimeoControlPanelBinding(DataBindingComponent component, View root) {
        super(component, root, 0, 2, null);
        // The play button is the second mapped view.
        playButton = (ImageView) views[1];
    }

    @Override
    protected void bind(long flags) {
    }
}
