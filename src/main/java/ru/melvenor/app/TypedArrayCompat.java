/*
 * Static helpers for reading attribute values from a TypedArray. Several getters first check that
 * the XML parser actually has the named attribute in the Android namespace, and return a default
 * when it does not. Others read one index and fall back to a second index. getComplexColor turns
 * either a plain color or a color resource into a ComplexColorCompat, logging inflation failures
 * and falling back to the named lookup.
 */
package ru.melvenor.app;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.res.ComplexColorCompat;
import androidx.core.content.res.TypedArrayUtils;

import org.xmlpull.v1.XmlPullParser;

public final class TypedArrayCompat {
    public static ComplexColorCompat getComplexColor(TypedArray array, XmlPullParser parser, Resources.Theme theme, String attrName, int index) {
        if (TypedArrayCompat.hasAttribute(parser, attrName)) {
            TypedValue typedValue = new TypedValue();
            array.getValue(index, typedValue);
            int type = typedValue.type;
            // Plain color ints are used as they are.
            if (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return TypedArrayUtils.getNamedComplexColor(array, parser, theme, attrName, index, 0);
            }
            Resources resources = array.getResources();
            int resourceId = array.getResourceId(index, 0);
            ComplexColorCompat color = null;
            try {
                // Any exception during inflation is logged and swallowed, and the method then
                // falls back to the named lookup below.
                color = ComplexColorCompat.inflate(resources, resourceId, theme);
            }
            catch (Exception e) {
                Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
            }
            if (color != null) {
                return color;
            }
        }
        // Reached when the attribute is absent or inflation produced nothing.
        return TypedArrayUtils.getNamedComplexColor(array, parser, theme, attrName, index, 0);
    }

    public static int getAttrResourceOr(Context context, int attr, int fallback) {
        TypedValue typedValue = new TypedValue();
        // Passing true follows references, so resourceId is nonzero only when the attribute
        // resolves to a resource.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        boolean resolved = true;
        if (typedValue.resourceId == 0) {
            resolved = false;
        }
        // Returns the attribute id itself rather than the resource it resolved to: an attribute
        // that resolves gives back that same attribute, and one that does not gives fallback.
        return resolved ? attr : fallback;
    }

    public static boolean getBooleanWithFallback(TypedArray array, int index, int fallbackIndex, boolean defaultValue) {
        // The inner read serves as the default for the outer one, so the value at index wins, then
        // fallbackIndex, then defaultValue.
        return array.getBoolean(index, array.getBoolean(fallbackIndex, defaultValue));
    }

    public static int getColor(TypedArray array, XmlPullParser parser, String attrName, int index) {
        // A missing attribute yields 0, the color int for fully transparent black.
        return !TypedArrayCompat.hasAttribute(parser, attrName) ? 0 : array.getColor(index, 0);
    }

    public static float getFloat(TypedArray array, XmlPullParser parser, String attrName, int index, float defaultValue) {
        return !TypedArrayCompat.hasAttribute(parser, attrName) ? defaultValue : array.getFloat(index, defaultValue);
    }

    public static int getInt(TypedArray array, XmlPullParser parser, String attrName, int index, int defaultValue) {
        return !TypedArrayCompat.hasAttribute(parser, attrName) ? defaultValue : array.getInt(index, defaultValue);
    }

    public static String getString(TypedArray array, XmlPullParser parser, String attrName, int index) {
        return !TypedArrayCompat.hasAttribute(parser, attrName) ? null : array.getString(index);
    }

    public static int getStyleable(TypedArray array) {
        // The resource id at index 23 wins over the one at index 0; with neither set the result is
        // 0.
        return array.getResourceId(23, array.getResourceId(0, 0));
    }

    public static String getStringWithFallback(TypedArray array, int index, int fallbackIndex) {
        String value = array.getString(index);
        // Only null triggers the fallback; an empty string at index is returned as it is.
        if (value == null) {
            value = array.getString(fallbackIndex);
        }
        return value;
    }

    public static CharSequence[] getTextArrayWithFallback(TypedArray array, int index, int fallbackIndex) {
        CharSequence[] textArray = array.getTextArray(index);
        return textArray == null ? array.getTextArray(fallbackIndex) : textArray;
    }

    public static boolean hasAttribute(XmlPullParser parser, String attrName) {
        // Only attributes in the Android namespace count, so a same-named attribute in another
        // namespace reads as absent.
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }

    public static TypedArray obtainAttributes(Resources resources, Resources.Theme theme, AttributeSet set, int[] attrs) {
        // Without a theme, values are read without theme resolution; with one, no default style
        // attribute or style resource is applied.
        return theme == null ? resources.obtainAttributes(set, attrs) : theme.obtainStyledAttributes(set, attrs, 0, 0);
    }
}
