/*
 * Wraps a string whose toString puts it between angle brackets, e.g. "a" gives "<a>".
 */
package ru.melvenor.app;

public final class BracketedString {
    public final String value;

    public BracketedString(String value) {
        this.value = value;
    }


    @Override
    public final String toString() {
        return "<" + value + ">";
    }
}
