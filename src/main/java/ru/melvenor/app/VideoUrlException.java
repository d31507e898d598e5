package ru.melvenor.app;

/**
 * A video URL without a video id.
 */
public final class VideoUrlException extends MediaSpanException {
    public VideoUrlException(String url) {
        super("No video id in " + url);
    }
}
