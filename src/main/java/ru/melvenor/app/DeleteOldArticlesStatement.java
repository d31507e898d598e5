/*
 * Shared DELETE that removes every articles row whose date_added is strictly below the cutoff the
 * DAO binds at index 1.
 */
package ru.melvenor.app;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteOldArticlesStatement extends SharedSQLiteStatement {
    public DeleteOldArticlesStatement(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        final String _query = "DELETE FROM articles WHERE date_added<?";
        return _query;
    }
}
