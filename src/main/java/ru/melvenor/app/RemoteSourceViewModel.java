package ru.melvenor.app;

import androidx.lifecycle.LiveData;
import androidx.paging.Pager;
import androidx.paging.PagingData;
import androidx.paging.PagingLiveData;

/**
 * A list the server feeds through dataSource (a tag's articles, a search's results), paged from
 * where the source keeps them in the database.
 */
public class RemoteSourceViewModel extends CategoryViewModel {
    public TagDataSource dataSource;
    // The slug or query the list is for.
    public String sourceKey;

    public RemoteSourceViewModel() {
        // RemoteArticleLoader has nothing to add to such a list.
        repository = null;
    }

    // The list has no category: categoryId is -1 here.
    @Override
    public LiveData<PagingData<Article>> getArticles(long categoryId) {
        if (articles == null) {
            articles = PagingLiveData.cachedIn(PagingLiveData.getLiveData(new Pager<>(PAGING, null, dataSource,
                    MainApplication.database.getTagDao().getArticlesPagingFactory(dataSource.key).asPagingSourceFactory())), this);
        }
        return articles;
    }
}
