package ru.melvenor.app;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rows of the article screen from the stored article, its details and tags: header,
 * subtitle, the body's text chunks and media, tags, source and authors.
 */
public final class ContentBuilder implements Html.ImageGetter {
    public final HtmlTagHandler tagHandler = new HtmlTagHandler();

    public static List<ViewItem<?>> build(ArticleState state) {
        List<ViewItem<?>> items = new ArrayList<>();
        ArticleDetails details = state.details;
        if (state.article != null) {
            items.add(new ViewItem<>(ViewItem.TYPE_HEADER, state.article));
        }
        if (details != null) {
            if (!TextUtils.isEmpty(details.subTitle)) {
                items.add(new ViewItem<CharSequence>(ViewItem.TYPE_SUBTITLE, details.subTitle));
            }
            if (!TextUtils.isEmpty(details.html)) {
                new ContentBuilder().addBody(items, details.html, details.siteUrl);
            }
        }
        if (state.tags != null && !state.tags.isEmpty()) {
            items.add(new ViewItem<>(ViewItem.TYPE_TAGS, state.tags));
        }
        if (details != null) {
            if (details.source != null && !TextUtils.isEmpty(details.source.title)) {
                items.add(new ViewItem<>(ViewItem.TYPE_SOURCE, details.source));
            }
            if (details.author != null && details.author.length > 0) {
                items.add(new ViewItem<>(ViewItem.TYPE_AUTHORS, details.author));
            }
        }
        return items;
    }

    /**
     * Each U+FFFC that carries a media span or an image becomes a media row, linked to the page;
     * the text between them is split into chunks of about 1024 chars.
     */
    public void addBody(List<ViewItem<?>> items, String html, String link) {
        Spanned text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, this, tagHandler);
        int start = 0;
        for (int i = 0; i <= text.length(); i++) {
            if (i < text.length() && text.charAt(i) != '\ufffc') {
                continue;
            }
            MediaSpan media = i < text.length() ? mediaAt(text, i) : null;
            if (media == null && i < text.length()) {
                continue;
            }
            List<Object> chunks = new ArrayList<>();
            SpannableStringBuilder chunk = TextSplitter.trimWhitespace(text.subSequence(start, i));
            if (chunk != null) {
                TextSplitter.splitIntoChunks(chunks, chunk);
            }
            for (Object c : chunks) {
                items.add(new ViewItem<>(ViewItem.TYPE_TEXT, (CharSequence) c));
            }
            if (media != null) {
                // Media link to the article's page (the player's referer).
                media.link = link;
                items.add(new ViewItem<>(media.type, media));
            }
            start = i + 1;
        }
    }

    public static MediaSpan mediaAt(Spanned text, int index) {
        MediaSpan[] spans = text.getSpans(index, index + 1, MediaSpan.class);
        for (MediaSpan span : spans) {
            if (span.isValid()) {
                return span;
            }
        }
        ImageSpan[] images = text.getSpans(index, index + 1, ImageSpan.class);
        if (images.length > 0 && !TextUtils.isEmpty(images[0].getSource())) {
            PictureSpan picture = new PictureSpan(ViewItem.TYPE_IMAGE);
            picture.src = images[0].getSource();
            return picture;
        }
        return null;
    }

    /**
     * Inside a picture element the first img gives the picture its source. The drawable is an
     * empty stand-in: images are loaded by their rows.
     */
    @Override
    public Drawable getDrawable(String source) {
        PictureSpan picture = tagHandler.pictureSpan;
        if (picture != null && picture.src == null) {
            picture.src = source;
        }
        return new ColorDrawable(0);
    }
}
