/*
 * Hosts single-activity navigation, where a drawer, a toolbar and a bottom bar are all driven by
 * one NavController from the nav host fragment. onCreate schedules a CategoriesUpdateTask, wires
 * the three navigation views and fills the drawer from observed categories. It also queues a
 * database task once the last category update is over six hours old, and feeds observed cache rows
 * to the bottom bar. Drawer picks go through onNavigationItemSelected, and DestinationListener
 * keeps the bottom bar's checked state consistent when the destination is not one of its items.
 */
package ru.melvenor.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.preference.PreferenceManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import ru.melvenor.app.db.ScientificDatabase;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static final int UNSET = 0;
    public DrawerLayout drawerLayout;
    public NavController navController;
    public AppBarConfiguration appBarConfiguration;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashScreen.installSplashScreen(this);

        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        // drawerLayout must be assigned here, before the task and AppBarConfiguration below use it
        // as their host and openable layout.
        setContentView(drawerLayout = binding.getRoot());
        CategoriesUpdateTask task = new CategoriesUpdateTask(
                drawerLayout,
                MainApplication.appHelper.appExecutors,
                MainApplication.database);
        // Run the changes check now if it is due, otherwise once the 10 minute interval has passed
        long lastUpdate = task.preferences.getLong(task.resources.getString(R.string.key_last_changes_update),
                System.currentTimeMillis());
        // With the key missing, the default of now makes elapsed about 0, so the task waits the
        // full period. Example: with a period P and a last run 4 minutes ago, the delay is P minus
        // 4 minutes.
        long elapsed = System.currentTimeMillis() - lastUpdate;
        if (elapsed >= CategoriesUpdateTask.PERIOD) {
            // Posting to the drawer's message queue runs the task on the main thread after
            // onCreate returns, not inline.
            drawerLayout.post(task);
        } else {
            drawerLayout.postDelayed(task, CategoriesUpdateTask.PERIOD - elapsed);
        }

        getDelegate().setSupportActionBar(binding.toolbar);
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
        // requireNonNull throws NullPointerException if the layout lacks the nav host fragment,
        // rather than failing later on navController.
        navController = Objects.requireNonNull(navHostFragment).getNavController();
        // These four destinations are top level: the toolbar shows the drawer toggle on them
        // instead of an up arrow.
        appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home,
                R.id.navigation_all_news,
                R.id.navigation_bookmarks,
                R.id.navigation_user)
                .setOpenableLayout(drawerLayout)
                .build();

        Toolbar toolbar = binding.toolbar;
        NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration);

        BottomNavigationView bottomNav = binding.navMain;
        NavigationUI.setupWithNavController(bottomNav, navController);

        NavigationView navView = binding.navLeft;
        navView.setNavigationItemSelectedListener(this);
        navController.addOnDestinationChangedListener(new DestinationListener(bottomNav));
        bottomNav.setOnItemSelectedListener(new MultiplexCallback(this, 4));

        ScientificDatabase db = MainApplication.database;
        // The drawer menu is rebuilt from the observed categories while this activity's lifecycle
        // is active, and those category items reach the final else branch of
        // onNavigationItemSelected.
        db.getCategoryDao()
                .observeAll()
                .observe(this, new DrawerMenuObserver(getMenuInflater(), navView));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String key = getString(R.string.key_last_categories_update);
        long updateTime = prefs.getLong(key, 0);
        // Example: with a stored time T, the task is queued once now exceeds T + 21,600,000 ms.
        // The timestamp is written before queuing, so a relaunch within six hours does not queue
        // it again.
        if (updateTime + TimeUnit.HOURS.toMillis(6) < System.currentTimeMillis()) {
            prefs.edit()
                    .putLong(key, System.currentTimeMillis())
                    .apply();
            db.getQueryExecutor()
                    .execute(new DatabaseTask(db, 1));
        }

        // Cache rows are observed under the same lifecycle and passed to NavigationObserver
        // together with the bottom bar.
        db.getCacheDao()
                .observeAll()
                .observe(this, new NavigationObserver(bottomNav));
    }

    @Override
    public final void onDestroy() {
        ScientificDatabase db = MainApplication.database;
        // The task is queued on the database executor before super.onDestroy, so it runs off the
        // main thread after the activity is gone.
        db.getQueryExecutor()
                .execute(new DatabaseTask(db, 0));
        super.onDestroy();
    }

    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawers();

        NavDestination curDestination = navController.getCurrentDestination();
        // With no current destination, home is used as the pop-up target for the about screen.
        int enterId = curDestination == null
                ? R.id.navigation_home
                : curDestination.getId();

        int id = item.getItemId();
        if (id == R.id.navigation_about) {
            Bundle args = new Bundle();
            // Pops back to the current destination without removing it and saves the popped state.
            // Single top prevents stacking a second about screen, and restoreState brings back any
            // saved state.
            NavOptions options = new NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setRestoreState(true)
                    .setPopUpTo(enterId, false, true)
                    .build();
            navController.navigate(id, args, options);
        } else if (id == R.id.navigation_home
                || id == R.id.navigation_all_news
                || id == R.id.navigation_bookmarks
                || id == R.id.navigation_user) {
            // popBackStack returns false when the top-level destination is not on the back stack,
            // and only then is it navigated to afresh.
            if (!navController.popBackStack(id, false)) {
                Bundle args = new Bundle();
                navController.navigate(id, args, null);
            }
        } else {
            // Any other id is taken as a category item from the drawer, with its title passed
            // along.
            CategoryNavigation.navigateToCategory(navController, id, item.getTitle());
        }

        // Returning true marks the drawer item as handled and selected.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.search) {
            navController.navigate(R.id.navigation_search_input, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // NavigationUI handles up, including opening the drawer on top-level destinations; the
        // superclass is tried only if it declines.
        return NavigationUI.navigateUp(navController, appBarConfiguration)
                || super.onSupportNavigateUp();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets a deep link in an intent delivered to the running activity move the nav graph.
        navController.handleDeepLink(intent);
    }

    @Override
    public final void onBackPressed() {
        // Back closes an open drawer first. With an empty back stack the activity finishes, and
        // otherwise normal back handling applies.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else if (navController.getCurrentBackStackEntry() == null) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Bottom navigation can only show a checked item if that item is checkable. This listener
     * turns checkability off while the destination is not on the bar and back on when it is, so no
     * bottom tab appears selected on other screens.
     */
    public static final class DestinationListener implements NavController.OnDestinationChangedListener {
        public final BottomNavigationView navView;

        public DestinationListener(BottomNavigationView nav) {
            this.navView = nav;
        }

        @Override
        public final void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
            int selectedId = navView.getSelectedItemId();
            int destId = destination.getId();
            Menu menu = navView.getMenu();
            // Returning to the selected tab after a foreign destination left its item uncheckable
            // makes the group checkable again and re-checks it.
            if (selectedId == destId) {
                MenuItem item = menu.findItem(destId);
                if (item != null && !item.isCheckable()) {
                    menu.setGroupCheckable(Menu.NONE, true, true);
                    item.setChecked(true);
                }
            } else {
                MenuItem item = menu.findItem(destId);
                if (item != null) {
                    if (item.isCheckable()) {
                        // The item is on the bar and checkable, so NavigationUI already shows it
                        // and nothing changes.
                        return;
                    }
                } else {
                    // The destination is not on the bar, so the group stops being exclusive and
                    // the currently checked item is made uncheckable. It returns at the first such
                    // item.
                    menu.setGroupCheckable(Menu.NONE, false, false);

                    for (int index = 0; index < menu.size(); index++) {
                        MenuItem other = menu.getItem(index);
                        if (other.isChecked()) {
                            other.setCheckable(false);
                            return;
                        }
                    }
                }
                // Reached when an uncheckable bar item becomes the destination or when no item was
                // checked, and it restores exclusive checkability.
                menu.setGroupCheckable(Menu.NONE, true, true);
            }
        }
    }
}
