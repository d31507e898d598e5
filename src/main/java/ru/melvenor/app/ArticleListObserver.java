package ru.melvenor.app;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;

/**
 * Hands each new page set of an article list to its adapter, for as long as the list's view lives.
 */
public class ArticleListObserver implements Observer<PagingData<Article>> {
    public final PagingDataAdapter<Article, ?> adapter;
    public final LifecycleOwner owner;
    // 1 for the home list, 0 (NO_CATEGORY) for the others; the lists are fed the same way.
    public final int kind;

    public ArticleListObserver(PagingDataAdapter<Article, ?> adapter, LifecycleOwner owner, int kind) {
        this.adapter = adapter;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onChanged(PagingData<Article> data) {
        adapter.submitData(owner.getLifecycle(), data);
    }
}
