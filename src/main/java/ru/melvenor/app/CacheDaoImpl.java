/*
 * Implements the bookmark store over Room by hand: one insert adapter and one shared delete
 * statement on table starred, plus queries whose rows are read by RoomQueries.readArticles. Every
 * read names starred as the table it watches, so an insert or delete there reaches both the
 * observed results and the paged list.
 */
package ru.melvenor.app;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public final class CacheDaoImpl implements CacheDao {

    public final RoomDatabase database;
    // Binds the same 8 columns in the same order as the starred insert.
    public final ArticleInsertAdapter articleBinder;
    public final EntityInsertionAdapter<Article> insertAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public CacheDaoImpl(final RoomDatabase database) {
        this.database = database;
        articleBinder = new ArticleInsertAdapter(database);
        insertAdapter = new EntityInsertionAdapter<Article>(database) {
            @Override
            protected String createQuery() {
                // INSERT OR REPLACE: bookmarking an article already in starred overwrites the row
                // with that _id instead of failing on the key.
                return "INSERT OR REPLACE INTO `starred` (`_id`,`title`,`enclosure`,`date`,`starred`,`state`,`date_added`,`type`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Article value) {
                articleBinder.bind(stmt, value);
            }
        };
        // A SharedSQLiteStatement compiles the delete once and lends it to one caller at a time.
        deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM starred WHERE _id=?";
            }
        };
    }

    @Override
    public LiveData<Article> getById(final long id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM starred WHERE _id=?", 1);
        _statement.bindLong(1, id);
        return RoomQueries.observe(database, _statement, _cursor -> {
            final List<Article> _list = RoomQueries.readArticles(_cursor);
            // The _id query matches at most one row, so an empty result means no bookmark and the
            // LiveData holds null.
            return _list.isEmpty() ? null : _list.get(0);
        }, "starred");
    }

    @Override
    public LiveData<List<Article>> observeAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM starred ORDER BY date DESC", 0);
        return RoomQueries.observe(database, _statement, RoomQueries::readArticles, "starred");
    }

    @Override
    public void insert(final Article article) {
        // The insert runs as one transaction; Room reports the change to starred to its observers
        // when the transaction ends.
        database.runInTransaction(() -> insertAdapter.insert(article));
    }

    @Override
    public void delete(final long id) {
        RoomQueries.execute(database, deleteStatement, id);
    }

    @Override
    public DataSource.Factory<Integer, Article> getBookmarksPagingFactory() {
        // This one query, made once, backs every source the factory creates, including each fresh
        // source after an invalidation.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM starred ORDER BY date DESC", 0);
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource<Integer, Article> create() {
                return new ArticlesPagingSource(database, _statement, "starred");
            }
        };
    }
}
