/*
 * Implements the category DAO by hand on Room: a prepared insert-or-replace writes FeatureFlags
 * rows, a shared UPDATE flags every row expired, and observeAll maps the unexpired rows, ordered
 * by `order`, into Section objects through RoomQueries.observe.
 */
package ru.melvenor.app;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class CategoryDaoImpl implements CategoryDao {

    public final RoomDatabase database;
    public final EntityInsertionAdapter<FeatureFlags> insertAdapter;
    public final SharedSQLiteStatement expireStatement;

    public CategoryDaoImpl(final RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<FeatureFlags>(database) {
            @Override
            protected String createQuery() {
                // The column order here fixes the bind indexes below: order 1, expired 2, _id 3,
                // name 4, primary 5. OR REPLACE overwrites a row whose _id already exists,
                // including its expired flag.
                return "INSERT OR REPLACE INTO `categories` (`order`,`expired`,`_id`,`name`,`primary`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, FeatureFlags value) {
                stmt.bindLong(1, value.order);
                // Booleans are stored as 1 or 0, which the expired=0 filter and the primary != 0
                // check in observeAll read back.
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
                // This marks every row. A row becomes visible again only when insertAll writes it
                // with its own expired flag, as DatabaseTask does right after this call, in the
                // same transaction.
                return "UPDATE categories SET expired=1";
            }
        };
    }

    @Override
    public LiveData<List<Section>> observeAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT _id, name, `primary` FROM categories WHERE expired=0 ORDER BY `order`", 0);
        return RoomQueries.observe(database, _statement, _cursor -> {
            final List<Section> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Section _item = new Section();
                _item._id = _cursor.getInt(0);
                _item.name = _cursor.getString(1);
                _item.primary = _cursor.getInt(2) != 0;
                _result.add(_item);
            }
            return _result;
        }, "categories");
    }

    @Override
    public void insertAll(final List<FeatureFlags> categories) {
        // The batch runs in one transaction, so either all rows are written or none are.
        database.runInTransaction(() -> insertAdapter.insert(categories));
    }

    @Override
    public void markAllExpired() {
        RoomQueries.execute(database, expireStatement);
    }
}
