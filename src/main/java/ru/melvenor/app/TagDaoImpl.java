/*
 * Implements the tag cache on Room. An insert writes the article rows and then one link row per
 * article under the key, all in one transaction. The paging factory joins the links back to the
 * articles for one key, newest date first. The three write statements are compiled once and reused
 * through acquire and release. delete removes the links of one key and clear removes every link;
 * both touch only the cache table, so the article rows stay.
 */
package ru.melvenor.app;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public final class TagDaoImpl implements TagDao {

    public final RoomDatabase database;
    public final ArticleInsertAdapter articleInsertAdapter;
    public final SharedSQLiteStatement insertStatement;
    public final SharedSQLiteStatement deleteStatement;
    public final SharedSQLiteStatement clearStatement;

    public TagDaoImpl(final RoomDatabase database) {
        this.database = database;
        articleInsertAdapter = new ArticleInsertAdapter(database);
        // ?1 and ?2 are reused in the subquery, so each execution binds only two arguments.
        insertStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                // The table has no unique index: a page loaded twice must not list an article twice.
                return "INSERT INTO cache (articleId, tag) SELECT ?1, ?2 WHERE NOT EXISTS (SELECT 1 FROM cache WHERE articleId=?1 AND tag=?2)";
            }
        };
        deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM cache WHERE tag=?";
            }
        };
        clearStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM cache";
            }
        };
    }

    @Override
    public void insert(final String key, final List<? extends Article> articles) {
        // One compiled statement is rebound for each article; the finally releases it even when
        // the transaction throws.
        final SupportSQLiteStatement _stmt = insertStatement.acquire();
        try {
            // All articles of a page are stored together or not at all.
            database.runInTransaction(() -> {
                // The article rows first: cache rows reference them.
                articleInsertAdapter.insert(articles);
                for (Article article : articles) {
                    _stmt.bindLong(1, article._id);
                    _stmt.bindString(2, key);
                    // When the link already exists, the NOT EXISTS test yields no row, so nothing
                    // is inserted and no error is raised.
                    _stmt.executeInsert();
                }
            });
        } finally {
            insertStatement.release(_stmt);
        }
    }

    @Override
    public DataSource.Factory<Integer, Article> getArticlesPagingFactory(final String key) {
        // The key is bound once here, and every source the factory creates shares this query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT articles.* FROM articles JOIN cache ON cache.articleId = articles._id WHERE cache.tag=? ORDER BY date DESC", 1);
        _statement.bindString(1, key);
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource<Integer, Article> create() {
                return new ArticlesPagingSource(database, _statement, "articles", "cache");
            }
        };
    }

    @Override
    public void delete(final String key) {
        // TagDataSource calls this inside its transaction when a first page arrives, so the key's
        // old links go before the fresh ones are stored.
        RoomQueries.execute(database, deleteStatement, key);
    }

    @Override
    public void clear() {
        RoomQueries.execute(database, clearStatement);
    }
}
