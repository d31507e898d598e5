package ru.melvenor.app;

/**
 * Disposes the handle when cancellation arrives through either invoke or onCancellation.
 */
public final class DisposeOnCancel extends CancellationHandler {
    public final Disposable handle;

    @Override
    public final Object invoke(Object cause) {
        this.handle.dispose();
        return Resource.INSTANCE;
    }

    @Override
    public final String toString() {
        return "DisposeOnCancel[" + this.handle + ']';
    }

    public DisposeOnCancel(Disposable handle) {
        this.handle = handle;
    }

    @Override
    public final void onCancellation(Throwable cause) {
        this.handle.dispose();
    }
}
