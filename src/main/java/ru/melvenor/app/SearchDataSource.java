package ru.melvenor.app;

import java.util.List;

import retrofit2.Call;

/**
 * A search's results from the server, paged and kept like a tag's articles.
 */
public class SearchDataSource extends TagDataSource {
    public SearchDataSource(String query) {
        // A query may read like a tag's slug: its results are kept apart from the tag's list.
        super(query, "search:" + query);
    }

    @Override
    public Call<List<Article>> request(int page) {
        return AppComponents.instance.client.search(slug, page, "json");
    }
}
