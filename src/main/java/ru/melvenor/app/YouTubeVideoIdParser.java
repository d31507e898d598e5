/*
 * Turns a YouTube URL string into a video id, and the class wraps that id as a YouTube-type
 * `VideoUrl`. `extractVideoId` drops everything before "youtu", percent-decodes the rest and cuts
 * it after the first slash. It then tries, in order, embed-style path prefixes, v/vi query
 * parameters, a youtu.be path and a user/ path. Structural failures throw `VideoUrlException`, a
 * truncated escape throws `IllegalArgumentException`, and input that passes the checks without
 * matching any pattern returns null.
 */
package ru.melvenor.app;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public final class YouTubeVideoIdParser extends VideoUrl {
    public YouTubeVideoIdParser(String videoId) {
        super(ViewItem.TYPE_YOUTUBE, videoId);
    }
    public static String extractVideoId(String url) throws VideoUrlException {
        String oldUrl = url;
        int youTubeDomainIndex = url.indexOf("youtu");
        if (0 > youTubeDomainIndex || youTubeDomainIndex >= url.length()) {
            throw new VideoUrlException(url);
        }
        String youTubeUrl = url.substring(youTubeDomainIndex);
        // `encodingType` is never reassigned in this method.
        UrlEncoding.EncodingType encodingType = UrlEncoding.EncodingType.PATH;
        // The collector is created lazily on the first escape; if there is none, `youTubeUrl`
        // stays as it is.
        StringBuilder encodedCollector = null;
        // Marks the start of the literal run that has not yet been copied into the collector.
        int firstPartialEncodeIndex = 0;
        int length = youTubeUrl.length();
        // Percent-decode the URL; '+' becomes a space only for the query encoding type
        for (int pos = 0; pos < length; pos++) {
            char current = youTubeUrl.charAt(pos);
            if (current == '%' || (current == '+' && encodingType instanceof UrlEncoding.EncodingType.Query)) {
                if (encodedCollector == null) {
                    encodedCollector = new StringBuilder(length + 5);
                }
                if (pos - firstPartialEncodeIndex > 0) {
                    encodedCollector.append(youTubeUrl, firstPartialEncodeIndex, pos);
                }
                if (current == '+') {
                    encodedCollector.append(' ');
                    firstPartialEncodeIndex = pos + 1;
                } else {
                    int partialEncodedSymbols = 0;
                    // Each escape takes three chars, so (length - pos) / 3 bytes is enough for the
                    // rest of the string; for example, "%41%42" needs 2.
                    byte[] partialEncodedSymbolsBuffer = new byte[(length - pos) / 3];
                    char charBeingEncoded = current;
                    // A run of consecutive escapes is gathered into one byte buffer so that
                    // multi-byte UTF-8 sequences decode together as a single string.
                    while (pos + 2 < length && charBeingEncoded == '%') {
                        char high = youTubeUrl.charAt(pos + 1);
                        char low = youTubeUrl.charAt(pos + 2);
                        byte decoded = 0;
                        // A char that is not a hex digit leaves its nibble at 0 instead of
                        // failing.
                        for (int digit = 0; digit < UrlEncoding.HEX_DIGITS.length; digit++) {
                            if (high == UrlEncoding.HEX_DIGITS[digit] || high == UrlEncoding.HEX_DIGITS_OTHER_CASE[digit]) {
                                decoded = (byte) (digit << 4);
                                break;
                            }
                        }
                        for (int digit = 0; digit < UrlEncoding.HEX_DIGITS.length; digit++) {
                            if (low == UrlEncoding.HEX_DIGITS[digit] || low == UrlEncoding.HEX_DIGITS_OTHER_CASE[digit]) {
                                decoded += digit;
                                break;
                            }
                        }
                        partialEncodedSymbolsBuffer[partialEncodedSymbols] = decoded;
                        partialEncodedSymbols++;
                        pos += 3;
                        if (pos < length) {
                            charBeingEncoded = youTubeUrl.charAt(pos);
                        }
                    }
                    // A '%' with fewer than two chars after it ends the loop still pointing at a
                    // '%', for example a trailing "%4".
                    if (pos < length && charBeingEncoded == '%') {
                        throw new IllegalArgumentException("Incomplete escaping sequence in input");
                    }
                    try {
                        encodedCollector.append(new String(partialEncodedSymbolsBuffer, 0, partialEncodedSymbols, "UTF-8"));
                        // The next literal run starts right after the last escape that was
                        // decoded.
                        firstPartialEncodeIndex = pos;
                    } catch (UnsupportedEncodingException e) {
                        throw new IllegalArgumentException("Exception while escaping URI: Bad encoding 'UTF-8'", e);
                    }
                }
            }
        }
        if (encodedCollector != null) {
            // Copies the literal tail that follows the last escape.
            if (length - firstPartialEncodeIndex > 0) {
                encodedCollector.append(youTubeUrl, firstPartialEncodeIndex, length);
            }
            youTubeUrl = encodedCollector.toString();
        }
        // Cutting after the first slash leaves only the path and query. If there is no
        // slash, or the slash is the last char, VideoUrlException is thrown.
        int lastUrlSegmentCutIndex = youTubeUrl.indexOf('/');
        if (lastUrlSegmentCutIndex >= 0 && lastUrlSegmentCutIndex < youTubeUrl.length() - 1) {
            // Keeps only what follows the first slash, for example "youtube.com/embed/abc?x=1"
            // becomes "embed/abc?x=1".
            StringBuilder videoId = new StringBuilder(youTubeUrl);
            videoId.delete(0, lastUrlSegmentCutIndex + 1);
            String[] pathSegments = {"embed/", "v/", "vi/"};
            boolean isEmbedYouTubeUrl = false;
            // A prefix counts only when it matches at the very start of the remaining path.
            if (!TextUtils.isEmpty(videoId) && pathSegments.length != 0) {
                for (int i = 0; i < pathSegments.length; i++) {
                    String segment = pathSegments[i];
                    if (segment.length() <= videoId.length()) {
                        int matched = 0;
                        while (matched < segment.length() && videoId.charAt(matched) == segment.charAt(matched)) {
                            matched++;
                        }
                        if (matched == segment.length()) {
                            isEmbedYouTubeUrl = true;
                            break;
                        }
                    }
                }
            }
            if (isEmbedYouTubeUrl) {
                char[] symbolsAtVideoIdEnd = {'?', '&'};
                if (!TextUtils.isEmpty(videoId) && symbolsAtVideoIdEnd.length != 0) {
                    int endIndex = -1;
                    int videoIdLength = videoId.length();
                    int lastIndex = videoIdLength - 1;
                    search:
                    for (int index = 0; index < videoIdLength; index++) {
                        char codePoint = videoId.charAt(index);
                        for (int symbol = 0; symbol < symbolsAtVideoIdEnd.length; symbol++) {
                            // '?' and '&' are not high surrogates, so this condition reduces to a
                            // plain match of the char against either separator.
                            if (symbolsAtVideoIdEnd[symbol] == codePoint && (index >= lastIndex || symbol >= 1 || !Character.isHighSurrogate(codePoint) || symbolsAtVideoIdEnd[symbol + 1] == videoId.charAt(index + 1))) {
                                endIndex = index;
                                break search;
                            }
                        }
                    }
                    if (endIndex >= 0 && endIndex <= videoId.length()) {
                        videoId.delete(endIndex, videoId.length());
                    }
                }
                // Drops the prefix through its slash, so "embed/abc" becomes "abc"; with no slash,
                // `indexOf` returns -1 and the delete does nothing.
                int slashIndex = videoId.indexOf("/");
                videoId.delete(0, slashIndex + 1);
                return videoId.toString();
            }
            // The earliest match of any of the four keys wins; in "watch?v=abc&t=10", "?v=" is
            // found at 5.
            String[] params = {"?v=", "?vi=", "&v=", "&vi="};
            int paramIndex = Integer.MAX_VALUE;
            for (int k = 0; k < params.length; k++) {
                String param = params[k];
                if (param != null) {
                    int found = TextUtils.indexOf(videoId, param);
                    if (found != -1 && found < paramIndex) {
                        paramIndex = found;
                    }
                }
            }
            if (paramIndex == Integer.MAX_VALUE) {
                paramIndex = -1;
            }
            if (paramIndex >= 0) {
                // In "watch?v=abc&t=10", the value starts at 8 and the next '&' is at 11, which
                // leaves "abc". With no later '&', `indexOf` returns -1 and the value runs to the
                // end.
                int firstParamValuePos = videoId.indexOf("=", paramIndex) + 1;
                int lastParamValuePos = videoId.indexOf("&", firstParamValuePos);
                if (lastParamValuePos > firstParamValuePos) {
                    videoId.delete(lastParamValuePos, videoId.length());
                    videoId.delete(0, firstParamValuePos);
                } else {
                    videoId.delete(0, firstParamValuePos);
                }
                return videoId.toString();
            }
            // youtu.be links carry the id as the path itself. Everything from the first '&' or
            // '?' is cut off.
            if ((TextUtils.indexOf(oldUrl, "youtu.be") >= 0)) {
                int cutIndex = videoId.indexOf("&");
                // Cuts at whichever of '&' and '?' comes first, so "abc?t=5&x" becomes "abc"; a
                // separator at index 0 leaves the string whole.
                if (cutIndex < 0 || (videoId.indexOf("?") >= 0 && videoId.indexOf("?") < cutIndex)) {
                    cutIndex = videoId.indexOf("?");
                }
                if (cutIndex > 0) {
                    videoId.delete(cutIndex, videoId.length());
                }
                return videoId.toString();
            }
            // Without a '#', a slash past index 0 means an unsupported multi-segment path; with a
            // '#', parsing goes on.
            int hashIndex = videoId.indexOf("#");
            if (hashIndex < 0) {
                if (videoId.indexOf("/") > 0) {
                    throw new VideoUrlException(oldUrl);
                }
            }
            // A user/ path needs a slash after the name, and the id is its last segment. For
            // example, "user/name#p/a/1/abc" becomes "abc".
            int userIndex = videoId.indexOf("user/");
            if (userIndex >= 0) {
                int slash = videoId.indexOf("/", userIndex + 5);
                if (slash < 0) {
                    throw new VideoUrlException(oldUrl);
                }
                int cutStartIndex = videoId.lastIndexOf("/") + 1;
                int cutEndIndex = videoId.indexOf("?");
                // When there is no '?', or it sits at index 0, the last segment runs to the end;
                // when the '?' comes after the segment start, the query is cut off.
                if (cutStartIndex >= 0 && cutEndIndex <= 0) {
                    videoId.delete(0, cutStartIndex);
                    return videoId.toString();
                } else if (cutStartIndex >= 0 && cutStartIndex < cutEndIndex) {
                    videoId.delete(cutEndIndex, videoId.length());
                    videoId.delete(0, cutStartIndex);
                    return videoId.toString();
                }
            }
            // Input with no pattern, such as "youtube.com/abc", reaches this point and yields null
            // rather than an exception.
            return null;
        }
        throw new VideoUrlException(oldUrl);
    }
}
