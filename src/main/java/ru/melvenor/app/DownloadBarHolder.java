/*
 * View binding for a layout whose root view is a LinearProgressIndicator; rootView and indicator
 * are passed in separately, and getRoot returns rootView.
 */
package ru.melvenor.app;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * View binding of download_bar_simple, whose root is the indicator itself.
 */
public final class DownloadBarHolder implements ViewBinding {
    public final LinearProgressIndicator rootView;
    public final LinearProgressIndicator indicator;

    /**
     * The caller supplies both views; nothing here ties the two fields to one object.
     */
    public DownloadBarHolder(LinearProgressIndicator rootView, LinearProgressIndicator indicator) {
        this.rootView = rootView;
        this.indicator = indicator;
    }

    @NonNull
    @Override
    public LinearProgressIndicator getRoot() {
        return rootView;
    }
}
