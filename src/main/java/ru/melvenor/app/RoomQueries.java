/*
 * Helpers the hand-written DAOs call. observe wraps a query in LiveData that Room's invalidation
 * tracker re-runs when the named tables change, and hands each fresh cursor to a reader such as
 * readArticles. execute binds arguments into a shared statement, runs it in a transaction and then
 * returns the statement.
 */
package ru.melvenor.app;

import android.database.Cursor;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the hand-written DAOs share: observed queries, one-statement writes, article rows.
 */
public final class RoomQueries {

    /**
     * The query's result as LiveData, read again whenever one of the tables changes.
     */
    public static <T> LiveData<T> observe(final RoomDatabase database, final RoomSQLiteQuery query,
                                          final Function<Cursor, T> reader, String... tables) {
        // false: the re-read runs outside a transaction. The tracker calls the callable again
        // whenever one of the tables is invalidated while the LiveData is active.
        return database.getInvalidationTracker().createLiveData(tables, false, new Callable<T>() {
            @Override
            public T call() {
                // The cursor is closed in finally, even when the reader throws, so the reader must
                // copy what it needs before it returns.
                final Cursor cursor = DBUtil.query(database, query, false);
                try {
                    return reader.apply(cursor);
                } finally {
                    cursor.close();
                }
            }

            // The query is reused on every re-read, so it is released only with the callable.
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    /**
     * Runs a shared statement in a transaction with its arguments (Long or String) bound in order.
     */
    public static void execute(final RoomDatabase database, final SharedSQLiteStatement statement,
                               Object... args) {
        final SupportSQLiteStatement stmt = statement.acquire();
        try {
            // Placeholders are 1-based: args ("a", 5L) bind "a" to ?1 and 5 to ?2. Any argument
            // that is not a String must be a Long or the cast throws, and a null one fails when it
            // is unboxed.
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof String) {
                    stmt.bindString(i + 1, (String) args[i]);
                } else {
                    stmt.bindLong(i + 1, (Long) args[i]);
                }
            }
            database.runInTransaction(() -> {
                stmt.executeUpdateDelete();
            });
        } finally {
            // Released in finally, so the shared statement can be acquired again even when binding
            // or the update throws.
            statement.release(stmt);
        }
    }

    /**
     * Reads the 8 article columns by name, so joined queries with extra columns work too.
     */
    public static List<Article> readArticles(Cursor cursor) {
        // Each index is looked up by name and throws if the cursor lacks that column, so a query
        // must select all eight.
        final int id = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
        final int title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int enclosure = CursorUtil.getColumnIndexOrThrow(cursor, "enclosure");
        final int date = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        final int starred = CursorUtil.getColumnIndexOrThrow(cursor, "starred");
        final int state = CursorUtil.getColumnIndexOrThrow(cursor, "state");
        final int dateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
        final int type = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        // Iterates from the cursor's current position, so a fresh cursor turns each of its rows
        // into one ArticleEntry.
        final List<Article> list = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            final ArticleEntry article = new ArticleEntry();
            article._id = cursor.getLong(id);
            // SQL NULL stays null for the two text columns.
            article.title = cursor.isNull(title) ? null : cursor.getString(title);
            article.enclosure = cursor.isNull(enclosure) ? null : cursor.getString(enclosure);
            article.date = cursor.getInt(date);
            article.starred = cursor.getInt(starred);
            article.state = cursor.getLong(state);
            article.date_added = cursor.getLong(dateAdded);
            article.type = cursor.getInt(type);
            list.add(article);
        }
        return list;
    }
}
