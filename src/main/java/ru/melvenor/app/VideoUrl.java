package ru.melvenor.app;

/**
 * An embedded video: type 4 is YouTube and 5 Vimeo (the ViewItem types), src the video id.
 */
public class VideoUrl extends MediaSpan {
    public VideoUrl(int type, String id) {
        super(type);
        src = id;
    }
}
