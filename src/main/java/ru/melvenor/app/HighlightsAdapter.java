package ru.melvenor.app;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.paging.PagingDataAdapter;

/**
 * The home screen's highlights carousel.
 */
public class HighlightsAdapter extends PagingDataAdapter<Article, ArticleViewHolder> {
    public final ItemRenderer renderer;

    public HighlightsAdapter(FragmentActivity activity, ItemOptions options) {
        super(ArticleAdapter.SAME_ARTICLE);
        renderer = new ItemRenderer(activity, options);
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return renderer.create(parent, R.layout.holder_highlight);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {
        renderer.bind(holder, getItem(position));
    }
}
