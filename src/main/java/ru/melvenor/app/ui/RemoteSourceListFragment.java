/*
 * Shows a paged list of articles for one category. onCreate reads the category id from the
 * fragment arguments, and setupList uses that value. setupList receives the RecyclerView and
 * paging adapter, obtains CategoryViewModel and attaches a RemoteArticleLoader with the same id as
 * a page-update listener. It then installs a load-state footer and finally connects the view
 * model's article LiveData to the adapter through ArticleListObserver.
 */
package ru.melvenor.app.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ru.melvenor.app.Article;
import ru.melvenor.app.ArticleListObserver;
import ru.melvenor.app.ArticleViewHolder;
import ru.melvenor.app.BaseListFragment;
import ru.melvenor.app.CategoryViewModel;
import ru.melvenor.app.FooterAdapter;
import ru.melvenor.app.FooterUpdateListener;
import ru.melvenor.app.MainApplication;
import ru.melvenor.app.R;
import ru.melvenor.app.RemoteArticleLoader;
import ru.melvenor.app.VerticalSpacingDecoration;

/**
 * Фрагмент, отображающий список статей категории
 */
public class RemoteSourceListFragment extends BaseListFragment {
    /**
     * Passed as the third argument of ArticleListObserver; HomeFragment passes 1 in that position.
     */
    public static final int NO_CATEGORY = 0;

    /**
     * Идентификатор категории, просмотр которой осуществляет фрагмент.
     * Передаётся в аргументах фрагмента под ключом "category"
     */
    public long categoryId;

    public CategoryViewModel viewModel;


    public RemoteSourceListFragment() {
        super(R.layout.recycler_standard);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing bundle and a missing "category" key both give -1, so a fragment created
        // without arguments asks the view model for category -1.
        categoryId = (args != null) ? args.getLong("category", -1) : -1;
    }

    @Override
    public final void setupList(FragmentActivity activity, RecyclerView recyclerView,
                                PagingDataAdapter<Article, ArticleViewHolder> adapter) {
        // Scoped to this fragment through ViewModelProvider(this); the null check keeps an
        // instance that was already assigned to the public field.
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(CategoryViewModel.class);
        }

        // Добавим отступ между элементами списка
        recyclerView.addItemDecoration(new VerticalSpacingDecoration(recyclerView.getResources()
                .getDimensionPixelOffset(R.dimen.default_vertical_padding)));
        // The LiveData is only requested here; it is observed at the end of the method, after the
        // loader, footer and load-state listener are attached.
        LiveData articles = viewModel.getArticles(categoryId);
        // Загрузчик подписывается на изменения состояния списка
        // The loader subscribes to the adapter's page updates.
        adapter.addOnPagesUpdatedListener(new RemoteArticleLoader(
                adapter,
                MainApplication.appHelper.client,
                viewModel.repository,
                categoryId));
        // withLoadStateFooter returns a ConcatAdapter of the paging adapter and the footer, and
        // that combined adapter, not adapter itself, becomes the RecyclerView's adapter.
        FooterAdapter footer = new FooterAdapter(adapter);
        recyclerView.setAdapter(
                adapter.withLoadStateFooter(footer));
        // FooterUpdateListener receives every CombinedLoadStates change of the paging adapter.
        adapter.addLoadStateListener(new FooterUpdateListener(footer));

        // Присоединим адаптер к данным из ViewModel
        articles.observe(getViewLifecycleOwner(), new ArticleListObserver(adapter, getViewLifecycleOwner(), NO_CATEGORY));
    }

    /**
     * Resource id of the text for an empty list.
     */
    @Override
    public int getEmptyText() {
        return R.string.no_articles;
    }
}
