/*
 * Shared one-parameter DELETE that removes the details row whose _id is bound at index 1 by the
 * DAO.
 */
package ru.melvenor.app;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteDetailStatement extends SharedSQLiteStatement {
    public DeleteDetailStatement(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        final String _query = "DELETE FROM details WHERE _id=?";
        return _query;
    }
}
