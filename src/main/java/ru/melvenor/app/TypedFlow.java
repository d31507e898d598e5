package ru.melvenor.app;

/**
 * The collector may accept T or any supertype of T.
 */
public interface TypedFlow<T> extends BaseFlow<T> {
    @Override
    Object collect(FlowReceiver<? super T> collector, Loader<?> loader);
}
