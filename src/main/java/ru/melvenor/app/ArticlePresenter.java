package ru.melvenor.app;

import android.content.Context;
import android.view.View;

import ru.melvenor.app.db.ScientificDatabase;

/**
 * What the article screen's actions need: the view's context and where database work runs.
 */
public final class ArticlePresenter {
    public final Context context;
    public final ScientificDatabase database;
    public final AppExecutors executors;

    public ArticlePresenter(View view, ScientificDatabase database) {
        context = view.getContext();
        this.database = database;
        executors = MainApplication.appHelper.appExecutors;
    }
}
