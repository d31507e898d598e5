/*
 * Turns an article's list of ViewItem rows into RecyclerView rows, each bound through data
 * binding. The item's type code picks both the layout inflated in onCreateViewHolder and the
 * variables set in onBindViewHolder. Every holder gets the ContentController as viewModel, and
 * most get the item content as data, which for images is first replaced by an image-load result.
 * Vimeo rows also get a thumbnail LiveData derived from a video-info request, using pageInfo when
 * it is set. ContentDiffCallback compares submitted lists so that rows whose type and key content
 * are unchanged are kept, and loader rows run an animated drawable only while attached.
 */
package ru.melvenor.app;

import android.content.res.Resources;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 *
 * Adapter for the content items of an article
 */
public final class ContentAdapter extends ListAdapter<ViewItem<?>, BindingViewHolder> {
    public final FragmentActivity activity;
    public final ContentController listener;
    public final int maxWidth;
    public final int maxHeight;
    public final ImageLoader imageLoader;
    /**
     * The RecyclerView this adapter is attached to; null before attachment and after detachment.
     */
    public RecyclerView recycler;
    /**
     * Article metadata set from outside; when it is non-null and its siteUrl is an http or https
     * address, it supplies the page address for Vimeo video-info requests.
     */
    public ArticleDetails pageInfo;

    public ContentAdapter(FragmentActivity activity, ContentController ctrl) {
        // Submitted lists are diffed with ContentDiffCallback, so matching rows are updated in
        // place instead of being removed and inserted again.
        super(new ContentDiffCallback());
        this.activity = activity;
        listener = ctrl;

        imageLoader = MainApplication.appHelper.imageLoader;

        // Sizes come from the system display metrics, not from the activity's own resources.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        // The size is capped at 1024 by 768 and later passed to Vimeo requests; a 1080 by 2340
        // screen gives maxWidth 1024 and maxHeight 768, and a 720 by 1280 screen gives 720 and
        // 768.
        maxWidth = Math.min(screenWidth, 1024);
        maxHeight = Math.min(screenHeight, 768);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in the current list is treated as a text row, so a placeholder still gets a
        // text holder.
        ViewItem<?> item = getCurrentList().get(position);
        return item == null ? ViewItem.TYPE_TEXT : item.type;
    }

    /**
     * Bind the viewHolder and data
     * Bind the clickable for whole viewHolder, usually error viewHolder
     */
    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder holder, int position) {
        ViewDataBinding binding = holder.binding;
        // The controller is set before any early return, so loader and placeholder holders still
        // receive it.
        binding.setVariable(BR.viewModel, listener);

        // Loader holders have no item data to bind.
        if (holder.getItemViewType() == ViewItem.TYPE_LOADER) return;

        ViewItem<?> viewItem = getCurrentList().get(position);
        if (viewItem == null) return; // The viewHolder is placeholder

        Object data = viewItem.content;
        int type = viewItem.type;

        if (type == ViewItem.TYPE_LOADER) {
            // Nothing to bind the holder of Loader
        } else if (type == ViewItem.TYPE_IMAGE) {
            MediaItem media = (MediaItem) data;
            if (media != null) {
                // A fresh progress tracker per bind is given to both the layout and the image
                // loader, and the loader's result replaces the MediaItem as the value bound to
                // data; a null MediaItem binds null data and starts no load.
                ProgressInfo.Tracker progressLiveData = new ProgressInfo.Tracker();
                binding.setVariable(BR.progress, progressLiveData);
                data = imageLoader.load(media.src, progressLiveData);
            }
        } else if (type == ViewItem.TYPE_ERROR_RETRYABLE
                || type == ViewItem.TYPE_ERROR_NON_RETRYABLE) {
            // Both error types share one layout, and only this retry flag tells them apart in the
            // view.
            boolean isRetry = (type == ViewItem.TYPE_ERROR_RETRYABLE);
            binding.setVariable(BR.retry, isRetry);
        } else if (type == ViewItem.TYPE_HEADER) {
            // only the data is bound
        } else if (type == ViewItem.TYPE_SOURCE || type == ViewItem.TYPE_AUTHORS
                || type == ViewItem.TYPE_TAGS) {
            // only the data is bound
        } else if (type == ViewItem.TYPE_YOUTUBE) {
            /* no binding */
        } else if (type == ViewItem.TYPE_VIMEO) {
            MediaItem media = (MediaItem) data;
            if (media != null) {
                String url;
                // The page address is chosen in order: the article's siteUrl, then the media link,
                // each only when URLUtil reports an http or https address, then a fixed default.
                if (pageInfo != null && URLUtil.isNetworkUrl(pageInfo.siteUrl)) {
                    url = pageInfo.siteUrl;
                } else if (URLUtil.isNetworkUrl(media.link)) {
                    url = media.link;
                } else {
                    url = "https://news-portal.example/";
                }
                try {
                    // src must be a decimal id. Otherwise variable 3 is cleared, but the item is
                    // still bound as data below.
                    long id = Long.parseLong(media.src);
                    String videoId = "https%3A//vimeo.com/" + id;
                    // The request takes the capped size, and switchMap through ThumbnailRequest
                    // makes each new video-info value start a new thumbnail source in place of the
                    // previous one.
                    final LiveData vimeoData = MainApplication.appHelper.api.loadVideoInfo(url, videoId, maxWidth, maxHeight);
                    LiveData result = Transformations.switchMap(vimeoData, new ThumbnailRequest(MainApplication.appHelper, url)::apply);

                    binding.setVariable(BR.thumbnail, result);
                } catch (NumberFormatException unused) {
                    // not a numeric video id: no thumbnail, not even a recycled row's
                    binding.setVariable(BR.thumbnail, null);
                }
            }
        } else if (type == ViewItem.TYPE_SUBTITLE || type == ViewItem.TYPE_TEXT) {
            // subtitle or text

        } else {
            return; // Skip update binding
        }

        // Every type that reaches here binds data, so header, source, authors, tags, YouTube,
        // subtitle and text rows get their content unchanged.
        binding.setVariable(BR.data, data);
        // Bindings are flushed at once only for a view that is already laid out; otherwise data
        // binding applies them on its own scheduled pass.
        if (holder.itemView.isLaidOut()) {
            binding.executePendingBindings();
        }
    }

    @NonNull
    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewDataBinding binding;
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
                // LinkMovementMethod makes link spans in the text clickable and lets the view
                // handle touches on them.
                b.titleView.setMovementMethod(LinkMovementMethod.getInstance());
                binding = b;
                break;
            }
            case ViewItem.TYPE_IMAGE:
                binding = HtmlImageBinding.inflate(inflater, parent, false);
                break;
            case ViewItem.TYPE_VIMEO:
                binding = VimeoBinding.inflate(inflater, parent, false);
                // The Vimeo view observes the activity's lifecycle, not the row's, so it receives
                // the activity's lifecycle events.
                activity.getLifecycle().addObserver(((VimeoBinding) binding).vimeoView);
                break;
            case ViewItem.TYPE_YOUTUBE: {
                YoutubeBinding b = YoutubeBinding.inflate(inflater, parent, false);
                YouTubePlayerView playerView = b.youtubePlayer;
                IFramePlayerOptions.Builder optionsBuilder = new IFramePlayerOptions.Builder();
                optionsBuilder.controls(0);
                optionsBuilder.ivLoadPolicy(3);
                optionsBuilder.ccLoadPolicy(0);
                IFramePlayerOptions options = optionsBuilder.build();
                // The tracker is added as a listener before initialize, and it and the binding go
                // to YoutubeItemListener, which initialize registers as the player's listener.
                YouTubePlayerTracker tracker = new YouTubePlayerTracker();
                Objects.requireNonNull(playerView);
                playerView.addYouTubePlayerListener(tracker);
                playerView.initialize(new YoutubeItemListener(this, playerView, b, tracker), true, options);
                activity.getLifecycle().addObserver(playerView);
                binding = b;
                break;
            }
            case ViewItem.TYPE_TAGS:
                TagsGroupBinding tagsBinding = TagsGroupBinding.inflate(inflater, parent, false);
                tagsBinding.setViewModel(listener);
                binding = tagsBinding;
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
                // An unknown type code fails here, so each type that getItemViewType can return
                // needs a case above.
                throw new IllegalStateException("Unexpected value: " + viewType);
        }

        BindingViewHolder viewHolder = new BindingViewHolder(binding);
        // With the activity as lifecycle owner, LiveData variables such as progress and thumbnail
        // update the views while the activity is at least started.
        binding.setLifecycleOwner(activity);

        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BindingViewHolder holder) {
        // Start the loader animation
        if (holder.getItemViewType() == ViewItem.TYPE_LOADER) {
            ViewDataBinding binding = holder.binding;
            ImageView loaderImage = ((LoaderImageViewBinding) binding).loaderImage;
            Drawable drawable = loaderImage.getDrawable();
            // The cast assumes the loader layout's drawable is an AnimatedVectorDrawable; starting
            // it here and stopping it on detach keeps the animation running only while the row is
            // attached.
            AnimatedVectorDrawable vectorAnimation = (AnimatedVectorDrawable) drawable;
            vectorAnimation.start();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BindingViewHolder holder) {
        // Stop the loader animation
        if (holder.getItemViewType() == ViewItem.TYPE_LOADER) {
            ViewDataBinding binding = holder.binding;
            ImageView loaderImage = ((LoaderImageViewBinding) binding).loaderImage;
            Drawable drawable = loaderImage.getDrawable();
            AnimatedVectorDrawable vectorAnimation = (AnimatedVectorDrawable) drawable;
            vectorAnimation.stop();
        }
    }

    /**
     * Shows the rows. The database reports the article again on every change to its tables, so
     * unchanged rows are kept rather than built again.
     */
    public void setItems(List<ViewItem<?>> items) {
        submitList(items);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recycler = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recycler = null;
    }

    @Override
    public void onViewRecycled(@NonNull BindingViewHolder holder) {
        ViewDataBinding binding = holder.binding;
        // Only viewModel, data and progress are cleared so the recycled holder drops its old
        // content; retry and thumbnail are left as they are.
        binding.setVariable(BR.viewModel, null);
        binding.setVariable(BR.data, null);
        binding.setVariable(BR.progress, null);
        holder.binding.executePendingBindings(); // apply the cleared variables
    }

    /**
     * Identity is the type code alone, so DiffUtil may pair any old row with any new row of the
     * same type, and areContentsTheSame decides whether that pair changes; a text row whose string
     * differs is matched and rebound rather than removed and inserted.
     */
    public static final class ContentDiffCallback extends DiffUtil.ItemCallback<ViewItem<?>> {
        @Override
        public boolean areContentsTheSame(@NonNull ViewItem<?> oldItem, @NonNull ViewItem<?> newItem) {
            Object oldContent = oldItem.content;
            Object newContent = newItem.content;
            // Two missing contents count as unchanged and one missing content as changed, before
            // any type-specific cast below can meet a null.
            if (oldContent == null && newContent == null) return true;
            if (oldContent == null || newContent == null) return false;

            int type = newItem.type;
            // Once both contents exist, loader and error rows always count as unchanged, so a
            // change in their content alone does not rebind them.
            if (type == ViewItem.TYPE_LOADER) return true;
            if (type == ViewItem.TYPE_ERROR_RETRYABLE
                    || type == ViewItem.TYPE_ERROR_NON_RETRYABLE) {
                return true;
            }

            if (newItem.type == ViewItem.TYPE_HEADER) return oldItem.equals(newItem);
            if (newItem.type == ViewItem.TYPE_TAGS) return oldItem.equals(newItem);
            if (newItem.type == ViewItem.TYPE_AUTHORS) {
                // Authors are compared element by element, so two separate arrays holding the same
                // names in the same order count as unchanged.
                String[] authors1 = (String[]) oldItem.content;
                String[] authors2 = (String[]) newItem.content;
                return Arrays.equals(authors1, authors2);
            }

            if (newItem.type == ViewItem.TYPE_SOURCE) {
                // Sources compare by title only, so other ArticleSource fields can change without
                // a rebind.
                String key1 = ((ArticleDetails.ArticleSource) oldContent).title;
                String key2 = ((ArticleDetails.ArticleSource) newContent).title;
                return TextUtils.equals(key1, key2);
            }

            if (newItem.type == ViewItem.TYPE_IMAGE || newItem.type == ViewItem.TYPE_YOUTUBE
                    || newItem.type == ViewItem.TYPE_VIMEO) {
                // Media rows compare by src only; a changed link with the same src is not rebound,
                // and for an image no new load starts.
                String key1 = ((MediaItem) oldContent).src;
                String key2 = ((MediaItem) newContent).src;
                return TextUtils.equals(key1, key2);
            }

            if (newItem.type == ViewItem.TYPE_TEXT || newItem.type == ViewItem.TYPE_SUBTITLE) {
                // TextUtils.equals compares characters, so two texts with the same characters but
                // different spans count as unchanged.
                CharSequence key1 = (CharSequence) oldContent;
                CharSequence key2 = (CharSequence) newContent;
                return TextUtils.equals(key1, key2);
            }

            // Any other type falls back to ViewItem.equals, which compares type and content.
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(@NonNull ViewItem<?> oldItem, @NonNull ViewItem<?> newItem) {
            return (oldItem.type == newItem.type);
        }

        @Override
        public Object getChangePayload(@NonNull ViewItem<?> oldItem, @NonNull ViewItem<?> newItem) {
            // A non-null payload marks the change as in-place; the payload is never read, since
            // only the two-argument onBindViewHolder is overridden and it rebinds the whole row.
            return newItem;
        }
    }
}
