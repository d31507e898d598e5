/*
 * Shows one article, picked by the id in the fragment arguments, as a list in a RecyclerView, and
 * adds its own bottom bar with share and bookmark actions to the host's main container.
 * onViewCreated wires up the view model, controller and presenter, then loadArticle observes the
 * database article switch-mapped through ArticleRequest. showArticle puts a state on screen, and
 * onLoadError replaces it with a single error row. setChromeVisible adds or removes the bar and
 * swaps the toolbar scroll flags on resume and pause, while PeriodicRefresher fetches a live
 * article every 60 seconds and saves the new details.
 */
package ru.melvenor.app.ui.newsitem;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import ru.melvenor.app.AdapterUpdateTask;
import ru.melvenor.app.Article;
import ru.melvenor.app.ArticleDetails;
import ru.melvenor.app.ArticleObserver;
import ru.melvenor.app.ArticlePresenter;
import ru.melvenor.app.ArticleRequest;
import ru.melvenor.app.ArticleState;
import ru.melvenor.app.ArticleViewModel;
import ru.melvenor.app.ContentAdapter;
import ru.melvenor.app.ContentController;
import ru.melvenor.app.FragmentCallback;
import ru.melvenor.app.HttpResponse;
import ru.melvenor.app.MainApplication;
import ru.melvenor.app.ForwardingObserver2;
import ru.melvenor.app.R;
import ru.melvenor.app.SaveBookmarkTask;
import ru.melvenor.app.ScrollRunnable;
import ru.melvenor.app.ViewItem;
import ru.melvenor.app.db.ScientificDatabase;

public class HtmlFragment extends Fragment implements NavigationBarView.OnItemSelectedListener {
    public static final int DEFAULT_ARG = 0;
    /**
     * Registered in the constructor because registerForActivityResult has to be called before the
     * fragment is created; it is handed to ContentController in onViewCreated.
     */
    public final ActivityResultLauncher<Intent> resultLauncher;
    public ViewGroup mainContainer;
    public BottomNavigationView bottomNavigation;
    public View toolbar;
    public AppBarLayout.LayoutParams toolbarParams;
    /**
     * Holds the toolbar's own scroll flags while the bar is shown, so hiding can put them back.
     */
    public int savedScrollFlags;
    /**
     * Starts false, so the first setChromeVisible(true) does its work, and repeated calls with the
     * same value do nothing.
     */
    public boolean navVisible;
    /**
     * Created lazily for the first live article and shut down in onDestroyView.
     */
    public ScheduledExecutorService refreshExecutor;
    public long articleId;
    public RecyclerView recyclerView;
    public ContentAdapter adapter;
    /**
     * Mirrors the starred state last drawn by updateBookmarkIcon; the bookmark action flips it.
     */
    public boolean bookmarked;
    public ContentController contentController;
    public ArticleState articleData;
    public ArticlePresenter presenter;
    public ArticleViewModel viewModel;

    public HtmlFragment() {
        super(R.layout.recycler_standard);
        ActivityResultContracts.StartActivityForResult shareContract = new ActivityResultContracts.StartActivityForResult();
        // The player returns nothing the screen uses.
        resultLauncher = registerForActivityResult(shareContract, result -> { });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args == null) {
            return;
        }
        // -1 stands for a missing id and is passed as it is to the database queries and the
        // refresher.
        articleId = args.getLong("id", -1L);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Paired with onPause, which hides the chrome, so the bar and the toolbar flags change
        // only while this screen is in front.
        setChromeVisible(true);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ScientificDatabase database = MainApplication.database;
        FragmentActivity owner = requireActivity();

        // The view model and controller are kept when the fragment outlives its view, so a new
        // view reuses them; the presenter is rebuilt each time because it takes the new view.
        if(viewModel == null) {
            viewModel = new ViewModelProvider(this).get(ArticleViewModel.class);
        }

        if(contentController == null) {
            contentController = new ContentController(view, resultLauncher, new FragmentCallback(this, 8));
        }

        presenter = new ArticlePresenter(view, MainApplication.database);

        // The bars and the main container belong to the host activity's layout, so they are looked
        // up from the root view and not from this fragment's view.
        View rootView = view.getRootView();
        if(rootView != null) {
            BottomNavigationView foundBottomNavigation = rootView.findViewById(R.id.nav_main);
            mainContainer = rootView.findViewById(R.id.main);
            toolbar = rootView.findViewById(R.id.toolbar);
            if(toolbar != null) {
                ViewGroup.LayoutParams params = toolbar.getLayoutParams();
                // Scroll flags exist only on AppBarLayout.LayoutParams; a toolbar with other
                // params is dropped, so setChromeVisible leaves it alone.
                if(params instanceof AppBarLayout.LayoutParams) {
                    toolbarParams = (AppBarLayout.LayoutParams) params;
                } else {
                    toolbar = null;
                }
            }

            if(mainContainer != null) {
                LayoutInflater inflater = LayoutInflater.from(mainContainer.getContext());
                // A separate bar with this screen's menu is inflated and given the host bar's
                // layout params so it sits in the same place; it is attached here, so the
                // setChromeVisible(true) below sees a parent and does not add it again.
                bottomNavigation = (BottomNavigationView) inflater.inflate(R.layout.bottom_navigation, mainContainer, false);
                bottomNavigation.setLayoutParams(foundBottomNavigation.getLayoutParams());
                mainContainer.addView(bottomNavigation);
                bottomNavigation.inflateMenu(R.menu.bottom_item_menu);
                bottomNavigation.setOnItemSelectedListener(this);
                // Observation is tied to this view, so a new view does not add to it.
                database.getCacheDao().getById(articleId).observe(getViewLifecycleOwner(), new ArticleObserver(this, 0));
            }
        }
        // The root of recycler_standard is the RecyclerView itself.
        recyclerView = (RecyclerView) view;
        adapter = new ContentAdapter(owner, contentController);
        // PREVENT holds back the RecyclerView's saved layout state; showArticle posts
        // ScrollRunnable while the policy is not ALLOW.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT);
        setChromeVisible(true);
        loadArticle(false);
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both paths return true, so a share tap is consumed even before the article and its
        // details have loaded.
        if(id == R.id.share) {
            ArticleState state = articleData;
            if(state != null) {
                Article article = state.article;
                ArticleDetails details = state.details;
                if(article != null && details != null) {
                    Context context = presenter.context;
                    Intent intent = new Intent().setAction(Intent.ACTION_SEND);
                    // The calling package, and later the calling activity, go under both the
                    // androidx key and the older support key.
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // Look for the activity behind the context
                    Activity activity = null;
                    // Unwraps ContextWrapper layers until an Activity turns up; if none lies
                    // beneath the context, the calling-activity extras are left out.
                    for(Context current = context; current instanceof ContextWrapper; current = ((ContextWrapper) current)
                            .getBaseContext()) {
                        if(current instanceof Activity) {
                            activity = (Activity) current;
                            break;
                        }
                    }
                    if(activity != null) {
                        ComponentName componentName = activity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    CharSequence chooserTitle = context.getText(R.string.select_app);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, article.title);
                    intent.putExtra(Intent.EXTRA_TEXT, (CharSequence) details.siteUrl);
                    intent.setAction(Intent.ACTION_SEND);
                    // The stream and the clip data are cleared, so only the subject and the URL
                    // text are shared.
                    intent.removeExtra(Intent.EXTRA_STREAM);
                    intent.setClipData(null);
                    context.startActivity(Intent.createChooser(intent, chooserTitle));
                    return true;
                }
            }
            return true;
        } else {
            if(id == R.id.bookmarks) {
                // Nothing to bookmark until the article has been loaded.
                Article article = articleData == null ? null : articleData.article;
                if(article == null) {
                    return true;
                }
                // The new value is the opposite of the state on screen: not bookmarked gives 1 and
                // bookmarked gives 0. updateBookmarkIcon then sets bookmarked from it, for example
                // false to starred 1 to bookmarked true and the selected icon.
                article.starred = !bookmarked ? 1 : 0;
                if(bottomNavigation != null) {
                    updateBookmarkIcon(bottomNavigation, article);
                }
                // The write runs on the presenter's background executor, after the icon has
                // already changed.
                presenter.executors.background.execute(new SaveBookmarkTask(presenter, articleData.article, 8));
                item.setChecked(true);
                return true;
            }
        }

        // Menu items other than share and bookmarks are not handled here.
        return false;
    }

    public final void setChromeVisible(boolean visible) {
        if(navVisible == visible) {
            //It was already changed
            return;
        }
        if(bottomNavigation != null && mainContainer != null) {
            if(visible) {
                if(bottomNavigation.getParent() == null) {
                    mainContainer.addView(bottomNavigation);
                }
            } else {
                mainContainer.removeView(bottomNavigation);
            }
        }

        // When hiding, an upward nested pre-scroll of almost Integer.MIN_VALUE pixels goes to the
        // nested-scrolling parent before the flags change; MIN_VALUE + 1, unlike MIN_VALUE, can be
        // negated without overflow.
        if(!visible && recyclerView != null) {
            recyclerView.startNestedScroll(View.SCROLL_AXIS_VERTICAL);
            recyclerView.dispatchNestedPreScroll(0, Integer.MIN_VALUE + 1, null, null);
            recyclerView.stopNestedScroll();
        }

        if(toolbarParams != null && toolbar != null) {
            int flags;
            // navVisible still holds the old state here, so showing saves the current flags and
            // sets SCROLL with ENTER_ALWAYS, and hiding restores the saved ones. Because
            // navVisible starts false, a save always comes before a restore.
            if(navVisible) {
                flags = savedScrollFlags;
            } else {
                savedScrollFlags = toolbarParams.getScrollFlags();
                flags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS;
            }
            toolbarParams.setScrollFlags(flags);
            // Setting the params again makes the toolbar pick up the changed flags.
            toolbar.setLayoutParams(toolbarParams);
        }

        navVisible = visible;
    }

    public final void loadArticle(boolean forceNetworkUpdate) {
        LifecycleOwner owner = getViewLifecycleOwner();
        LiveData liveData = viewModel.articleLiveData;
        // A LiveData cached in the view model is reused by a new view unless a refresh is forced
        // or onLoadError has cleared it; otherwise the DAO source is switch-mapped through
        // ArticleRequest.apply and cached again.
        if(liveData == null || forceNetworkUpdate) {
            LiveData<ArticleState> source = MainApplication.database.getArticleDao().observeArticleWithDetails(articleId);
            ArticleRequest request = new ArticleRequest(articleId);
            LiveData<Object> merged = Transformations.switchMap(source, request::apply);
            viewModel.articleLiveData = merged;
            liveData = merged;
        }
        // Observed with the view's lifecycle owner, so the observer ends together with the view.
        liveData.observe(owner, new ForwardingObserver2(this, 1));
    }

    public final void onLoadError(int code) {
        // Cleared so the next loadArticle builds a new source instead of reusing this one; the
        // failed source no longer reports to this screen.
        if(viewModel.articleLiveData != null) {
            viewModel.articleLiveData.removeObservers(getViewLifecycleOwner());
        }
        viewModel.articleLiveData = null;

        int errorId;
        int errorCode;
        // Codes of 500 and above show error_loading with item code -1; anything lower, such as 404
        // or 0, shows page_not_found_404 with -2.
        if(code >= 500) {
            errorId = R.string.error_loading;
            errorCode = -1;
        } else {
            errorId = R.string.page_not_found_404;
            errorCode = -2;
        }

        String message = getString(errorId);
        ViewItem item = new ViewItem(errorCode, message);
        ArticleState state = new ArticleState(null, null, null);
        state.items = Collections.singletonList(item);
        showArticle(state);
        // The bar is disabled after showArticle because showArticle enables it.
        if(bottomNavigation != null) {
            bottomNavigation.setEnabled(false);
        }
    }

    public final void showArticle(ArticleState state) {
        // After onDestroyView, recyclerView is null, so a state that arrives late is dropped.
        if(adapter == null || recyclerView == null) {
            return;
        }
        if(bottomNavigation != null) {
            bottomNavigation.setEnabled(true);
        }
        MenuItem item = bottomNavigation == null ? null : bottomNavigation.getMenu().findItem(R.id.share);
        if(item != null) {
            ArticleDetails details = state.details;
            // Share is enabled only for an http or https site URL, which is what
            // URLUtil.isNetworkUrl checks.
            item.setEnabled(details != null && URLUtil.isNetworkUrl(details.siteUrl));
        }

        ArticleDetails details = state.details;
        if(details != null && details.live) {
            if(refreshExecutor == null) {
                refreshExecutor = Executors.newSingleThreadScheduledExecutor();
            }
            try {
                PeriodicRefresher runnable = new PeriodicRefresher(requireActivity(), articleId);
                // The first tick comes 60 seconds after scheduling and then one every 60 seconds.
                // refreshTask is stored so the refresher can cancel itself. An exception while
                // scheduling, such as the rejection from a shut-down executor, is ignored.
                runnable.refreshTask = refreshExecutor.scheduleAtFixedRate(runnable, 60L, 60L, TimeUnit.SECONDS);
            } catch (Exception ignored) {
                //eat exception
            }
        }
        // This is the last index before the new list arrives, and at least 0: five items give 4,
        // and an empty adapter gives 0.
        int maxIndex = Math.max(adapter.getItemCount() - 1, 0);
        ArticleDetails pageInfo = state.details;
        adapter.pageInfo = pageInfo;
        // Live details with an attached recycler go through submitList with the update task as its
        // commit callback; any other state replaces the items directly.
        if(pageInfo != null && adapter.recycler != null && pageInfo.live) {
            AdapterUpdateTask updateTask = new AdapterUpdateTask(adapter, maxIndex, 1);
            adapter.submitList(state.items, updateTask);
        } else {
            adapter.setItems(state.items);
        }
        // The adapter is set only when it differs, since setting it again would rebind the whole
        // list.
        if(recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
        if(adapter.getStateRestorationPolicy() != RecyclerView.Adapter.StateRestorationPolicy.ALLOW) {
            // Posted to the view's queue, so it runs after the current layout pass.
            recyclerView.post(new ScrollRunnable(this, 13));
        }
    }

    @Override
    public final void onDestroyView() {
        if(refreshExecutor != null) {
            // shutdownNow stops every scheduled refresh, and nulling the field lets a later live
            // article create a new executor.
            refreshExecutor.shutdownNow();
            refreshExecutor = null;
        }

        if(recyclerView != null) {
            // Detaching the adapter and nulling the field make showArticle do nothing until a new
            // view exists.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        // The chrome is hidden before super.onPause, mirroring onResume.
        setChromeVisible(false);
        super.onPause();
    }

    public final void updateBookmarkIcon(BottomNavigationView view, Article article) {
        MenuItem item = view.getMenu().findItem(R.id.bookmarks);
        // The icon follows whether an article is passed and starred.
        bookmarked = article != null && article.starred != 0;
        int resId;
        if(bookmarked) {
            resId = R.drawable.ic_bookmark_selected;
        } else {
            resId = R.drawable.ic_bookmark_not_selected;
        }
        item.setIcon(resId);
    }

    /**
     * Runs on the scheduler thread and, while the activity is resumed, starts an article fetch on
     * the main thread; it also observes that fetch and saves the returned details.
     */
    public static final class PeriodicRefresher implements Runnable, Observer<Object> {
        public final FragmentActivity owner;
        public final long articleId;
        public final Lifecycle lifecycle;
        public ScheduledFuture<?> refreshTask;

        public PeriodicRefresher(FragmentActivity owner, long articleId) {
            this.owner = owner;
            this.articleId = articleId;
            lifecycle = owner.getLifecycle();
        }

        @Override
        public final void onChanged(Object value) {
            HttpResponse response = (HttpResponse) value;

            // Only a 2xx response is used: 200 saves its details, while 304 or 500 are ignored.
            if(response != null && response.code >= 200 && response.code < 300) {
                ArticleDetails details = (ArticleDetails) response.body;
                // Stored, so the screen shows the new details.
                if(details != null) {
                    ArticleRequest.save(details);
                }
                if(details != null && !details.live) {
                    if(refreshTask != null) {
                        // Once the article stops being live, the periodic task is cancelled
                        // without interrupting a tick that is running.
                        refreshTask.cancel(false);
                    }
                }
            }
        }

        @Override
        public final void run() {
            // A tick while the activity is paused or stopped does nothing, but the schedule keeps
            // running.
            if(lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                // observe is for the main thread only; the tick runs on the scheduler's.
                MainApplication.appHelper.appExecutors.mainThread.execute(() ->
                        MainApplication.appHelper.api.getArticle(articleId, "json").observe(owner, this));
            }
        }
    }
}
