/*
 * Sets up process-wide state before any activity runs: night mode from preferences, the Room
 * database in the static database field, and one shared AppComponents in appHelper. On a first run
 * it stamps both update timestamps and queues PrepopulateTask on the database's query executor.
 */
package ru.melvenor.app;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;
import androidx.room.Room;

import java.util.concurrent.TimeUnit;

import ru.melvenor.app.db.ScientificDatabase;

public class MainApplication extends Application {
    public static ScientificDatabase database;
    public static AppComponents appHelper;

    @Override
    public final void onCreate() {
        super.onCreate();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing "theme_type" reads as false, so a fresh install starts in light mode.
        if (prefs.getBoolean("theme_type", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // Room closes the underlying database after 15 idle minutes and reopens it on the next
        // query.
        database = Room.databaseBuilder(this, ScientificDatabase.class, "scientific.db")
                .setAutoCloseTimeout(15L, TimeUnit.MINUTES)
                .build();
        // Double-checked creation: the second read under the lock keeps two callers from each
        // building an AppComponents. It is built after the database because it takes the query
        // executor.
        AppComponents components = AppComponents.instance;
        if (components == null) {
            synchronized (AppComponents.class) {
                components = AppComponents.instance;
                if (components == null) {
                    components = new AppComponents(getApplicationContext(), database.getQueryExecutor());
                    AppComponents.instance = components;
                }
            }
        }
        appHelper = components;

        String key = getString(R.string.key_last_categories_update);
        long time = prefs.getLong(key, 0);
        // A stored time of 0, the default, marks a first run. Stamping both keys here means
        // MainActivity's six-hour and changes checks count from this moment, so prepopulation is
        // not followed at once by another category update.
        if (time <= 0) {
            prefs.edit()
                    .putLong(key, System.currentTimeMillis())
                    .putLong(getString(R.string.key_last_changes_update), System.currentTimeMillis())
                    .apply();
            database.getQueryExecutor()
                    .execute(new PrepopulateTask(getResources(), database, appHelper.appExecutors));
        }
    }
}
