package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

/**
 * Draws an article into a card: the full card, or a compact row when the options say so.
 */
public class ItemRenderer {
    public final FragmentActivity activity;
    public final ItemOptions options;

    public ItemRenderer(FragmentActivity activity, ItemOptions options) {
        this.activity = activity;
        this.options = options;
    }

    // Read for every row, so options changed after the adapter was made still count.
    public int getLayout() {
        return options.showDetails ? R.layout.holder_single : R.layout.holder_meta;
    }

    public ArticleViewHolder create(ViewGroup parent, int layout) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                layout, parent, false);
        // The card's image is a LiveData, observed while the activity lives.
        binding.setLifecycleOwner(activity);
        return new ArticleViewHolder(binding);
    }

    public void bind(ArticleViewHolder holder, Article article) {
        holder.article = article;
        holder.binding.setVariable(BR.article, article);
        holder.binding.setVariable(BR.image, article == null || article.enclosure == null ? null
                : AppComponents.instance.imageLoader.load(article.enclosure, null));
        holder.binding.executePendingBindings();
    }
}
