/*
 * Binds an Article's eight fields into an INSERT OR IGNORE on articles, so a row whose key
 * conflicts with an existing one is skipped instead of failing the batch. A null title or
 * enclosure is written as NULL.
 */
package ru.melvenor.app;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ArticleInsertAdapter extends EntityInsertionAdapter<Article> {
    public ArticleInsertAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR IGNORE INTO `articles` (`_id`,`title`,`enclosure`,`date`,`starred`,`state`,`date_added`,`type`) VALUES (?,?,?,?,?,?,?,?)";
    }

    /**
     * Placeholder indexes 1 to 8 follow the column list in createQuery, so changing one means
     * changing both.
     */
    @Override
    public void bind(final SupportSQLiteStatement stmt, final Article value) {
        stmt.bindLong(1, value._id);
        if (value.title == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.title);
        }
        if (value.enclosure == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.enclosure);
        }
        stmt.bindLong(4, value.date);
        stmt.bindLong(5, value.starred);
        stmt.bindLong(6, value.state);
        stmt.bindLong(7, value.date_added);
        stmt.bindLong(8, value.type);
    }
}
