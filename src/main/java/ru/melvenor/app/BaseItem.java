package ru.melvenor.app;

/**
 * The category fields shared by the drawer's Section and the stored row (FeatureFlags).
 */
public class BaseItem extends Section {
}
