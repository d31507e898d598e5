/*
 * Waits for a YouTube player to report ready, then marks the LegacyYouTubePlayerView as ready and
 * hands the player to every callback gathered in the set. After that first onReady the set is
 * emptied and the listener removes itself from the player, so later ready events never reach it.
 */
package ru.melvenor.app;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.LegacyYouTubePlayerView;

import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerReadyListener extends AbstractYouTubePlayerListener {
    public final LegacyYouTubePlayerView playerView;
    // The view keeps its waiting callbacks private, so they wait here.
    public final Set<YouTubePlayerCallback> callbacks = new HashSet<>();

    public PlayerReadyListener(LegacyYouTubePlayerView playerView) { super(); this.playerView = playerView; }

    @Override
    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");

        playerView.setYouTubePlayerReady$core_release(true);

        // Hand the ready player to the waiting callbacks, then stop listening.
        for (YouTubePlayerCallback listener : callbacks) {
            listener.onYouTubePlayer(youTubePlayer);
        }
        callbacks.clear();

        youTubePlayer.removeListener(this);
    }
}
