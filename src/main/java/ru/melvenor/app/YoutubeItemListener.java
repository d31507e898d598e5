package ru.melvenor.app;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * A YouTube row's player: cues the row's video once the player is ready, and hands a started
 * video over to the full-screen player.
 */
public final class YoutubeItemListener extends AbstractYouTubePlayerListener {
    public final ContentAdapter adapter;
    public final YouTubePlayerView playerView;
    public final YoutubeBinding binding;
    public final YouTubePlayerTracker tracker;

    public YoutubeItemListener(ContentAdapter adapter, YouTubePlayerView playerView, YoutubeBinding binding,
                               YouTubePlayerTracker tracker) {
        this.adapter = adapter;
        this.playerView = playerView;
        this.binding = binding;
        this.tracker = tracker;
    }

    @Override
    public void onReady(YouTubePlayer player) {
        Object item = binding.values[0];
        if (item instanceof MediaItem) {
            player.cueVideo(((MediaItem) item).src, 0f);
        }
    }

    // The row has no controls: a tap starts the video, and it goes on full screen instead.
    @Override
    public void onStateChange(YouTubePlayer player, PlayerConstants.PlayerState state) {
        Object item = binding.values[0];
        if (state == PlayerConstants.PlayerState.PLAYING && item instanceof MediaSpan) {
            player.pause();
            adapter.listener.onMediaClick((MediaSpan) item);
        }
    }
}
