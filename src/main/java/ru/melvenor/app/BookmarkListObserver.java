package ru.melvenor.app;

import androidx.fragment.app.FragmentActivity;
import androidx.paging.PagingDataAdapter;

/**
 * Feeds the bookmarks list, as ArticleListObserver feeds the others.
 */
public class BookmarkListObserver extends ArticleListObserver {
    public BookmarkListObserver(PagingDataAdapter<Article, ?> adapter, FragmentActivity activity) {
        super(adapter, activity, 0);
    }
}
