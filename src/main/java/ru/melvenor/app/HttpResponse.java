package ru.melvenor.app;

import retrofit2.Response;

/**
 * An API answer as LiveData delivers it: the HTTP code and, on success, the body.
 */
public final class HttpResponse<T> {
    // A transport failure reads as a server error, so screens offer a retry.
    public static final int TRANSPORT_ERROR = 503;

    public final int code;
    public final T body;

    public HttpResponse(Response<T> response) {
        code = response.code();
        body = response.body();
    }

    public HttpResponse(Throwable error) {
        code = TRANSPORT_ERROR;
        body = null;
    }
}
