package ru.melvenor.app;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

/**
 * What the search screen shows around the query box: the text typed so far (the suggestions
 * follow it) and the queries submitted before.
 */
public class SearchResults {
    public final MutableLiveData<String> query = new MutableLiveData<>("");
    // Latest first.
    public final LiveData<List<String>> history = MainApplication.database.getSearchDao().getAll();
}
