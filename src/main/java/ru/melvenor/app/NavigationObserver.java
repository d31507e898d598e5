package ru.melvenor.app;

import androidx.lifecycle.Observer;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

/** Shows the number of bookmarks on the bottom bar's Bookmarks tab. */
public final class NavigationObserver implements Observer<List<?>> {
    public final BottomNavigationView navView;

    public NavigationObserver(BottomNavigationView navView) {
        this.navView = navView;
    }

    @Override
    public void onChanged(List<?> bookmarks) {
        // No bookmarks, no badge: an empty badge would still draw a dot.
        if (bookmarks == null || bookmarks.isEmpty()) {
            navView.removeBadge(R.id.navigation_bookmarks);
        } else {
            navView.getOrCreateBadge(R.id.navigation_bookmarks).setNumber(bookmarks.size());
        }
    }
}
