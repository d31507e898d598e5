/*
 * Binds an Article's eight fields, the same way as ArticleInsertAdapter, into an INSERT OR IGNORE
 * on highlights, so an Article already present there by key is skipped silently.
 */
package ru.melvenor.app;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class HighlightInsertAdapter extends EntityInsertionAdapter<Article> {
    public HighlightInsertAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR IGNORE INTO `highlights` (`_id`,`title`,`enclosure`,`date`,`starred`,`state`,`date_added`,`type`) VALUES (?,?,?,?,?,?,?,?)";
    }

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
