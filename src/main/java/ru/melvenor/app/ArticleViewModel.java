package ru.melvenor.app;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

/**
 * Keeps the article screen's source across view recreation; HtmlFragment sets it and clears it
 * after an error.
 */
public final class ArticleViewModel extends ViewModel {
    public LiveData<Object> articleLiveData;
}
