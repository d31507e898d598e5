package ru.melvenor.app;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * The categories the drawer lists (table `categories`).
 */
public interface CategoryDao {
    // Categories not expired, in their `order`.
    LiveData<List<Section>> observeAll();

    // Adds or replaces categories by _id.
    void insertAll(List<FeatureFlags> categories);

    // Hides every category until a refresh stores it again.
    void markAllExpired();
}
