package ru.melvenor.app;

/**
 * A `cat2articles` row linking one article to one category.
 */
public class CategoryArticle {
    public long _id;
    public long categoryId;
    public long articleId;

    public CategoryArticle() {
    }

    public CategoryArticle(long categoryId, long articleId) {
        this.categoryId = categoryId;
        this.articleId = articleId;
    }
}
