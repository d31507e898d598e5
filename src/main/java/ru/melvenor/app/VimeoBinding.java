package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;

import ru.melvenor.app.views.Enclosure;

/** A Vimeo row: the player and, over it, the video's thumbnail (variable 3, LiveData<ImageResult>). */
public final class VimeoBinding extends SimpleBinding {
    public final VimeoPlayerView vimeoView;
    public final Enclosure thumbnailView;

    public VimeoBinding(DataBindingComponent component, View root) {
        super(component, root, 1, 3, null, BR.thumbnail);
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
    }
}
