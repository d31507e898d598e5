/*
 * Drives MainActivity's search screens against the stub server: history, local title suggestions
 * and popular tag chips on the input screen, submitted queries that move to server results and
 * join the history, tag chips leading to tag article lists, and results that page on. Assertions
 * read every text in the nav host by walking its view tree. Expected titles come straight from the
 * server through AppComponents.instance.client, run on another thread, so each test compares the
 * screen with what the server actually lists. Stored rows are written before openSearch, because
 * the input screen reads them as it opens.
 */
package ru.melvenor.app.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import retrofit2.Call;
import ru.melvenor.app.AppComponents;
import ru.melvenor.app.Article;
import ru.melvenor.app.BaseListFragment;
import ru.melvenor.app.MainActivity;
import ru.melvenor.app.MainApplication;
import ru.melvenor.app.R;
import ru.melvenor.app.SearchInputBinding;
import ru.melvenor.app.TestServer;

// Tall, so that every section and result row is laid out.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class SearchTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    static void await(BooleanSupplier done) throws Exception {
        // The deadline is eight real seconds; idle() runs only work due now and does not move
        // simulated time on.
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static <T> T off(Callable<T> work) throws Exception {
        // The work runs on a fresh single thread and the call blocks for its result, keeping Room
        // writes and synchronous Retrofit calls off the main thread.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    // The texts on screen, chips included.
    static List<String> screen(View view, List<String> out) {
        // Chips are TextViews, so their labels are collected too.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) screen(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    static boolean shows(MainActivity a, String... texts) {
        // containsAll only checks that each text appears somewhere, not their order or count.
        return screen(a.findViewById(R.id.nav_host_fragment_activity_main), new ArrayList<>()).containsAll(List.of(texts));
    }

    // What the server lists for the call, as titles.
    static String[] server(Call<List<Article>> call) throws Exception {
        List<String> titles = new ArrayList<>();
        // execute() is the synchronous Retrofit call, so it runs through off.
        for (Article article : off(() -> call.execute().body())) titles.add(article.title);
        return titles.toArray(new String[0]);
    }

    static int at(MainActivity a) {
        return a.navController.getCurrentDestination().getId();
    }

    static MainActivity openSearch() throws Exception {
        // setupActivity creates, starts and resumes the activity.
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        shadowOf(a).clickMenuItem(R.id.search);
        // Waiting also for the "Space" chip means the popular tags have loaded before a test goes
        // on.
        await(() -> at(a) == R.id.navigation_search_input && shows(a, "Popular tags", "Space"));
        return a;
    }

    static TextView input(MainActivity a) {
        RecyclerView list = a.findViewById(R.id.content);
        // The input row is the list's first child, and its data binding gives the text field.
        return ((SearchInputBinding) DataBindingUtil.getBinding(list.getChildAt(0))).input;
    }

    static void submit(MainActivity a, String query) {
        input(a).setText(query);
        // IME_ACTION_SEARCH submits the way the keyboard's search key would; idling then runs the
        // navigation.
        input(a).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchScreenShowsHistorySuggestionsAndPopularTags() throws Exception {
        Article rocket = new Article(), lake = new Article();
        rocket._id = 90001;
        rocket.title = "Alpha rocket launch";
        lake._id = 90002;
        lake.title = "Beta lake report";
        // Both articles and a history entry are stored before the screen opens.
        off(() -> {
            MainApplication.database.getArticleDao().insertArticles(List.of(rocket, lake));
            MainApplication.database.getSearchDao().insert("old query");
            return null;
        });
        MainActivity a = openSearch();
        // the toolbar's search action is cleared here
        assertNull(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search));
        await(() -> shows(a, "old query", "Popular tags", "Space", "Climate", "Ocean"));
        // Suggestions stay hidden while the box is empty.
        assertFalse(shows(a, "Alpha rocket launch"));
        // "ROCK" finds "Alpha rocket launch", so matching ignores case, while "Beta lake report"
        // stays out.
        input(a).setText("ROCK");
        await(() -> shows(a, "Alpha rocket launch"));
        assertFalse(shows(a, "Beta lake report"));
    }

    @Test
    public void submittedQueryListsServerResultsAndJoinsHistory() throws Exception {
        MainActivity a = openSearch();
        // A blank query does not leave the input screen.
        submit(a, "  ");
        assertEquals(R.id.navigation_search_input, at(a));

        // A reference to the input fragment is kept to inspect it after navigating away.
        SearchInputFragment screen = (SearchInputFragment) a.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main).getChildFragmentManager().getPrimaryNavigationFragment();
        submit(a, "space");
        assertEquals(R.id.navigation_search, at(a));
        // Its view is gone, and with it what observed the history.
        assertFalse(screen.viewModel.results.history.hasObservers());
        // The first page of the same query from the server gives the five expected titles.
        String[] results = server(AppComponents.instance.client.search("space", 1, "json"));
        assertEquals(5, results.length);
        await(() -> shows(a, results));

        // back on the search screen: "space" in the box and in the history
        a.navController.popBackStack();
        // "space" shows twice: once in the restored box and once as a history row.
        await(() -> at(a) == R.id.navigation_search_input
                && Collections.frequency(screen(a.findViewById(R.id.content), new ArrayList<>()), "space") == 2);

        submit(a, "zzzz");
        // A query without matches shows the no-articles text instead of rows.
        await(() -> shows(a, a.getString(R.string.no_articles_found)));
    }

    static View chip(MainActivity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the given text regardless of
        // case, so only a Chip is returned, not article titles.
        a.findViewById(R.id.nav_host_fragment_activity_main).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) if (view instanceof Chip) return view;
        return null;
    }

    @Test
    public void tagChipsListTagArticles() throws Exception {
        MainActivity a = openSearch();
        // Tapping a tag chip opens the tag articles destination.
        chip(a, "Space").performClick();
        assertEquals(R.id.navigation_tags, at(a));
        String[] space = server(AppComponents.instance.client.getTagArticles("space", 1, "json"));
        await(() -> shows(a, space));

        // the article's tags row leads the same way
        Bundle args = new Bundle();
        // Article 1001 is tagged cities, so its page shows a "Cities" chip.
        args.putLong("id", 1001);
        a.navController.navigate(R.id.navigation_article, args);
        await(() -> chip(a, "Cities") != null);
        chip(a, "Cities").performClick();
        assertEquals(R.id.navigation_tags, at(a));
        String[] cities = server(AppComponents.instance.client.getTagArticles("cities", 1, "json"));
        await(() -> shows(a, cities));
    }

    @Test
    public void resultsPageOnToTheLastServerPage() throws Exception {
        MainActivity a = openSearch();
        submit(a, "the");
        BaseListFragment results = (BaseListFragment) a.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main).getChildFragmentManager().getPrimaryNavigationFragment();
        // 20 on the first page, 16 on the second
        await(() -> {
            // Scrolling to the end on each pass triggers the next page load; 36 is 20 from page
            // one plus 16 from page two.
            results.listView.scrollToPosition(results.articleAdapter.getItemCount());
            return results.articleAdapter.getItemCount() == 36;
        });
    }
}
