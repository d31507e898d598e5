/*
 * Binds one tag chip. The chip's text is set only when the tag variable changes. The click
 * listener is rebuilt on every bind, so it calls onTagClick on the current view model with the
 * current tag. It is cleared while either of the two is unset.
 */
package ru.melvenor.app;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.chip.Chip;

/** One tag as a chip; tapping it hands the tag to the view model (variable 7). */
public final class TagChipBinding extends SimpleBinding {
    public final Chip chip;

    public TagChipBinding(DataBindingComponent component, View root) {
        // bind reads these variables as values[0] and values[1], in the order they are passed
        // here.
        super(component, root, 0, 1, null, BR.viewModel, BR.articleTag);
        chip = (Chip) views[0];
    }

    public void setViewModel(TagsViewModel viewModel) {
        setVariable(BR.viewModel, viewModel);
    }

    public void setArticleTag(ArticleTag articleTag) {
        setVariable(BR.articleTag, articleTag);
    }

    @Override
    protected void bind(long flags) {
        TagsViewModel viewModel = (TagsViewModel) values[0];
        ArticleTag articleTag = (ArticleTag) values[1];
        if (changed(flags, 1)) {
            TextViewBindingAdapter.setText(chip, articleTag == null ? null : articleTag.tag);
        }
        // The lambda captures both values, which is why it is replaced on every bind, not just on
        // a tag change.
        chip.setOnClickListener(viewModel == null || articleTag == null ? null : v -> viewModel.onTagClick(articleTag));
    }
}
