package ru.melvenor.app;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The list calls the background loaders run synchronously (README, "The server API").
 */
public interface ApiClient {
    @GET("categories")
    Call<List<FeatureFlags>> getCategories(@Query("format") String format);

    // The newest articles with a date after `since` (0: the latest list).
    @GET("articles")
    Call<List<Article>> getArticles(@Query("since") long since, @Query("format") String format);

    // All news pages older articles in by asking for more of the newest: `articles` has no `before`.
    @GET("articles")
    Call<List<Article>> getArticles(@Query("since") long since, @Query("count") int count,
                                    @Query("format") String format);

    // Older pages: `before` is the oldest date seen, null for the newest page.
    @GET("categories/{id}/articles")
    Call<List<Article>> getCategoryArticles(@Path("id") long categoryId, @Query("before") Integer before,
                                            @Query("format") String format);

    @GET("highlights")
    Call<List<Article>> getHighlights(@Query("format") String format);

    @GET("tags/{slug}/articles")
    Call<List<Article>> getTagArticles(@Path("slug") String slug, @Query("page") int page,
                                       @Query("format") String format);

    @GET("search")
    Call<List<Article>> search(@Query("q") String query, @Query("page") int page, @Query("format") String format);
}
