/*
 * Plays two separate roles, chosen by what the two fields hold. As a `Function`, `owner` must be
 * an `AppComponents` and `recycler` a referer `String`, and it maps a `VimeoVideoInfo` to image
 * `LiveData` through the image loader. As a highlights-state listener, `owner` must be a
 * `HomeFragment` and `recycler` a `RecyclerView`, and it gates pull-to-refresh. Each method casts
 * the fields to its own role's types, so calling the other role's method throws
 * `ClassCastException`.
 */
package ru.melvenor.app;

import android.view.View;
import android.webkit.URLUtil;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import ru.melvenor.app.ui.home.HomeFragment;
import ru.melvenor.app.ui.home.behaviors.HighlightsBehavior;

public final class ThumbnailRequest implements HighlightsBehavior.HighlightsStateListener, Function<Object, LiveData<ImageResult>> {
    public final Object owner;
    public final Object recycler;

    @Override
    public final LiveData<ImageResult> apply(Object data) {
        AppComponents provider = (AppComponents) this.owner;
        String referer = (String) this.recycler;
        // This fixed URL is the fallback used when `data` is null or its `thumbnail_url` is not a
        // network URL.
        String url = "https://i.vimeocdn.com/video/286898202_720.jpg";
        VimeoVideoInfo video = (VimeoVideoInfo) data;
        if (video != null) {
            if (URLUtil.isNetworkUrl(video.thumbnail_url)) {
                url = video.thumbnail_url;
            }
        }
        return provider.imageLoader.load(url, referer, null);
    }

    public ThumbnailRequest(Object owner, Object recycler) {
        this.owner = owner;
        this.recycler = recycler;
    }

    public final void updateRefreshEnabled(boolean isHighlightsCollapsed) {
        View list = (RecyclerView) this.recycler;
        HomeFragment fragment = (HomeFragment) this.owner;
        // Refresh is enabled only when the highlights are expanded and the list cannot scroll up,
        // meaning it is at its top.
        fragment.refreshLayout.setEnabled(!isHighlightsCollapsed && !list.canScrollVertically(-1));
    }

}
