package ru.melvenor.app;

/**
 * A Job that exposes its parent handle and a child-cancellation hook taking the cause.
 */
public interface ChildJob extends Job {
    boolean childCancelled(Throwable cause);
    ParentHandle getParent();
}
