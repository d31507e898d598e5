/*
 * Exercises the Room database that MainApplication opens: seeding categories on first launch,
 * schema validation when the database reopens, DAO inserts, updates and deletes, paging order, and
 * housekeeping. Room queries run off the main thread through off(), which runs a Callable on a new
 * thread and waits up to 10 s. LiveData results are read with await(), which observes and idles
 * the main looper until the latest value passes a predicate. Tests read MainApplication.database
 * each time because app.onCreate() replaces that static instance.
 */
package ru.melvenor.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import ru.melvenor.app.db.ScientificDatabase;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    // Observes until the latest value passes or 5 s go by, running the main looper for LiveData.
    static <T> T await(LiveData<T> live, Predicate<T> done) throws InterruptedException {
        // Keeps every emitted value but tests only the last, so an early value such as null or a
        // shorter list is passed over.
        List<T> seen = new ArrayList<>();
        Observer<T> observer = seen::add;
        live.observeForever(observer);
        long end = System.currentTimeMillis() + 5000;
        // Repeats until the latest value passes or the deadline comes. idle() delivers LiveData's
        // main-thread dispatches, and the sleep gives Room's background query time to finish.
        while ((seen.isEmpty() || !done.test(seen.get(seen.size() - 1))) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        live.removeObserver(observer);
        // On timeout this fails with a message rather than returning a value that does not pass.
        assertTrue("no value in time", !seen.isEmpty() && done.test(seen.get(seen.size() - 1)));
        return seen.get(seen.size() - 1);
    }

    // Room refuses queries on the main thread, as the app runs them.
    static <T> T off(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        // An exception from the work arrives wrapped in an ExecutionException, which is why
        // schemaIsValidatedOnReopen reads getCause(); a timeout throws TimeoutException.
        return task.get(10, TimeUnit.SECONDS);
    }

    /**
     * date orders the lists; in the bookmarks test, date_added 0 marks the article housekeeping
     * removes and now marks the one it keeps.
     */
    static Article article(long id, int date, long added) {
        Article a = new Article();
        a._id = id;
        a.title = "title " + id;
        a.date = date;
        a.date_added = added;
        return a;
    }

    /**
     * Reads the first column of the first row, so the SQL must return a single number;
     * try-with-resources closes the cursor.
     */
    static long count(ScientificDatabase db, String sql) throws Exception {
        return off(() -> {
            try (Cursor c = db.query(sql, null)) {
                c.moveToFirst();
                return c.getLong(0);
            }
        });
    }

    /**
     * Loads the first ten rows straight from the paging source, without a PagedList, so their
     * order can be compared with a plain list.
     */
    static List<Long> ids(LimitOffsetDataSource<Article> source) throws Exception {
        List<Long> ids = new ArrayList<>();
        for (Article a : off(() -> source.loadRange(0, 10))) ids.add(a._id);
        return ids;
    }

    @Test
    public void firstLaunchFillsCategoriesFromRawFile() throws Exception {
        // Waits for all six categories, since an earlier emission may hold fewer while seeding is
        // still running.
        List<Section> sections = await(MainApplication.database.getCategoryDao().observeAll(), l -> l.size() == 6);
        // In `order`, with the primary flag of the file.
        assertEquals("News", sections.get(0).name);
        assertTrue(sections.get(0).primary);
        // The third category in order has id 3.
        assertEquals(3, sections.get(2)._id);
    }

    @Test
    public void schemaIsValidatedOnReopen() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ScientificDatabase db = MainApplication.database;
        // The writable handle is fetched off the main thread and then used for raw SQL.
        SupportSQLiteDatabase sql = off(() -> db.getOpenHelper().getWritableDatabase());
        // Without the master table Room checks every table against the expected schema.
        sql.execSQL("DROP TABLE room_master_table");
        // Closing and rerunning onCreate builds a new database instance, which must validate the
        // schema and write the master row again.
        db.close();
        app.onCreate();
        // A count of 1 means exactly one master row holds this identity hash.
        assertEquals(1, count(MainApplication.database, "SELECT COUNT(*) FROM room_master_table WHERE identity_hash='2990baab75d98a4ec38336916267868a'"));

        // A table that differs from the schema is refused.
        sql = off(() -> MainApplication.database.getOpenHelper().getWritableDatabase());
        // Without this index the articles table no longer matches the expected schema; with the
        // master table also dropped, Room validates on the next open.
        sql.execSQL("DROP INDEX index_articles_date");
        sql.execSQL("DROP TABLE room_master_table");
        MainApplication.database.close();
        app.onCreate();
        ScientificDatabase broken = MainApplication.database;
        // The open happens inside getWritableDatabase on a worker thread, so the failure arrives
        // wrapped, and its cause must name the articles table.
        Exception e = assertThrows(Exception.class, () -> off(() -> broken.getOpenHelper().getWritableDatabase()));
        assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("articles"));
    }

    @Test
    public void articleWithDetailsAndTagsIsObservedAndFollowsUpdates() throws Exception {
        ArticleDao dao = MainApplication.database.getArticleDao();
        ArticleDetails details = new ArticleDetails();
        details._id = 7;
        details.html = "<p>one</p>";
        details.author = new String[]{"A", "B"};
        details.source = new ArticleDetails.ArticleSource();
        details.source.title = "Journal";
        ArticleTag tag = new ArticleTag();
        tag.articleId = 7;
        tag.slug = "space";
        off(() -> {
            dao.insertArticles(List.of(article(7, 100, 1)));
            dao.insertDetails(details);
            // The same tag is inserted twice, and both rows come back, as the tags.size() of 2
            // below shows.
            dao.insertTags(List.of(tag, tag));
            return null;
        });
        // One ArticleState carries the article, its details and its tags.
        ArticleState state = await(dao.observeArticleWithDetails(7), s -> s != null);
        assertEquals("title 7", state.article.title);
        assertArrayEquals(new String[]{"A", "B"}, state.details.author);
        assertEquals("Journal", state.details.source.title);
        assertEquals(2, state.tags.size());
        assertEquals("space", state.tags.get(0).slug);

        Article changed = article(7, 100, 1);
        changed.title = "new title";
        details.html = "<p>two</p>";
        // Each update returns the number of rows changed, so 1 + 1 = 2 proves both rows for id 7
        // existed.
        assertEquals(2, (int) off(() -> dao.updateArticle(changed) + dao.updateDetails(details)));
        // The LiveData may first emit the old state, so this waits for the new title.
        state = await(dao.observeArticleWithDetails(7), s -> s != null && "new title".equals(s.article.title));
        assertEquals("<p>two</p>", state.details.html);
    }

    @Test
    public void categoryListsNewestFirstAndDeleteCascadesToLinks() throws Exception {
        ScientificDatabase db = MainApplication.database;
        ArticleDao dao = db.getArticleDao();
        off(() -> {
            // Dates 100, 300 and 200 give the newest-first order 2, 3, 1.
            dao.insertArticles(List.of(article(1, 100, 1), article(2, 300, 1), article(3, 200, 1)));
            dao.insertCategoryArticle(new CategoryArticle(5, 1));
            dao.insertCategoryArticle(new CategoryArticle(5, 2));
            // A duplicate link from 5 to 2; article 2 still appears once in category 5.
            dao.insertCategoryArticle(new CategoryArticle(5, 2));
            dao.insertCategoryArticle(new CategoryArticle(6, 3));
            return null;
        });
        // Category 5 holds articles 1 and 2, and 300 before 100 gives [2, 1]; article 3 is only in
        // category 6.
        assertEquals(List.of(2L, 1L), ids((LimitOffsetDataSource<Article>) dao.getArticlesByCategoryPagingFactory(5).create()));
        assertEquals(List.of(2L, 3L, 1L), ids((LimitOffsetDataSource<Article>) dao.getArticlesPagingFactory().create()));

        off(() -> {
            dao.deleteArticle(2);
            return null;
        });
        // Deleting the article also removes its rows in cat2articles, checked with raw SQL.
        assertEquals(0, count(db, "SELECT COUNT(*) FROM cat2articles WHERE articleId=2"));
        assertEquals(List.of(1L), ids((LimitOffsetDataSource<Article>) dao.getArticlesByCategoryPagingFactory(5).create()));
    }

    @Test
    public void bookmarksAreObservedAndOutliveHousekeeping() throws Exception {
        ScientificDatabase db = MainApplication.database;
        CacheDao bookmarks = db.getCacheDao();
        long now = System.currentTimeMillis();
        off(() -> {
            // Article 1 was added at time 0 and article 2 now; the "space" tag list is keyed to
            // article 2.
            db.getArticleDao().insertArticles(List.of(article(1, 100, 0), article(2, 200, now)));
            db.getTagDao().insert("space", List.of(article(2, 200, now)));
            bookmarks.insert(article(1, 100, 0));
            return null;
        });
        assertEquals("title 1", await(bookmarks.getById(1), a -> a != null).title);
        assertEquals(1, await(bookmarks.observeAll(), l -> l.size() == 1).size());

        // Housekeeping: the old article goes, the fresh one stays, the keyed lists are emptied.
        off(() -> {
            // Runs housekeeping synchronously on this worker thread.
            new DatabaseTask(db, 0).run();
            return null;
        });
        assertEquals(2, off(() -> db.getArticleDao().getArticleById(2))._id);
        // The counts are added, so the assertion holds only when both are zero.
        assertEquals(0, count(db, "SELECT COUNT(*) FROM articles WHERE _id=1") + count(db, "SELECT COUNT(*) FROM cache"));
        // The bookmark still opens the article.
        assertEquals("title 1", await(db.getArticleDao().observeArticleWithDetails(1), s -> s != null).article.title);

        off(() -> {
            bookmarks.delete(1);
            return null;
        });
        // The predicate accepts null, so this returns only after the deletion reaches the
        // observer.
        assertNull(await(bookmarks.getById(1), a -> a == null));
        assertEquals(0, await(bookmarks.observeAll(), List::isEmpty).size());
    }
}
