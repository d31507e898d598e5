/*
 * Starts MediaPlayerActivity with MediaParams under the "MEDIA_PARAMS" extra and checks which
 * player fragment fills R.id.container and what its WebView loads. The first test's params give an
 * AudioFragment that requests landscape and calls loadVideo once the player bridge reports ready.
 * The next test's params give a VideoFragment that loads a player URL, with the fourth value as
 * Referer, only after its play button is tapped. Further tests show that recreation restores the
 * same fragment and that starting without params leaves no container.
 */
package ru.melvenor.app.ui.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.melvenor.app.AudioFragment;
import ru.melvenor.app.MediaParams;
import ru.melvenor.app.R;
import ru.melvenor.app.VideoFragment;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerActivityTest {
    /**
     * With null params the intent carries no extra at all.
     */
    private MediaPlayerActivity start(MediaParams params) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class);
        if (params != null) intent.putExtra("MEDIA_PARAMS", params);
        MediaPlayerActivity activity = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
        // Idling runs posted main-thread work, such as pending fragment transactions, before the
        // test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The search is depth-first and returns the first WebView found, or null.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void youtubeParamsPlayTheVideoInLandscape() {
        // The second value asks for landscape, and the activity turns it into a requested
        // orientation.
        MediaPlayerActivity activity = start(new MediaParams(4, "REQUEST_ORIENTATION_LANDSCAPE", "dQw4w9WgXcQ", null));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment instanceof AudioFragment);
        // The player page reports itself ready as its script would; the fragment then loads the id.
        WebView webView = findWebView(fragment.requireView());
        // The bridge is the object that the fragment registered on the WebView under the name
        // YouTubePlayerBridge.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(webView).getJavascriptInterface("YouTubePlayerBridge");
        // The order follows the page: the API reports ready before the player does, and only then
        // does the fragment send the video id.
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        shadowOf(Looper.getMainLooper()).idle();
        // The loaded URL doubles as the failure message, so a wrong call shows what was loaded.
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().startsWith("javascript:loadVideo('dQw4w9WgXcQ'"));
    }

    @Test
    public void vimeoParamsPlayTheVideoFromTheControlPanel() {
        // With no orientation value, the orientation stays UNSPECIFIED; the fourth value is a page
        // URL sent as Referer.
        MediaPlayerActivity activity = start(new MediaParams(5, null, "76979871", "https://example.org/a/1"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment instanceof VideoFragment);
        View container = activity.findViewById(R.id.container);
        View play = container.findViewById(R.id.play_button);
        WebView webView = findWebView(container);
        // Nothing loads before the tap.
        assertNull(shadowOf(webView).getLastLoadedUrl());
        play.performClick();
        assertEquals("https://player.vimeo.com/video/76979871?autoplay=1", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://example.org/a/1", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
        // After the tap the play button is hidden.
        assertFalse(play.isShown());
        // Exact width, at-most height: the frame takes the width given, with the height from it.
        container.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.AT_MOST));
        assertEquals(900, container.getMeasuredWidth());
        // The width is exactly 900, and the height of 1600 equals 900 × 16 / 9, within the 1800
        // at-most limit.
        assertEquals(1600, container.getMeasuredHeight());
    }

    @Test
    public void recreatedScreenKeepsItsPlayerFragment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class)
                .putExtra("MEDIA_PARAMS", new MediaParams(5, null, "76979871", null));
        ActivityController<MediaPlayerActivity> controller = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup();
        // The fragment's text is taken before recreation for comparison.
        String player = controller.get().getSupportFragmentManager().findFragmentById(R.id.container).toString();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Fragment.toString ends with its internal name, which a restored fragment keeps.
        String restored = controller.get().getSupportFragmentManager().findFragmentById(R.id.container).toString();
        // Text from '(' onward holds the fragment's internal name, which a restored fragment
        // keeps; the part before it names the new instance and differs.
        assertEquals(player.substring(player.indexOf('(')), restored.substring(restored.indexOf('(')));
    }

    @Test
    public void noParamsLeaveTheScreenEmptyAndBackFinishes() {
        MediaPlayerActivity activity = start(null);
        // Without params no container is inflated and no fragment is added.
        assertNull(activity.findViewById(R.id.container));
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        // Back then has nothing to pop and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
