package ru.melvenor.app;

import androidx.paging.ItemSnapshotList;
import androidx.paging.LoadState;
import androidx.paging.PagingDataAdapter;

import java.io.IOException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import retrofit2.Response;

/**
 * Runs after each page update of a stored list: when the list has run out (its last stored row is
 * loaded), fetches the next older page of its category from the server into the database, one
 * request at a time. The database list then grows by itself.
 */
public final class RemoteArticleLoader implements Function0<Unit>, Runnable {
    // The server's page size.
    public static final int PAGE = 20;

    public final PagingDataAdapter<Article, ArticleViewHolder> adapter;
    public ApiClient client;
    public final ArticleDao repository;
    public final long categoryId;
    public boolean loading;
    // The oldest date the last request started from; the same again means the server had nothing
    // older (or failed, and waits for retry). 0 asks for the newest page.
    public int before = -1;
    // All news has no older-than parameter: it asks for this many of the newest instead.
    public int count;

    public RemoteArticleLoader(PagingDataAdapter<Article, ArticleViewHolder> adapter, ApiClient client,
                               ArticleDao repository, long categoryId) {
        this.adapter = adapter;
        this.client = client;
        this.repository = repository;
        this.categoryId = categoryId;
    }

    @Override
    public Unit invoke() {
        // A list paged straight from the server has no repository to load into.
        if (repository == null || loading) return Unit.INSTANCE;
        ItemSnapshotList<Article> shown = adapter.snapshot();
        if (shown.getPlaceholdersAfter() > 0) return Unit.INSTANCE;
        List<Article> items = shown.getItems();
        int oldest = items.isEmpty() ? 0 : items.get(items.size() - 1).date;
        if (oldest != before) {
            before = oldest;
            count = items.size() + PAGE;
            retry();
        }
        return Unit.INSTANCE;
    }

    public void retry() {
        loading = true;
        report(LoadState.Loading.INSTANCE);
        AppComponents.instance.appExecutors.network.execute(this);
    }

    @Override
    public void run() {
        LoadState result;
        try {
            Response<List<Article>> response = (categoryId == -1
                    ? client.getArticles(0, Math.min(count, 100), "json")
                    : client.getCategoryArticles(categoryId, before == 0 ? null : before, "json"))
                    .execute();
            List<Article> page = response.body();
            if (!response.isSuccessful() || page == null) throw new IOException("HTTP " + response.code());
            long now = System.currentTimeMillis();
            MainApplication.database.runInTransaction(() -> {
                for (Article article : page) article.date_added = now;
                repository.insertArticles(page);
                if (categoryId != -1) {
                    for (Article article : page) {
                        repository.insertCategoryArticle(new CategoryArticle(categoryId, article._id));
                    }
                }
            });
            result = new LoadState.NotLoading(page.isEmpty());
        } catch (Exception e) {
            result = new LoadState.Error(e);
        }
        LoadState state = result;
        AppComponents.instance.appExecutors.mainThread.execute(() -> {
            loading = false;
            report(state);
            // The stored list may have changed before this ran: look at its end again.
            invoke();
        });
    }

    public void report(LoadState state) {
        FooterAdapter footer = ((ArticleAdapter) adapter).footer;
        if (footer != null) {
            footer.loader = this;
            footer.remoteState = state;
            footer.show(footer.listState);
        }
    }
}
