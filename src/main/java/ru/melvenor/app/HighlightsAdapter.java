/*
 * Reuses ArticleAdapter's paging and binding with an ItemRenderer built from the activity and
 * options; only the row layout changes.
 */
package ru.melvenor.app;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

/**
 * The home screen's highlights carousel: article cards in the highlight layout.
 */
public class HighlightsAdapter extends ArticleAdapter {
    public HighlightsAdapter(FragmentActivity activity, ItemOptions options) {
        super(new ItemRenderer(activity, options));
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets holder_highlight, so viewType is not used.
        return renderer.create(parent, R.layout.holder_highlight);
    }
}
