package ru.melvenor.app;

import androidx.lifecycle.LifecycleOwner;
import androidx.paging.PagingDataAdapter;

/**
 * Feeds the bookmarks list, as ArticleListObserver feeds the others.
 */
public class BookmarkListObserver extends ArticleListObserver {
    public BookmarkListObserver(PagingDataAdapter<Article, ?> adapter, LifecycleOwner owner) {
        super(adapter, owner, 0);
    }
}
