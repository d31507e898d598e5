/*
 * Kotlin one-argument function that ignores its argument, unlocks the mutex with a null owner
 * token and returns Unit, so it can serve as a cancellation callback.
 */
package ru.melvenor.app;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.sync.Mutex;

public final class CancelHandler extends Lambda implements Function1 {
    public final Mutex mutex;
    public final Object token;

    @Override
    public final Object invoke(Object obj) {
        this.mutex.unlock(this.token);
        return Unit.INSTANCE;
    }

    public CancelHandler(Mutex mutex) {
        super(1);
        this.mutex = mutex;
        this.token = null;
    }
}
