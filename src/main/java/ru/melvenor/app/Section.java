package ru.melvenor.app;

/**
 * A category as the drawer lists it.
 */
public class Section {
    public int _id;
    public String name;
    // Primary categories are grouped and styled apart in the drawer.
    public boolean primary;
}
