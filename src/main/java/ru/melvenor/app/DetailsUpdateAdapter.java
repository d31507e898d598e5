/*
 * Writes every details column back in one UPDATE OR ABORT keyed by _id. It uses the same
 * flattening as DetailsInsertAdapter: authors joined with "/", live as 1 or 0, and source split
 * into its url and title columns.
 */
package ru.melvenor.app;

import android.text.TextUtils;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DetailsUpdateAdapter extends EntityDeletionOrUpdateAdapter<ArticleDetails> {
    public DetailsUpdateAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `details` SET `_id` = ?,`subTitle` = ?,`media` = ?,`counter` = ?,`author` = ?,`html` = ?,`live` = ?,`siteUrl` = ?,`date_added` = ?,`url` = ?,`title` = ? WHERE `_id` = ?";
    }

    @Override
    public void bind(final SupportSQLiteStatement stmt, final ArticleDetails value) {
        stmt.bindLong(1, value._id);
        if (value.subTitle == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.subTitle);
        }
        if (value.media == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.media);
        }
        stmt.bindLong(4, value.counter);
        final String _tmp;
        _tmp = value.author == null ? null : TextUtils.join("/", value.author);
        if (_tmp == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, _tmp);
        }
        if (value.html == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.html);
        }
        final int _tmp_1;
        _tmp_1 = value.live ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.siteUrl == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.siteUrl);
        }
        stmt.bindLong(9, value.date_added);
        if (value.source != null) {
            if (value.source.url == null) {
                stmt.bindNull(10);
            } else {
                stmt.bindString(10, value.source.url);
            }
            if (value.source.title == null) {
                stmt.bindNull(11);
            } else {
                stmt.bindString(11, value.source.title);
            }
        } else {
            stmt.bindNull(10);
            stmt.bindNull(11);
        }
        // The twelfth placeholder is the WHERE key, so a details object whose _id matches no row
        // updates nothing and ArticleDaoImpl.updateDetails returns 0.
        stmt.bindLong(12, value._id);
    }
}
