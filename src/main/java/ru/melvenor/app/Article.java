package ru.melvenor.app;

/**
 * One article as listed: a row of `articles`, `highlights` or `starred` (same 8 columns), and the
 * JSON model of a list item.
 */
public class Article {
    public long _id;
    public String title;
    // Image url shown on the card.
    public String enclosure;
    // Unix seconds; the DAO reads it with getInt.
    public int date;
    // 1 when bookmarked.
    public int starred;
    public long state;
    // Local insert time; deleteOldArticles compares it with its cutoff.
    public long date_added;
    public int type;
}
