package ru.melvenor.app;

import androidx.lifecycle.Observer;

import java.util.List;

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
