/*
 * Disposable child handle that exposes its parent Job and accepts a cancellation cause.
 */
package ru.melvenor.app;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;

public interface ChildJob extends DisposableHandle {
    boolean childCancelled(Throwable cause);
    Job getParent();
}
