/*
 * Data binding for a single MaterialTextView whose text comes from the string variable bound under
 * BR.data. setVariable stores the text and sets a dirty bit, then executeBindings applies the text
 * on the next rebind. In dirtyFlags, bit 0x1 marks a new text value and 0x2 marks a full
 * invalidation; either one makes executeBindings push the text.
 */
package ru.melvenor.app;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textview.MaterialTextView;

public final class MaterialTextViewBinding extends TextBindingBase {

    public final MaterialTextView textView;

    public long dirtyFlags;

    public MaterialTextViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Replaced by 2 in invalidateAll just below, so the first pass binds the text.
        this.dirtyFlags = -1L;

        // The layout maps to one view, taken as the text view.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null);
        this.textView = (MaterialTextView) bindings[0];
        this.textView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and cleared under the lock, so a setVariable that arrives during
            // binding is applied in the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final String text = this.text;

        if ((dirtyFlags & 0x3L) != 0L) {
            TextViewBindingAdapter.setText(this.textView, text);
        }
    }

    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // 11 is the id of the bound text variable
        if (BR.data == variableId) {
            this.text = (String) variable;
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(BR.data);
            requestRebind();
        } else {
            // Any other id is rejected by returning false.
            variableSet = false;
        }
        return variableSet;
    }


}
