/*
 * Pairs an integer row-type code with optional content of any type; ContentAdapter uses the code
 * as the RecyclerView view type and reads the content according to that code.
 */
package ru.melvenor.app;

import com.squareup.moshi.JsonClass;

/**
 * Item of list of RecyclerView
 */
@JsonClass(generateAdapter = false)
public final class ViewItem<T> {
    public static final int TYPE_HEADER = 0xFF;//255
    public static final int TYPE_SOURCE = 0x100;//256
    public static final int TYPE_SUBTITLE = 0x101;//257
    public static final int TYPE_TEXT = 0x102;//258
    public static final int TYPE_IMAGE = 0x02;
    public static final int TYPE_YOUTUBE = 0x04;
    public static final int TYPE_VIMEO = 0x05;
    public static final int TYPE_TAGS = 0x103;//259
    public static final int TYPE_AUTHORS = 0x104;//260
    /**
     * This is Integer.MIN_VALUE, which keeps the loader code apart from the positive content codes
     * and the negative error codes.
     */
    public static final int TYPE_LOADER = 0x80000000;
    public static final int TYPE_ERROR_RETRYABLE = -0x01;
    public static final int TYPE_ERROR_NON_RETRYABLE = -0x02;

    public int type;
    public T content;

    public ViewItem(int t) { type = t; }

    public ViewItem(int t, T c) {
        type = t;
        content = c;
    }

    /**
     * Items are equal when their types match and their contents are both null or equal by their
     * own equals; ViewItem(TYPE_TEXT) equals another ViewItem(TYPE_TEXT) but not
     * ViewItem(TYPE_TEXT, "a").
     */
    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof ViewItem)) return false;
        else {
            ViewItem other = (ViewItem)obj;
            if (type != other.type) return false;
            else if (content == null && other.content == null) return true;
            else if (content == null || other.content == null) return false;
            else return content.equals(other.content);
        }
    }
}
