package ru.melvenor.app;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Pages article rows of a query newest first; reloads when one of the given tables changes.
 * The highlights and category sources differ only in name.
 */
public class ArticlesPagingSource extends LimitOffsetDataSource<Article> {

    public ArticlesPagingSource(RoomDatabase database, RoomSQLiteQuery query, String... tables) {
        super(database, query, false, true, tables);
    }

    @Override
    protected List<Article> convertRows(Cursor cursor) {
        return readArticles(cursor);
    }

    /**
     * Reads the 8 article columns by name, so joined queries with extra columns work too.
     */
    public static List<Article> readArticles(Cursor cursor) {
        final int id = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
        final int title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int enclosure = CursorUtil.getColumnIndexOrThrow(cursor, "enclosure");
        final int date = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        final int starred = CursorUtil.getColumnIndexOrThrow(cursor, "starred");
        final int state = CursorUtil.getColumnIndexOrThrow(cursor, "state");
        final int dateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
        final int type = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final List<Article> list = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            final ArticleEntry article = new ArticleEntry();
            article._id = cursor.getLong(id);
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

    /**
     * The rows of a query as LiveData, re-read whenever one of the tables changes.
     */
    public static LiveData<List<Article>> observeArticles(final RoomDatabase database,
                                                          final RoomSQLiteQuery query, String... tables) {
        return database.getInvalidationTracker().createLiveData(tables, false, new Callable<List<Article>>() {
            @Override
            public List<Article> call() {
                final Cursor cursor = DBUtil.query(database, query, false);
                try {
                    return readArticles(cursor);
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
}
