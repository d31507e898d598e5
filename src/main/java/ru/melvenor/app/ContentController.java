package ru.melvenor.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;

import androidx.activity.result.ActivityResultLauncher;
import androidx.navigation.Navigation;

import ru.melvenor.app.ui.media.MediaPlayerActivity;

/**
 * Handles taps in the article's rows (data-binding variable 7): a tag opens its list, a video the
 * full-screen player, the source its page, and retry reloads the article.
 */
public final class ContentController implements TagsViewModel {
    public final View view;
    public final ActivityResultLauncher<Intent> launcher;
    public final FragmentCallback callback;

    public ContentController(View view, ActivityResultLauncher<Intent> launcher, FragmentCallback callback) {
        this.view = view;
        this.launcher = launcher;
        this.callback = callback;
    }

    @Override
    public void onTagClick(ArticleTag tag) {
        Bundle args = new Bundle();
        args.putString("slug", tag.slug);
        Navigation.findNavController(view).navigate(R.id.navigation_tags, args);
    }

    // Videos play in landscape; the article's page is the player's referer.
    public void onMediaClick(MediaSpan media) {
        MediaParams params = new MediaParams(media.type, "REQUEST_ORIENTATION_LANDSCAPE", media.src, media.link);
        Intent intent = new Intent(view.getContext(), MediaPlayerActivity.class);
        intent.putExtra("MEDIA_PARAMS", params);
        launcher.launch(intent);
    }

    public void onSourceClick(ArticleDetails.ArticleSource source) {
        if (URLUtil.isNetworkUrl(source.url)) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(source.url)));
        }
    }

    public void onRetryClick() {
        callback.run();
    }
}
