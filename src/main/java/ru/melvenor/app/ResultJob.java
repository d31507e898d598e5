package ru.melvenor.app;

/**
 * A Job that can also report whether its work has completed.
 */
public interface ResultJob<T> extends kotlinx.coroutines.Job {
    boolean isCompleted();
}
