package ru.melvenor.app;

/**
 * Subclasses pick items with accepts and give the loaders for an item through resolveTargets.
 */
public abstract class ItemSource<F> {
    public abstract boolean accepts(F item);

    public abstract Loader<Resource>[] resolveTargets(F item);
}
