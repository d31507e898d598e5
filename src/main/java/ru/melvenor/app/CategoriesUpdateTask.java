package ru.melvenor.app;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;

import androidx.preference.PreferenceManager;

import java.util.concurrent.TimeUnit;

import ru.melvenor.app.db.ScientificDatabase;

/**
 * The changes check: every 10 minutes while the main screen is there, the articles that are new
 * or changed on the server since the last check go into the database.
 */
public final class CategoriesUpdateTask implements Runnable {
    public static final long PERIOD = TimeUnit.MINUTES.toMillis(10L);

    public final View anchor;
    public final AppExecutors executors;
    public final ScientificDatabase database;
    public final SharedPreferences preferences;
    public final Resources resources;

    public CategoriesUpdateTask(View anchor, AppExecutors executors, ScientificDatabase database) {
        this.anchor = anchor;
        this.executors = executors;
        this.database = database;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(anchor.getContext());
        this.resources = anchor.getResources();
    }

    @Override
    public void run() {
        // MainActivity posts the task once; it re-posts itself until the activity's views are gone.
        if (!anchor.isAttachedToWindow()) {
            return;
        }
        anchor.postDelayed(this, PERIOD);
        executors.network.execute(this::update);
    }

    public void update() {
        // the fetch of the changes lands with the network client
    }
}
