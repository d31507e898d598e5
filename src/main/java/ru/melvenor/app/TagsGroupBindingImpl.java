/*
 * Data binding for the tag chip group. Setting the view model or the tag list marks a dirty bit
 * and requests a rebind, and executeBindings then rebuilds the chips. Bit 1 is the view model, bit
 * 2 is the tag list and bit 4 is a full invalidation. Flags are read and cleared under the object
 * lock, so a change made while bindings run marks a fresh bit and is handled on the next pass.
 * Each rebuild empties the group and inflates one chip binding per usable tag.
 */
package ru.melvenor.app;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;

import java.util.List;

public final class TagsGroupBindingImpl extends TagsGroupBinding {
    /**
     * The constructor's invalidateAll replaces this starting value with 4 before the first rebind.
     */
    public long dirtyFlags = -1L;

    public TagsGroupBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Expects one bound view; index 0 of the mapped views is the chip group.
        super(bindingComponent, view, (ChipGroup) ViewDataBinding.mapBindings(bindingComponent, view, 1, null, null)[0]);
        this.chipGroup.setTag(null);
        // Tagging the root view with this binding lets data binding find the binding from the
        // view.
        view.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TagsViewModel currentViewModel = this.viewModel;
        List<ArticleTag> tags = this.mTags;
        // Mask 7 covers all three bits, so any change triggers a rebuild.
        if ((flags & 7L) != 0L) {
            ChipGroup group = this.chipGroup;
            // If tags are set but no view model is yet, the existing chips are left unchanged
            // until the view model arrives. With null tags the group is emptied even without a
            // view model.
            if (tags == null || currentViewModel != null) {
                group.removeAllViews();
                if (tags != null && !tags.isEmpty()) {
                    LayoutInflater inflater = LayoutInflater.from(group.getContext());
                    for (ArticleTag articleTag : tags) {
                        // Tags missing either slug or tag text are skipped, so the chip count can
                        // be smaller than the list.
                        if (TextUtils.isEmpty(articleTag.slug) || TextUtils.isEmpty(articleTag.tag)) {
                            continue;
                        }
                        // Passing true attaches each inflated chip to the group directly.
                        TagChipBinding chipBinding = (TagChipBinding) ViewDataBinding.inflateInternal(inflater, R.layout.tag_chip, group, true, null);
                        chipBinding.setViewModel(currentViewModel);
                        chipBinding.setArticleTag(articleTag);
                    }
                }
            }
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so field changes never trigger a rebind.
        return false;
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            this.setViewModel(((TagsViewModel) variable));
            return true;
        }
        if (BR.data == variableId) {
            this.mTags = (List) variable;
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            this.notifyPropertyChanged(BR.data);
            this.requestRebind();
            return true;
        }
        // Any other variable id is reported as not handled.
        return false;
    }

    @Override  // ru.melvenor.app.TagsGroupBinding
    public final void setViewModel(TagsViewModel tagsViewModel) {
        this.viewModel = tagsViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        this.requestRebind();
    }
}
