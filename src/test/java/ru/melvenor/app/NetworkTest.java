/*
 * Runs the network objects that AppComponents.instance holds against the stub server that
 * TestServer starts, using DatabaseTest.await to wait until each result passes a predicate. The
 * tests cover article and tag calls through ApiService, image loading with a progress tracker, the
 * decoding of gzip and deflate answers by the shared OkHttp client, and a category refresh run as
 * a DatabaseTask. In that refresh, a stored row that the server no longer lists drops out of the
 * observed drawer list.
 */
package ru.melvenor.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/** The network layer as MainApplication wires it (AppComponents.instance), against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    @BeforeClass
    public static void server() {
        // start returns at once when this JVM already runs the server, so every test class can
        // call it before its tests.
        TestServer.start();
    }

    @Test
    public void articleAndTagsThroughApi() throws Exception {
        ApiService api = AppComponents.instance.api;
        // The predicate r != null lets await skip any empty first value and return the first real
        // answer.
        HttpResponse<ArticleDetails> ok = DatabaseTest.await(api.getArticle(1001, "json"), r -> r != null);
        assertEquals(200, ok.code);
        assertArrayEquals(new String[]{"Anna Petrova", "David Chen"}, ok.body.author);
        assertEquals("News desk", ok.body.source.title);
        assertEquals("cities", ok.body.tags.get(0).slug);
        assertTrue(ok.body.html.startsWith("<p>"));

        // An id that the stub does not serve comes back as an ordinary response with code 404 and
        // no body, not as a failure.
        HttpResponse<ArticleDetails> missing = DatabaseTest.await(api.getArticle(999999, "json"), r -> r != null);
        assertEquals(404, missing.code);
        assertNull(missing.body);

        List<ArticleTag> tags = DatabaseTest.await(api.loadTags(20, "json"), r -> r != null).body;
        assertTrue(tags.size() > 1 && tags.stream().anyMatch(t -> t.slug.equals("space") && t.tag.equals("Space")));
    }

    @Test
    public void imageLoadsWithProgress() throws Exception {
        ImageLoader loader = AppComponents.instance.imageLoader;
        ProgressInfo.Tracker tracker = new ProgressInfo.Tracker();
        // Waiting until the status leaves LOADING means only a final result, loaded or failed, is
        // checked.
        ImageResult image = DatabaseTest.await(loader.load("http://localhost:8765/images/square.png", tracker),
                r -> r != null && r.status != ImageResult.LOADING);
        assertEquals(ImageResult.LOADED, image.status);
        assertNotNull(image.bitmap);
        assertTrue(tracker.finished);
        // total and downloaded both being 278 shows that the tracker saw the whole body it was
        // told to expect.
        assertEquals(278, tracker.total);
        assertEquals(278, tracker.downloaded);

        // The tracker may be null when progress is not wanted.
        ImageResult missing = DatabaseTest.await(loader.load("http://localhost:8765/images/none.png", null),
                r -> r != null && r.status != ImageResult.LOADING);
        assertEquals(ImageResult.ERROR, missing.status);
        // No await here: for about:blank, the NO_IMAGE value must already be set when load
        // returns.
        assertEquals(ImageResult.NO_IMAGE, loader.load("about:blank", null).getValue().status);
    }

    @Test
    public void compressedAnswersAreDecoded() throws Exception {
        // Setting Accept-Encoding by hand turns off OkHttp's own transparent gzip, so any decoding
        // seen here comes from how the app builds its client.
        for (String encoding : new String[]{"gzip", "deflate"}) {
            Request request = new Request.Builder().url("http://localhost:8765/categories?format=json")
                    .header("Accept-Encoding", encoding).build();
            try (Response response = AppComponents.instance.httpClient.newCall(request).execute()) {
                // A missing Content-Encoding header shows that the body was decoded before it
                // reached the caller.
                assertNull(response.header("Content-Encoding"));
                // bytes() checks the body against Content-Length: the compressed length must be gone.
                String json = new String(response.body().bytes(), "UTF-8");
                assertTrue(encoding, json.startsWith("[") && json.contains("\"Technology\""));
            }
        }
    }

    @Test
    public void categoriesRefreshFillsTable() throws Exception {
        LiveData<List<Section>> drawer = MainApplication.database.getCategoryDao().observeAll();
        // First launch fills the table from res/raw; a stored category the server no longer names
        // is hidden by the refresh.
        DatabaseTest.await(drawer, list -> list != null && !list.isEmpty());
        // This row, with id and order 7, is written through the category DAO to act as a category
        // that the server does not name.
        FeatureFlags gone = new FeatureFlags();
        gone._id = 7;
        gone.name = "Gone";
        gone.order = 7;
        // The insert runs away from the main thread; the lambda returns null because off expects a
        // value.
        DatabaseTest.off(() -> {
            MainApplication.database.getCategoryDao().insertAll(List.of(gone));
            return null;
        });
        // Seven rows: the six from first launch plus the one just added.
        DatabaseTest.await(drawer, list -> list.size() == 7);
        // The refresh task runs on Room's query executor; its argument is passed as it stands.
        MainApplication.database.getQueryExecutor().execute(new DatabaseTask(MainApplication.database, 1));
        List<Section> shown = DatabaseTest.await(drawer, list -> list.size() == 6);
        String[] names = shown.stream().map(s -> s.name).toArray(String[]::new);
        // Order counts: the drawer keeps the server's category order.
        assertArrayEquals(new String[]{"News", "Science", "Technology", "Culture", "Sports", "Travel"}, names);
    }
}
