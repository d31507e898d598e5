package ru.melvenor.app;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.IOException;
import java.util.List;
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
        String key = resources.getString(R.string.key_last_changes_update);
        long now = System.currentTimeMillis();
        // The stored time is in milliseconds, the server's dates in seconds.
        long since = preferences.getLong(key, 0) / 1000;
        List<Article> articles;
        try {
            articles = MainApplication.appHelper.client.getArticles(since, "json").execute().body();
        } catch (IOException e) {
            // Offline: the next check asks again from the same time.
            return;
        }
        if (articles == null) {
            return;
        }
        ArticleDao dao = database.getArticleDao();
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        database.runInTransaction(() -> {
            for (Article article : articles) {
                article.date_added = now;
            }
            long[] rowIds = dao.insertArticles(articles);
            for (int i = 0; i < rowIds.length; i++) {
                // -1: the article was stored already, so it changed. Only the server's columns are
                // written: its bookmark flag, read state and insert time stay.
                if (rowIds[i] == -1) {
                    Article changed = articles.get(i);
                    db.execSQL("UPDATE articles SET title = ?, enclosure = ?, date = ?, type = ? WHERE _id = ?",
                            new Object[]{changed.title, changed.enclosure, changed.date, changed.type, changed._id});
                }
            }
        });
        preferences.edit().putLong(key, now).apply();
    }
}
