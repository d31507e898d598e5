package ru.melvenor.app;

public final class CancelHandler extends Lambda implements Function1 {
    public final Canceller handler;
    public final Object token;

    @Override
    public final Object invoke(Object obj) {
        // token is always null here, because the only constructor sets it to null.
        this.handler.cancel(this.token);
        return Resource.INSTANCE;
    }

    public CancelHandler(Canceller canceller) {
        super(1);
        this.handler = canceller;
        this.token = null;
    }
}
