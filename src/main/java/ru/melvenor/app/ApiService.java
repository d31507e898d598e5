package ru.melvenor.app;

import androidx.lifecycle.LiveData;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The server calls that screens observe (README, "The server API").
 */
public interface ApiService {
    @GET("article/{id}")
    LiveData<HttpResponse<ArticleDetails>> getArticle(@Path("id") long id, @Query("format") String format);

    @GET("tags")
    LiveData<HttpResponse<List<ArticleTag>>> loadTags(@Query("count") int count, @Query("format") String format);

    // The caller passes the video URL already percent-encoded, so it is sent as it is.
    @GET("vimeo/oembed.json")
    LiveData<VimeoVideoInfo> loadVideoInfo(@Header("Referer") String referer,
                                           @Query(value = "url", encoded = true) String videoUrl,
                                           @Query("maxwidth") int maxWidth,
                                           @Query("maxheight") int maxHeight);
}
