package ru.melvenor.app;

import androidx.paging.DataSource;

import java.util.List;

/**
 * Article lists kept under a key, a tag slug or a search query (table `cache`).
 */
public interface TagDao {
    // Stores the articles and files them under the key.
    void insert(String key, List<? extends Article> articles);

    // The articles filed under the key, newest first.
    DataSource.Factory<Integer, Article> getArticlesPagingFactory(String key);

    void delete(String key);

    void clear();
}
