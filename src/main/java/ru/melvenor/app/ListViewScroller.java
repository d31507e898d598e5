/*
 * Static pass-throughs to ListView.canScrollList and scrollListBy, used to test and shift a list's
 * scroll by a pixel offset.
 */
package ru.melvenor.app;

import android.widget.ListView;

public final class ListViewScroller {
    public static boolean canScroll(ListView listView, int direction) {
        return listView.canScrollList(direction);
    }

    public static void scrollBy(ListView listView, int offset) {
        listView.scrollListBy(offset);
    }
}
