/*
 * Two static int arrays of attribute ids, built once in the static initializer; every caller
 * shares the same mutable array instances.
 */
package ru.melvenor.app;

public class ThemeAttributeIds {
    public static final int[] chipAttrIds;
    public static final int[] surfaceAttrIds;

    static {
        surfaceAttrIds = new int[]{2130968644, 2130968969, 2130969079, 2130969767};
        chipAttrIds = new int[]{2130968807, 2130969064};
    }
}
