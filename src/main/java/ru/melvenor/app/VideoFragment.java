package ru.melvenor.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;

import java.util.Collections;
import java.util.Map;

/**
 * The full-screen Vimeo player of MediaPlayerActivity (media type 5, ViewItem.TYPE_VIMEO): the
 * player view holds the Vimeo embed and, over it, the control panel whose play button starts it.
 */
public class VideoFragment extends Fragment {
    public ViewVimeoBinding player;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MediaParams params = requireArguments().getParcelable("MEDIA_PARAMS");
        VimeoPlayerView playerView = new VimeoPlayerView(requireContext(), null);
        player = DataBindingUtil.inflate(inflater, R.layout.view_vimeo, playerView, true);
        VimeoControlPanelBinding panel = DataBindingUtil.inflate(inflater, R.layout.vimeo_control_panel, player.controls, true);
        WebSettings settings = player.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The tap on the panel is the user's gesture; the page itself never sees one.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Vimeo plays embed-restricted videos only for the page they are embedded in.
        Map<String, String> headers = params.referer == null
                ? Collections.emptyMap() : Collections.singletonMap("Referer", params.referer);
        panel.playButton.setOnClickListener(v -> {
            // From here on Vimeo's own controls take over.
            player.controls.setVisibility(View.GONE);
            player.webView.loadUrl("https://player.vimeo.com/video/" + params.videoId + "?autoplay=1", headers);
        });
        return playerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the sound of a video still playing when the screen closes.
        player.webView.destroy();
        player = null;
    }
}
