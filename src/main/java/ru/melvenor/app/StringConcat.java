/*
 * Appends a long to a string, e.g. ("id=", 42) gives "id=42".
 */
package ru.melvenor.app;

public final class StringConcat {

    public static String concatWithLong(final String str, final long val) {
        return str + val;
    }
}
