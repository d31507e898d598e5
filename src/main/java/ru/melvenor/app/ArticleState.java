package ru.melvenor.app;

import java.util.List;

/**
 * An article with its details and tags as the article screen shows it; `items` holds the view
 * items built from the details.
 */
public class ArticleState {
    public Article article;
    public ArticleDetails details;
    public List<ArticleTag> tags;
    public List<ViewItem<?>> items;

    public ArticleState(Article article, ArticleDetails details, List<ArticleTag> tags) {
        this.article = article;
        this.details = details;
        this.tags = tags;
    }
}
