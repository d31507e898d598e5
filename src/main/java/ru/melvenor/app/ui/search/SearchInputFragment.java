package ru.melvenor.app.ui.search;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.j;
import androidx.lifecycle.m;
import androidx.recyclerview.widget.RecyclerView;

import ru.melvenor.app.ArticleObserver;
import ru.melvenor.app.ForwardingObserver2;
import ru.melvenor.app.HostActivity;
import ru.melvenor.app.MainApplication;
import ru.melvenor.app.R;
import ru.melvenor.app.ResultsBinder;
import ru.melvenor.app.ResultsObserver;
import ru.melvenor.app.SearchInputViewModel;
import ru.melvenor.app.SearchResults;
import ru.melvenor.app.SuggestionsObserver;
import ru.melvenor.app.TagsAdapter;

/**
 * Search entry screen: one recycler shows results, suggestions built from stored articles, and
 * tags, all in one adapter.
 */
public class SearchInputFragment extends j {

    public SearchInputViewModel viewModel;

    public SearchInputFragment() {
        super(R.layout.recycler_standard);
        f0();
    }

    @Override
    public final void G(Bundle savedInstanceState) {
        super.G(savedInstanceState);
        f0();
    }

    @Override
    public final void H(Menu menu) {
        menu.clear();
    }

    @Override
    public final void T(View view, Bundle savedInstanceState) {
        RecyclerView recycler = view.findViewById(R.id.content);
        // Kept once created, so later view recreations reuse the same results.
        if(viewModel==null)
            viewModel = new m(this).a(SearchInputViewModel.class);
        SearchResults results = viewModel.results;
        HostActivity activity = x();
        // One binder is shared by all three observers, so every section writes into the same
        // recycler and results.
        ResultsBinder resultsBinder = new ResultsBinder(recycler, results);
        ResultsObserver forwardingObserver = new ResultsObserver(activity, resultsBinder);
        SuggestionsObserver forwardingObserver2 = new SuggestionsObserver(activity, t(), resultsBinder);
        // Stored articles feed the suggestions section; the host activity, not this fragment, is
        // passed in with the observer.
        MainApplication.database.articleDao().getAll().f(activity, new ArticleObserver(forwardingObserver2, 1));
        TagsAdapter forwardingObserver3 = new TagsAdapter(activity, resultsBinder);
        // Tags are loaded from the API with the arguments 20 and "json" and go to the tags
        // section.
        MainApplication.appHelper.api.loadTags(20, "json").f(activity, new ForwardingObserver2(forwardingObserver3, 2));
        // Adapter order fixes section order on screen: results first, then suggestions, then tags.
        recycler.setAdapter(new androidx.recyclerview.widget.f(forwardingObserver, forwardingObserver2, forwardingObserver3));
    }
}
