/*
 * Adapts an Android SQLiteProgram to the SupportSQLiteProgram interface by forwarding every bind,
 * clearBindings and close call unchanged to the wrapped statement.
 */
package ru.melvenor.app;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

public class SqliteProgramBinder implements SupportSQLiteProgram {
    public final SQLiteProgram statement;

    public SqliteProgramBinder(SQLiteProgram statement) {
        this.statement = statement;
    }

    @Override
    public final void bindString(int index, String value) {
        // Indexes start at 1, as in SQLiteProgram.
        statement.bindString(index, value);
    }

    @Override
    public final void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    @Override
    public final void bindBlob(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    @Override
    public final void bindNull(int index) {
        statement.bindNull(index);
    }

    @Override
    public final void close() {
        // Closes the wrapped statement itself, so it cannot be bound or run afterwards.
        statement.close();
    }

    @Override
    public final void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    @Override
    public final void clearBindings() {
        statement.clearBindings();
    }
}
