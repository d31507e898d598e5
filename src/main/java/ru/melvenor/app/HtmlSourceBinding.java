/*
 * Binds the source row: the text is the source's title, and taps go to a ContentController passed
 * under BR.viewModel. Only that id is handled here; every other id goes to TextRowBinding.
 */
package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

/** Where the article was first published (variable 11: ArticleDetails.ArticleSource); a tap opens it. */
public class HtmlSourceBinding extends TextRowBinding {
    public HtmlSourceBinding(DataBindingComponent component, View root) {
        super(component, root);
    }

    public static HtmlSourceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.html_source, parent, attachToParent);
    }

    // The controller (variable 7) takes the taps.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.viewModel) return super.setVariable(variableId, variable);
        ContentController controller = (ContentController) variable;
        // The listener is set at once, without a dirty bit or a stored field. It reads values[0]
        // when tapped, so it sends the source current at click time. A null controller removes the
        // click handler.
        textView.setOnClickListener(controller == null ? null
                : v -> controller.onSourceClick((ArticleDetails.ArticleSource) values[0]));
        return true;
    }

    @Override
    protected CharSequence text(Object value) {
        // Expects a non-null ArticleSource; its title becomes the row text.
        return ((ArticleDetails.ArticleSource) value).title;
    }
}
