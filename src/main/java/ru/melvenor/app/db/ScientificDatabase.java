/*
 * Declares the abstract Room database, whose five abstract getters each return one data-access
 * object; the concrete subclass below defines the tables and builds each object on first use.
 */
package ru.melvenor.app.db;

import androidx.room.RoomDatabase;

import ru.melvenor.app.ArticleDao;
import ru.melvenor.app.CacheDao;
import ru.melvenor.app.CategoryDao;
import ru.melvenor.app.SearchDao;
import ru.melvenor.app.TagDao;

public abstract class ScientificDatabase extends RoomDatabase {

    public abstract ArticleDao getArticleDao();

    public abstract SearchDao getSearchDao();

    public abstract CategoryDao getCategoryDao();

    public abstract TagDao getTagDao();

    public abstract CacheDao getCacheDao();
}
