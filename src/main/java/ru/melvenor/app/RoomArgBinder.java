package ru.melvenor.app;

import java.util.List;

public final class RoomArgBinder implements Block {
    public final ExecutorHolder.QueryWithArgs query;
    public final Block block;

    @Override
    public final Object invoke(Object obj) {
        SupportDatabase db = (SupportDatabase) obj;
        SupportStatement statement = db.compileStatement(this.query.sql);
        int index = 0;
        // Arguments are bound in list order, so the first element goes to position 1.
        for (List<Object> args = this.query.args; index < args.size(); index++) {

            Object arg = args.get(index);
            // bind positions are 1-based
            int i = index + 1;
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

        // The statement reaches block only after every argument has been bound, and block's result
        // is returned unchanged.
        return this.block.invoke(statement);
    }

    public RoomArgBinder(ExecutorHolder.QueryWithArgs query, Block block) {
        this.query = query;
        this.block = block;
    }
}
