package ru.melvenor.app;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps the id carried in the X-UProgress / X-DProgress header to the listener that wants the
 * progress of that request.
 */
public final class ProgressRegistry {
    // Held weakly: the view polling the progress keeps the listener alive, not the registry.
    public final ConcurrentHashMap<String, WeakReference<ProgressListener>> callbacks = new ConcurrentHashMap<>();

    public String register(ProgressListener listener) {
        // MultiplexCallback holds the registering code: the listener under a new random id.
        return (String) new MultiplexCallback(callbacks, 0).registerCallback(listener);
    }

    public ProgressListener lookup(String id) {
        WeakReference<ProgressListener> ref = callbacks.get(id);
        return ref == null ? null : ref.get();
    }

    public void unregister(String id) {
        callbacks.remove(id);
    }
}
