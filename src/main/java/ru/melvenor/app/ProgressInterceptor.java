/*
 * Intercepts each OkHttp request. An X-UProgress header leads to upload progress by wrapping the
 * request body, and an X-DProgress header leads to download progress by wrapping the response
 * body. The header value is the key looked up in the progress registry, and the marker header is
 * stripped before the request goes on. Requests with neither header pass through unchanged.
 */
package ru.melvenor.app;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Removes the X-UProgress / X-DProgress marker headers and wraps the request or
 * response body so that the listener registered under the header value gets progress.
 */
public final class ProgressInterceptor implements Interceptor {
    public final ProgressRegistry progressRegistry;

    public ProgressInterceptor(ProgressRegistry progressRegistry) {
        super();
        this.progressRegistry = progressRegistry;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        try {
            // The upload marker is checked first, so when both markers are present only the upload
            // one is handled.
            if (original.headers().get("X-UProgress") != null) {
                String id = original.headers().get("X-UProgress");
                if (id == null) {
                    return chain.proceed(original);
                }

                ProgressListener listener = this.progressRegistry.lookup(id);
                // With no registered listener the request proceeds unchanged, marker header
                // included.
                if (listener == null) {
                    return chain.proceed(original);
                }

                Request.Builder builder = original.newBuilder();
                Headers.Builder headersBuilder = original.headers().newBuilder();

                headersBuilder.removeAll("X-UProgress");
                builder.headers(headersBuilder.build());

                RequestBody originalBody = original.body();
                // The method is set again with the wrapping body so that the builder carries it in
                // place of the original body.
                ProgressRequestBody progressBody = new ProgressRequestBody(originalBody, listener);
                builder.method(original.method(), progressBody);

                return chain.proceed(builder.build());
            }

            if (original.headers().get("X-DProgress") != null) {
                String id = original.headers().get("X-DProgress");
                if (id == null) {
                    return chain.proceed(original);
                }

                // Unlike the upload branch, a missing listener does not skip stripping: the marker
                // is still removed and createProgressResponse returns the plain response.
                ProgressListener listener = this.progressRegistry.lookup(id);

                Request.Builder builder = original.newBuilder();

                Headers.Builder headersBuilder = original.headers().newBuilder();
                headersBuilder.removeAll("X-DProgress");
                builder.headers(headersBuilder.build());

                return createProgressResponse(listener, builder, chain);
            }
        } catch (IllegalStateException e) {
            Headers.Builder headersBuilder = original.headers().newBuilder()
                            .removeAll("X-UProgress")
                            .removeAll("X-DProgress");
            Request.Builder builder = original.newBuilder()
                            .headers(headersBuilder.build())
                            .method(original.method(), original.body());

            return chain.proceed(builder.build());
        }

        return chain.proceed(original);
    }

    /**
     * Sends the request and, only when a listener exists, rebuilds the response with its body
     * wrapped for that listener.
     */
    private Response createProgressResponse(ProgressListener listener, Request.Builder builder, Interceptor.Chain chain) throws IOException {
        Request request = builder.build();
        Response response = chain.proceed(request);
        if (listener == null) {
            return response;
        } else {
            Response.Builder responseBuilder = response.newBuilder();
            responseBuilder.body(new ProgressResponseBody(response.body(), listener));
            return responseBuilder.build();
        }
    }
}
