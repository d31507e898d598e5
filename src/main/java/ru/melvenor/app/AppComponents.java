/*
 * Builds the shared services in one pass: executors around the given query executor, one OkHttp
 * client, and one Retrofit instance on that client from which both API interfaces are created. The
 * image loader gets the same client and the same progress registry the progress interceptor was
 * given, so both share one registry.
 */
package ru.melvenor.app;

import android.content.Context;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * The app-wide services, created once by MainApplication.
 */
public final class AppComponents {
    // Volatile for MainApplication's double-checked locking.
    public static volatile AppComponents instance;

    public final AppExecutors appExecutors;
    public final OkHttpClient httpClient;
    public final ApiService api;
    public final ApiClient client;
    public final ImageLoader imageLoader;

    public AppComponents(Context context, Executor queryExecutor) {
        appExecutors = new AppExecutors(queryExecutor);
        ProgressRegistry progressRegistry = new ProgressRegistry();
        // Decompression sits outside progress, so progress counts the bytes as they arrive,
        // against the Content-Length they came with.
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(new DecompressInterceptor())
                .addInterceptor(new ProgressInterceptor(progressRegistry))
                .build();
        // The base URL comes from a string resource. Moshi turns JSON bodies into the model
        // classes, and the LiveData call adapter lets ApiService methods return LiveData, while
        // ApiClient methods keep plain Calls through Retrofit's default adapter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .client(httpClient)
                .addConverterFactory(MoshiConverterFactory.create())
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .build();
        api = retrofit.create(ApiService.class);
        client = retrofit.create(ApiClient.class);
        imageLoader = new ImageLoader(httpClient, progressRegistry);
    }
}
