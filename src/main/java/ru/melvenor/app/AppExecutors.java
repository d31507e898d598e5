package ru.melvenor.app;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's executors: database work, network calls, and posts back to the main thread.
 */
public final class AppExecutors {
    // The database's query executor, so app tasks queue behind Room's own queries.
    public final Executor background;
    public final ExecutorService network;
    public final Executor mainThread;

    public AppExecutors(Executor background) {
        this.background = background;
        network = Executors.newFixedThreadPool(3);
        final Handler handler = new Handler(Looper.getMainLooper());
        mainThread = handler::post;
    }
}
