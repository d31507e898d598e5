package ru.melvenor.app;

/**
 * The model of a search's results list: a remote list whose source is a SearchDataSource.
 */
public class SearchViewModel extends RemoteSourceViewModel {
}
