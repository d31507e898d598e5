/*
 * Binds fragment_home's views from its root view. The root is cast to SwipeRefreshLayout and also
 * serves as refreshLayout, while the article list, highlights list and highlights container are
 * found by id.
 */
package ru.melvenor.app;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of fragment_home. The article list has id content: HighlightsBehavior depends on it.
 */
public final class FragmentHomeBinding implements ViewBinding {
    public final SwipeRefreshLayout root;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView articleList;
    public final RecyclerView highlightsList;
    public final LinearLayout highlightsContainer;

    public FragmentHomeBinding(SwipeRefreshLayout root, RecyclerView articleList, RecyclerView highlightsList,
                               LinearLayout highlightsContainer) {
        this.root = root;
        // root and refreshLayout are the same object, so either name reaches the swipe-refresh
        // view.
        this.refreshLayout = root;
        this.articleList = articleList;
        this.highlightsList = highlightsList;
        this.highlightsContainer = highlightsContainer;
    }

    public static FragmentHomeBinding bind(View view) {
        // The cast throws ClassCastException if the root is another type; findViewById returns
        // null for an id absent from the layout.
        return new FragmentHomeBinding((SwipeRefreshLayout) view, view.findViewById(R.id.content),
                view.findViewById(R.id.highlights_list), view.findViewById(R.id.highlights_container));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
