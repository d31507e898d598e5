package ru.melvenor.app;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.LegacyYouTubePlayerView;

public final class PlayerReadyListener extends PlayerListenerBase {
    public final LegacyYouTubePlayerView playerView;

    public PlayerReadyListener(LegacyYouTubePlayerView playerView) { super(); this.playerView = playerView; }

    @Override
    public void onReady(@NonNull VideoPlayer youTubePlayer) {
        NullChecks.checkParameter(youTubePlayer, "youTubePlayer");

        // The view is marked ready before the queued callbacks run, so they see a ready state.
        playerView.setYouTubePlayerReady$core_release(true);

        // Hand the ready player to the waiting callbacks, then stop listening.
        for (PlayerCallback listener : playerView.k) {
            listener.onPlayerAvailable(youTubePlayer);
        }
        // Cleared after delivery, so no callback runs twice.
        playerView.k.clear();

        // The listener detaches after the first ready event.
        youTubePlayer.removeListener(this);
    }
}
