/*
 * Shows saved bookmarks in the shared list layout. onViewCreated obtains BookmarksViewModel before
 * calling super.onViewCreated. This order matters because setupList here, unlike the category
 * fragment's version, uses viewModel without a null check. setupList adds spacing between items
 * and feeds the bookmark LiveData to the adapter through a BookmarkListObserver.
 */
package ru.melvenor.app.ui.bookmarks;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ru.melvenor.app.Article;
import ru.melvenor.app.ArticleViewHolder;
import ru.melvenor.app.BaseListFragment;
import ru.melvenor.app.BookmarkListObserver;
import ru.melvenor.app.BookmarksViewModel;
import ru.melvenor.app.R;
import ru.melvenor.app.VerticalSpacingDecoration;

/**
 * Фрагмент для отображения сохраненных закладок
 */
public class BookmarksFragment extends BaseListFragment {
    public static final int NO_CATEGORY = 0;
    public BookmarksViewModel viewModel;

    public BookmarksFragment() {
        super(R.layout.recycler_standard);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(BookmarksViewModel.class);
        }
        super.onViewCreated(view, savedInstanceState);
        // Assigned after super.onViewCreated has run; items in this list are shown with
        // showDetails off.
        itemOptions.showDetails = false;
    }

    @Override
    public final void setupList(FragmentActivity activity, RecyclerView recyclerView,
                                PagingDataAdapter<Article, ArticleViewHolder> adapter) {
        // Добавим отступ между элементами списка
        recyclerView.addItemDecoration(new VerticalSpacingDecoration(recyclerView.getResources()
                .getDimensionPixelOffset(R.dimen.default_vertical_padding)));
        // -1 is passed as the id; unlike RemoteSourceListFragment, this fragment reads no category
        // from its arguments.
        LiveData articles = viewModel.getArticles(-1);
        // Присоединим адаптер к данным из ViewModel
        articles.observe(getViewLifecycleOwner(), new BookmarkListObserver(adapter, getViewLifecycleOwner()));
    }

    /**
     * Resource id of the text shown when there are no bookmarks.
     */
    @Override
    public final int getEmptyText() {
        return R.string.no_bookmarks;
    }
}
