package ru.melvenor.app;

import android.webkit.URLUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns embedded media URLs into spans for the article text.
 */
public final class Texts {
    public static final Pattern YOUTUBE_HOST = Pattern.compile("^https?://([a-z0-9-]+\\.)*(youtube\\.com|youtube-nocookie\\.com|youtu\\.be)/", Pattern.CASE_INSENSITIVE);
    public static final Pattern VIMEO_ID = Pattern.compile("vimeo\\.com/(?:video/)?(\\d+)", Pattern.CASE_INSENSITIVE);

    /**
     * A YouTube or Vimeo span for the URL, or null for anything else; Vimeo counts only as an
     * embedded player. The link is the page the media belongs to.
     */
    public static MediaSpan createMediaSpan(String src, String link, boolean embedded) throws MediaSpanException {
        MediaSpan span;
        if (isSupportedUrl(src)) {
            String id = YouTubeVideoIdParser.extractVideoId(src);
            if (id == null) {
                throw new VideoUrlException(src);
            }
            span = new YouTubeVideoIdParser(id);
        } else {
            Matcher matcher = VIMEO_ID.matcher(src);
            if (!embedded || !matcher.find()) {
                return null;
            }
            span = new VideoUrl(ViewItem.TYPE_VIMEO, matcher.group(1));
        }
        span.link = link;
        return span;
    }

    // Only YouTube URLs are read by YouTubeVideoIdParser.
    public static boolean isSupportedUrl(String url) {
        return URLUtil.isNetworkUrl(url) && YOUTUBE_HOST.matcher(url).find();
    }
}
