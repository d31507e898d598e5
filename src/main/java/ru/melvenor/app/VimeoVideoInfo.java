package ru.melvenor.app;

import com.squareup.moshi.JsonClass;

/**
 * The part of a Vimeo oEmbed answer the app reads: the thumbnail.
 */
@JsonClass(generateAdapter = false)
public final class VimeoVideoInfo {
    public String thumbnail_url;
}
