/*
 * Binds an ArticleDetails into an INSERT OR ABORT on details, so an existing _id makes the insert
 * throw rather than replace the row. Nested fields are flattened into plain columns: the author
 * array becomes one string, live becomes 1 or 0, and source is split into its url and title
 * columns. ArticleDaoImpl.loadDetails reverses each of these mappings when reading.
 */
package ru.melvenor.app;

import android.text.TextUtils;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DetailsInsertAdapter extends EntityInsertionAdapter<ArticleDetails> {
    public DetailsInsertAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR ABORT INTO `details` (`_id`,`subTitle`,`media`,`counter`,`author`,`html`,`live`,`siteUrl`,`date_added`,`url`,`title`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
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
        // Authors are joined with "/", so {"A", "B"} is stored as "A/B"; a null array is stored as
        // NULL.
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
        // A null source writes NULL into both url and title, which loadDetails reads back as no
        // source.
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
    }
}
