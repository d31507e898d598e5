package ru.melvenor.app;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import ru.melvenor.app.views.EnclosureSimple;

/**
 * What every hand-written binding of this app repeats (no data-binding compiler runs here): the
 * views mapped from their "binding_N" tags, the variables the layout accepts, and the dirty flags.
 * Bit i of the flags marks variable i (its index in the ids given) changed, and bit 62 a full
 * rebind; a LiveData variable is observed as local field i, so its new values set the same bit.
 */
public abstract class SimpleBinding extends ViewDataBinding {
    public static final long ALL = 1L << 62;

    public final Object[] views;
    public final int[] variableIds;
    public final Object[] values;
    public long dirtyFlags;

    protected SimpleBinding(DataBindingComponent component, View root, int localFieldCount, int viewCount,
                            IncludedLayouts includes, int... variableIds) {
        super(component, root, localFieldCount);
        views = mapBindings(component, root, viewCount, includes, null);
        // The tags only served to find the views.
        for (Object view : views) {
            if (view instanceof View) ((View) view).setTag(null);
        }
        this.variableIds = variableIds;
        values = new Object[variableIds.length];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = ALL;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        for (int i = 0; i < variableIds.length; i++) {
            if (variableIds[i] == variableId) {
                values[i] = variable;
                synchronized (this) {
                    dirtyFlags |= 1L << i;
                }
                notifyPropertyChanged(variableId);
                requestRebind();
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        bind(flags);
    }

    /** Applies the variables whose bits are set in flags (every one after invalidateAll). */
    protected abstract void bind(long flags);

    /** Observes variable index, a LiveData<ImageResult>, as local field index and shows its value. */
    @SuppressWarnings("unchecked")
    protected void bindImage(int index, EnclosureSimple view) {
        LiveData<ImageResult> image = (LiveData<ImageResult>) values[index];
        updateLiveDataRegistration(index, image);
        view.setTypedBitmap(image == null ? null : image.getValue());
    }

    public static boolean changed(long flags, int index) {
        return (flags & (ALL | 1L << index)) != 0;
    }
}
