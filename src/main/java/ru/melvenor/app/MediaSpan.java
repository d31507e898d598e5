package ru.melvenor.app;

import android.text.TextUtils;

/**
 * Marks the U+FFFC character that stands for a media element in the parsed text. The content
 * builder turns it into a row of its type.
 */
public class MediaSpan extends MediaItem {
    public final int type;

    public MediaSpan(int type) {
        this.type = type;
    }

    // Without a source there is nothing to show.
    public boolean isValid() {
        return !TextUtils.isEmpty(src);
    }
}
