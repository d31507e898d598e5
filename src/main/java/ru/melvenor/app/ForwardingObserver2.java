package ru.melvenor.app;

import androidx.lifecycle.Observer;
import androidx.paging.PagingData;

import java.util.List;

import ru.melvenor.app.ui.home.HomeFragment;
import ru.melvenor.app.ui.newsitem.HtmlFragment;

/**
 * Passes a LiveData's values on to their target; `kind` says which target and how.
 */
public final class ForwardingObserver2 implements Observer<Object> {
    public final Object target;
    public final int kind;

    public ForwardingObserver2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        switch (kind) {
            case 0: {
                // The highlights pages go to the home carousel.
                HomeFragment fragment = (HomeFragment) target;
                fragment.adapter.submitData(fragment.getViewLifecycleOwner().getLifecycle(), (PagingData<Article>) value);
                break;
            }
            case 1: {
                // The article screen gets a state to show, or the failed response's code.
                HtmlFragment fragment = (HtmlFragment) target;
                if (value instanceof ArticleState) {
                    fragment.articleData = (ArticleState) value;
                    fragment.showArticle((ArticleState) value);
                } else if (value instanceof HttpResponse) {
                    fragment.onLoadError(((HttpResponse<?>) value).code);
                }
                break;
            }
            case 2: {
                // The popular tags go to the search screen; a failed request leaves the section out.
                TagsAdapter adapter = (TagsAdapter) target;
                adapter.tags = (List<ArticleTag>) ((HttpResponse<?>) value).body;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
