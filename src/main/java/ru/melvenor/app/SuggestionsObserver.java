/*
 * Filters the stored articles by the search query and lists the matches as tappable rows. The
 * query LiveData on the binder's results pushes each new value into onChanged, and setArticles
 * reruns the same filter with the latest query whenever the article list is replaced, so the two
 * inputs can arrive in either order. Each pass rebuilds suggestions and redraws the list. A tap
 * looks up its row's article in that list and hands it to the binder to open.
 */
package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The second section of the search screen: the stored articles whose title holds the text typed
 * so far (none while the box is empty). Tapping one opens it.
 */
public class SuggestionsObserver extends RecyclerView.Adapter<BindingViewHolder> implements Observer<String> {
    public final ResultsBinder binder;
    /**
     * Empty until setArticles supplies a list; a null list is stored as empty too, so the loop in
     * onChanged never meets null.
     */
    public List<Article> articles = Collections.emptyList();
    /**
     * The current matches, in the order of articles; the item count, binding and taps all read
     * this list.
     */
    public List<Article> suggestions = Collections.emptyList();

    // The query is followed for the fragment's view only; the articles come from outside.
    public SuggestionsObserver(FragmentActivity activity, LifecycleOwner viewOwner, ResultsBinder binder) {
        this.binder = binder;
        binder.results.query.observe(viewOwner, this);
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles == null ? Collections.emptyList() : articles;
        // Reapplies the current query, which is null before anything is typed; onChanged treats
        // null as empty.
        onChanged(binder.results.query.getValue());
    }

    @Override
    public void onChanged(String query) {
        List<Article> found = new ArrayList<>();
        // Matching is a case-insensitive substring test on the title: the query "  Rain " becomes
        // "rain" and matches the title "Heavy Rain Warning". Locale.ROOT keeps the lowering the
        // same whatever the device locale.
        String text = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (!text.isEmpty()) {
            for (Article article : articles) {
                // Articles without a title never match.
                if (article.title != null && article.title.toLowerCase(Locale.ROOT).contains(text)) found.add(article);
            }
        }
        suggestions = found;
        // The whole list is redrawn, since matches can appear and vanish at any position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    @NonNull
    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Suggestion rows reuse the search-history row layout, whose data variable receives the
        // title.
        SearchHistoryBinding binding = SearchHistoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        BindingViewHolder holder = new BindingViewHolder(binding);
        binding.getRoot().setOnClickListener(v -> {
            // The position is read at tap time because holders are reused; it is negative when the
            // holder no longer maps to an item, and such taps are dropped.
            int position = holder.getBindingAdapterPosition();
            if (position >= 0) binder.openArticle(suggestions.get(position));
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder holder, int position) {
        holder.binding.setVariable(BR.data, suggestions.get(position).title);
        // Applies the title at once rather than on the next frame, so a recycled row never shows
        // the previous title.
        holder.binding.executePendingBindings();
    }
}
