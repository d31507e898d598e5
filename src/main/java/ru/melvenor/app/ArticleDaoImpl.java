/*
 * Runs the SQLite reads and writes for articles, highlights, starred rows, per-article details,
 * tags and the category link table through Room's RoomDatabase. Writes go through adapter and
 * shared-statement objects built once in the constructor. Each write runs in its own transaction,
 * which commits only if its statement finishes without throwing. One-shot reads bind their
 * arguments, query, map the first row and release the query in finally. The paging factories and
 * the observed article keep their query for as long as the factory or LiveData lives.
 * observeArticleWithDetails reads one article row, then has loadDetails and loadTags batch-load
 * its related rows by id inside the same transaction.
 */
package ru.melvenor.app;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ArticleDaoImpl implements ArticleDao {

    /**
     * Every adapter and statement held here is created once in the constructor against the same
     * database and reused by each later call rather than rebuilt.
     */
    public final RoomDatabase database;
    public final ArticleInsertAdapter articleInsertAdapter;
    public final HighlightInsertAdapter highlightInsertAdapter;
    public final CategoryArticleInsertAdapter categoryArticleInsertAdapter;
    public final DetailsInsertAdapter detailsInsertAdapter;
    public final TagInsertAdapter tagInsertAdapter;
    public final ArticleUpdateAdapter articleUpdateAdapter;
    public final DetailsUpdateAdapter detailsUpdateAdapter;
    public final DeleteArticleStatement deleteArticleStatement;
    public final DeleteHighlightStatement deleteHighlightStatement;
    public final DeleteDetailStatement deleteDetailStatement;
    public final DeleteOldArticlesStatement deleteOldArticlesStatement;

    public ArticleDaoImpl(final RoomDatabase database) {
        this.database = database;
        articleInsertAdapter = new ArticleInsertAdapter(database);
        highlightInsertAdapter = new HighlightInsertAdapter(database);
        categoryArticleInsertAdapter = new CategoryArticleInsertAdapter(database);
        detailsInsertAdapter = new DetailsInsertAdapter(database);
        tagInsertAdapter = new TagInsertAdapter(database);
        articleUpdateAdapter = new ArticleUpdateAdapter(database);
        detailsUpdateAdapter = new DetailsUpdateAdapter(database);
        deleteArticleStatement = new DeleteArticleStatement(database);
        deleteHighlightStatement = new DeleteHighlightStatement(database);
        deleteDetailStatement = new DeleteDetailStatement(database);
        deleteOldArticlesStatement = new DeleteOldArticlesStatement(database);
    }

    @Override
    public long[] insertArticles(final List<? extends Article> articles) {
        // Room's guard that refuses to run this blocking call inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final long[] _result = articleInsertAdapter.insertAndReturnIdsArray(articles);
            // Marking success must come after the insert and before endTransaction; if the insert
            // throws, this line is skipped and endTransaction in finally rolls the work back.
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertHighlights(final List<? extends Article> articles) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            highlightInsertAdapter.insert(articles);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertCategoryArticle(final CategoryArticle categoryArticle) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            categoryArticleInsertAdapter.insert(categoryArticle);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertDetails(final ArticleDetails details) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            detailsInsertAdapter.insert(details);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertTags(final List<ArticleTag> tags) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            tagInsertAdapter.insert(tags);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int updateArticle(final Article article) {
        database.assertNotSuspendingTransaction();
        int _total = 0;
        database.beginTransaction();
        try {
            // The statement is borrowed from the adapter and released in the inner finally, so it
            // is handed back whether bind or execute succeeds or throws.
            final SupportSQLiteStatement _stmt = articleUpdateAdapter.acquire();
            try {
                articleUpdateAdapter.bind(_stmt, article);
                _total += _stmt.executeUpdateDelete();
            } finally {
                articleUpdateAdapter.release(_stmt);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return _total;
    }

    @Override
    public int updateDetails(final ArticleDetails details) {
        database.assertNotSuspendingTransaction();
        int _total = 0;
        database.beginTransaction();
        try {
            final SupportSQLiteStatement _stmt = detailsUpdateAdapter.acquire();
            try {
                detailsUpdateAdapter.bind(_stmt, details);
                _total += _stmt.executeUpdateDelete();
            } finally {
                detailsUpdateAdapter.release(_stmt);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return _total;
    }

    @Override
    public void deleteHighlight(final long id) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteHighlightStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteHighlightStatement.release(_stmt);
        }
    }

    @Override
    public void deleteDetail(final long id) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteDetailStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteDetailStatement.release(_stmt);
        }
    }

    @Override
    public void deleteArticle(final long id) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteArticleStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteArticleStatement.release(_stmt);
        }
    }

    @Override
    public void deleteOldArticles(final long cutoff) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteOldArticlesStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, cutoff);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteOldArticlesStatement.release(_stmt);
        }
    }

    @Override
    public DataSource.Factory<Integer, Article> getArticlesPagingFactory() {
        final String _sql = "SELECT * FROM articles ORDER BY date DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource create() {
                return new ArticlesPagingSource(database, _statement, "articles");
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Article> getHighlightsPagingFactory() {
        final String _sql = "SELECT * FROM highlights ORDER BY date DESC";
        // Same shape as the articles factory, reading the highlights table instead.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource create() {
                return new HighlightsPagingSource(database, _statement, "highlights");
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Article> getArticlesByCategoryPagingFactory(
            final long categoryId) {
        // categoryId is bound once, when the factory is built, so a different category needs a new
        // factory. Both joined table names are handed to each source because the query reads both.
        final String _sql = "SELECT * FROM articles JOIN cat2articles ON cat2articles.articleId = articles._id WHERE categoryId=? ORDER BY date DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, categoryId);
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource create() {
                return new ArticlesByCategoryPagingSource(database, _statement, "articles", "cat2articles");
            }
        };
    }

    @Override
    public LiveData<ArticleState> observeArticleWithDetails(final long articleId) {
        // LIMIT 1 applies to the whole compound SELECT, not to its last part, so at most one row
        // comes back; UNION also collapses rows that are identical across the three tables. The
        // same id is bound to all three placeholders, so the row can come from articles, starred
        // or highlights.
        final String _sql = "SELECT * FROM articles WHERE _id =? UNION SELECT * FROM starred WHERE _id =? UNION SELECT * FROM highlights WHERE _id =? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, articleId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, articleId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, articleId);
        // The LiveData re-runs the callable whenever any of these five tables changes. The
        // callable opens its own transaction so the article row and the details and tags loaded
        // for it are read together.
        return database.getInvalidationTracker().createLiveData(new String[]{"details","tags","articles",
                        "starred",
                        "highlights"}, true, new Callable<ArticleState>() {
            @Override
            public ArticleState call() throws Exception {
                database.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(database, _statement, true);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                        final int _cursorIndexOfEnclosure = CursorUtil.getColumnIndexOrThrow(_cursor, "enclosure");
                        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                        final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
                        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                        final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        final LongSparseArray<ArticleDetails> _collectionDetails = new LongSparseArray<ArticleDetails>();
                        final LongSparseArray<ArrayList<ArticleTag>> _collectionTags = new LongSparseArray<ArrayList<ArticleTag>>();
                        // The first pass only collects ids: each id gets a null details slot and
                        // an empty tags list, so loadDetails and loadTags know which keys to
                        // fetch. With LIMIT 1 there is at most one id.
                        while (_cursor.moveToNext()) {
                            long _tmpKey;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                                _collectionDetails.put(_tmpKey, null);
                            }
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                                ArrayList<ArticleTag> _tmpTagsCollectionItem = _collectionTags.get(_tmpKey);
                                if (_tmpTagsCollectionItem == null) {
                                    _tmpTagsCollectionItem = new ArrayList<ArticleTag>();
                                    _collectionTags.put(_tmpKey, _tmpTagsCollectionItem);
                                }
                            }
                        }
                        // Rewinds after the scan; the result is then built from the first row
                        // through moveToFirst.
                        _cursor.moveToPosition(-1);
                        loadDetails(_collectionDetails);
                        loadTags(_collectionTags);
                        final ArticleState _result;
                        if (_cursor.moveToFirst()) {
                            final ArticleEntry _tmpArticle;
                            // The article is null only when all eight columns are null; any
                            // non-null column yields an ArticleEntry.
                            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfEnclosure) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfStarred) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfDateAdded) && _cursor.isNull(_cursorIndexOfType))) {
                                _tmpArticle = new ArticleEntry();
                                _tmpArticle._id = _cursor.getLong(_cursorIndexOfId);
                                if (_cursor.isNull(_cursorIndexOfTitle)) {
                                    _tmpArticle.title = null;
                                } else {
                                    _tmpArticle.title = _cursor.getString(_cursorIndexOfTitle);
                                }
                                if (_cursor.isNull(_cursorIndexOfEnclosure)) {
                                    _tmpArticle.enclosure = null;
                                } else {
                                    _tmpArticle.enclosure = _cursor.getString(_cursorIndexOfEnclosure);
                                }
                                _tmpArticle.date = _cursor.getInt(_cursorIndexOfDate);
                                _tmpArticle.starred = _cursor.getInt(_cursorIndexOfStarred);
                                _tmpArticle.state = _cursor.getLong(_cursorIndexOfState);
                                _tmpArticle.date_added = _cursor.getLong(_cursorIndexOfDateAdded);
                                _tmpArticle.type = _cursor.getInt(_cursorIndexOfType);
                            } else {
                                _tmpArticle = null;
                            }
                            final ArticleDetails _tmpDetails;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_1;
                                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                                // Stays null when loadDetails found no details row for this id,
                                // because the first pass stored a null placeholder.
                                _tmpDetails = _collectionDetails.get(_tmpKey_1);
                            } else {
                                _tmpDetails = null;
                            }
                            final ArrayList<ArticleTag> _tmpTagsCollection;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_2;
                                _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                                _tmpTagsCollection = _collectionTags.get(_tmpKey_2);
                            } else {
                                _tmpTagsCollection = null;
                            }
                            // When the id is null no tags list was stored, so a fresh empty list
                            // is used; the ArticleState never gets a null tags list.
                            _result = new ArticleState(_tmpArticle, _tmpDetails, _tmpTagsCollection != null ? _tmpTagsCollection : new ArrayList<ArticleTag>());
                        } else {
                            // No row for the id makes the LiveData emit null.
                            _result = null;
                        }
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public ArticleEntry getArticleById(final long articleId) {
        final String _sql = "SELECT * FROM articles WHERE _id =? UNION SELECT * FROM starred WHERE _id =? UNION SELECT * FROM highlights WHERE _id =? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, articleId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, articleId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, articleId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfEnclosure = CursorUtil.getColumnIndexOrThrow(_cursor, "enclosure");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final ArticleEntry _result;
            if (_cursor.moveToFirst()) {
                _result = new ArticleEntry();
                _result._id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfEnclosure)) {
                    _result.enclosure = null;
                } else {
                    _result.enclosure = _cursor.getString(_cursorIndexOfEnclosure);
                }
                _result.date = _cursor.getInt(_cursorIndexOfDate);
                _result.starred = _cursor.getInt(_cursorIndexOfStarred);
                _result.state = _cursor.getLong(_cursorIndexOfState);
                _result.date_added = _cursor.getLong(_cursorIndexOfDateAdded);
                _result.type = _cursor.getInt(_cursorIndexOfType);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long getMaxDate() {
        final String _sql = "SELECT MAX(date) FROM articles";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long getMinDate() {
        // Counterpart of getMaxDate using MIN; the same single-row and fallback rules apply.
        final String _sql = "SELECT MIN(date) FROM articles";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countArticlesInCategory(final long firstId, final long lastId, final long startDate,
                                       final long endDate, final long categoryId) {
        // Binding follows the SQL, not the parameter list: categoryId first, then the id range,
        // then the date range. BETWEEN is inclusive at both ends, so firstId 10 and lastId 20
        // count ids 10 through 20, and if firstId is greater than lastId no row matches and the
        // count is 0.
        final String _sql = "SELECT COUNT(articles._id) FROM articles JOIN cat2articles ON cat2articles.articleId = articles._id WHERE categoryId=? AND articles._id BETWEEN ? and ? AND articles.date between ? and ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, categoryId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, firstId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, lastId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, startDate);
        _argIndex = 5;
        _statement.bindLong(_argIndex, endDate);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countArticlesInDateRange(final long firstId, final long lastId, final long startDate,
                                        final long endDate) {
        // Same inclusive ranges as countArticlesInCategory, without the category join; here the
        // ids come first in both the SQL and the parameter list.
        final String _sql = "SELECT COUNT(_id) FROM articles WHERE _id BETWEEN ? and ? AND articles.date between ? and ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, firstId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, lastId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, startDate);
        _argIndex = 4;
        _statement.bindLong(_argIndex, endDate);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * All stored articles newest first, re-read whenever `articles` changes.
     */
    @Override
    public LiveData<List<Article>> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM articles ORDER BY date DESC", 0);
        return RoomQueries.observe(database, _statement, RoomQueries::readArticles, "articles");
    }

    /**
     * Replaces the value of each key in _map with that key's details row, fetched with one IN
     * query over the keys. A key with no details row keeps the value it already had, which is null
     * when called from observeArticleWithDetails.
     */
    public void loadDetails(final LongSparseArray<ArticleDetails> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // fetch in chunks of 999 keys
        if (_map.size() > 999) {
            // 999 keys per query keeps the IN list within SQLite's default limit of 999 bound
            // parameters. For 2500 keys the loop sends chunks of 999 and 999, and the last 502 go
            // through the call after the loop.
            LongSparseArray<ArticleDetails> _tmpInnerMap = new LongSparseArray<ArticleDetails>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadDetails(_tmpInnerMap);
                    // The recursive call writes loaded values only into the chunk map, so they are
                    // copied back into _map before the chunk map is replaced.
                    _map.putAll(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArticleDetails>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadDetails(_tmpInnerMap);
                _map.putAll(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The column order here fixes the hard-coded cursor indexes 0 to 10 below; adding or
        // moving a column means changing both.
        _stringBuilder.append("SELECT `_id`,`subTitle`,`media`,`counter`,`author`,`html`,`live`,`siteUrl`,`date_added`,`url`,`title` FROM `details` WHERE `_id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "_id");
            // Without an _id column no row can be matched to a key, so every entry is left as it
            // was.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfSubTitle = 1;
            final int _cursorIndexOfMedia = 2;
            final int _cursorIndexOfCounter = 3;
            final int _cursorIndexOfAuthor = 4;
            final int _cursorIndexOfHtml = 5;
            final int _cursorIndexOfLive = 6;
            final int _cursorIndexOfSiteUrl = 7;
            final int _cursorIndexOfDateAdded = 8;
            final int _cursorIndexOfUrl = 9;
            final int _cursorIndexOfTitle = 10;
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final long _tmpKey;
                    _tmpKey = _cursor.getLong(_itemKeyIndex);
                    // Rows whose id is not among the requested keys are skipped.
                    if (_map.containsKey(_tmpKey)) {
                        final ArticleDetails.ArticleSource _item_1;
                        // A source object is built only when url or title is non-null, so a row
                        // with both null gives a null source. This matches the details adapters,
                        // which write two NULLs for a null source.
                        if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfTitle))) {
                            _item_1 = new ArticleDetails.ArticleSource();
                            if (_cursor.isNull(_cursorIndexOfUrl)) {
                                _item_1.url = null;
                            } else {
                                _item_1.url = _cursor.getString(_cursorIndexOfUrl);
                            }
                            if (_cursor.isNull(_cursorIndexOfTitle)) {
                                _item_1.title = null;
                            } else {
                                _item_1.title = _cursor.getString(_cursorIndexOfTitle);
                            }
                        } else {
                            _item_1 = null;
                        }
                        final ArticleDetails _item_2;
                        _item_2 = new ArticleDetails();
                        _item_2._id = _cursor.getLong(_cursorIndexOfId);
                        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
                            _item_2.subTitle = null;
                        } else {
                            _item_2.subTitle = _cursor.getString(_cursorIndexOfSubTitle);
                        }
                        if (_cursor.isNull(_cursorIndexOfMedia)) {
                            _item_2.media = null;
                        } else {
                            _item_2.media = _cursor.getString(_cursorIndexOfMedia);
                        }
                        _item_2.counter = _cursor.getLong(_cursorIndexOfCounter);
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfAuthor)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfAuthor);
                        }
                        // The details adapters store authors as one string joined with "/", so
                        // "A/B" is read back as {"A", "B"}.
                        _item_2.author = _tmp == null ? null:_tmp.split("/");
                        if (_cursor.isNull(_cursorIndexOfHtml)) {
                            _item_2.html = null;
                        } else {
                            _item_2.html = _cursor.getString(_cursorIndexOfHtml);
                        }
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfLive);
                        // live is stored as an integer; any non-zero value reads as true.
                        _item_2.live = _tmp_1 != 0;
                        if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
                            _item_2.siteUrl = null;
                        } else {
                            _item_2.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                        }
                        _item_2.date_added = _cursor.getLong(_cursorIndexOfDateAdded);
                        _item_2.source = _item_1;
                        _map.put(_tmpKey, _item_2);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Appends each tags row to the list already stored under its articleId. Keys must map to
     * non-null lists beforehand, or their rows are dropped; a key with no tags keeps its empty
     * list.
     */
    public void loadTags(final LongSparseArray<ArrayList<ArticleTag>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // fetch in chunks of 999 keys
        if (_map.size() > 999) {
            LongSparseArray<ArrayList<ArticleTag>> _tmpInnerMap = new LongSparseArray<ArrayList<ArticleTag>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // The chunk map holds the same list objects as _map, so rows appended by the
                // recursive call already land in _map. Unlike loadDetails, no copy back is needed.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadTags(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<ArticleTag>>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadTags(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Matched on articleId rather than _id, so one key can collect many tag rows.
        _stringBuilder.append("SELECT `_id`,`articleId`,`slug`,`tag` FROM `tags` WHERE `articleId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "articleId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfArticleId = 1;
            final int _cursorIndexOfSlug = 2;
            final int _cursorIndexOfTag = 3;
            while(_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final long _tmpKey;
                    _tmpKey = _cursor.getLong(_itemKeyIndex);
                    final ArrayList<ArticleTag> _tmpRelation = _map.get(_tmpKey);
                    // A row whose articleId has no list in _map is ignored.
                    if (_tmpRelation != null) {
                        final ArticleTag _item_1;
                        _item_1 = new ArticleTag();
                        _item_1._id = _cursor.getLong(_cursorIndexOfId);
                        _item_1.articleId = _cursor.getLong(_cursorIndexOfArticleId);
                        if (_cursor.isNull(_cursorIndexOfSlug)) {
                            _item_1.slug = null;
                        } else {
                            _item_1.slug = _cursor.getString(_cursorIndexOfSlug);
                        }
                        if (_cursor.isNull(_cursorIndexOfTag)) {
                            _item_1.tag = null;
                        } else {
                            _item_1.tag = _cursor.getString(_cursorIndexOfTag);
                        }
                        _tmpRelation.add(_item_1);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }
}
