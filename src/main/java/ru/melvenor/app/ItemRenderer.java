package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

/**
 * Draws an article into a card: with its picture, or as a compact row when the options say so.
 */
public class ItemRenderer {
    public final FragmentActivity activity;
    public final ItemOptions options;

    public ItemRenderer(FragmentActivity activity, ItemOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public ArticleViewHolder create(ViewGroup parent, int layout) {
        ContentBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                layout, parent, false);
        // The card's picture is a LiveData, observed while the activity lives.
        binding.setLifecycleOwner(activity);
        return new ArticleViewHolder(binding);
    }

    // The options are read for every row, so a change made after the adapter was built counts.
    public void bind(ArticleViewHolder holder, Article article) {
        ContentBinding binding = (ContentBinding) holder.binding;
        boolean picture = options.showDetails && article != null && article.enclosure != null;
        holder.article = article;
        binding.enclosure.setVisibility(options.showDetails ? View.VISIBLE : View.GONE);
        binding.setVariable(BR.data, article);
        binding.setVariable(BR.thumbnail, picture
                ? AppComponents.instance.imageLoader.load(article.enclosure, null) : null);
        binding.executePendingBindings();
    }
}
