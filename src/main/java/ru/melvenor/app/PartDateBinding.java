/*
 * Binds an article row's date: the row is inflated from the part_date layout, and the only change
 * to TextRowBinding is which text the row gets.
 */
package ru.melvenor.app;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

/** An article's date (variable 11: Article), relative to now. */
public class PartDateBinding extends TextRowBinding {
    public PartDateBinding(DataBindingComponent component, View root) {
        super(component, root);
    }

    public static PartDateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.part_date, parent, attachToParent);
    }

    /**
     * The value must be an Article. The 1000L makes the product long, so 1700000000 seconds
     * becomes 1700000000000 ms without int overflow, then shown relative to the current time.
     */
    @Override
    protected CharSequence text(Object value) {
        // The date is in unix seconds.
        return DateUtils.getRelativeTimeSpanString(((Article) value).date * 1000L);
    }
}
