/*
 * Unchecked exception for an HTTP response, with a message such as "HTTP 404 Not Found"; a null
 * response throws NullPointerException.
 */
package ru.melvenor.app;

import java.util.Objects;

public class HttpException extends RuntimeException {


    public HttpException(retrofit2.Response<?> response) {
        super("HTTP " + Objects.requireNonNull(response, "response == null").raw().code() + " " + response.raw().message());
        okhttp3.Response rawResponse = response.raw();
        int code = rawResponse.code();
        String message = rawResponse.message();
    }
}
