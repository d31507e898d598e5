package ru.melvenor.app;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * A header that includes part_date, which gets the article (variable 11): the meta line of a card
 * (holder_meta, holder_meta_category) or the article's head (html_head).
 */
public abstract class HeaderBinding extends SimpleBinding {
    public final PartDateBinding dateBinding;

    protected HeaderBinding(DataBindingComponent component, View root, int viewCount, IncludedLayouts includes,
                            int dateIndex, int... variableIds) {
        super(component, root, 0, viewCount, includes, variableIds);
        dateBinding = (PartDateBinding) views[dateIndex];
        setContainedBinding(dateBinding);
    }

    /** The layouts a header includes part_date into, at the view index given. */
    public static IncludedLayouts includesDate(int viewCount, int parentIndex, int dateIndex) {
        IncludedLayouts includes = new IncludedLayouts(viewCount);
        includes.setIncludes(parentIndex, new String[]{"part_date"}, new int[]{dateIndex}, new int[]{R.layout.part_date});
        return includes;
    }

    @Override
    protected void bind(long flags) {
        if (changed(flags, 0)) {
            dateBinding.setVariable(BR.data, values[0]);
        }
        executeBindingsOn(dateBinding);
    }
}
