package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * A YouTube row. ContentAdapter initializes the player; the item bound as variable 11 (what the
 * adapter passes: the row's MediaSpan) is in values[0] for the listener that cues it.
 */
public final class YoutubeBinding extends SimpleBinding {
    public final YouTubePlayerView youtubePlayer;

    public YoutubeBinding(DataBindingComponent component, View root) {
        super(component, root, 0, 1, null, BR.data);
        youtubePlayer = (YouTubePlayerView) views[0];
    }

    public static YoutubeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.youtube, parent, attachToParent);
    }

    @Override
    protected void bind(long flags) {
    }
}
