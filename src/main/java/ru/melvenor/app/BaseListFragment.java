package ru.melvenor.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A screen with a paged article list: builds the list's adapter from the renderer of the
 * subclass, which then feeds it in setupList.
 */
public abstract class BaseListFragment extends Fragment {
    public ItemOptions itemOptions;
    public RecyclerView listView;
    public ArticleAdapter articleAdapter;

    public BaseListFragment(int layout) {
        super(layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // HomeFragment passes its inner article list itself.
        listView = view instanceof RecyclerView ? (RecyclerView) view : view.findViewById(R.id.content);
        // Made before the renderer, which keeps this same object.
        itemOptions = new ItemOptions();
        FragmentActivity activity = requireActivity();
        articleAdapter = new ArticleAdapter(createRenderer(requireContext(), activity));
        listView.setAdapter(articleAdapter);
        // The first rows of an empty list arrive above its footer row: show them from the top,
        // where the view would otherwise stay on the footer.
        articleAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (listView != null && itemCount == articleAdapter.getItemCount()) listView.scrollToPosition(0);
            }
        });
        // The footer listens before setupList hands the list its data: pages kept from an earlier
        // view arrive at once, and a listener added after them hears nothing until the next load.
        FooterAdapter footer = new FooterAdapter(articleAdapter);
        FooterUpdateListener footerListener = new FooterUpdateListener(footer);
        articleAdapter.addLoadStateListener(footerListener);
        setupList(activity, listView, articleAdapter);
        // The empty text shows in the list's footer: the one made here, or the one setupList made.
        if (articleAdapter.footer == footer) {
            listView.setAdapter(new ConcatAdapter(articleAdapter, footer));
        } else {
            articleAdapter.removeLoadStateListener(footerListener);
            footer = articleAdapter.footer;
        }
        footer.emptyText = getEmptyText();
        footer.show(footer.listState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        itemOptions = null;
    }

    public abstract void setupList(FragmentActivity activity, RecyclerView recyclerView,
                                   PagingDataAdapter<Article, ArticleViewHolder> adapter);

    @StringRes
    public abstract int getEmptyText();

    public ItemRenderer createRenderer(Context context, FragmentActivity activity) {
        return new ItemRenderer(activity, itemOptions);
    }
}
