package ru.melvenor.app;

/**
 * What a tag chip calls when tapped (data-binding variable 7 of tags_group and tag_chip); the
 * article content and the search screen open the tag's articles.
 */
public interface TagsViewModel {
    void onTagClick(ArticleTag tag);
}
