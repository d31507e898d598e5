/*
 * Drives the home screen: a highlights list in a container moved by HighlightsBehavior, above the
 * paged article list. onViewCreated binds the views, wires pull-to-refresh, the highlights
 * visibility observer and the ThumbnailRequest state listener to the behavior, and starts
 * observing highlights. onResume observes again and schedules a repeating HighlightsUpdater, timed
 * from the last update time stored in shared preferences. onPause cancels that timer and onStop
 * removes the observer. Each onResume builds a new timer, so it must stay paired with onPause.
 */
package ru.melvenor.app.ui.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.CombinedLoadStates;
import androidx.paging.PagingDataAdapter;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ru.melvenor.app.Article;
import ru.melvenor.app.ArticleListObserver;
import ru.melvenor.app.ArticleViewHolder;
import ru.melvenor.app.BaseListFragment;
import ru.melvenor.app.ForwardingObserver2;
import ru.melvenor.app.FragmentHomeBinding;
import ru.melvenor.app.HighlightsAdapter;
import ru.melvenor.app.HighlightsUpdater;
import ru.melvenor.app.HomeItemRenderer;
import ru.melvenor.app.HomeViewModel;
import ru.melvenor.app.ItemRenderer;
import ru.melvenor.app.R;
import ru.melvenor.app.ThumbnailRequest;
import ru.melvenor.app.ui.home.behaviors.HighlightsBehavior;

/**
 * Обрабатывает содержимое главного экрана (домашняя страница)
 */
public class HomeFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final int DEFAULT_ID = 0;

    /**
     * Obtained lazily in onViewCreated and scoped to this fragment.
     */
    public HomeViewModel viewModel;
    public FragmentHomeBinding binding;
    /**
     * Adapter of the highlights list; the article list uses the inherited articleAdapter.
     */
    public HighlightsAdapter adapter;
    /**
     * The highlights list; it is null before onViewCreated and after onDestroyView, and onResume
     * and onStop test it for that.
     */
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Timer task created again in each onResume; onPause cancels the future of whichever instance
     * this field holds.
     */
    public HighlightsUpdater highlightsTimer;

    public HomeFragment() {
        super(R.layout.fragment_home);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of fragment_home must be a SwipeRefreshLayout, or the binding's cast throws.
        binding = FragmentHomeBinding.bind(inflater.inflate(R.layout.fragment_home, container, false));
        return binding.root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        }
        // Binds again to the view passed in, which is the root returned by onCreateView.
        binding = FragmentHomeBinding.bind(view);
        // The superclass receives the article list instead of the root view, and a null saved
        // state.
        super.onViewCreated(binding.articleList, null);
        recyclerView = binding.highlightsList;
        refreshLayout = binding.refreshLayout;
        RecyclerView articleList = binding.articleList;
        // A pull-down gesture calls onRefresh below.
        refreshLayout.setOnRefreshListener(this);

        FragmentActivity activity = requireActivity();
        // Uses the same itemOptions object as createRenderer gives the article renderer.
        adapter = new HighlightsAdapter(activity, itemOptions);

        // Скрыть главные темы в нужный момент
        HighlightsBehavior behavior =
                (HighlightsBehavior) ((CoordinatorLayout.LayoutParams) binding.highlightsContainer
                        .getLayoutParams())
                        .getBehavior();
        // Without a HighlightsBehavior on the container, visibility toggling and the
        // refresh-enable listener are skipped, but the highlights still load.
        if (behavior != null) {
            adapter.addLoadStateListener(new HighlightsVisibilityObserver(behavior, adapter));
            ThumbnailRequest listener = new ThumbnailRequest(this, articleList);
            behavior.stateListener = listener;
            // The listener only hears later changes from translateLayout, so the current collapsed
            // flag is applied once here.
            listener.updateRefreshEnabled(behavior.collapsed);
        }
        recyclerView.setAdapter(adapter);
        // This is the same observer that onResume registers again and onStop removes.
        viewModel.getHighlights().observe(activity, highlightsObserver);
    }

    /**
     * Наблюдатель за данными главных тем
     */
    public final ForwardingObserver2 highlightsObserver =
            new ForwardingObserver2(this, 0);

    /**
     * Load-state callback of the highlights adapter. It acts only after appending has reached the
     * end of pagination, and it moves the panel only when the enabled flag flips, so repeated
     * updates with an unchanged item count do nothing.
     */
    public static final class HighlightsVisibilityObserver implements Function1<CombinedLoadStates, Unit> {
        public final HighlightsBehavior behavior;
        public final HighlightsAdapter adapter;

        public HighlightsVisibilityObserver(HighlightsBehavior behavior, HighlightsAdapter adapter) {
            this.behavior = behavior;
            this.adapter = adapter;
        }

        @Override
        public final Unit invoke(CombinedLoadStates update) {
            if (update.getAppend().getEndOfPaginationReached()) {
                // An empty carousel hides the panel; one item or more shows it.
                boolean visible = adapter.getItemCount() > 0;
                if (behavior.enabled != visible) {
                    behavior.enabled = visible;
                    LinearLayout view = behavior.layoutRef.get();
                    int h = behavior.offsetHeight;
                    // With no laid-out panel, the shift is stored. The behavior's onDependentViewChanged or
                    // onLayoutChild applies it to the next laid-out panel.
                    if (view == null) {
                        behavior.pendingOffset = h;
                    } else if (visible) {
                        // translateLayout clamps the shift, so -h brings the panel to 0, fully
                        // shown; for example, with h = 200 and the panel at -200, the result is 0
                        // and the content sits at 200.
                        behavior.translateLayout(view, -h);
                    } else {
                        // With dy = h, a panel at 0 goes to -h, above the content, and the
                        // content's translation becomes 0; collapsed stays false because enabled
                        // is already false.
                        behavior.translateLayout(view, h);
                    }
                }

            }
            return Unit.INSTANCE;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Pull-to-refresh is on only when the behavior exists, is enabled and reports collapsed,
        // and the article list is at its top, where canScrollVertically(-1) is false.
        if (binding != null) {
            HighlightsBehavior behavior =
                    (HighlightsBehavior) ((CoordinatorLayout.LayoutParams) binding.highlightsContainer
                            .getLayoutParams())
                            .getBehavior();
            binding.refreshLayout.setEnabled(behavior != null
                    && behavior.enabled && behavior.collapsed
                    && !binding.articleList.canScrollVertically(-1));
        }

        if (recyclerView != null) {
            RecyclerView v = recyclerView;
            // Uses the activity as owner, as in onViewCreated; LiveData ignores a second observe
            // call for the same observer and owner, so no duplicate is added.
            viewModel.getHighlights().observe(requireActivity(), highlightsObserver);

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(v.getContext());
            long lastUpdate = settings.getLong(
                    getString(R.string.key_last_highlight_update),
                    0);
            long timeout;
            // 0 means no update time has been stored yet, so the first run starts at once.
            if (lastUpdate == 0) {
                timeout = 0;
            } else {
                // Time left until one PERIOD after the last update, floored at 0 when overdue; for
                // example, a last update 10 000 ms ago gives PERIOD - 10 000.
                timeout = HighlightsUpdater.PERIOD + lastUpdate - System.currentTimeMillis();
                timeout = Math.max(0, timeout);
            }
            // A fresh updater per resume holds the highlights list and the preferences.
            highlightsTimer = new HighlightsUpdater(v, settings);
            // An update due within 15 s anyway runs at once; a longer delay is kept.
            if (timeout < 15_000) {
                // For example, 12 000 ms left becomes 0, while 20 000 ms keeps its delay.
                timeout = 0;
            }
            // A new timer is scheduled on every onResume call. onPause cancels it, so the two calls must stay
            // paired.
            highlightsTimer.future = highlightsTimer.executor
                    .scheduleAtFixedRate(
                            highlightsTimer,
                            timeout,
                            HighlightsUpdater.PERIOD,
                            TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public final void onPause() {
        // Read once into a local, so the null checks and the cancel act on the same instance.
        HighlightsUpdater updater = this.highlightsTimer;
        if (updater != null) {
            Future<?> timer = updater.future;
            if (timer != null) {
                // cancel(true) also interrupts an update that is running at that moment. This
                // happens before super.onPause.
                timer.cancel(true);
            }
        }
        super.onPause();
    }

    @Override
    public final void onStop() {
        // Uses the same recyclerView condition as onResume, so the observer is removed only where it
        // registered it.
        if (recyclerView != null) {
            viewModel.getHighlights().removeObserver(highlightsObserver);
        }
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        // View references are dropped so the destroyed hierarchy is not held by the fragment;
        // onViewCreated sets them again.
        if (binding != null) {
            binding = null;
        }
        if (recyclerView != null) {
            // Detaching the adapter removes the link between the adapter and the old RecyclerView.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        super.onDestroyView();
        // listView is inherited and is cleared only after super.onDestroyView has run.
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        // itemOptions stays null after this until something assigns it again.
        itemOptions = null;
    }

    /**
     * Pull-to-refresh: the highlights update runs now, beside the timer, and the article list
     * reloads; the spinner ends once the update is done.
     */
    @Override
    public final void onRefresh() {
        SwipeRefreshLayout layout = refreshLayout;
        HighlightsUpdater updater = new HighlightsUpdater(recyclerView,
                PreferenceManager.getDefaultSharedPreferences(layout.getContext()));
        // The update runs on the updater's executor; post queues setRefreshing(false) on the
        // layout's UI thread, so the spinner stops only after run() returns.
        updater.executor.execute(() -> {
            updater.run();
            layout.post(() -> layout.setRefreshing(false));
        });
        // The article list reloads on its own; the spinner waits only for the highlights update.
        articleAdapter.refresh();
    }

    @Override
    public final int getEmptyText() {
        return R.string.no_articles;
    }

    @Override
    public final void setupList(FragmentActivity activity, RecyclerView recyclerView,
                                PagingDataAdapter<Article, ArticleViewHolder> adapter) {
        // Passes -1L as the id and 1 as the observer's third argument, where
        // RemoteSourceListFragment passes 0.
        viewModel.getArticles(-1L)
                .observe(getViewLifecycleOwner(), new ArticleListObserver(adapter, getViewLifecycleOwner(), 1));
    }

    @Override
    public final ItemRenderer createRenderer(Context context, FragmentActivity activity) {
        // Home items use HomeItemRenderer with the context's theme and the shared itemOptions.
        return new HomeItemRenderer(context.getTheme(), activity, itemOptions);
    }
}
