/*
 * Shows paged Article rows with one view type: the shared ItemRenderer builds every holder from
 * holder_single and binds each item. SameArticle lets the paging diff keep a row whose _id matches
 * and rebind it only when a compared field changed.
 */
package ru.melvenor.app;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;

/**
 * The paged article list of every list screen; the renderer draws its rows.
 */
public class ArticleAdapter extends PagingDataAdapter<Article, ArticleViewHolder> {
    public static final DiffUtil.ItemCallback<Article> SAME_ARTICLE = new SameArticle();

    public final ItemRenderer renderer;
    // The footer under this list, once there is one: RemoteArticleLoader reports to it.
    public FooterAdapter footer;

    public ArticleAdapter(ItemRenderer renderer) {
        super(SAME_ARTICLE);
        this.renderer = renderer;
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return renderer.create(parent, R.layout.holder_single);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {
        // getItem of a PagingDataAdapter may return null for a row not yet loaded, so the renderer
        // can receive null here.
        renderer.bind(holder, getItem(position));
    }

    public static final class SameArticle extends DiffUtil.ItemCallback<Article> {
        @Override
        public boolean areItemsTheSame(@NonNull Article a, @NonNull Article b) {
            return a._id == b._id;
        }

        @Override
        public boolean areContentsTheSame(@NonNull Article a, @NonNull Article b) {
            // state and date_added are not compared, so a change to only those fields does not
            // rebind the row. TextUtils.equals treats two null strings as equal.
            return a.date == b.date && a.starred == b.starred && a.type == b.type
                    && TextUtils.equals(a.title, b.title) && TextUtils.equals(a.enclosure, b.enclosure);
        }
    }
}
