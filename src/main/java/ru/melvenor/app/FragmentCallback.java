package ru.melvenor.app;

import ru.melvenor.app.ui.newsitem.HtmlFragment;

/**
 * The article screen's retry: reloads the article from the server. Kind 8 is the only kind.
 */
public final class FragmentCallback implements Runnable {
    public final HtmlFragment fragment;
    public final int kind;

    public FragmentCallback(HtmlFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.loadArticle(true);
    }
}
