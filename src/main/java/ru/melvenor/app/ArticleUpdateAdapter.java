/*
 * Writes all eight article columns back in one UPDATE OR ABORT, keyed by _id. A constraint
 * conflict aborts the statement, and the DAO's transaction then ends without committing.
 */
package ru.melvenor.app;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ArticleUpdateAdapter extends EntityDeletionOrUpdateAdapter<Article> {
    public ArticleUpdateAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `articles` SET `_id` = ?,`title` = ?,`enclosure` = ?,`date` = ?,`starred` = ?,`state` = ?,`date_added` = ?,`type` = ? WHERE `_id` = ?";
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
        // The ninth placeholder is the WHERE key, so _id is both set to itself and used to find
        // the row; an Article whose _id matches no row updates zero rows.
        stmt.bindLong(9, value._id);
    }
}
