/*
 * Loads an image URL into a LiveData<ImageResult>. The result starts at LOADING, or at NO_IMAGE
 * for a URL that is not http or https. The OkHttp call runs asynchronously, and its callback posts
 * ERROR, NO_IMAGE or LOADED. A given tracker is registered in the ProgressRegistry and its id sent
 * in a request header for the interceptor to find. done unregisters it and marks it finished on
 * both failure and response.
 */
package ru.melvenor.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an image with OkHttp and decodes it; the tracker, if any, follows the download
 * through ProgressInterceptor.
 */
public final class ImageLoader {
    public static final String HEADER_DOWNLOAD_PROGRESS = "X-DProgress";

    public final OkHttpClient client;
    public final ProgressRegistry registry;

    public ImageLoader(OkHttpClient client, ProgressRegistry registry) {
        this.client = client;
        this.registry = registry;
    }

    public LiveData<ImageResult> load(String url, ProgressInfo.Tracker tracker) {
        return load(url, null, tracker);
    }

    public LiveData<ImageResult> load(String url, String referer, ProgressInfo.Tracker tracker) {
        MutableLiveData<ImageResult> result = new MutableLiveData<>();
        // Any other URL answers NO_IMAGE at once, without a request.
        if (!URLUtil.isNetworkUrl(url)) {
            result.setValue(new ImageResult(ImageResult.NO_IMAGE, null));
            // The tracker is marked finished so a progress display does not wait for a download
            // that never starts.
            if (tracker != null) tracker.finished = true;
            return result;
        }
        // setValue is for the calling (main) thread; the callbacks below run on OkHttp's threads
        // and so use postValue.
        result.setValue(new ImageResult(ImageResult.LOADING, null));
        Request.Builder builder = new Request.Builder().url(url);
        // No tracker means no registration and no progress header.
        String id = tracker == null ? null : registry.register(tracker);
        if (id != null) builder.header(HEADER_DOWNLOAD_PROGRESS, id);
        if (referer != null) builder.header("Referer", referer);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                done(new ImageResult(ImageResult.ERROR, null));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                ImageResult image;
                // try-with-resources closes the body on the error path and after decoding.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        image = new ImageResult(ImageResult.ERROR, null);
                    } else {
                        // contentLength is -1 when the server sends no length.
                        if (tracker != null) tracker.total = body.contentLength();
                        Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                        // Data that decodeStream cannot decode gives null, reported as NO_IMAGE
                        // rather than ERROR.
                        image = new ImageResult(bitmap == null ? ImageResult.NO_IMAGE : ImageResult.LOADED, bitmap);
                    }
                }
                done(image);
            }

            // Both callbacks end here, so the registry entry is dropped and the tracker finished
            // whatever the outcome.
            private void done(ImageResult image) {
                if (id != null) registry.unregister(id);
                if (tracker != null) tracker.finished = true;
                // Posted from the OkHttp thread; observers receive it on the main thread.
                result.postValue(image);
            }
        });
        return result;
    }
}
