package ru.melvenor.app;

/**
 * Download state polled by ProgressBarDownloaderSimple. A negative total means the length is
 * unknown.
 */
public class ProgressInfo {
    public volatile long total = -1;
    public volatile long downloaded;
    public volatile boolean finished;

    /** The ProgressInfo that a progress body reports into. */
    public static final class Tracker extends ProgressInfo implements ProgressListener {
        @Override
        public void onProgressChanged(float progress) {
            // The listener gets a fraction only; bytes follow from the total the loader set.
            if (progress >= 0 && total > 0) downloaded = (long) (progress * total);
        }
    }
}
