package ru.melvenor.app;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * The search history (table `search`).
 */
public interface SearchDao {
    // Queries, latest first.
    LiveData<List<String>> getAll();

    // Stores a submitted query; a repeated one moves to the top.
    void insert(String query);
}
