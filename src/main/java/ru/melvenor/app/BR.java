/*
 * Gives each data-binding variable name a fixed int id that binding classes pass to setVariable.
 * _all at 0 stands for every property in change notifications, and the ids skip 10.
 */
package ru.melvenor.app;

/**
 * Data-binding variable ids, one name each across all layouts.
 */
public class BR {
    public static final int _all = 0;
    public static final int articleTag = 1;
    public static final int retry = 2;
    public static final int thumbnail = 3;
    public static final int listener = 4;
    public static final int version = 5;
    public static final int presenter = 6;
    public static final int viewModel = 7;
    public static final int progress = 8;
    public static final int category = 9;
    public static final int data = 11;
}
