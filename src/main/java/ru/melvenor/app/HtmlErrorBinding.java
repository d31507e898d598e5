/*
 * Binds the article's error row. The setters store variables through SimpleBinding's setVariable,
 * and bind updates each view only when its own changed bit is set. The BR ids passed to super fix
 * the values order: 0 message, 1 retry, 2 listener, 3 version.
 */
package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * The error row: the message (variable 11), a retry button shown only when retry (2) is true, and
 * the app version. The listener is the article's controller; the retry click goes to it.
 */
public final class HtmlErrorBinding extends SimpleBinding {
    public final TextView messageView;
    public final Button retryButton;
    public final TextView versionView;

    public HtmlErrorBinding(DataBindingComponent component, View root) {
        super(component, root, 0, 4, null, BR.data, BR.retry, BR.listener, BR.version);
        messageView = (TextView) views[1];
        retryButton = (Button) views[2];
        versionView = (TextView) views[3];
    }

    public static HtmlErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.html_error, parent, attachToParent);
    }

    public void setListener(ContentController listener) {
        setVariable(BR.listener, listener);
    }

    public void setVersion(String version) {
        setVariable(BR.version, version);
    }

    @Override
    protected void bind(long flags) {
        if (changed(flags, 0)) {
            TextViewBindingAdapter.setText(messageView, (CharSequence) values[0]);
        }
        if (changed(flags, 1)) {
            // Only Boolean.TRUE shows the button; null or false hide it with GONE, so it takes no
            // space.
            retryButton.setVisibility(Boolean.TRUE.equals(values[1]) ? View.VISIBLE : View.GONE);
        }
        if (changed(flags, 2)) {
            ContentController listener = (ContentController) values[2];
            // A null listener removes the click handler. Otherwise the lambda captures the
            // listener current at bind time, so a new listener takes over only after a rebind.
            retryButton.setOnClickListener(listener == null ? null : v -> listener.onRetryClick());
        }
        if (changed(flags, 3)) {
            TextViewBindingAdapter.setText(versionView, (CharSequence) values[3]);
        }
    }
}
