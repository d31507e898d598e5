/*
 * Shows the remote article list for one search query, which is passed in the fragment arguments
 * under "query". On the first view creation it obtains a fragment-scoped SearchViewModel, keys it
 * by the query and gives it a SearchDataSource. Later view creations reuse the model held in the
 * field.
 */
package ru.melvenor.app.ui.search;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import ru.melvenor.app.R;
import ru.melvenor.app.SearchDataSource;
import ru.melvenor.app.SearchViewModel;
import ru.melvenor.app.ui.RemoteSourceListFragment;

public class SearchFragment extends RemoteSourceListFragment {

    public SearchViewModel searchViewModel;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if(searchViewModel==null) {
            searchViewModel = new ViewModelProvider(this).get(SearchViewModel.class);
            Bundle args = getArguments();
            // Without arguments there is no query to search for, so view creation fails at once.
            if(args==null)
                throw new IllegalStateException();
            String query = args.getString("query");
            searchViewModel.sourceKey = query;
            searchViewModel.dataSource = new SearchDataSource(query);
        }
        viewModel = searchViewModel;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final int getEmptyText() {
        return R.string.no_articles_found;
    }
}
