/*
 * Data binding for a single title text view. `setVariable` stores the title, sets dirty bit 1 and
 * schedules a rebind. `invalidateAll` sets bit 2 to force a full pass. `executeBindings` takes and
 * clears the flags under the object lock. When bit 1 or bit 2 was set, it writes the text and
 * hides the view for an empty title. The flag word is shared between the callers and the binding
 * pass, which is why every access to it is synchronized.
 */
package ru.melvenor.app;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textview.MaterialTextView;

public final class TitleTextBinding extends HtmlTextBinding {
    /**
     * Starts with every bit set, so a pass before the constructor finishes would bind everything.
     * `invalidateAll` in the constructor then replaces this with 2.
     */
    public long mDirtyFlags = -1L;

    public TitleTextBinding(DataBindingComponent databindingComponent, View root) {
        super(databindingComponent, root,
                (MaterialTextView) ViewDataBinding.mapBindings(databindingComponent, root, 1, null, null)[0]);
        this.titleView.setTag(null);
        // Tagging the root lets code that holds only the view find this binding from it.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        int visibilityValue;
        synchronized (this) {
            // Copying the flags and then zeroing them inside the lock means bits set by a
            // concurrent `setVariable` land in the fresh word and get handled by the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CharSequence title = this.title;
        boolean titleIsEmpty = false;

        // Mask 3 covers bit 1 (title set) and bit 2 (`invalidateAll`); either one triggers a
        // rebind of text and visibility.
        long dirtyFlags2 = dirtyFlags & 3L;
        if (dirtyFlags2 != 0) {
            titleIsEmpty = TextUtils.isEmpty(title);
            if (dirtyFlags2 != 0) {
                dirtyFlags = titleIsEmpty ? dirtyFlags | 8L : dirtyFlags | 4L;
            }
            // An empty or null title hides the view.
            visibilityValue = titleIsEmpty ? View.GONE : View.VISIBLE;
        } else {
            // This value is never applied, because the apply block below is skipped when neither
            // bit is set.
            visibilityValue = View.VISIBLE;
        }
        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
            this.titleView.setVisibility(visibilityValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 falls inside mask 3, so the next pass rebinds even when the title has not
            // changed.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object obj, int fsid) {
        // Nothing observable is bound, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only `BR.data` is accepted, and its value must be a `CharSequence` or the cast throws;
        // any other id returns false and changes nothing.
        if (BR.data == variableId) {
            this.title = (CharSequence) variable;
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            notifyPropertyChanged(BR.data);
            requestRebind();
            return true;
        }
        return false;
    }
}
