package ru.melvenor.app;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * The app-wide services, created once by MainApplication.
 */
public final class AppComponents {
    // Volatile for MainApplication's double-checked locking.
    public static volatile AppComponents instance;

    public final AppExecutors appExecutors;

    public AppComponents(Context context, Executor queryExecutor) {
        appExecutors = new AppExecutors(queryExecutor);
    }
}
