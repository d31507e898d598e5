package ru.melvenor.app;

/**
 * Content of an image, YouTube or Vimeo row: the image URL or video id, and the page it links to.
 */
public class MediaItem {
    public String src;
    public String link;
}
