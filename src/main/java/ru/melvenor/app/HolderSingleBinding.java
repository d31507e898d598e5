/*
 * Binds the list's article card: setVariable stores the picture LiveData, Article, progress or
 * presenter and sets one dirty bit for it. executeBindings then takes and clears the bits under
 * the lock and updates only the views whose bits are set. The meta line is an included
 * HeaderBinding that receives the article from here and is executed from here, so invalidation and
 * pending checks are forwarded to it. The public constructor uses the holder_meta line; subclasses
 * pass another header layout through the protected one.
 */
package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import ru.melvenor.app.views.Enclosure;

/**
 * The article card of the lists. Variables: 11 the Article (title, and the included meta line),
 * 3 its picture as LiveData<ImageResult> (observed as local field 0), 8 the ProgressInfo of that
 * download, 6 the presenter. The highlight card has the same views and only another meta line.
 */
public class HolderSingleBinding extends ContentBinding {
    /** Dirty bits: 1 picture, 2 article, 4 progress, 8 presenter, 16 all. */
    public long dirtyFlags;

    public HolderSingleBinding(DataBindingComponent component, View root) {
        this(component, root, "holder_meta", R.layout.holder_meta);
    }

    protected HolderSingleBinding(DataBindingComponent component, View root, String header, int headerLayout) {
        // mapBindings finds 5 views under root and fills the include slot with the given header
        // layout; the private constructor then casts them by index.
        this(component, root, mapBindings(component, root, 5, includes(header, headerLayout), null));
    }

    private HolderSingleBinding(DataBindingComponent component, View root, Object[] views) {
        super(component, root, (ConstraintLayout) views[0], (ImageView) views[3], (HeaderBinding) views[4],
                (Enclosure) views[1], (TextView) views[2]);
        // The mapped views' binding tags are cleared once they have been located; setRootTag then
        // marks root as belonging to this binding.
        rootLayout.setTag(null);
        enclosure.setTag(null);
        titleView.setTag(null);
        imageView.setTag(null);
        // Registers the header as a child binding, so its rebind requests go through this card.
        setContainedBinding(headerBinding);
        setRootTag(root);
        // Starting fully dirty makes the first executeBindings set every view.
        invalidateAll();
    }

    private static IncludedLayouts includes(String header, int headerLayout) {
        IncludedLayouts includes = new IncludedLayouts(5);
        // The root (layout slot 0) includes the header at view index 4, under the header's layout
        // name.
        includes.setIncludes(0, new String[]{header}, new int[]{4}, new int[]{headerLayout});
        return includes;
    }

    public static HolderSingleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.holder_single, parent, attachToParent);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 means everything: each block in executeBindings tests a mask that contains it.
            dirtyFlags = 16L;
        }
        // The header keeps its own dirty state, so it must be invalidated as well.
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Pending if either this card or the included header still has work.
        return headerBinding.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the picture: a new value rebinds it.
        if (localFieldId != 0) return false;
        synchronized (this) {
            // The picture LiveData has a new value; the next pass re-reads it with getValue.
            dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, Object variable) {
        long bit;
        if (variableId == BR.thumbnail) {
            thumbnail = (LiveData<ImageResult>) variable;
            bit = 1L;
        } else if (variableId == BR.data) {
            article = (Article) variable;
            bit = 2L;
        } else if (variableId == BR.progress) {
            progress = (ProgressInfo) variable;
            bit = 4L;
        } else if (variableId == BR.presenter) {
            presenter = (ArticlePresenter) variable;
            bit = 8L;
        } else {
            return false;
        }
        // Unknown ids have already returned false without touching the bits, so the caller can
        // tell the variable does not belong here.
        synchronized (this) {
            dirtyFlags |= bit;
        }
        notifyPropertyChanged(variableId);
        requestRebind();
        return true;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Taking and clearing under the lock means a setVariable racing with this pass is kept
            // for the next pass rather than lost.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        if ((flags & 17L) != 0) {
            // 17 is picture (1) or all (16). The registration moves the observer from the old
            // LiveData to the new one, so its later values call onFieldChange(0); a null LiveData
            // gives setTypedBitmap a null result.
            updateLiveDataRegistration(0, thumbnail);
            enclosure.setTypedBitmap(thumbnail == null ? null : thumbnail.getValue());
        }
        // After the picture: setTypedBitmap stops the progress bar once the load is done.
        if ((flags & 20L) != 0) {
            enclosure.setProgressListener(progress);
        }
        if ((flags & 18L) != 0) {
            // 18 is article (2) or all (16). A null article clears the title and is passed on to
            // the header as null.
            TextViewBindingAdapter.setText(titleView, article == null ? null : article.title);
            headerBinding.setVariable(BR.data, article);
        }
        // Runs the header's pending bindings, including the article just set on it.
        executeBindingsOn(headerBinding);
    }
}
