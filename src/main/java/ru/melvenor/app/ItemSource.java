/*
 * Declares, for items of type F, an acceptance test and a method returning Unit continuations for
 * an item.
 */
package ru.melvenor.app;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class ItemSource<F> {
    public abstract boolean accepts(F item);

    public abstract Continuation<Unit>[] resolveTargets(F item);
}
