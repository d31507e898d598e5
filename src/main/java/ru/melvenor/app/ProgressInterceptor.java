package ru.melvenor.app;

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
    public final Response intercept(Interceptor.Chain chain) {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request original = realChain.request;

        try {
            // X-UProgress is checked first, so a request carrying both headers gets upload
            // progress only and keeps X-DProgress.
            if (original.headers.get("X-UProgress") != null) {
                String id = original.headers.get("X-UProgress");
                if (id == null) {
                    return ((RealInterceptorChain) chain).proceed(original);
                }

                ProgressListener listener = this.progressRegistry.lookup(id);
                // An unregistered id sends the request unchanged, with the marker header still
                // attached.
                if (listener == null) {
                    return ((RealInterceptorChain) chain).proceed(original);
                }

                Request.Builder builder = new Request.Builder(original);
                Headers.Builder headersBuilder = original.headers.newBuilder();

                // The marker is stripped before the request proceeds down the chain.
                headersBuilder.removeAll("X-UProgress");
                builder.headers(headersBuilder.build());

                RequestBody originalBody = original.body;
                ProgressRequestBody progressBody = new ProgressRequestBody(originalBody, listener);
                // The body is replaced by a wrapper that reports to the listener. The method stays
                // the same.
                builder.method(original.method, progressBody);

                return ((RealInterceptorChain) chain).proceed(builder.build());
            }

            if (original.headers.get("X-DProgress") != null) {
                String id = original.headers.get("X-DProgress");
                if (id == null) {
                    return ((RealInterceptorChain) chain).proceed(original);
                }

                // Unlike the upload path, a null listener still strips the header. The response is
                // then returned unwrapped.
                ProgressListener listener = this.progressRegistry.lookup(id);

                Request.Builder builder = new Request.Builder(original);

                Headers.Builder headersBuilder = original.headers.newBuilder();
                headersBuilder.removeAll("X-DProgress");
                builder.headers(headersBuilder.build());

                return createProgressResponse(listener, builder, realChain);
            }
        } catch (IllegalStateException e) {
            Headers.Builder headersBuilder = original.headers.newBuilder()
                            .removeAll("X-UProgress")
                            .removeAll("X-DProgress");
            Request.Builder builder = new Request.Builder(original)
                            .headers(headersBuilder.build())
                            .method(original.method, original.body);

            return realChain.proceed(builder.build());
        }

        return realChain.proceed(original);
    }

    /**
     * The response body is wrapped only when a listener exists.
     */
    private Response createProgressResponse(ProgressListener listener, Request.Builder builder, RealInterceptorChain chain) {
        Request request = builder.build();
        Response response = chain.proceed(request);
        if (listener == null) {
            return response;
        } else {
            Response.Builder responseBuilder = new Response.Builder(response);
            responseBuilder.body = new ProgressResponseBody(response.body, listener);
            return responseBuilder.build();
        }
    }
}
