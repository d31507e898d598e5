package ru.melvenor.app;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.Collections;

import ru.melvenor.app.db.ScientificDatabase;

/**
 * Maps the stored article to what the article screen shows: the stored details at once, or else
 * a loader row until the server's details arrive. The details are saved with their tags, so the
 * stored article then shows them; a failed request gives its response (its code).
 */
public final class ArticleRequest implements Function<ArticleState, LiveData<Object>>, Observer<HttpResponse<ArticleDetails>> {
    public final long articleId;
    public Article article;
    // The one request; the database reports the article again on every change, and those
    // reports share it.
    public MediatorLiveData<Object> request;

    public ArticleRequest(long articleId) {
        this.articleId = articleId;
    }

    @Override
    public LiveData<Object> apply(ArticleState state) {
        if (state != null && state.details != null) {
            state.items = ContentBuilder.build(state);
            return new MutableLiveData<>(state);
        }
        if (request == null) {
            article = state == null ? null : state.article;
            ArticleState loading = new ArticleState(article, null, null);
            loading.items = Collections.singletonList(new ViewItem<>(ViewItem.TYPE_LOADER));
            request = new MediatorLiveData<>();
            request.setValue(loading);
            request.addSource(MainApplication.appHelper.api.getArticle(articleId, "json"), this);
        }
        return request;
    }

    @Override
    public void onChanged(HttpResponse<ArticleDetails> response) {
        ArticleDetails details = response.body;
        if (response.code < 200 || response.code >= 300 || details == null) {
            request.setValue(response);
            return;
        }
        save(details);
        // An article not stored is never reported again, so its details are shown from here.
        if (article == null) {
            ArticleState state = new ArticleState(null, details, details.tags);
            state.items = ContentBuilder.build(state);
            request.setValue(state);
        }
    }

    /**
     * Replaces the stored details and tags of the article on the database executor.
     */
    public static void save(ArticleDetails details) {
        ScientificDatabase database = MainApplication.database;
        MainApplication.appHelper.appExecutors.background.execute(() -> database.runInTransaction(() -> {
            // The old tags go with the old details (foreign key cascade).
            database.getArticleDao().deleteDetail(details._id);
            database.getArticleDao().insertDetails(details);
            if (details.tags != null) {
                for (ArticleTag tag : details.tags) {
                    tag.articleId = details._id;
                }
                database.getArticleDao().insertTags(details.tags);
            }
        }));
    }
}
