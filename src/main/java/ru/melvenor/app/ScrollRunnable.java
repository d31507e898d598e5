package ru.melvenor.app;

import androidx.recyclerview.widget.RecyclerView;

import ru.melvenor.app.ui.newsitem.HtmlFragment;

/**
 * Posted once the article's rows are in: lets the list restore its saved scroll position, which
 * HtmlFragment holds back while the list is empty. Kind 13 is the only kind.
 */
public final class ScrollRunnable implements Runnable {
    public final HtmlFragment fragment;
    public final int kind;

    public ScrollRunnable(HtmlFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (fragment.adapter != null) {
            fragment.adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.ALLOW);
        }
    }
}
