/*
 * Unchecked exception that passes its message and cause straight to RuntimeException.
 */
package ru.melvenor.app;

public final class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
