/*
 * Drives MainActivity and its navigation graph under Robolectric against a stub server started
 * before each test. It checks the home screen, the all-news and category lists, paging, a failed
 * page with retry, and the bookmarks screen. Database writes run on a separate thread through
 * inDatabase(), and the lists catch up later, so assertions poll with waitFor(). waitFor() idles
 * the main looper between checks for up to 15 s. go() navigates and returns the nav host's primary
 * fragment, screen() returns it without navigating, and shownTitles() lays a list out tall enough
 * to read every bound row.
 */
package ru.melvenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.paging.LoadState;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ru.melvenor.app.ui.RemoteSourceListFragment;
import ru.melvenor.app.ui.bookmarks.BookmarksFragment;
import ru.melvenor.app.ui.home.HomeFragment;
import ru.melvenor.app.ui.home.behaviors.HighlightsBehavior;
import ru.melvenor.app.ui.newsitem.HtmlFragment;

/** The article lists through MainActivity and its navigation graph, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Built after the stub server starts, so its first loads find a server.
     */
    MainActivity activity;

    @Before
    public void open() {
        TestServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        // Idles before each check so posted results land first, and fails once the deadline passes
        // without success.
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure.
                throw new AssertionError(e);
            }
        }
    }

    Fragment go(int destination, Bundle args) {
        // navigate only queues fragment transactions; idling commits them before the new fragment
        // is looked up.
        activity.navController.navigate(destination, args);
        shadowOf(Looper.getMainLooper()).idle();
        // The destination fragment is the primary navigation fragment of the nav host's child
        // manager.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    // Room refuses the main thread.
    static void inDatabase(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        // join ensures the rows are written, but observers react later, so callers still use
        // waitFor.
        thread.join();
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static List<Long> ids(List<Article> articles) {
        List<Long> ids = new ArrayList<>();
        for (Article a : articles) ids.add(a._id);
        return ids;
    }

    static Article article(long id, int date) {
        Article a = new Article();
        a._id = id;
        a.title = "Stored " + id;
        a.date = date;
        return a;
    }

    // Lays the list out with all rows: the screen is what RecyclerView bound.
    static List<String> shownTitles(RecyclerView list) {
        // Width is exactly 480 and the height spec is 0, which is UNSPECIFIED; the 100 000 px tall
        // layout makes RecyclerView bind every row, not just one screenful.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 100_000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows with no title view, such as a footer, are skipped.
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    void tapOpensArticle(View row, long id) {
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_article, activity.navController.getCurrentDestination().getId());
        // The article destination must receive the tapped row's id as its "id" argument.
        assertEquals(id, activity.navController.getCurrentBackStackEntry().getArguments().getLong("id"));
    }

    @Test
    public void homeListsStoredArticlesAndServerHighlights() throws Exception {
        // Dates 100, 300 and 200 give the newest-first order 9002, 9003, 9001.
        inDatabase(() -> MainApplication.database.getArticleDao().insertArticles(
                List.of(article(9001, 100), article(9002, 300), article(9003, 200))));
        HomeFragment home = (HomeFragment) screen();
        // Waits for both the three stored articles and the six highlights from the stub server.
        waitFor("articles and highlights", () -> home.articleAdapter.snapshot().size() == 3 && home.adapter.getItemCount() == 6);
        assertEquals(List.of(9002L, 9003L, 9001L), ids(home.articleAdapter.snapshot().getItems()));
        assertEquals(List.of("Stored 9002", "Stored 9003", "Stored 9001"), shownTitles(home.listView));
        HighlightsBehavior behavior = (HighlightsBehavior) ((CoordinatorLayout.LayoutParams)
                home.binding.highlightsContainer.getLayoutParams()).getBehavior();
        // The highlights panel's behavior is read from its CoordinatorLayout params and must start
        // enabled.
        assertTrue(behavior.enabled);
        List<Long> highlights = ids(home.adapter.snapshot().getItems());

        // One highlight left still shows; none hides the carousel.
        inDatabase(() -> {
            // subList(1, 6) deletes five of the six, leaving highlights.get(0).
            for (long id : highlights.subList(1, 6)) MainApplication.database.getArticleDao().deleteHighlight(id);
        });
        waitFor("one highlight", () -> home.adapter.getItemCount() == 1);
        assertTrue(behavior.enabled);
        inDatabase(() -> MainApplication.database.getArticleDao().deleteHighlight(highlights.get(0)));
        waitFor("no highlight", () -> home.adapter.getItemCount() == 0 && !behavior.enabled);
        View panel = home.binding.highlightsContainer;
        // Moved up out of sight (within the pixel a pending offset of -1 may leave).
        assertTrue(behavior.offsetHeight > 0 && panel.getTranslationY() + panel.getHeight() <= 1);

        // Pull-to-refresh brings the server's highlights back and ends the spinner.
        home.refreshLayout.setRefreshing(true);
        // onRefresh is called directly after setRefreshing(true), as a swipe would do, and must
        // end the spinner itself.
        home.onRefresh();
        waitFor("refreshed", () -> home.adapter.getItemCount() == 6 && !home.refreshLayout.isRefreshing());
        assertTrue(behavior.enabled);
        // 0.5 px tolerance for a float translation.
        assertEquals(0, panel.getTranslationY(), 0.5f);

        // A 4800 px wide layout binds the highlight row's children; child 0 is the first
        // highlight.
        home.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(4800, View.MeasureSpec.EXACTLY), 0);
        home.recyclerView.layout(0, 0, 4800, 1000);
        tapOpensArticle(home.recyclerView.getChildAt(0), highlights.get(0));
        // The list's view is gone, and with it what observed the list.
        assertFalse(home.viewModel.getArticles(-1).hasObservers());
    }

    @Test
    public void highlightsWaitForWhatRemainsOfThePeriod() throws Exception {
        // The first start's update is done; one a minute ago leaves nine minutes to wait.
        HighlightsUpdater.EXECUTOR.submit(() -> { }).get();
        String key = activity.getString(R.string.key_last_highlight_update);
        long minuteAgo = System.currentTimeMillis() - 60_000;
        // commit() writes synchronously, so the activity built next reads the value.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong(key, minuteAgo).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        HighlightsUpdater.EXECUTOR.submit(() -> { }).get();
        // The stored time is unchanged, so the second start did not run an update.
        assertEquals(minuteAgo, PreferenceManager.getDefaultSharedPreferences(activity).getLong(key, 0));
    }

    @Test
    public void allNewsAndCategoryListTheServersArticlesAndPageOlder() throws Exception {
        BaseListFragment all = (BaseListFragment) go(R.id.navigation_all_news, null);
        // The stub server's full list, fetched with a synchronous call for comparison.
        List<Article> server = AppComponents.instance.client.getArticles(0, 100, "json").execute().body();
        waitFor("first page", () -> all.articleAdapter.getItemCount() == 20);
        assertEquals(ids(server.subList(0, 10)), ids(all.articleAdapter.snapshot().getItems()));
        // Scrolling to the last loaded row makes the list page in the older articles until all the
        // server's articles are there.
        all.listView.scrollToPosition(19);
        waitFor("older page", () -> all.articleAdapter.getItemCount() == server.size());

        Bundle args = new Bundle();
        args.putLong("category", 2);
        args.putString("title", "Science");
        BaseListFragment science = (BaseListFragment) go(R.id.navigation_category, args);
        // Leaving all-news must drop the observers of its view model's articles.
        assertFalse(((RemoteSourceListFragment) all).viewModel.articles.hasObservers());
        List<Article> expected = AppComponents.instance.client.getCategoryArticles(2, null, "json").execute().body();
        // The category list must match the server's category 2 ids in order.
        waitFor("category", () -> ids(science.articleAdapter.snapshot().getItems()).equals(ids(expected)));
        assertEquals("Science", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void failedPageShowsRetryAndRetryLoadsIt() throws Exception {
        BaseListFragment all = (BaseListFragment) go(R.id.navigation_all_news, null);
        // Also waits for the footer's loader, since its client is swapped next.
        waitFor("first page", () -> all.articleAdapter.getItemCount() == 20 && all.articleAdapter.footer.loader != null);
        RemoteArticleLoader loader = all.articleAdapter.footer.loader;
        ApiClient online = loader.client;
        // The proxy throws on any ApiClient call, so the next page load fails.
        loader.client = (ApiClient) Proxy.newProxyInstance(ApiClient.class.getClassLoader(),
                new Class<?>[]{ApiClient.class}, (p, m, a) -> { throw new IllegalStateException("offline"); });
        all.listView.scrollToPosition(19);
        FooterAdapter footer = all.articleAdapter.footer;
        waitFor("error", () -> footer.getLoadState() instanceof LoadState.Error);
        // Position 20 is the footer row, and scrolling to it binds the retry view.
        all.listView.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        View retry = all.listView.findViewById(R.id.retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Restores the working client so the retry succeeds.
        loader.client = online;
        retry.performClick();
        // More than 20 items and an empty footer show the retried page loaded and the error row
        // gone.
        waitFor("retried", () -> all.articleAdapter.getItemCount() > 20 && footer.getItemCount() == 0);
    }

    @Test
    public void bookmarksListWhatWasBookmarked() throws Exception {
        BookmarksFragment bookmarks = (BookmarksFragment) go(R.id.navigation_bookmarks, null);
        // With no bookmarks, the footer reaches EMPTY and shows "No bookmarks".
        waitFor("empty text", () -> bookmarks.articleAdapter.footer.getLoadState() == FooterAdapter.EMPTY);
        TextView message = bookmarks.listView.findViewById(R.id.message);
        assertEquals("No bookmarks", message.getText().toString());

        inDatabase(() -> MainApplication.database.getCacheDao().insert(article(9005, 500)));
        waitFor("bookmark", () -> bookmarks.articleAdapter.getItemCount() == 1);
        // Bookmark rows are shown without details.
        assertFalse(bookmarks.itemOptions.showDetails);
        assertEquals(List.of("Stored 9005"), shownTitles(bookmarks.listView));
        tapOpensArticle(bookmarks.listView.getChildAt(0), 9005);
    }

    @Test
    public void bookmarksLeftThroughTheDrawerShowNoSpinnerOnReturn() throws Exception {
        // The screen's new view takes the pages its view model kept at once; its footer must hear them too.
        ActivityMainBinding views = ActivityMainBinding.bind(activity.drawerLayout);
        views.navMain.setSelectedItemId(R.id.navigation_bookmarks);
        shadowOf(Looper.getMainLooper()).idle();
        BookmarksFragment bookmarks = (BookmarksFragment) screen();
        waitFor("empty text", () -> bookmarks.articleAdapter.footer.getLoadState() == FooterAdapter.EMPTY);
        // Leaves bookmarks through the drawer menu item rather than the bottom bar.
        views.navLeft.getMenu().performIdentifierAction(R.id.navigation_all_news, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bookmarks.viewModel.articles.hasObservers());
        BaseListFragment all = (BaseListFragment) screen();
        waitFor("first page", () -> all.articleAdapter.getItemCount() > 0);
        // Lays the rows out so child 0 exists to be tapped.
        shownTitles(all.listView);
        tapOpensArticle(all.listView.getChildAt(0), all.articleAdapter.peek(0)._id);
        HtmlFragment article = (HtmlFragment) screen();
        waitFor("article", () -> article.bottomNavigation != null);
        article.bottomNavigation.findViewById(R.id.bookmarks).performClick();
        // The bookmarked flag is set asynchronously after the click.
        waitFor("bookmarked", () -> article.bookmarked);
        activity.onBackPressed();
        views.navMain.setSelectedItemId(R.id.navigation_bookmarks);
        shadowOf(Looper.getMainLooper()).idle();
        BaseListFragment back = (BaseListFragment) screen();
        // On return the row must be there and the footer empty, so no spinner remains.
        waitFor("the row and no spinner", () -> back.articleAdapter.getItemCount() == 1
                && back.articleAdapter.footer.getItemCount() == 0);
    }
}
