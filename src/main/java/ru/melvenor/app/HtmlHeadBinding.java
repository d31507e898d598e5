/*
 * Binds the article head: the title view is set here, and the date goes through HeaderBinding,
 * which maps the included date layout. Bit 0 and values[0] both stand for BR.data, the Article.
 */
package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.adapters.TextViewBindingAdapter;

/** The article's head: its title and date (variable 11: Article). */
public final class HtmlHeadBinding extends HeaderBinding {
    public final TextView titleView;

    public HtmlHeadBinding(DataBindingComponent component, View root) {
        super(component, root, 3, includesDate(3, 0, 2), 2, BR.data);
        titleView = (TextView) views[1];
    }

    public static HtmlHeadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.html_head, parent, attachToParent);
    }

    @Override
    protected void bind(long flags) {
        if (changed(flags, 0)) {
            Article article = (Article) values[0];
            // A null article clears the title instead of throwing.
            TextViewBindingAdapter.setText(titleView, article == null ? null : article.title);
        }
        // The superclass then binds the date from the same Article.
        super.bind(flags);
    }
}
