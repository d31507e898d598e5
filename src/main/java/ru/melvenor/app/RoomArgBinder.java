/*
 * Compiles the SQL against the database passed to invoke, binds the argument list to it in order,
 * then hands the statement to the block and returns the block's result.
 */
package ru.melvenor.app;

import java.util.List;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class RoomArgBinder implements Function1 {
    // Room keeps the statement's sql and binds private, so they are held here.
    public final String sql;
    public final List<Object> args;
    public final Function1 block;

    @Override
    public final Object invoke(Object database) {
        // The argument must be a SupportSQLiteDatabase, or this cast throws.
        SupportSQLiteDatabase db = (SupportSQLiteDatabase) database;
        SupportSQLiteStatement statement = db.compileStatement(this.sql);
        int index = 0;
        for (List<Object> args = this.args; index < args.size(); index++) {

            Object arg = args.get(index);
            // bind positions are 1-based
            int i = index + 1;
            // Only null, Long, Double, String and byte[] values are bound; for example, args [5L,
            // null] bind position 1 to 5 and position 2 to NULL.
            if (arg == null) {
                statement.bindNull(i);
            } else if (arg instanceof Long) {
                statement.bindLong(i, (Long) arg);
            } else if (arg instanceof Double) {
                statement.bindDouble(i, (Double) arg);
            } else if (arg instanceof String) {
                statement.bindString(i, (String) arg);
            } else if (arg instanceof byte[]) {
                statement.bindBlob(i, (byte[]) arg);
            }

        }

        // The block runs only after every argument has been handled.
        return this.block.invoke(statement);
    }

    public RoomArgBinder(String sql, List<Object> args, Function1 block) {
        this.sql = sql;
        this.args = args;
        this.block = block;
    }
}
