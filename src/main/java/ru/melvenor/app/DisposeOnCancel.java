/*
 * Wraps a coroutine DisposableHandle so that either invoking it as a one-argument function or
 * calling onCancellation disposes the handle; the cause argument is ignored in both paths.
 */
package ru.melvenor.app;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.DisposableHandle;

public final class DisposeOnCancel implements Function1 {
    public final DisposableHandle handle;

    @Override
    public final Object invoke(Object cause) {
        this.handle.dispose();
        // Returning Unit satisfies the Kotlin function type this class implements.
        return Unit.INSTANCE;
    }

    @Override
    public final String toString() {
        return "DisposeOnCancel[" + this.handle + ']';
    }

    public DisposeOnCancel(DisposableHandle handle) {
        this.handle = handle;
    }

    public final void onCancellation(Throwable cause) {
        this.handle.dispose();
    }
}
