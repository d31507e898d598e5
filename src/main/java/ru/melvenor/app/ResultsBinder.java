package ru.melvenor.app;

import android.os.Bundle;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

/**
 * What the rows of the search screen do: a submitted query opens its results and joins the
 * history, a suggestion opens its article, a tag chip the tag's articles.
 */
public class ResultsBinder implements TagsViewModel {
    public final RecyclerView recycler;
    public final SearchResults results;

    public ResultsBinder(RecyclerView recycler, SearchResults results) {
        this.recycler = recycler;
        this.results = results;
    }

    public void submit(CharSequence text) {
        String query = text == null ? "" : text.toString().trim();
        // An empty query stays on the screen.
        if (query.isEmpty()) return;
        AppComponents.instance.appExecutors.background.execute(
                () -> MainApplication.database.getSearchDao().insert(query));
        Bundle args = new Bundle();
        args.putString("query", query);
        Navigation.findNavController(recycler).navigate(R.id.navigation_search, args);
    }

    public void openArticle(Article article) {
        Bundle args = new Bundle();
        args.putLong("id", article._id);
        Navigation.findNavController(recycler).navigate(R.id.navigation_article, args);
    }

    @Override
    public void onTagClick(ArticleTag tag) {
        Bundle args = new Bundle();
        args.putString("slug", tag.slug);
        Navigation.findNavController(recycler).navigate(R.id.navigation_tags, args);
    }
}
