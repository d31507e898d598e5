/*
 * Inserts tag rows with INSERT OR ABORT, so a conflicting row throws. nullif(?, 0) sends NULL
 * instead of 0 for _id, so a tag whose _id is 0 is inserted without an explicit key value, while
 * any non-zero _id is written as given.
 */
package ru.melvenor.app;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TagInsertAdapter extends EntityInsertionAdapter<ArticleTag> {
    public TagInsertAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR ABORT INTO `tags` (`_id`,`articleId`,`slug`,`tag`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override
    public void bind(final SupportSQLiteStatement stmt, final ArticleTag value) {
        stmt.bindLong(1, value._id);
        stmt.bindLong(2, value.articleId);
        if (value.slug == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.slug);
        }
        if (value.tag == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.tag);
        }
    }
}
