package ru.melvenor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start here, not a test (README "Running the app"): Robolectric creates the manifest's
 * application, then starts the launcher activity as a phone would, against the stub server already
 * running on localhost:8765, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // Paging's debug log would drown the screen's text: muted while the app starts.
        PrintStream out = System.out;
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        MainActivity activity = (MainActivity) Robolectric.buildActivity(type, launcher).setup().get();
        // The lists fill from the database and the server in the background: wait up to 10 s.
        List<RecyclerView> lists = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            lists.clear();
            find(activity.findViewById(R.id.nav_host_fragment_activity_main), lists);
            if (!lists.isEmpty() && lists.stream().allMatch(list -> list.getChildCount() > 0)) break;
        }
        System.setOut(out);
        ActivityMainBinding screen = ActivityMainBinding.bind(activity.drawerLayout);
        System.out.println("Toolbar: " + screen.toolbar.getTitle());
        System.out.println("Drawer:");
        Menu drawer = screen.navLeft.getMenu();
        for (int i = 0; i < drawer.size(); i++) System.out.println("  " + drawer.getItem(i).getTitle());
        for (RecyclerView list : lists) {
            System.out.println("List " + app.getResources().getResourceEntryName(list.getId()) + ":");
            for (int i = 0; i < list.getChildCount(); i++) System.out.println("  " + texts(list.getChildAt(i)));
        }
    }

    static void find(View view, List<RecyclerView> lists) {
        if (view instanceof RecyclerView) lists.add((RecyclerView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), lists);
    }

    // The row's visible texts, joined.
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder row = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) row.append(row.length() > 0 ? " | " : "").append(text);
            }
        return row.toString();
    }
}
