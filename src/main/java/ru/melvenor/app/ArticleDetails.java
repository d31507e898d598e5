package ru.melvenor.app;

import java.util.List;

/**
 * The `details` row of an article: the body and its metadata, also the JSON model of the article
 * request.
 */
public class ArticleDetails {
    public long _id;
    public String subTitle;
    public String media;
    public long counter;
    // Stored "/"-joined in one column.
    public String[] author;
    public String html;
    public boolean live;
    public String siteUrl;
    public long date_added;
    // Embedded as the `url` and `title` columns; null when both are NULL.
    public ArticleSource source;
    // Sent with the details by the server; stored in `tags`, not in this row.
    public List<ArticleTag> tags;

    /**
     * Where the article was first published.
     */
    public static class ArticleSource {
        public String url;
        public String title;
    }
}
