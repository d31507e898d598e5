/*
 * Pages a category's article query exactly as ArticlesPagingSource does, reloading when a listed
 * table changes.
 */
package ru.melvenor.app;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public class ArticlesByCategoryPagingSource extends ArticlesPagingSource {

    public ArticlesByCategoryPagingSource(RoomDatabase database, RoomSQLiteQuery query, String... tables) {
        super(database, query, tables);
    }
}
