/*
 * Opens a full-screen player for the MediaParams passed in the launching intent: onCreate reads
 * them, hides the system bars, applies any requested orientation, inflates the layout and places a
 * player fragment in its container. The fragment is chosen from the media type and receives the
 * same MediaParams as its arguments, and the back key finishes the activity.
 */
package ru.melvenor.app.ui.media;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBindings;

import ru.melvenor.app.AudioFragment;
import ru.melvenor.app.MediaParams;
import ru.melvenor.app.R;
import ru.melvenor.app.VideoFragment;
import ru.melvenor.app.ViewItem;
import ru.melvenor.app.views.SixteenByNineForcedFrameLayout;

public class MediaPlayerActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public MediaParams mediaParams;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Find media params
        mediaParams = getIntent().getParcelableExtra("MEDIA_PARAMS");
        // Without params the activity is left with no content view, because nothing after this
        // point runs.
        if (mediaParams == null) {
            return;
        }

        Window window = getWindow();
        if (window != null) {
            // With sticky immersive mode, a swipe shows the hidden bars only for a moment, and
            // then they hide again.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        String requestOrientation = mediaParams.orientation;
        // Any other value, including null, leaves the orientation to the system, since equals is
        // called on the literal.
        if ("REQUEST_ORIENTATION_PORTRAIT".equals(requestOrientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if ("REQUEST_ORIENTATION_LANDSCAPE".equals(requestOrientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        View view = getLayoutInflater().inflate(R.layout.activity_fullscreen, null, false);
        // The layout must contain the fragment container
        if ((SixteenByNineForcedFrameLayout) ViewBindings.findChildViewById(view, R.id.container) == null) {
            String resourceName = view.getResources().getResourceName(R.id.container);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root of activity_fullscreen becomes the content view itself, so it has to be a
        // FrameLayout.
        FrameLayout container = (FrameLayout) view;
        setContentView(container);

        Fragment fragment = null;
        Bundle arguments = new Bundle();
        arguments.putParcelable("MEDIA_PARAMS", mediaParams);

        // TYPE_VIMEO gets VideoFragment and TYPE_YOUTUBE gets AudioFragment; any other type
        // returns before a transaction, which leaves the container empty.
        if(mediaParams.mediaType == ViewItem.TYPE_VIMEO) {
            fragment = new VideoFragment();
        } else if(mediaParams.mediaType == ViewItem.TYPE_YOUTUBE) {
            fragment = new AudioFragment();
        } else {
            return;
        }

        // A recreated activity keeps the player fragment that the fragment manager restored.
        if (savedInstanceState != null) {
            return;
        }
        // The arguments are set before the commit, so the fragment can read them in its own
        // onCreate.
        fragment.setArguments(arguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    public final void onBackPressed() {
        finish();
    }
}
