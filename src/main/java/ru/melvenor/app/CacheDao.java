package ru.melvenor.app;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import java.util.List;

/**
 * The bookmarks: full copies of articles in table `starred`, kept through the article cleanup.
 */
public interface CacheDao {
    // The bookmark of an article, null while it is not bookmarked.
    LiveData<Article> getById(long id);

    LiveData<List<Article>> observeAll();

    void insert(Article article);

    void delete(long id);

    DataSource.Factory<Integer, Article> getBookmarksPagingFactory();
}
