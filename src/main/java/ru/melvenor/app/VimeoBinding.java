/*
 * Binds a Vimeo row in two independent parts. A changed thumbnail variable reloads the image into
 * the overlay. A change of either the item or the controller rebuilds the overlay's click
 * listener. The listener is cleared unless a controller is set and the item is a MediaSpan, so a
 * tap never reaches a missing controller.
 */
package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;

import ru.melvenor.app.views.Enclosure;

/**
 * A Vimeo row: the player and, over it, the video's thumbnail (variable 3, LiveData<ImageResult>); a tap on
 * the thumbnail gives the item (11) to the controller (7).
 */
public final class VimeoBinding extends SimpleBinding {
    public final VimeoPlayerView vimeoView;
    public final Enclosure thumbnailView;

    public VimeoBinding(DataBindingComponent component, View root) {
        // bind reads the variables by this order: thumbnail in values[0], item in values[1],
        // controller in values[2].
        super(component, root, 1, 3, null, BR.thumbnail, BR.data, BR.viewModel);
        vimeoView = (VimeoPlayerView) views[1];
        thumbnailView = (Enclosure) views[2];
    }

    public static VimeoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.vimeo, parent, attachToParent);
    }

    @Override
    protected void bind(long flags) {
        if (changed(flags, 0)) {
            bindImage(0, thumbnailView);
        }
        // Either input can change alone, and the listener captures both, so a change in either
        // rebuilds it.
        if (changed(flags, 1) || changed(flags, 2)) {
            Object item = values[1];
            ContentController controller = (ContentController) values[2];
            thumbnailView.setOnClickListener(controller == null || !(item instanceof MediaSpan) ? null
                    : v -> controller.onMediaClick((MediaSpan) item));
        }
    }
}
