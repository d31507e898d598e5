package ru.melvenor.app;

/**
 * A picture or img element; its src is filled by the image getter while the element is parsed.
 */
public final class PictureSpan extends MediaSpan {
    public PictureSpan(int type) {
        super(type);
    }
}
