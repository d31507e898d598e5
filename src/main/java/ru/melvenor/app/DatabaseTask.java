package ru.melvenor.app;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.melvenor.app.db.ScientificDatabase;

/**
 * Database upkeep run on the query executor; `kind` says which.
 */
public final class DatabaseTask implements Runnable {
    // Articles stored longer than this are removed on cleanup (bookmarks are kept in `starred`).
    public static final long KEEP_ARTICLES = TimeUnit.DAYS.toMillis(7);

    public final ScientificDatabase database;
    public final int kind;

    public DatabaseTask(ScientificDatabase database, int kind) {
        this.database = database;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Housekeeping when the main screen goes: old articles out (their category links
                // and cached list rows cascade), then the keyed list cache.
                database.getArticleDao().deleteOldArticles(System.currentTimeMillis() - KEEP_ARTICLES);
                database.getTagDao().clear();
                break;
            case 1:
                // The 6-hourly categories refresh: the server's list replaces the stored one, and
                // a category it no longer names stays hidden as expired.
                try {
                    List<FeatureFlags> categories = MainApplication.appHelper.client.getCategories("json").execute().body();
                    if (categories == null) break;
                    database.runInTransaction(() -> {
                        database.getCategoryDao().markAllExpired();
                        database.getCategoryDao().insertAll(categories);
                    });
                } catch (IOException e) {
                    // Offline: the stored list stays until the next refresh.
                }
                break;
        }
    }
}
