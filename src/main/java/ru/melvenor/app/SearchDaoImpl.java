/*
 * Keeps the search history through RoomQueries. insert runs one shared INSERT OR REPLACE
 * statement. getAll returns LiveData that re-reads the history, newest first, whenever the search
 * table changes, so a stored query reaches observers without further calls.
 */
package ru.melvenor.app;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class SearchDaoImpl implements SearchDao {

    public final RoomDatabase database;
    public final SharedSQLiteStatement insertStatement;

    public SearchDaoImpl(final RoomDatabase database) {
        this.database = database;
        // Built once and reused for every insert; RoomQueries.execute binds the query to its
        // single placeholder.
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
        return RoomQueries.observe(database, _statement, _cursor -> {
            final List<String> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Column 0 is history, the only column selected.
                _result.add(_cursor.getString(0));
            }
            return _result;
        }, "search");
    }

    @Override
    public void insert(final String query) {
        RoomQueries.execute(database, insertStatement, query);
    }
}
