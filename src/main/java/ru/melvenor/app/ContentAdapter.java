package ru.melvenor.app;

import android.content.res.Resources;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.q;
import androidx.recyclerview.widget.v;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.Arrays;
import java.util.Objects;

/**
 *
 * Adapter for the content items of an article
 */
public final class ContentAdapter extends v<ViewItem<?>, BindingViewHolder> {
    public final HostActivity mediaLoader;
    public final ContentController listener;
    public final int maxWidth;
    public final int maxHeight;
    public final ImageLoader textResolver;
    public RecyclerView recycler;
    public ArticleDetails pageInfo;

    public ContentAdapter(HostActivity mediaLoader, ContentController ctrl) {
        super(new ContentDiffCallback());
        this.mediaLoader = mediaLoader;
        listener = ctrl;

        AppHelper app = MainApplication.appHelper;
        textResolver = app.imageLoader;

        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Caps used for video info requests: a 1440x3040 screen gives 1024x768, and a 720x1280
        // screen gives 720x768.
        maxWidth = Math.min(screenWidth, 1024);
        maxHeight = Math.min(screenHeight, 768);
    }

    @Override
    public int f(int position) {
        ViewItem<?> item = d.f.get(position);
        // A null item is reported as TYPE_TEXT, so the text layout is created for it.
        return item == null ? ViewItem.TYPE_TEXT : item.type;
    }

    /**
     * Bind the viewHolder and data
     * Bind the clickable for whole viewHolder, usually error viewHolder
     */
    @Override
    public void l(@NonNull BindingViewHolder holder, int position) {
        ViewDataBinding binding = holder.binding;
        // The controller is set before the loader check, so loader holders get it as well.
        binding.s(7, listener);

        // Loader holders have no item data to bind.
        if (holder.k == Integer.MIN_VALUE) return;

        // Integer.MIN_VALUE is the value of ViewItem.TYPE_LOADER.
        ViewItem<?> viewItem = d.f.get(position);
        if (viewItem == null) return; // The viewHolder is placeholder

        Object data = viewItem.content;
        int type = viewItem.type;

        if (type == ViewItem.TYPE_LOADER) {
            // Nothing to bind the holder of Loader
        } else if (type == ViewItem.TYPE_IMAGE) {
            MediaItem article = (MediaItem) data;
            if (article != null) {
                ProgressInfo.Tracker progressLiveData = new ProgressInfo.Tracker();
                // The tracker is bound before loading starts, so the layout can observe progress
                // from the first update.
                binding.s(8, progressLiveData);
                // From here, variable 11 gets the loader's result instead of the MediaItem.
                data = textResolver.load(article.src, progressLiveData);
            }
        } else if (type == ViewItem.TYPE_ERROR_RETRYABLE
                || type == ViewItem.TYPE_ERROR_NON_RETRYABLE) {
            boolean isRetry = (type == ViewItem.TYPE_ERROR_RETRYABLE);
            binding.s(2, isRetry);
        } else if (type == ViewItem.TYPE_HEADER) {
            // only the data is bound
        } else if (type == ViewItem.TYPE_SOURCE || type == ViewItem.TYPE_AUTHORS
                || type == ViewItem.TYPE_TAGS) {
            // only the data is bound
        } else if (type == ViewItem.TYPE_YOUTUBE) {
            /* no binding */
        } else if (type == ViewItem.TYPE_VIMEO) {
            MediaItem article = (MediaItem) data;
            if (article != null) {
                String url;
                // Referer order: the page's site URL, then the item's own link, then a fixed
                // fallback. Only network URLs are accepted.
                if (pageInfo != null && URLUtil.isNetworkUrl(pageInfo.siteUrl)) {
                    url = pageInfo.siteUrl;
                } else if (URLUtil.isNetworkUrl(article.link)) {
                    url = article.link;
                } else {
                    url = "https://news-portal.example/";
                }
                try {
                    // src must be a decimal id. Otherwise variable 3 stays unbound, but the item
                    // is still bound as data below.
                    long id = Long.parseLong(article.src);
                    // The colon is percent-encoded. Id 76979871 gives
                    // "https%3A//vimeo.com/76979871".
                    String videoId = "https%3A//vimeo.com/" + id;
                    final LiveData vimeoData = MainApplication.appHelper.api.loadVideoInfo(url, videoId, maxWidth, maxHeight);
                    MergedLiveData<Object> result = new MergedLiveData<>();
                    result.addSource(vimeoData, new SourceObserver(new ThumbnailRequest(MainApplication.appHelper, url), result));

                    binding.s(3, result);
                } catch (NumberFormatException unused) {
                    // not a numeric video id: no thumbnail
                }
            }
        } else if (type == ViewItem.TYPE_SUBTITLE || type == ViewItem.TYPE_TEXT) {
            // subtitle or text

        } else {
            // Types not listed above get no data binding at all.
            return; // Skip update binding
        }

        binding.s(11, data);
        if (holder.f.isLaidOut()) {
            binding.h();
        }
    }

    @NonNull
    @Override
    public BindingViewHolder n(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewDataBinding binding;
        // Every type that the view-type lookup can return needs a case here. Any other value
        // throws.
        switch (viewType) {
            case ViewItem.TYPE_LOADER:
                binding = LoaderImageViewBinding.inflate(inflater, parent, false);
                break;
            case ViewItem.TYPE_HEADER:
                binding = HtmlHeadBinding.inflate(inflater, parent, false);
                break;
            case ViewItem.TYPE_SUBTITLE:
                binding = HtmlSubtitleBinding.inflate(inflater, parent, false);
                break;
            case ViewItem.TYPE_TEXT: {
                HtmlTextBinding b = HtmlTextBinding.inflate(inflater, parent, false);
                // Without this, links in the bound text are not clickable.
                b.text.setMovementMethod(LinkMovementMethod.getInstance());
                binding = b;
                break;
            }
            case ViewItem.TYPE_IMAGE:
                binding = HtmlImageBinding.inflate(inflater, parent, false);
                break;
            case ViewItem.TYPE_VIMEO:
                binding = VimeoBinding.inflate(inflater, parent, false);
                // This runs once per created holder, not on every bind.
                mediaLoader.playerRegistry().register(((VimeoBinding) binding).vimeoView);
                break;
            case ViewItem.TYPE_YOUTUBE: {
                YoutubeBinding b = YoutubeBinding.inflate(inflater, parent, false);
                YouTubePlayerView playerView = b.youtubePlayer;
                PlayerOptions.Builder optionsBuilder = new PlayerOptions.Builder();
                // YouTube player parameters: controls 0 hides the controls, iv_load_policy 3 hides
                // annotations, and cc_load_policy 0 leaves captions unforced.
                optionsBuilder.addInt("controls", 0);
                optionsBuilder.addInt("iv_load_policy", 3);
                optionsBuilder.addInt("cc_load_policy", 0);
                PlayerOptions options = optionsBuilder.build();
                PlayerStateTracker tracker = new PlayerStateTracker();
                Objects.requireNonNull(playerView);
                // The tracker is attached before the player is initialized below, so it sees
                // events from the start.
                playerView.f.getYouTubePlayer$core_release().addListener(tracker);
                playerView.h(new YoutubeItemListener(this, playerView, b, tracker), true, options);
                mediaLoader.playerRegistry().register(playerView);
                binding = b;
                break;
            }
            case ViewItem.TYPE_TAGS:
                TagsGroupBinding taps = TagsGroupBinding.inflate(inflater, parent, false);
                taps.setListener(listener);
                binding = taps;
                break;
            case ViewItem.TYPE_SOURCE:
                binding = HtmlSourceBinding.inflate(inflater, parent, false);
                break;
            case ViewItem.TYPE_AUTHORS:
                binding = HtmlAuthorsBinding.inflate(inflater, parent, false);
                break;
            case ViewItem.TYPE_ERROR_NON_RETRYABLE:
            case ViewItem.TYPE_ERROR_RETRYABLE:
                HtmlErrorBinding errorView = HtmlErrorBinding.inflate(inflater, parent, false);
                errorView.setListener(listener);
                Resources res = parent.getResources();
                errorView.setVersion(res.getString(R.string.version, "1.4", 65));
                binding = errorView;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + viewType);
        }

        BindingViewHolder viewHolder = new BindingViewHolder(binding);
        binding.r(mediaLoader);

        return viewHolder;
    }

    @Override
    public void q(@NonNull BindingViewHolder holder) {
        // Start the loader animation
        if (holder.k == Integer.MIN_VALUE) {
            ViewDataBinding binding = holder.binding;
            // The loader layout's image must hold an AnimatedVectorDrawable, or this cast throws.
            ImageView vc = ((LoaderImageViewBinding) binding).loaderImage;
            Drawable drawable = vc.getDrawable();
            AnimatedVectorDrawable vectorAnimation = (AnimatedVectorDrawable) drawable;
            vectorAnimation.start();
        }
    }

    @Override
    public void r(@NonNull BindingViewHolder holder) {
        // Stop the loader animation
        if (holder.k == Integer.MIN_VALUE) {
            ViewDataBinding binding = holder.binding;
            ImageView vc = ((LoaderImageViewBinding) binding).loaderImage;
            Drawable drawable = vc.getDrawable();
            AnimatedVectorDrawable vectorAnimation = (AnimatedVectorDrawable) drawable;
            vectorAnimation.stop();
        }
    }

    @Override
    public void k(RecyclerView recyclerView) {
        // This is held only while attached. It is null after detach.
        recycler = recyclerView;
    }

    @Override
    public void o(@NonNull RecyclerView recyclerView) {
        recycler = null;
    }

    @Override
    public void s(@NonNull BindingViewHolder holder) {
        ViewDataBinding binding = holder.binding;
        // Clears the controller, data and progress variables. A recycled holder keeps no reference
        // to the previous item or its tracker.
        binding.s(7, null);
        binding.s(11, null);
        binding.s(8, null);
        holder.binding.h(); // apply the cleared variables
    }

    public static final class ContentDiffCallback extends q.e<ViewItem<?>> {
        @Override
        public boolean a(ViewItem<?> t1, ViewItem<?> t2) {
            Object o1 = t1.content;
            Object o2 = t2.content;
            // Two null contents count as equal whatever the types.
            if (o1 == null && o2 == null) return true;
            if (o1 == null || o2 == null) return false;

            // Only the new item's type is checked. The casts below assume the old item has the
            // same type.
            int type = t2.type;
            // Once both contents are non-null, loader and error items always count as unchanged.
            if (type == ViewItem.TYPE_LOADER) return true;
            if (type == ViewItem.TYPE_ERROR_RETRYABLE
                    || type == ViewItem.TYPE_ERROR_NON_RETRYABLE) {
                return true;
            }

            if (t2.type == ViewItem.TYPE_HEADER) return t1.equals(t2);
            if (t2.type == ViewItem.TYPE_TAGS) return t1.equals(t2);
            if (t2.type == ViewItem.TYPE_AUTHORS) {
                // Arrays use identity equals, so authors are compared element by element.
                String[] authors1 = (String[]) t1.content;
                String[] authors2 = (String[]) t2.content;
                return Arrays.equals(authors1, authors2);
            }

            if (t2.type == ViewItem.TYPE_SOURCE) {
                // A source is compared by name only. Other fields may differ without a rebind.
                String key1 = ((ArticleDetails.Source) o1).name;
                String key2 = ((ArticleDetails.Source) o2).name;
                return TextHelper.isEqual(key1, key2);
            }

            if (t2.type == ViewItem.TYPE_IMAGE || t2.type == ViewItem.TYPE_YOUTUBE
                    || t2.type == ViewItem.TYPE_VIMEO) {
                // Media items are compared by src only.
                String key1 = ((MediaItem) o1).src;
                String key2 = ((MediaItem) o2).src;
                return TextHelper.isEqual(key1, key2);
            }

            if (t2.type == ViewItem.TYPE_TEXT || t2.type == ViewItem.TYPE_SUBTITLE) {
                CharSequence key1 = (CharSequence) o1;
                CharSequence key2 = (CharSequence) o2;
                return TextHelper.isEqual(key1, key2);
            }

            // Any other type falls back to full ViewItem equality.
            return t1.equals(t2);
        }

        @Override
        public boolean b(ViewItem<?> t1, ViewItem<?> t2) {
            // Any two items of the same type count as matching, whatever their content.
            return (t1.type == t2.type);
        }

        @Override
        public Object c(ViewItem<?> oldItem, ViewItem<?> newItem) {
            // The payload is the whole new item.
            return newItem;
        }
    }
}
