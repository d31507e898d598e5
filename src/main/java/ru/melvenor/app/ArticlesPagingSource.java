package ru.melvenor.app;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import java.util.List;

/**
 * Pages the article rows of a query; reloads when one of the given tables changes.
 * The highlights and category sources differ only in name.
 */
public class ArticlesPagingSource extends LimitOffsetDataSource<Article> {

    public ArticlesPagingSource(RoomDatabase database, RoomSQLiteQuery query, String... tables) {
        super(database, query, false, true, tables);
    }

    @Override
    protected List<Article> convertRows(Cursor cursor) {
        return RoomQueries.readArticles(cursor);
    }
}
