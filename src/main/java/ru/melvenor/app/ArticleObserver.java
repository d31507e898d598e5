package ru.melvenor.app;

import androidx.lifecycle.Observer;

import java.util.List;

import ru.melvenor.app.ui.newsitem.HtmlFragment;

/**
 * Passes stored articles on to their target; `kind` says which target and how.
 */
public final class ArticleObserver implements Observer<Object> {
    public final Object target;
    public final int kind;

    public ArticleObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        switch (kind) {
            case 0: {
                // The article's bookmark (null when not bookmarked) sets the bar's icon.
                HtmlFragment fragment = (HtmlFragment) target;
                if (fragment.bottomNavigation != null) {
                    fragment.updateBookmarkIcon(fragment.bottomNavigation, (Article) value);
                }
                break;
            }
            case 1: {
                // All stored articles: the search screen suggests those matching the query.
                ((SuggestionsObserver) target).setArticles((List<Article>) value);
                break;
            }
        }
    }
}
