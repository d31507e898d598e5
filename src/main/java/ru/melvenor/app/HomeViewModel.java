package ru.melvenor.app;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingData;

/**
 * The home screen: the latest stored articles (getArticles(-1)) and the highlights.
 */
public class HomeViewModel extends CategoryViewModel {
    public LiveData<PagingData<Article>> highlights;

    /**
     * Always the same instance: HomeFragment removes its observer from the result of a later call.
     */
    public LiveData<PagingData<Article>> getHighlights() {
        if (highlights == null) {
            highlights = page(MainApplication.database.getArticleDao().getHighlightsPagingFactory());
        }
        return highlights;
    }
}
