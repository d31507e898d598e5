package ru.melvenor.app;

/**
 * The Article the DAO and the paging sources build from cursor rows.
 */
public class ArticleEntry extends Article {
}
