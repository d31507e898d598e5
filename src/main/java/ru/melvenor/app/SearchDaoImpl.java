package ru.melvenor.app;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SearchDaoImpl implements SearchDao {

    public final RoomDatabase database;
    public final SharedSQLiteStatement insertStatement;

    public SearchDaoImpl(final RoomDatabase database) {
        this.database = database;
        insertStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                // history is unique: REPLACE drops the old row, the new one gets the highest _id.
                return "INSERT OR REPLACE INTO search (history) VALUES (?)";
            }
        };
    }

    @Override
    public LiveData<List<String>> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT history FROM search ORDER BY _id DESC", 0);
        return database.getInvalidationTracker().createLiveData(new String[]{"search"}, false, new Callable<List<String>>() {
            @Override
            public List<String> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false);
                try {
                    final List<String> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(_cursor.getString(0));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void insert(final String query) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = insertStatement.acquire();
        _stmt.bindString(1, query);
        database.beginTransaction();
        try {
            _stmt.executeInsert();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            insertStatement.release(_stmt);
        }
    }
}
