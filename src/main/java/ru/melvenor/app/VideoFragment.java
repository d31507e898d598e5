package ru.melvenor.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;

/**
 * The full-screen Vimeo player of MediaPlayerActivity (media type 5, ViewItem.TYPE_VIMEO).
 */
public class VideoFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new VimeoPlayerView(requireContext(), null);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        MediaParams params = requireArguments().getParcelable("MEDIA_PARAMS");
        VimeoPlayerView playerView = (VimeoPlayerView) view;
        // Pauses on stop and releases the player with the view.
        getViewLifecycleOwner().getLifecycle().addObserver(playerView);
        // The page URL lets Vimeo play videos that may only be embedded there.
        playerView.initialize(false, Integer.parseInt(params.videoId), params.referer);
    }
}
