package ru.melvenor.app;

/**
 * Adds no members of its own beyond those of Identified.
 */
public interface Named {
}
