package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.LoadState;
import androidx.paging.LoadStateAdapter;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The last row of a list: a spinner while a page loads, an error with retry when one failed, and
 * the list's empty text when it has no rows.
 */
public class FooterAdapter extends LoadStateAdapter<FooterAdapter.Holder> {
    // The state shown for an empty list. An Error, so the row shows; its throwable marks it.
    public static final Throwable EMPTY_LIST = new Throwable("empty list");
    public static final LoadState EMPTY = new LoadState.Error(EMPTY_LIST);

    public final PagingDataAdapter<Article, ArticleViewHolder> adapter;
    // 0 shows no empty text.
    public int emptyText;
    // The list's own state, as last shown; loading until the list reports.
    public LoadState listState = LoadState.Loading.INSTANCE;
    // The request of RemoteArticleLoader, which the retry button repeats when it failed.
    public LoadState remoteState = new LoadState.NotLoading(false);
    public RemoteArticleLoader loader;

    public FooterAdapter(PagingDataAdapter<Article, ArticleViewHolder> adapter) {
        this.adapter = adapter;
        // RemoteArticleLoader finds the footer of its list through the adapter.
        ((ArticleAdapter) adapter).footer = this;
    }

    /**
     * A running or failed request of the loader comes first, then the empty text of a list whose
     * load ended with no rows, then the list's own state.
     */
    public void show(LoadState listState) {
        this.listState = listState;
        if (remoteState instanceof LoadState.Loading || remoteState instanceof LoadState.Error) {
            setLoadState(remoteState);
        } else if (emptyText != 0 && listState instanceof LoadState.NotLoading && adapter.getItemCount() == 0) {
            setLoadState(EMPTY);
        } else {
            setLoadState(listState);
        }
    }

    public void retry() {
        if (remoteState instanceof LoadState.Error && loader != null) {
            loader.retry();
        } else {
            adapter.retry();
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, @NonNull LoadState loadState) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer, parent, false), this);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull LoadState loadState) {
        boolean error = loadState instanceof LoadState.Error;
        boolean empty = error && ((LoadState.Error) loadState).getError() == EMPTY_LIST;
        holder.progress.setVisibility(loadState instanceof LoadState.Loading ? View.VISIBLE : View.GONE);
        holder.message.setVisibility(error ? View.VISIBLE : View.GONE);
        holder.message.setText(empty ? emptyText : R.string.list_load_failed);
        holder.retry.setVisibility(error && !empty ? View.VISIBLE : View.GONE);
    }

    public static final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ProgressBar progress;
        public final TextView message;
        public final Button retry;
        public final FooterAdapter footer;

        public Holder(View view, FooterAdapter footer) {
            super(view);
            this.footer = footer;
            progress = view.findViewById(R.id.progress);
            message = view.findViewById(R.id.message);
            retry = view.findViewById(R.id.retry);
            retry.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            footer.retry();
        }
    }
}
