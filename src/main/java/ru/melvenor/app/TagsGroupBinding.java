/*
 * Base binding for the tags row. It holds the chip group the chips go into, along with the view
 * model and tag list a concrete binding works from. It inflates the layout through
 * DataBindingUtil, which returns the binding class generated for that layout.
 */
package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;

import java.util.List;

/**
 * Binding of tags_group, one chip per tag (TagsGroupBindingImpl binds it).
 */
public abstract class TagsGroupBinding extends ViewDataBinding {
    public final ChipGroup chipGroup;
    protected TagsViewModel viewModel;
    protected List<ArticleTag> mTags;

    protected TagsGroupBinding(Object component, View root, ChipGroup chipGroup) {
        // The last argument is the count of observed local fields; this binding tracks none.
        super(component, root, 0);
        this.chipGroup = chipGroup;
    }

    /**
     * Subclasses store the model and schedule a rebind so the chips pick it up.
     */
    public abstract void setViewModel(TagsViewModel viewModel);

    public static TagsGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.tags_group, parent, attachToParent);
    }
}
