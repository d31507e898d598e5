/*
 * Flow subtype that redeclares collect with its collector and continuation types and adds no other
 * members.
 */
package ru.melvenor.app;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public interface TypedFlow<T> extends Flow<T> {
    @Override
    Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation);
}
