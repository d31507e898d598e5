package ru.melvenor.app;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import ru.melvenor.app.db.ScientificDatabase;

/**
 * Replaces the stored highlights with the server's and notes the time in
 * key_last_highlight_update. The home carousel pages the table, so it follows by itself.
 */
public final class HighlightsUpdater implements Runnable {
    public static final long PERIOD = TimeUnit.MINUTES.toMillis(10);
    // One thread for all: HomeFragment makes a new updater on every resume.
    public static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    public final ScheduledExecutorService executor = EXECUTOR;
    public Future<?> future;
    public final View view;
    public final SharedPreferences settings;

    public HighlightsUpdater(View view, SharedPreferences settings) {
        this.view = view;
        this.settings = settings;
    }

    @Override
    public void run() {
        try {
            Response<List<Article>> response = AppComponents.instance.client.getHighlights("json").execute();
            List<Article> fresh = response.body();
            // A failed request leaves the stored highlights; the next period tries again.
            if (!response.isSuccessful() || fresh == null) return;
            ScientificDatabase db = MainApplication.database;
            db.runInTransaction(() -> {
                Set<Long> kept = new HashSet<>();
                for (Article article : fresh) kept.add(article._id);
                try (Cursor cursor = db.query("SELECT _id FROM highlights", null)) {
                    while (cursor.moveToNext()) {
                        if (!kept.contains(cursor.getLong(0))) db.getArticleDao().deleteHighlight(cursor.getLong(0));
                    }
                }
                db.getArticleDao().insertHighlights(fresh);
            });
            settings.edit()
                    .putLong(view.getResources().getString(R.string.key_last_highlight_update),
                            System.currentTimeMillis())
                    .apply();
        } catch (Exception e) {
            // Offline or cancelled: the next period tries again.
        }
    }
}
