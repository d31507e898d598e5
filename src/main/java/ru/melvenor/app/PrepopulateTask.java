package ru.melvenor.app;

import android.content.res.Resources;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import ru.melvenor.app.db.ScientificDatabase;

/**
 * First launch: fills `categories` from the list shipped in res/raw, so the drawer has its
 * categories before any refresh from the server.
 */
public final class PrepopulateTask implements Runnable {
    public final Resources resources;
    public final ScientificDatabase database;
    public final AppExecutors executors;

    public PrepopulateTask(Resources resources, ScientificDatabase database, AppExecutors executors) {
        this.resources = resources;
        this.database = database;
        this.executors = executors;
    }

    @Override
    public void run() {
        final JsonAdapter<List<FeatureFlags>> adapter = new Moshi.Builder().build()
                .adapter(Types.newParameterizedType(List.class, FeatureFlags.class));
        try (InputStream in = resources.openRawResource(R.raw.categories);
             Scanner scanner = new Scanner(in, "UTF-8")) {
            final List<FeatureFlags> categories = adapter.fromJson(scanner.useDelimiter("\\A").next());
            database.getCategoryDao().insertAll(categories);
        } catch (IOException e) {
            // The shipped file is part of the app; without it the drawer waits for the refresh.
            android.util.Log.e("PrepopulateTask", "categories not loaded", e);
        }
    }
}
