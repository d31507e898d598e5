package ru.melvenor.app;

import androidx.paging.LoadType;
import androidx.paging.PagingState;
import androidx.paging.RemoteMediator;

import java.io.IOException;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import retrofit2.Call;
import retrofit2.Response;

/**
 * A tag's articles from the server, page by page, kept in the cache table under the list's key;
 * the list itself is paged from there. The first page replaces what the key held before.
 */
public class TagDataSource extends RemoteMediator<Integer, Article> {
    // The server's page size: a shorter page is the last.
    public static final int PAGE = 20;

    // The tag's slug (SearchDataSource: the query).
    public final String slug;
    public final String key;
    // The last page loaded; 0 before the first.
    public int page;

    public TagDataSource(String slug) {
        this(slug, slug);
    }

    public TagDataSource(String slug, String key) {
        this.slug = slug;
        this.key = key;
    }

    public Call<List<Article>> request(int page) {
        return AppComponents.instance.client.getTagArticles(slug, page, "json");
    }

    @Override
    public Object load(LoadType loadType, PagingState<Integer, Article> state,
                       Continuation<? super MediatorResult> continuation) {
        // The server's lists start with their newest article: nothing comes before the first page.
        if (loadType == LoadType.PREPEND) return new MediatorResult.Success(true);
        int next = loadType == LoadType.REFRESH ? 1 : page + 1;
        // The request runs off the main thread; the result resumes the paging on its own thread.
        Continuation<? super MediatorResult> resume = IntrinsicsKt.intercepted(continuation);
        AppComponents.instance.appExecutors.network.execute(() -> resume.resumeWith(fetch(next)));
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    public MediatorResult fetch(int next) {
        try {
            Response<List<Article>> response = request(next).execute();
            List<Article> articles = response.body();
            if (!response.isSuccessful() || articles == null) throw new IOException("HTTP " + response.code());
            long now = System.currentTimeMillis();
            TagDao dao = MainApplication.database.getTagDao();
            MainApplication.database.runInTransaction(() -> {
                if (next == 1) dao.delete(key);
                for (Article article : articles) article.date_added = now;
                dao.insert(key, articles);
            });
            page = next;
            return new MediatorResult.Success(articles.size() < PAGE);
        } catch (Exception e) {
            return new MediatorResult.Error(e);
        }
    }
}
