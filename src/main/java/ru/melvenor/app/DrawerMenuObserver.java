/*
 * Rebuilds a NavigationView's menu each time the observed list changes. It clears the menu,
 * re-inflates the fixed drawer layout, and paints the about item's title in the logo color. It
 * then appends one item per Section, taking the item id from the section's _id. Sections are
 * placed in menu groups by runs of the primary flag, and primary titles get the same color span.
 */
package ru.melvenor.app;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.lifecycle.Observer;

import com.google.android.material.navigation.NavigationView;

import java.util.List;

public final class DrawerMenuObserver implements Observer {
    public final NavigationView navigationView;
    public final MenuInflater menuInflater;

    public DrawerMenuObserver(MenuInflater menuInflater, NavigationView navigationView) {
        this.navigationView = navigationView;
        this.menuInflater = menuInflater;
    }

    @Override
    public final void onChanged(Object value) {
        List list = (List) value;
        // A null value leaves the existing menu as it is.
        if (list != null) {
            Menu menu = this.navigationView.getMenu();
            // Items are appended on every update, so the menu must be cleared first or earlier
            // sections would repeat.
            menu.clear();
            this.menuInflater.inflate(R.menu.activity_main_drawer, menu);
            int color = this.navigationView.getResources().getColor(R.color.logo_color);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            MenuItem aboutItem = menu.findItem(R.id.navigation_about);
            if (aboutItem != null) {
                CharSequence aboutTitle = aboutItem.getTitle();
                SpannableString styledTitle = new SpannableString(aboutTitle);
                styledTitle.setSpan(span, 0, styledTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                aboutItem.setTitle(styledTitle);
            }
            // Group ids start at 0 for primary and increase each time the primary flag flips.
            // Example: primary, primary, secondary, primary gives groups 0, 0, 1, 2, and a list
            // that starts with a secondary section begins at group 1.
            boolean primaryGroup = true;
            int groupId = 0;
            for (Section section : (List<Section>) list) {
                boolean primary = section.primary;
                if (primaryGroup != primary) {
                    primaryGroup ^= true;
                    ++groupId;
                }
                CharSequence title = section.name;
                if (primary) {
                    SpannableString styledName = new SpannableString(section.name);
                    styledName.setSpan(span, 0, styledName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    title = styledName;
                }
                menu.add(groupId, section._id, 0, title);
            }
        }
    }
}
