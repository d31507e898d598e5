package ru.melvenor.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * The full-screen YouTube player of MediaPlayerActivity (media type 4, ViewItem.TYPE_YOUTUBE),
 * despite its name.
 */
public class AudioFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        YouTubePlayerView playerView = new YouTubePlayerView(requireContext());
        // The view would otherwise initialize itself on attach, without our listener.
        playerView.setEnableAutomaticInitialization(false);
        return playerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        MediaParams params = requireArguments().getParcelable("MEDIA_PARAMS");
        YouTubePlayerView playerView = (YouTubePlayerView) view;
        Lifecycle lifecycle = getViewLifecycleOwner().getLifecycle();
        // Pauses on stop and releases the web player with the view.
        lifecycle.addObserver(playerView);
        // Full screen shows YouTube's own controls; the player starts at once, without waiting
        // for a network callback.
        IFramePlayerOptions options = new IFramePlayerOptions.Builder().controls(1).build();
        playerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer player) {
                // Plays when the screen is resumed, else only cues.
                YouTubePlayerUtils.loadOrCueVideo(player, lifecycle, params.videoId, 0f);
            }
        }, false, options);
    }
}
