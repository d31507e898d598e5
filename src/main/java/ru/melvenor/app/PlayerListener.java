/*
 * A callback that receives the Vimeo player view once it is ready.
 */
package ru.melvenor.app;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;

public interface PlayerListener {
    void onPlayerReady(VimeoPlayerView vimeoPlayerView);
}
