/*
 * Wraps the inflated main layout, whose root must be a DrawerLayout, and looks up the toolbar and
 * both navigation views once, so callers read them as fields instead of searching the tree.
 */
package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

/** View binding of activity_main, written by hand since no binding compiler runs here. */
public final class ActivityMainBinding implements ViewBinding {
    public final DrawerLayout rootView;
    public final Toolbar toolbar;
    public final BottomNavigationView navMain;
    public final NavigationView navLeft;

    private ActivityMainBinding(DrawerLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id the layout lacks, so any of these fields can be null
        // if the layout changes.
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.navMain = rootView.findViewById(R.id.nav_main);
        this.navLeft = rootView.findViewById(R.id.nav_left);
    }

    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding bind(View root) {
        // The root is cast as given: a view that is not a DrawerLayout throws ClassCastException
        // here.
        return new ActivityMainBinding((DrawerLayout) root);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must add getRoot() to the screen
        // itself, for example through setContentView.
        View root = inflater.inflate(R.layout.activity_main, null, false);
        return new ActivityMainBinding((DrawerLayout) root);
    }
}
