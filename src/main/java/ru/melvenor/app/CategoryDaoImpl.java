package ru.melvenor.app;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CategoryDaoImpl implements CategoryDao {

    public final RoomDatabase database;
    public final EntityInsertionAdapter<FeatureFlags> insertAdapter;
    public final SharedSQLiteStatement expireStatement;

    public CategoryDaoImpl(final RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<FeatureFlags>(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `categories` (`order`,`expired`,`_id`,`name`,`primary`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, FeatureFlags value) {
                stmt.bindLong(1, value.order);
                stmt.bindLong(2, value.expired ? 1 : 0);
                stmt.bindLong(3, value._id);
                if (value.name == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.name);
                }
                stmt.bindLong(5, value.primary ? 1 : 0);
            }
        };
        expireStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "UPDATE categories SET expired=1";
            }
        };
    }

    @Override
    public LiveData<List<Section>> observeAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT _id, name, `primary` FROM categories WHERE expired=0 ORDER BY `order`", 0);
        return database.getInvalidationTracker().createLiveData(new String[]{"categories"}, false, new Callable<List<Section>>() {
            @Override
            public List<Section> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false);
                try {
                    final List<Section> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Section _item = new Section();
                        _item._id = _cursor.getInt(0);
                        _item.name = _cursor.getString(1);
                        _item.primary = _cursor.getInt(2) != 0;
                        _result.add(_item);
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
    public void insertAll(final List<FeatureFlags> categories) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(categories);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void markAllExpired() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = expireStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            expireStatement.release(_stmt);
        }
    }
}
