/*
 * Drives the article screen under Robolectric against the local test server. Each test stores a
 * list row where it needs one, navigates MainActivity to the article destination and pumps the
 * main looper until the adapter holds the expected rows. The helpers share the activity,
 * NavController and fragment fields: show sets them and every other helper reads them, so show or
 * open has to run first. The checks cover the row types, image and thumbnail loading, the error
 * rows and retry, share and bookmark actions, the live-article refresher, tag navigation and the
 * media player launch.
 */
package ru.melvenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import ru.melvenor.app.ui.media.MediaPlayerActivity;
import ru.melvenor.app.ui.newsitem.HtmlFragment;

@RunWith(RobolectricTestRunner.class)
public class ArticleScreenTest {
    /**
     * Set by show; each call builds a new activity, so a second open in one test replaces all
     * three fields.
     */
    MainActivity activity;
    NavController nav;
    HtmlFragment fragment;

    @Before
    public void setUp() {
        // The server is started before each test; the retry test stops it and starts it again
        // itself.
        TestServer.start();
    }

    // Stores the list row of the article, as the lists do before an article is opened.
    static void store(long id, String title) throws Exception {
        Article article = DatabaseTest.article(id, 1735700000, System.currentTimeMillis());
        article.title = title;
        DatabaseTest.off(() -> MainApplication.database.getArticleDao().insertArticles(Collections.singletonList(article)));
    }

    // Runs the main looper until the check holds or 10 s go by.
    static void waitFor(BooleanSupplier check) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The clock moves too, so the frames and the polls posted ahead run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (check.getAsBoolean()) return;
            // The check runs once more after the deadline before this fails, so a wait never loops
            // forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real sleep lets background threads, database and network, post their results
            // before the next idle.
            Thread.sleep(20);
        }
    }

    List<Integer> types() {
        List<Integer> types = new ArrayList<>();
        // Row types in adapter order, compared against expected layouts.
        for (ViewItem<?> item : fragment.adapter.getCurrentList()) types.add(item.type);
        return types;
    }

    // Shows the article's screen through the navigation graph; the main looper has not yet run its first load.
    void show(long id) {
        // setup() runs create, start and resume, so the nav host exists before navigating.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        nav = Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main);
        Bundle args = new Bundle();
        args.putLong("id", id);
        nav.navigate(R.id.navigation_article, args);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
        // Commits the navigation now, so the primary fragment is already the article's.
        host.getChildFragmentManager().executePendingTransactions();
        fragment = (HtmlFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    // Opens the article and waits until it is shown (no loader row).
    void open(long id) throws InterruptedException {
        show(id);
        // A loader row means content is still coming, even when the list is not empty.
        waitFor(() -> fragment.adapter.getItemCount() > 0 && !types().contains(ViewItem.TYPE_LOADER));
    }

    // The bound row of the first item of the type, scrolled into view (again while rows above it grow).
    ViewDataBinding row(int type) throws InterruptedException {
        int position = types().indexOf(type);
        RecyclerView list = fragment.recyclerView;
        waitFor(() -> {
            list.scrollToPosition(position);
            // findViewHolderForAdapterPosition is null until the row is laid out, so the wait ends
            // only once it is on screen.
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return ((BindingViewHolder) list.findViewHolderForAdapterPosition(position)).binding;
    }

    String firstText() {
        // The first text row's content; the refresher test compares it before and after a tick.
        return fragment.adapter.getCurrentList().get(types().indexOf(ViewItem.TYPE_TEXT)).content.toString();
    }

    static boolean loaded(Object image) {
        // The cast is unchecked; callers pass the image or thumbnail variable of a media row.
        ImageResult result = ((LiveData<ImageResult>) image).getValue();
        return result != null && result.status == ImageResult.LOADED;
    }

    void tap(int menuItem) {
        fragment.bottomNavigation.findViewById(menuItem).performClick();
        // Runs the work the tap posted, so its effects are in place when the test checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void articleOfTheServerOpensWithItsRows() throws Exception {
        store(1004, "Orchestra");
        open(1004);
        List<Integer> types = types();
        // The header has to come first; the other rows only have to be present, in any order.
        assertEquals(ViewItem.TYPE_HEADER, (int) types.get(0));
        for (int type : new int[]{ViewItem.TYPE_SUBTITLE, ViewItem.TYPE_TEXT, ViewItem.TYPE_IMAGE, ViewItem.TYPE_YOUTUBE,
                ViewItem.TYPE_TAGS, ViewItem.TYPE_SOURCE, ViewItem.TYPE_AUTHORS}) {
            assertTrue("type " + type, types.contains(type));
        }
        // The YouTube row holds the video id alone.
        assertEquals("M7lc1UVf-VE", ((MediaItem) fragment.adapter.getCurrentList().get(types.indexOf(ViewItem.TYPE_YOUTUBE)).content).src);
        SimpleBinding image = (SimpleBinding) row(ViewItem.TYPE_IMAGE);
        // In this row, values[0] is the image's LiveData and values[1] its download progress.
        ProgressInfo progress = (ProgressInfo) image.values[1];
        waitFor(() -> progress.finished && loaded(image.values[0]));
        // A finished download counted every byte.
        assertEquals(progress.total, progress.downloaded);
        // The details were stored with their tag.
        ArticleState stored = DatabaseTest.await(MainApplication.database.getArticleDao().observeArticleWithDetails(1004),
                s -> s != null && s.details != null);
        assertEquals("music", stored.tags.get(0).slug);

        // A second article in the same test checks that a Vimeo row's thumbnail loads too.
        open(1008);
        SimpleBinding vimeo = (SimpleBinding) row(ViewItem.TYPE_VIMEO);
        waitFor(() -> loaded(vimeo.values[0]));
    }

    @Test
    public void unknownArticleShowsNotFoundWithoutRetry() throws Exception {
        open(999);
        // A missing article leaves the non-retryable error as the only row.
        assertEquals(Collections.singletonList(ViewItem.TYPE_ERROR_NON_RETRYABLE), types());
        HtmlErrorBinding error = (HtmlErrorBinding) row(ViewItem.TYPE_ERROR_NON_RETRYABLE);
        assertEquals("Page not found", error.messageView.getText().toString());
        assertEquals(View.GONE, error.retryButton.getVisibility());
        // While shown, the toolbar scrolls away and the article's bar stands over the main one; leaving undoes both.
        AppBarLayout.LayoutParams toolbar = (AppBarLayout.LayoutParams) activity.findViewById(R.id.toolbar).getLayoutParams();
        assertEquals(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS, toolbar.getScrollFlags());
        assertEquals(activity.findViewById(R.id.main), fragment.bottomNavigation.getParent());
        nav.popBackStack();
        // Lets the destination change and the view's teardown finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, toolbar.getScrollFlags());
        assertNull(fragment.bottomNavigation.getParent());
    }

    @Test
    public void withTheServerDownRetryLoadsOnceItIsBack() throws Exception {
        // Not possible while a server started by hand holds the port.
        assumeTrue(TestServer.stop());
        try {
            open(1001);
        } finally {
            // Restarted in finally, so a failing open does not leave later tests without the
            // server.
            TestServer.start();
        }
        // With the server down, the fetch ends in the retryable error, the only row.
        assertEquals(Collections.singletonList(ViewItem.TYPE_ERROR_RETRYABLE), types());
        HtmlErrorBinding error = (HtmlErrorBinding) row(ViewItem.TYPE_ERROR_RETRYABLE);
        assertEquals("The article could not be loaded", error.messageView.getText().toString());
        // The server is back by now, so the retry fetches the article; a text row shows it
        // arrived.
        error.retryButton.performClick();
        waitFor(() -> types().contains(ViewItem.TYPE_TEXT));
    }

    @Test
    public void shareSendsTitleAndSiteUrlThroughAChooser() throws Exception {
        store(1001, "City council approves new cycle lanes");
        open(1001);
        // Share is enabled once the article is loaded.
        assertTrue(fragment.bottomNavigation.getMenu().findItem(R.id.share).isEnabled());
        tap(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("City council approves new cycle lanes", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the article's page on the test server's host, built from its id.
        assertEquals("http://localhost:8765/news/1001", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bookmarkTogglesTheArticleAndItsIcon() throws Exception {
        store(1001, "Cycle lanes");
        open(1001);
        // Bookmarks are kept through the cache DAO and looked up by article id.
        CacheDao bookmarks = MainApplication.database.getCacheDao();
        tap(R.id.bookmarks);
        // The bookmark copies the stored row's title.
        assertEquals("Cycle lanes", DatabaseTest.await(bookmarks.getById(1001), a -> a != null).title);
        // The icon follows the database only once the change is observed.
        waitFor(() -> fragment.bookmarked);
        // The icon clears at the tap, before the bookmark is gone.
        fragment.bottomNavigation.findViewById(R.id.bookmarks).performClick();
        assertFalse(fragment.bookmarked);
        // The row's removal is then confirmed in the database.
        DatabaseTest.await(bookmarks.getById(1001), a -> a == null);
        waitFor(() -> !fragment.bookmarked);
    }

    @Test
    public void bookmarkTappedBeforeTheArticleLoadsDoesNothing() throws Exception {
        store(1001, "Cycle lanes");
        show(1001);
        // show does not idle the looper, so nothing has loaded yet.
        assertNull(fragment.articleData);
        fragment.bottomNavigation.findViewById(R.id.bookmarks).performClick();
        // While articleData is null, the tap leaves the icon unset.
        assertFalse(fragment.bookmarked);
        // The load still completes after the ignored tap.
        waitFor(() -> fragment.articleData != null && fragment.articleData.details != null);
    }

    @Test
    public void youTubeShortLinkGivesTheIdAlone() throws Exception {
        // Query parameters after the id, such as the start time and playlist, are dropped.
        assertEquals("M7lc1UVf-VE", YouTubeVideoIdParser.extractVideoId("https://youtu.be/M7lc1UVf-VE?t=30&list=PL1"));
    }

    @Test
    public void liveArticleIsFetchedAgainOnTheRefreshersTick() throws Exception {
        store(1009, "Heatwave");
        open(1009);
        // Only live articles get a refresher, and 1009 is one on the test server.
        assertNotNull("live articles schedule the refresher", fragment.refreshExecutor);
        ArticleDetails details = fragment.articleData.details;
        // The stored details are overwritten with stale html, so the tick's refetch shows up as a
        // change.
        details.html = "<p>Stale text</p>";
        DatabaseTest.off(() -> MainApplication.database.getArticleDao().updateDetails(details));
        // The screen follows the database, so the stale text shows first.
        waitFor(() -> firstText().equals("Stale text"));
        // The tick runs on the scheduler's thread, as scheduleAtFixedRate runs it.
        Thread tick = new Thread(new HtmlFragment.PeriodicRefresher(activity, 1009));
        tick.start();
        // join makes the fetch and store finish before the wait for the screen starts.
        tick.join();
        // The server's text replaces the stale one.
        waitFor(() -> firstText().startsWith("Temperatures"));
    }

    @Test
    public void tagChipOpensTheTagList() throws Exception {
        store(1001, "Cycle lanes");
        open(1001);
        TagsGroupBinding tags = (TagsGroupBinding) row(ViewItem.TYPE_TAGS);
        // Captured before navigating, so the later check looks at the same LiveData the article
        // screen observed.
        LiveData<?> shown = fragment.viewModel.articleLiveData;
        // The first chip is the article's first tag.
        tags.chipGroup.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_tags, nav.getCurrentDestination().getId());
        // The article's view is gone, and with it what observed the article.
        assertFalse(shown.hasObservers());
        // The tag list opens with the tapped tag's slug as its argument.
        assertEquals("cities", nav.getCurrentBackStackEntry().getArguments().getString("slug"));
    }

    @Test
    public void tappingTheVideoOpensTheMediaPlayer() throws Exception {
        open(1008);
        VimeoBinding vimeo = (VimeoBinding) row(ViewItem.TYPE_VIMEO);
        vimeo.thumbnailView.performClick();
        // The player is started for a result, so it is read from that queue.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaPlayerActivity.class.getName(), intent.getComponent().getClassName());
        MediaParams params = intent.getParcelableExtra("MEDIA_PARAMS");
        assertEquals(ViewItem.TYPE_VIMEO, params.mediaType);
        // The video id is the number taken from the Vimeo URL.
        assertEquals("76979871", params.videoId);
    }
}
