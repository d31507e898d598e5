/*
 * Drives MainActivity under Robolectric against the stub server: tab, search and About navigation,
 * back handling with an open drawer, the drawer's category list after a due refresh, the theme
 * switch, and startup upkeep that merges changed articles, badges bookmarks and later drops old
 * rows. Each test starts some work and then calls await, which pumps the main looper until a
 * condition holds or five seconds pass. Stored state is set up through the shared database and
 * default preferences before the activity starts, because the app reads both when it launches.
 * Database writes go through onDatabase so that Room queries stay off the main thread.
 */
package ru.melvenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import ru.melvenor.app.ui.FragmentAbout;
import ru.melvenor.app.ui.RemoteSourceListFragment;
import ru.melvenor.app.ui.bookmarks.BookmarksFragment;
import ru.melvenor.app.ui.home.HomeFragment;
import ru.melvenor.app.ui.search.SearchInputFragment;
import ru.melvenor.app.ui.settings.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * These are the app's default preferences; tests write due times into them and read stored
     * settings back.
     */
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    // Runs the main looper, simulated time included (animations), until done or 5 s go by.
    static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, while each pass moves simulated time on by 100 ms, so
        // one real second covers up to about five simulated seconds.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor advances the looper clock, which lets posted delays and animations finish,
            // unlike a plain idle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives background threads such as Room and OkHttp time to post
            // their results.
            Thread.sleep(20);
        }
        // Asserting after the loop makes a timeout fail the test instead of passing silently.
        assertTrue(done.getAsBoolean());
    }

    static <T> AtomicReference<T> observe(LiveData<T> live) {
        // The observer stays registered for the rest of the test, so the reference always holds
        // the latest emitted value.
        AtomicReference<T> value = new AtomicReference<>();
        live.observeForever(value::set);
        return value;
    }

    static void onDatabase(Runnable task) throws InterruptedException {
        // The flag flips only after the task ends, and await keeps the main looper running
        // meanwhile, so LiveData updates that the write causes are delivered.
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        MainApplication.database.getQueryExecutor().execute(() -> {
            task.run();
            done.set(true);
        });
        await(done::get);
    }

    static MainActivity start() throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> true);
        return a;
    }

    static int destination(MainActivity a) {
        // This is the id of the nav graph destination now on top of the back stack.
        return a.navController.getCurrentDestination().getId();
    }

    static String title(MainActivity a) {
        return a.getSupportActionBar().getTitle().toString();
    }

    /**
     * The visible screen is the primary navigation fragment inside the nav host's child fragment
     * manager, not a fragment of the activity itself.
     */
    static Fragment screen(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static ActivityMainBinding views(MainActivity a) {
        // The binding is rebuilt on the drawer layout, the activity's root, to reach its views by
        // field.
        return ActivityMainBinding.bind(a.drawerLayout);
    }

    @Test
    public void opensHomeEachTabSearchAboutAndBackClosesTheDrawer() throws Exception {
        MainActivity a = start();
        // the splash screen handed over to the app theme, so the toolbar is the action bar
        assertNotNull(a.getSupportActionBar());
        // The first screen must be Home, both as a destination and as a fragment.
        await(() -> destination(a) == R.id.navigation_home && screen(a) instanceof HomeFragment);
        ActivityMainBinding b = views(a);
        // tabs and screens pair up by index; ending on Home brings the loop back to where it
        // started.
        int[] tabs = {R.id.navigation_all_news, R.id.navigation_bookmarks, R.id.navigation_user, R.id.navigation_home};
        Class<?>[] screens = {RemoteSourceListFragment.class, BookmarksFragment.class, SettingsFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            int tab = tabs[i];
            Class<?> type = screens[i];
            b.navMain.setSelectedItemId(tab);
            // tab and type are copied into final locals so that the lambda can capture them.
            await(() -> destination(a) == tab && type.isInstance(screen(a)));
        }
        shadowOf(a).clickMenuItem(R.id.search);
        await(() -> screen(a) instanceof SearchInputFragment);

        // About from the drawer: its entry tinted, its text with links that react to taps
        Menu drawer = b.navLeft.getMenu();
        // Tapping waits until About's title is Spanned, that is, until the drawer menu has been
        // tinted.
        await(() -> drawer.findItem(R.id.navigation_about).getTitle() instanceof Spanned);
        drawer.performIdentifierAction(R.id.navigation_about, 0);
        await(() -> screen(a) instanceof FragmentAbout && screen(a).getView() != null);
        assertEquals("About", title(a));
        TextView about = screen(a).getView().findViewById(R.id.m);
        assertTrue(about.getMovementMethod() instanceof LinkMovementMethod);
        assertTrue(((Spanned) about.getText()).getSpans(0, about.length(), URLSpan.class).length > 0);

        // back closes an open drawer first, then leaves About
        a.drawerLayout.openDrawer(GravityCompat.START, false);
        // The first back press only closes the drawer; the destination check below proves that
        // About stays.
        a.onBackPressed();
        // no frame is drawn here: computeScroll is the drawer's step a frame would run
        await(() -> {
            a.drawerLayout.computeScroll();
            return !a.drawerLayout.isDrawerOpen(GravityCompat.START);
        });
        assertEquals(R.id.navigation_about, destination(a));
        // The second back press pops About and returns to the search screen opened before it.
        a.onBackPressed();
        await(() -> destination(a) == R.id.navigation_search_input);
    }

    @Test
    public void drawerListsTheServersCategoriesAndOpensOne() throws Exception {
        // first launch filled the stored list; a due 6-hour refresh brings the server's, which no
        // longer names a category stored here
        AtomicReference<List<Section>> stored = observe(MainApplication.database.getCategoryDao().observeAll());
        // First launch stores six categories.
        await(() -> stored.get() != null && stored.get().size() == 6);
        FeatureFlags gone = new FeatureFlags();
        gone._id = 7;
        gone.name = "Gone";
        gone.order = 7;
        onDatabase(() -> MainApplication.database.getCategoryDao().insertAll(List.of(gone)));
        await(() -> stored.get().size() == 7);
        // A last update time of 1, close to the epoch, makes the six-hour refresh due at the next
        // start.
        prefs.edit().putLong(RuntimeEnvironment.getApplication().getString(R.string.key_last_categories_update), 1).commit();
        MainActivity a = start();
        Menu drawer = views(a).navLeft.getMenu();
        // With six categories at the end, indexes 5 to 10 hold them, from News at 5 to Travel at
        // 10, for 11 items in all.
        await(() -> drawer.size() == 11 && "Travel".equals(drawer.getItem(10).getTitle().toString()));
        MenuItem news = drawer.getItem(5);
        // primary categories tinted and grouped apart from the others
        assertEquals("News", news.getTitle().toString());
        assertTrue(news.getTitle() instanceof Spanned);
        assertFalse(drawer.getItem(10).getTitle() instanceof Spanned);
        // Separate group ids keep the primary categories apart from the rest.
        assertTrue(news.getGroupId() != drawer.getItem(10).getGroupId());

        drawer.performIdentifierAction(news.getItemId(), 0);
        await(() -> destination(a) == R.id.navigation_category);
        assertEquals("News", title(a));
        // The destination's "category" argument carries 1, the id stored for News.
        assertEquals(1L, a.navController.getCurrentBackStackEntry().getArguments().getLong("category"));
        // its list fills with the category's articles
        await(() -> screen(a) instanceof RemoteSourceListFragment && screen(a).getView() != null
                && ((RecyclerView) screen(a).getView().findViewById(R.id.content)).getChildCount() > 0);
    }

    @Test
    public void themeSwitchChangesNightModeNowAndAtTheNextStart() throws Exception {
        MainActivity a = start();
        views(a).navMain.setSelectedItemId(R.id.navigation_user);
        await(() -> screen(a) instanceof SettingsFragment);
        SettingsFragment settings = (SettingsFragment) screen(a);
        // Clicking waits until the preference list has laid out its rows.
        await(() -> settings.getListView().getChildCount() > 0);
        // The first row is the theme switch: a click sets night mode at once and stores theme_type
        // as true.
        settings.getListView().getChildAt(0).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(prefs.getBoolean("theme_type", false));

        // Night mode is reset and the application's onCreate runs again, so the check below shows
        // the stored preference restoring MODE_NIGHT_YES at startup.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void upkeepStoresChangesBadgesBookmarksAndCleansUp() throws Exception {
        ArticleDao dao = MainApplication.database.getArticleDao();
        // 1036, the newest article of the server, stored bookmarked under an old title
        Article known = new Article();
        // Bookmarked with starred = 1, under a title that the server's copy will replace.
        known._id = 1036;
        known.title = "old";
        known.starred = 1;
        Article old = new Article();
        old._id = 99;
        old.title = "gone";
        // A date_added of 1 makes this row old enough for the cleanup run when the app is left.
        old.date_added = 1;
        onDatabase(() -> {
            dao.insertArticles(List.of(known, old));
            // The same article also goes into the cache table.
            MainApplication.database.getCacheDao().insert(known);
        });
        String key = RuntimeEnvironment.getApplication().getString(R.string.key_last_changes_update);
        // A last changes update of 0 makes the changes check due at this start.
        prefs.edit().putLong(key, 0).commit();
        AtomicReference<List<Article>> articles = observe(dao.getAll());

        // The controller is kept so that the activity can later be paused, stopped and destroyed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityMainBinding b = views(controller.get());
        // the changes check is due: the server's newest 20 (1036 among them) join the stored two
        await(() -> articles.get() != null && articles.get().size() == 21);
        // Index 0 is 1036, now under the server's title, while starred stays 1, so the merge keeps
        // the bookmark.
        Article changed = articles.get().get(0);
        assertEquals("Budget vote set for Thursday", changed.title);
        assertEquals(1, changed.starred);
        // A successful check stores its time, which moves the next due time on.
        assertTrue(prefs.getLong(key, 0) > 0);
        await(() -> b.navMain.getBadge(R.id.navigation_bookmarks) != null);
        // The bookmarks badge counts the single starred article.
        assertEquals(1, b.navMain.getBadge(R.id.navigation_bookmarks).getNumber());

        // leaving the app drops the articles stored long ago
        controller.pause().stop().destroy();
        // Destroying the activity starts the cleanup; waiting until id 99 is gone proves that it
        // ran.
        await(() -> articles.get().stream().noneMatch(x -> x._id == 99));
    }
}
