/*
 * Shows the remote article list for one tag, whose slug comes from the fragment arguments under
 * "slug". On the first view creation it obtains a fragment-scoped RemoteSourceViewModel, gives it
 * a TagDataSource for the slug and keys it by the slug. Later view creations reuse the model held
 * in the field.
 */
package ru.melvenor.app.ui.tags;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import ru.melvenor.app.R;
import ru.melvenor.app.RemoteSourceViewModel;
import ru.melvenor.app.TagDataSource;
import ru.melvenor.app.ui.RemoteSourceListFragment;

public class TagsFragment extends RemoteSourceListFragment {

    public RemoteSourceViewModel tagsViewModel;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if(tagsViewModel==null) {
            tagsViewModel = new ViewModelProvider(this).get(RemoteSourceViewModel.class);
            Bundle args = getArguments();
            if(args==null)
                throw new IllegalStateException();
            final String slug = args.getString("slug");
            tagsViewModel.dataSource = new TagDataSource(slug);
            tagsViewModel.sourceKey = slug;
        }
        viewModel = tagsViewModel;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final int getEmptyText() {
        return R.string.no_articles_found;
    }
}
