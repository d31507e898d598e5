package ru.melvenor.app;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingData;

/**
 * The bookmarked articles (table starred), paged.
 */
public class BookmarksViewModel extends CategoryViewModel {
    // Bookmarks have no categories: the argument is ignored.
    @Override
    public LiveData<PagingData<Article>> getArticles(long categoryId) {
        if (articles == null) {
            articles = page(MainApplication.database.getCacheDao().getBookmarksPagingFactory());
        }
        return articles;
    }
}
