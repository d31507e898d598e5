/*
 * Builds the search entry screen as one RecyclerView whose ConcatAdapter stacks three sections in
 * this order: a results-backed section, a suggestions section fed by all stored articles, and a
 * tags section fed by the API's loadTags call. All three share one ResultsBinder built over the
 * recycler and the view model's SearchResults. Every LiveData observation is tied to the view
 * lifecycle, so it stops when the view is destroyed.
 */
package ru.melvenor.app.ui.search;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ru.melvenor.app.ArticleObserver;
import ru.melvenor.app.ForwardingObserver2;
import ru.melvenor.app.MainApplication;
import ru.melvenor.app.R;
import ru.melvenor.app.ResultsBinder;
import ru.melvenor.app.ResultsObserver;
import ru.melvenor.app.SearchInputViewModel;
import ru.melvenor.app.SearchResults;
import ru.melvenor.app.SuggestionsObserver;
import ru.melvenor.app.TagsAdapter;

public class SearchInputFragment extends Fragment {

    public SearchInputViewModel viewModel;

    public SearchInputFragment() {
        super(R.layout.recycler_standard);
        // The options menu is requested both here and in onCreate. onPrepareOptionsMenu then
        // empties it each time it is prepared, so the toolbar shows no items while this fragment
        // is visible.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recycler = view.findViewById(R.id.content);
        // The model is fetched only once and kept in the field, so later view recreations reuse
        // the same SearchResults.
        if(viewModel==null)
            viewModel = new ViewModelProvider(this).get(SearchInputViewModel.class);
        SearchResults results = viewModel.results;
        FragmentActivity activity = requireActivity();
        ResultsBinder resultsBinder = new ResultsBinder(recycler, results);
        ResultsObserver historyAdapter = new ResultsObserver(getViewLifecycleOwner(), resultsBinder);
        SuggestionsObserver suggestionsAdapter = new SuggestionsObserver(activity, getViewLifecycleOwner(), resultsBinder);
        // Stored articles feed the suggestions section, for as long as this view lives.
        MainApplication.database.getArticleDao().getAll().observe(getViewLifecycleOwner(), new ArticleObserver(suggestionsAdapter, 1));
        TagsAdapter tagsAdapter = new TagsAdapter(activity, resultsBinder);
        MainApplication.appHelper.api.loadTags(20, "json").observe(getViewLifecycleOwner(), new ForwardingObserver2(tagsAdapter, 2));
        recycler.setAdapter(new ConcatAdapter(historyAdapter, suggestionsAdapter, tagsAdapter));
    }
}
