/*
 * Concrete Room database behind ScientificDatabase: it builds the SQLite open helper, defines ten
 * app tables at version 1, checks an existing schema against what it expects, and hands out one
 * lazily built DAO of each kind. RoomOpenHelper drives the nested Delegate: createAllTables for a
 * new file, onValidateSchema to compare every table's columns, foreign keys and indices, and
 * onOpen to turn on foreign keys and start invalidation tracking. The ten table names appear in
 * TABLES, in the CREATE statements, in the validation code and in createInvalidationTracker, and
 * all of these must stay in step. Each DAO is constructed with this database instance.
 */
package ru.melvenor.app.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.melvenor.app.ArticleDao;
import ru.melvenor.app.ArticleDaoImpl;
import ru.melvenor.app.CacheDao;
import ru.melvenor.app.CacheDaoImpl;
import ru.melvenor.app.CategoryDao;
import ru.melvenor.app.CategoryDaoImpl;
import ru.melvenor.app.SearchDao;
import ru.melvenor.app.SearchDaoImpl;
import ru.melvenor.app.TagDao;
import ru.melvenor.app.TagDaoImpl;

/**
 * Each DAO field starts null and is filled once by its getter while holding the lock on this
 * instance; volatile makes the filled reference visible to threads that read it without taking the
 * lock.
 */
public final class ScientificDatabase_Impl extends ScientificDatabase {
  public volatile CategoryDaoImpl _categoryDao;

  public volatile ArticleDaoImpl _articleDao;

  public volatile CacheDaoImpl _cacheDao;

  public volatile SearchDaoImpl _searchDao;

  public volatile TagDaoImpl _tagDao;

  // Database version 1: nothing in the code names another.
  private static final int VERSION = 1;

  /**
   * Schema fingerprint handed to RoomOpenHelper and written into room_master_table by
   * createAllTables; the INSERT there repeats the same literal, so a schema change must update
   * both places together.
   */
  private static final String IDENTITY_HASH = "2990baab75d98a4ec38336916267868a";

  // Every table, in creation order, for dropping and clearing.
  private static final String[] TABLES = {"categories", "cat2articles", "articles", "highlights",
          "starred", "primary_page", "details", "cache", "search", "tags"};

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // VERSION goes to the delegate, and IDENTITY_HASH is passed twice after it, as both the
    // current and the legacy hash, so RoomOpenHelper has a single value to compare with the one
    // stored in the file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(VERSION) {
      @Override
      public final void createAllTables(SupportSQLiteDatabase _supportDb) {
        final SupportSQLiteDatabase _db = _supportDb;
        // `order` and `primary` are back-quoted because both are SQL keywords; any hand-written
        // query on this table must quote them the same way.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`order` INTEGER NOT NULL, `expired` INTEGER NOT NULL, `_id` INTEGER NOT NULL, `name` TEXT, `primary` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // Only articleId carries a foreign key, so deleting an article removes its links, while
        // categoryId is never checked against categories.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cat2articles` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categoryId` INTEGER NOT NULL, `articleId` INTEGER NOT NULL, FOREIGN KEY(`articleId`) REFERENCES `articles`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Unique on the pair (articleId, categoryId): one article can be linked to a given
        // category only once, so a second identical insert fails unless the insert names a
        // conflict strategy.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_cat2articles_articleId_categoryId` ON `cat2articles` (`articleId`, `categoryId`)");
        // Parent of cat2articles and cache; deleting an article row cascades to both, but only
        // while foreign keys are on, which onOpen ensures.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `articles` (`_id` INTEGER NOT NULL, `title` TEXT, `enclosure` TEXT, `date` INTEGER NOT NULL, `starred` INTEGER NOT NULL, `state` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // Non-unique index on date, so filtering or ordering by date can use it instead of
        // scanning the table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_articles_date` ON `articles` (`date`)");
        // highlights, starred and primary_page repeat the article columns but declare no foreign
        // keys, so their rows are separate copies that stay when the matching articles row is
        // deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `highlights` (`_id` INTEGER NOT NULL, `title` TEXT, `enclosure` TEXT, `date` INTEGER NOT NULL, `starred` INTEGER NOT NULL, `state` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_highlights_date` ON `highlights` (`date`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `starred` (`_id` INTEGER NOT NULL, `title` TEXT, `enclosure` TEXT, `date` INTEGER NOT NULL, `starred` INTEGER NOT NULL, `state` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // primary_page adds a members column in front of the shared article columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `primary_page` (`members` TEXT, `_id` INTEGER NOT NULL, `title` TEXT, `enclosure` TEXT, `date` INTEGER NOT NULL, `starred` INTEGER NOT NULL, `state` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // details keeps its own _id values and has no link to articles; tags is its only child
        // table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `details` (`_id` INTEGER NOT NULL, `subTitle` TEXT, `media` TEXT, `counter` INTEGER NOT NULL, `author` TEXT, `html` TEXT, `live` INTEGER NOT NULL, `siteUrl` TEXT, `date_added` INTEGER NOT NULL, `url` TEXT, `title` TEXT, PRIMARY KEY(`_id`))");
        // cache rows cascade away with their article; tag is nullable and gets its own index
        // below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cache` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `articleId` INTEGER NOT NULL, `tag` TEXT, FOREIGN KEY(`articleId`) REFERENCES `articles`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_cache_tag` ON `cache` (`tag`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `history` TEXT)");
        // The unique index keeps each history text only once; SQLite treats NULLs as distinct, so
        // several rows with a NULL history can still coexist.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_search_history` ON `search` (`history`)");
        // tags refers to details, not articles, so deleting a details row removes its tags while
        // deleting an article does not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `articleId` INTEGER NOT NULL, `slug` TEXT, `tag` TEXT, FOREIGN KEY(`articleId`) REFERENCES `details`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Lets the cascade from details, and lookups by article, find tag rows without a full
        // table scan.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tags_articleId` ON `tags` (`articleId`)");
        // Room's bookkeeping table: INSERT OR REPLACE on the fixed id keeps exactly one row
        // holding the identity hash, which RoomOpenHelper reads back on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2990baab75d98a4ec38336916267868a')");
      }

      // For each table, builds the TableInfo the code expects and compares it with TableInfo.read
      // on the live file. It stops at the first mismatch and returns a failed result whose message
      // names the table and a model class and prints both sides. Column arguments are name,
      // declared type, not-null flag, primary-key position (1 for _id, 0 elsewhere) and default
      // value (none here).
      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Columns sit in a map keyed by name, so their order does not affect the comparison; the
        // capacity hint equals the column count.
        final HashMap<String, TableInfo.Column> _columnsCategories = new HashMap<String, TableInfo.Column>(5);
        _columnsCategories.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsCategories.put("expired", new TableInfo.Column("expired", "INTEGER", true, 0, null, 1));
        _columnsCategories.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCategories.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsCategories.put("primary", new TableInfo.Column("primary", "INTEGER", true, 0, null, 1));
        // categories expects no foreign keys and no indices; an index that exists in the file but
        // is missing here would still make equals fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategories = new TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
        final TableInfo _existingCategories = TableInfo.read(_db, "categories");
        // For example, if the file's categories table lacks `expired`, the column maps differ,
        // equals returns false, and RoomOpenHelper rejects the file with this message.
        if (!_infoCategories.equals(_existingCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "categories(ru.melvenor.app.db.models.ItemCategoryFull).\n"
                  + " Expected:\n" + _infoCategories + "\n"
                  + " Found:\n" + _existingCategories);
        }
        final HashMap<String, TableInfo.Column> _columnsCat2articles = new HashMap<String, TableInfo.Column>(3);
        _columnsCat2articles.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCat2articles.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, 1));
        _columnsCat2articles.put("articleId", new TableInfo.Column("articleId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCat2articles = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are referenced table, ON DELETE action, ON UPDATE action, local columns and
        // referenced columns, matching the CASCADE and NO ACTION clauses in the CREATE statement.
        _foreignKeysCat2articles.add(new TableInfo.ForeignKey("articles", "CASCADE", "NO ACTION",Arrays.asList("articleId"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesCat2articles = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, unique flag, columns in order and a sort order for each
        // column; the name must equal the one in CREATE INDEX.
        _indicesCat2articles.add(new TableInfo.Index("index_cat2articles_articleId_categoryId", true, Arrays.asList("articleId", "categoryId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoCat2articles = new TableInfo("cat2articles", _columnsCat2articles, _foreignKeysCat2articles, _indicesCat2articles);
        final TableInfo _existingCat2articles = TableInfo.read(_db, "cat2articles");
        if (!_infoCat2articles.equals(_existingCat2articles)) {
          return new RoomOpenHelper.ValidationResult(false, "cat2articles(ru.melvenor.app.db.models.ItemArticleCategoryMapping).\n"
                  + " Expected:\n" + _infoCat2articles + "\n"
                  + " Found:\n" + _existingCat2articles);
        }
        final HashMap<String, TableInfo.Column> _columnsArticles = new HashMap<String, TableInfo.Column>(8);
        _columnsArticles.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsArticles.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsArticles.put("enclosure", new TableInfo.Column("enclosure", "TEXT", false, 0, null, 1));
        _columnsArticles.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("starred", new TableInfo.Column("starred", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArticles = new HashSet<TableInfo.Index>(1);
        // Non-unique, like the CREATE INDEX for articles; if either side is renamed alone,
        // validation fails.
        _indicesArticles.add(new TableInfo.Index("index_articles_date", false, Arrays.asList("date"), Arrays.asList("ASC")));
        final TableInfo _infoArticles = new TableInfo("articles", _columnsArticles, _foreignKeysArticles, _indicesArticles);
        final TableInfo _existingArticles = TableInfo.read(_db, "articles");
        if (!_infoArticles.equals(_existingArticles)) {
          return new RoomOpenHelper.ValidationResult(false, "articles(ru.melvenor.app.db.models.ItemMetaArticle).\n"
                  + " Expected:\n" + _infoArticles + "\n"
                  + " Found:\n" + _existingArticles);
        }
        final HashMap<String, TableInfo.Column> _columnsHighlights = new HashMap<String, TableInfo.Column>(8);
        _columnsHighlights.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsHighlights.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsHighlights.put("enclosure", new TableInfo.Column("enclosure", "TEXT", false, 0, null, 1));
        _columnsHighlights.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        _columnsHighlights.put("starred", new TableInfo.Column("starred", "INTEGER", true, 0, null, 1));
        _columnsHighlights.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsHighlights.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, 1));
        _columnsHighlights.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHighlights = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHighlights = new HashSet<TableInfo.Index>(1);
        _indicesHighlights.add(new TableInfo.Index("index_highlights_date", false, Arrays.asList("date"), Arrays.asList("ASC")));
        final TableInfo _infoHighlights = new TableInfo("highlights", _columnsHighlights, _foreignKeysHighlights, _indicesHighlights);
        final TableInfo _existingHighlights = TableInfo.read(_db, "highlights");
        if (!_infoHighlights.equals(_existingHighlights)) {
          return new RoomOpenHelper.ValidationResult(false, "highlights(ru.melvenor.app.db.models.ItemArticleHighlight).\n"
                  + " Expected:\n" + _infoHighlights + "\n"
                  + " Found:\n" + _existingHighlights);
        }
        final HashMap<String, TableInfo.Column> _columnsStarred = new HashMap<String, TableInfo.Column>(8);
        _columnsStarred.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsStarred.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsStarred.put("enclosure", new TableInfo.Column("enclosure", "TEXT", false, 0, null, 1));
        _columnsStarred.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        _columnsStarred.put("starred", new TableInfo.Column("starred", "INTEGER", true, 0, null, 1));
        _columnsStarred.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsStarred.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, 1));
        _columnsStarred.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStarred = new HashSet<TableInfo.ForeignKey>(0);
        // Unlike articles and highlights, starred expects no date index.
        final HashSet<TableInfo.Index> _indicesStarred = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStarred = new TableInfo("starred", _columnsStarred, _foreignKeysStarred, _indicesStarred);
        final TableInfo _existingStarred = TableInfo.read(_db, "starred");
        if (!_infoStarred.equals(_existingStarred)) {
          return new RoomOpenHelper.ValidationResult(false, "starred(ru.melvenor.app.db.models.ItemArticleStarred).\n"
                  + " Expected:\n" + _infoStarred + "\n"
                  + " Found:\n" + _existingStarred);
        }
        final HashMap<String, TableInfo.Column> _columnsPrimaryPage = new HashMap<String, TableInfo.Column>(9);
        // members is the only column that primary_page has beyond the article columns.
        _columnsPrimaryPage.put("members", new TableInfo.Column("members", "TEXT", false, 0, null, 1));
        _columnsPrimaryPage.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsPrimaryPage.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsPrimaryPage.put("enclosure", new TableInfo.Column("enclosure", "TEXT", false, 0, null, 1));
        _columnsPrimaryPage.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        _columnsPrimaryPage.put("starred", new TableInfo.Column("starred", "INTEGER", true, 0, null, 1));
        _columnsPrimaryPage.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsPrimaryPage.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, 1));
        _columnsPrimaryPage.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrimaryPage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrimaryPage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrimaryPage = new TableInfo("primary_page", _columnsPrimaryPage, _foreignKeysPrimaryPage, _indicesPrimaryPage);
        final TableInfo _existingPrimaryPage = TableInfo.read(_db, "primary_page");
        if (!_infoPrimaryPage.equals(_existingPrimaryPage)) {
          return new RoomOpenHelper.ValidationResult(false, "primary_page(ru.melvenor.app.db.models.ItemMainPageCategory).\n"
                  + " Expected:\n" + _infoPrimaryPage + "\n"
                  + " Found:\n" + _existingPrimaryPage);
        }
        // details has eleven columns and expects no keys or indices.
        final HashMap<String, TableInfo.Column> _columnsDetails = new HashMap<String, TableInfo.Column>(11);
        _columnsDetails.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsDetails.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, 1));
        _columnsDetails.put("media", new TableInfo.Column("media", "TEXT", false, 0, null, 1));
        _columnsDetails.put("counter", new TableInfo.Column("counter", "INTEGER", true, 0, null, 1));
        _columnsDetails.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        _columnsDetails.put("html", new TableInfo.Column("html", "TEXT", false, 0, null, 1));
        _columnsDetails.put("live", new TableInfo.Column("live", "INTEGER", true, 0, null, 1));
        _columnsDetails.put("siteUrl", new TableInfo.Column("siteUrl", "TEXT", false, 0, null, 1));
        _columnsDetails.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, 1));
        _columnsDetails.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsDetails.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDetails = new TableInfo("details", _columnsDetails, _foreignKeysDetails, _indicesDetails);
        final TableInfo _existingDetails = TableInfo.read(_db, "details");
        if (!_infoDetails.equals(_existingDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "details(ru.melvenor.app.db.models.ItemDetails).\n"
                  + " Expected:\n" + _infoDetails + "\n"
                  + " Found:\n" + _existingDetails);
        }
        final HashMap<String, TableInfo.Column> _columnsCache = new HashMap<String, TableInfo.Column>(3);
        _columnsCache.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCache.put("articleId", new TableInfo.Column("articleId", "INTEGER", true, 0, null, 1));
        _columnsCache.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCache = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCache.add(new TableInfo.ForeignKey("articles", "CASCADE", "NO ACTION",Arrays.asList("articleId"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesCache = new HashSet<TableInfo.Index>(1);
        _indicesCache.add(new TableInfo.Index("index_cache_tag", false, Arrays.asList("tag"), Arrays.asList("ASC")));
        final TableInfo _infoCache = new TableInfo("cache", _columnsCache, _foreignKeysCache, _indicesCache);
        final TableInfo _existingCache = TableInfo.read(_db, "cache");
        if (!_infoCache.equals(_existingCache)) {
          return new RoomOpenHelper.ValidationResult(false, "cache(ru.melvenor.app.db.models.ItemMetaTemp).\n"
                  + " Expected:\n" + _infoCache + "\n"
                  + " Found:\n" + _existingCache);
        }
        final HashMap<String, TableInfo.Column> _columnsSearch = new HashMap<String, TableInfo.Column>(2);
        _columnsSearch.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsSearch.put("history", new TableInfo.Column("history", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearch = new HashSet<TableInfo.Index>(1);
        // The true unique flag here must agree with the UNIQUE INDEX created for search.
        _indicesSearch.add(new TableInfo.Index("index_search_history", true, Arrays.asList("history"), Arrays.asList("ASC")));
        final TableInfo _infoSearch = new TableInfo("search", _columnsSearch, _foreignKeysSearch, _indicesSearch);
        final TableInfo _existingSearch = TableInfo.read(_db, "search");
        if (!_infoSearch.equals(_existingSearch)) {
          return new RoomOpenHelper.ValidationResult(false, "search(ru.melvenor.app.db.models.ItemSearchHistory).\n"
                  + " Expected:\n" + _infoSearch + "\n"
                  + " Found:\n" + _existingSearch);
        }
        final HashMap<String, TableInfo.Column> _columnsTags = new HashMap<String, TableInfo.Column>(4);
        _columnsTags.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsTags.put("articleId", new TableInfo.Column("articleId", "INTEGER", true, 0, null, 1));
        _columnsTags.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, 1));
        _columnsTags.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTags = new HashSet<TableInfo.ForeignKey>(1);
        // Referenced table is details, as in the CREATE statement for tags.
        _foreignKeysTags.add(new TableInfo.ForeignKey("details", "CASCADE", "NO ACTION",Arrays.asList("articleId"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesTags = new HashSet<TableInfo.Index>(1);
        _indicesTags.add(new TableInfo.Index("index_tags_articleId", false, Arrays.asList("articleId"), Arrays.asList("ASC")));
        final TableInfo _infoTags = new TableInfo("tags", _columnsTags, _foreignKeysTags, _indicesTags);
        final TableInfo _existingTags = TableInfo.read(_db, "tags");
        if (!_infoTags.equals(_existingTags)) {
          return new RoomOpenHelper.ValidationResult(false, "tags(ru.melvenor.app.db.models.ItemTag).\n"
                  + " Expected:\n" + _infoTags + "\n"
                  + " Found:\n" + _existingTags);
        }
        // Reached only when all ten tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Drops each listed table, then notifies every registered callback, so listeners see the
      // destructive migration only after the tables are gone. room_master_table is not in TABLES
      // and is not dropped here.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        for (String _table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
        // The null check covers a database that was built without a callback list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      // Only forwards the event to callbacks; the tables themselves are created in
      // createAllTables.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      // Order matters: mDatabase is set first so the base class holds this connection, foreign
      // keys are turned on before any DAO work, the invalidation tracker is set up on the
      // connection, and user callbacks run last on a fully prepared connection.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite leaves foreign keys off per connection; the ON DELETE CASCADE links need them.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before migrations and removes any FTS sync triggers through DBUtil; this schema
        // declares no FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A null context is rejected before any helper is built; the name may be null, which gives an
    // in-memory database.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context)
            .name(_name).callback(_openCallback).build();
    // The configured factory chooses the helper implementation; the attached open callback routes
    // every create, upgrade and open through the Delegate above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views, so both maps are empty. The tracked names repeat TABLES, and
    // a table left out here would never notify observers when its rows change.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "categories","cat2articles","articles","highlights","starred","primary_page","details","cache","search","tags");
  }

  /**
   * Each DAO maps to an empty list, meaning none of them needs a type converter.
   */
  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CategoryDao.class, Collections.emptyList());
    _typeConvertersMap.put(ArticleDao.class, Collections.emptyList());
    _typeConvertersMap.put(CacheDao.class, Collections.emptyList());
    _typeConvertersMap.put(SearchDao.class, Collections.emptyList());
    _typeConvertersMap.put(TagDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed, which is consistent with getAutoMigrations returning
    // none.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List<Migration> getAutoMigrations(
          Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Arrays.asList() with no arguments gives an empty, fixed-size list: this database defines no
    // auto-migrations.
    return Arrays.asList();
  }

  /**
   * Deletes every row of every listed table in a single transaction, then checkpoints the WAL and
   * vacuums to shrink the file. assertNotMainThread rejects the main thread unless main-thread
   * queries were allowed.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls every
      // delete back, leaving all tables as they were.
      super.beginTransaction();
      // Deferred so rows may be deleted in any order despite the foreign keys.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // With checks deferred to commit, deleting articles before cache works: by commit time both
      // tables are empty, so no constraint is left broken.
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction; if the caller already held an outer
      // transaction, endTransaction above leaves it open and the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: once the DAO is built, the unlocked read returns it at once. Otherwise
   * the lock on this instance, which all five getters share, ensures that only one ArticleDaoImpl
   * is created even when threads race.
   */
  @Override
  public final ArticleDao getArticleDao() {
    if (_articleDao != null) {
      return _articleDao;
    } else {
      synchronized(this) {
        if(_articleDao == null) {
          _articleDao = new ArticleDaoImpl(this);
        }
        return _articleDao;
      }
    }
  }

  /**
   * Same lazy pattern as getArticleDao, giving one SearchDaoImpl per database instance.
   */
  @Override
  public final SearchDao getSearchDao() {
    if (_searchDao != null) {
      return _searchDao;
    } else {
      synchronized(this) {
        if(_searchDao == null) {
          _searchDao = new SearchDaoImpl(this);
        }
        return _searchDao;
      }
    }
  }

  /**
   * Same lazy pattern, giving one CategoryDaoImpl per database instance.
   */
  @Override
  public final CategoryDao getCategoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDaoImpl(this);
        }
        return _categoryDao;
      }
    }
  }

  /**
   * Same lazy pattern, giving one TagDaoImpl per database instance.
   */
  @Override
  public final TagDao getTagDao() {
    if (_tagDao != null) {
      return _tagDao;
    } else {
      synchronized(this) {
        if(_tagDao == null) {
          _tagDao = new TagDaoImpl(this);
        }
        return _tagDao;
      }
    }
  }

  /**
   * Same lazy pattern, giving one CacheDaoImpl per database instance.
   */
  @Override
  public final CacheDao getCacheDao() {
    if (_cacheDao != null) {
      return _cacheDao;
    } else {
      synchronized(this) {
        if(_cacheDao == null) {
          _cacheDao = new CacheDaoImpl(this);
        }
        return _cacheDao;
      }
    }
  }
}
