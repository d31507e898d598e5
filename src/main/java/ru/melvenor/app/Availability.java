package ru.melvenor.app;

/**
 * Represents an object that may or may not be available.
 */
public interface Availability {

    /**
     * The interface fixes no rule for availability; each implementation decides what true means.
     */
    boolean isAvailable();

}
