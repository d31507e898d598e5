/*
 * Declares no methods; it serves only as a type to implement.
 */
package ru.melvenor.app;

public interface Named {
}
