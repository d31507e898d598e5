/*
 * Declares the article store's writes and reads: inserts, updates and deletions of articles,
 * highlights, category links, details and tags, paging factories for the home, highlight and
 * category lists, LiveData views of one article and of all articles, and date and count queries.
 */
package ru.melvenor.app;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import java.util.List;

/**
 * Articles, highlights, category links, details and tags (ArticleDaoImpl).
 */
public interface ArticleDao {
    long[] insertArticles(List<? extends Article> articles);

    void insertHighlights(List<? extends Article> articles);

    void insertCategoryArticle(CategoryArticle categoryArticle);

    void insertDetails(ArticleDetails details);

    void insertTags(List<ArticleTag> tags);

    int updateArticle(Article article);

    int updateDetails(ArticleDetails details);

    void deleteHighlight(long id);

    void deleteDetail(long id);

    void deleteArticle(long id);

    void deleteOldArticles(long cutoff);

    /**
     * Paging calls the factory's create again each time the current source is invalidated, so
     * every reload of a list gets a fresh source from these factories.
     */
    DataSource.Factory<Integer, Article> getArticlesPagingFactory();

    DataSource.Factory<Integer, Article> getHighlightsPagingFactory();

    DataSource.Factory<Integer, Article> getArticlesByCategoryPagingFactory(long categoryId);

    LiveData<ArticleState> observeArticleWithDetails(long articleId);

    ArticleEntry getArticleById(long articleId);

    long getMaxDate();

    long getMinDate();

    int countArticlesInCategory(long firstId, long lastId, long startDate, long endDate,
                                long categoryId);

    int countArticlesInDateRange(long firstId, long lastId, long startDate, long endDate);

    // The stored articles, newest first (search suggestions).
    LiveData<List<Article>> getAll();
}
