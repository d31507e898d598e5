/*
 * Html.TagHandler that turns picture, iframe, embed and object tags into media spans on single
 * characters of the Editable being built; other tags leave output alone. For picture, the opening
 * tag places a mark span and the closing tag collapses everything after the mark into one U+FFFC
 * character carrying that span. The iframe, embed and object cases read the tag's attributes
 * through readAttributes into the shared attributes map, clear the map, then append a span built
 * from the source URL. Any case that finds no usable URL or span appends nothing.
 */
package ru.melvenor.app;

import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.webkit.URLUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.xml.sax.XMLReader;

public final class HtmlTagHandler implements Html.TagHandler {


    /**
     * Holds the span between a picture's opening and closing tag; it is set back to null once the
     * closing tag is handled.
     */
    public PictureSpan pictureSpan;

    /**
     * Scratch map reused by every tag. readAttributes clears it first and each case clears it
     * after reading, so no values carry over to the next tag.
     */
    public final HashMap<String, String> attributes = new HashMap<>(1);




    /**
     * Fills the map with the current element's attribute names and values. Because the map is
     * cleared first, a missing field or any exception leaves it empty, or holding only the
     * attributes read before the failure. A repeated name keeps its last value.
     */
    public static void readAttributes(XMLReader xmlReader, Map<String, String> attributes) {
        try {
            attributes.clear();

            // The XMLReader does not expose the current attributes, so they are read
            // from its private fields through reflection.
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            if (element == null) {
                return;
            }

            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            if (atts == null) {
                return;
            }

            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            if (data == null) {
                return;
            }

            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            Integer length = (Integer) lengthField.get(atts);
            if (length == null) {
                return;
            }

            // Each attribute takes 5 slots in the array: the name at +1, the value at +4.
            for (int i = 0; i < length; i++) {
                // For the third attribute, i = 2 and j = 10, so the name is data[11] and the value
                // is data[14].
                int j = 5 * i;
                attributes.put(data[j + 1 /*localName*/], data[j + 4 /*value*/]);
            }

        } catch (Exception ignored) {

        }
    }

    @Override
    public final void handleTag(final boolean opening,
                                final String tag, final Editable output, final XMLReader xmlReader) {
        // A null tag makes requireNonNull throw NullPointerException; tags are matched in
        // lowercase, so "PICTURE" also matches.
        final String lowerTag = (tag == null) ? null : tag.toLowerCase();
        switch (Objects.requireNonNull(lowerTag)) {
            case "picture": {
                // Read before any change, so at the closing tag it is the end of the picture's
                // content.
                int len = output.length();
                if (opening) {
                    this.pictureSpan = new PictureSpan(ViewItem.TYPE_IMAGE);
                    // A zero-length SPAN_MARK_MARK span stays at this position while later content
                    // is appended after it.
                    output.setSpan(pictureSpan, len, len, Spanned.SPAN_MARK_MARK);
                } else {
                    MediaSpan span = pictureSpan;
                    boolean isValid = span != null && span.isValid();

                    if (isValid) {
                        int startIndex = output.getSpanStart(pictureSpan);
                        output.removeSpan(pictureSpan);
                        // A negative start means the span was not attached to output, and nothing
                        // is replaced.
                        if (startIndex >= 0) {
                            Object[] spans = output.getSpans(startIndex, startIndex + 1, ImageSpan.class);
                            if (spans != null) {
                                for (Object currentSpan : spans) {
                                    output.removeSpan(currentSpan);
                                }
                            }
                            // The range from the mark to the current end, e.g. 12 to 20, becomes a
                            // single U+FFFC at 12 carrying the picture span, so 8 characters
                            // shrink to 1.
                            output.replace(startIndex, len, "\ufffc")
                                    .setSpan(pictureSpan, startIndex, startIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        // An invalid span is only removed, and the content between the tags stays
                        // as plain text.
                        output.removeSpan(pictureSpan);
                    }
                    pictureSpan = null;
                }
                return;
            }
            // Only the opening tag is handled; the closing iframe and embed tags do nothing.
            case "iframe":
            case "embed": {
                if (!opening) {
                    return;
                }
                HtmlTagHandler.readAttributes(xmlReader, attributes);
                String src = attributes.get("src");
                if (TextUtils.isEmpty(src)) {
                    // then its data-src
                    src = attributes.get("data-src");
                }
                attributes.clear();
                if (TextUtils.isEmpty(src)) {
                    return;
                }
                // protocol-relative URL
                if (src.startsWith("//")) {
                    src = "https:".concat(src);
                }

                // Only http and https URLs go on.
                if (!URLUtil.isNetworkUrl(src)) {
                    return;
                }
                // embed proxy links carry the YouTube id in the "vid" parameter
                if (src.contains("l.lj-toys.com")) {
                    Uri uri = Uri.parse(src);
                    String source = uri.getQueryParameter("source");
                    if ("youtube".equalsIgnoreCase(source)) {
                        // A missing vid parameter yields null, which the empty check below turns
                        // into a return.
                        src = uri.getQueryParameter("vid");
                    }
                }

                if (TextUtils.isEmpty(src)) {
                    return;
                }
                try {
                    // A null or invalid span, or a MediaSpanException, appends nothing.
                    MediaSpan span = Texts.createMediaSpan(src, null, true);

                    if (span == null || !span.isValid()) {
                        return;
                    }

                    // The span covers one U+FFFC character appended at the end of output.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append("\ufffc", 0, 1).setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    output.append(spannableStringBuilder);

                    return;

                } catch (MediaSpanException ignore) {
                    return;
                }

            }

            case "base":
                if (!opening) {
                    return;
                }
                HtmlTagHandler.readAttributes(xmlReader, attributes);
                attributes.clear();
                return;



            case "object":
                if (!opening) {
                    return;
                }
                HtmlTagHandler.readAttributes(xmlReader, attributes);
                String data = attributes.get("data");
                attributes.clear();
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                // An unsupported URL or a null video id appends nothing; otherwise the parser
                // object itself becomes the span on one appended U+FFFC.
                if (Texts.isSupportedUrl(data)) {
                    try {
                        String videoId = YouTubeVideoIdParser.extractVideoId(data);
                        if (videoId == null) {
                            return;
                        }
                        YouTubeVideoIdParser youTubeVideoIdParser = new YouTubeVideoIdParser(videoId);
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        spannableStringBuilder.append("\ufffc", 0, 1).setSpan(youTubeVideoIdParser, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        output.append(spannableStringBuilder);
                    } catch (MediaSpanException ignore) {

                    }
                }

                return;


        }



    }

}
