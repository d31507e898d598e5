package ru.melvenor.app;

/**
 * A media URL that gives no usable span.
 */
public class MediaSpanException extends Exception {
    public MediaSpanException(String message) {
        super(message);
    }
}
