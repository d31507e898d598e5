package ru.melvenor.app;

import androidx.lifecycle.ViewModel;

/**
 * Keeps the search screen's state while its views come and go.
 */
public class SearchInputViewModel extends ViewModel {
    public final SearchResults results = new SearchResults();
}
