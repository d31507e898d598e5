package ru.melvenor.app;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingLiveData;

/**
 * The stored articles of one category, newest first, paged from the database.
 */
public class CategoryViewModel extends ViewModel {
    /**
     * Pages of 20 with placeholders, so a list knows when its last stored row is loaded
     * (RemoteArticleLoader fetches the older page then). The small prefetch distance keeps a
     * list from loading its end before the user scrolls near it.
     */
    public static final PagingConfig PAGING = new PagingConfig(10, 3, true, 10);

    /**
     * Where RemoteArticleLoader stores the pages it fetches; null for a list paged straight from
     * the server, which then has nothing to load into.
     */
    public ArticleDao repository = MainApplication.database.getArticleDao();
    public LiveData<PagingData<Article>> articles;

    /**
     * -1 lists all stored articles. The same instance is returned on every call, so the pages
     * survive a new view of the fragment.
     */
    public LiveData<PagingData<Article>> getArticles(long categoryId) {
        if (articles == null) {
            ArticleDao dao = MainApplication.database.getArticleDao();
            articles = page(categoryId == -1
                    ? dao.getArticlesPagingFactory()
                    : dao.getArticlesByCategoryPagingFactory(categoryId));
        }
        return articles;
    }

    public final LiveData<PagingData<Article>> page(DataSource.Factory<Integer, Article> factory) {
        return PagingLiveData.cachedIn(
                PagingLiveData.getLiveData(new Pager<>(PAGING, factory.asPagingSourceFactory())), this);
    }
}
