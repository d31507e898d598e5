package ru.melvenor.app;

import ru.melvenor.app.db.ScientificDatabase;

/**
 * Stores the article's bookmark state: its starred flag, and its copy in the bookmarks table,
 * which CacheDao.getById reports back to the screen. Kind 8 is the only kind.
 */
public final class SaveBookmarkTask implements Runnable {
    public final ArticlePresenter presenter;
    public final Article article;
    public final int kind;

    public SaveBookmarkTask(ArticlePresenter presenter, Article article, int kind) {
        this.presenter = presenter;
        this.article = article;
        this.kind = kind;
    }

    @Override
    public void run() {
        ScientificDatabase database = presenter.database;
        database.runInTransaction(() -> {
            database.getArticleDao().updateArticle(article);
            if (article.starred != 0) {
                database.getCacheDao().insert(article);
            } else {
                database.getCacheDao().delete(article._id);
            }
        });
    }
}
