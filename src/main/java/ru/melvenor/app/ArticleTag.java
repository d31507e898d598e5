package ru.melvenor.app;

/**
 * A `tags` row: one tag of an article's details, also the JSON model of the tag list.
 */
public class ArticleTag {
    // 0 lets the database choose the key.
    public long _id;
    public long articleId;
    public String slug;
    public String tag;
}
