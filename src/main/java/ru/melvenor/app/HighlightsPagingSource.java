/*
 * Adds nothing to ArticlesPagingSource; the database, query and table names go straight to it.
 */
package ru.melvenor.app;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public class HighlightsPagingSource extends ArticlesPagingSource {

    public HighlightsPagingSource(RoomDatabase database, RoomSQLiteQuery query, String... tables) {
        super(database, query, tables);
    }
}
