package ru.melvenor.app;

/**
 * How the article rows of one list are drawn. The renderer and the highlights adapter hold the
 * same object, so a change made after they are created still reaches every new row.
 */
public class ItemOptions {
    // false draws compact rows (bookmarks).
    public boolean showDetails = true;
}
