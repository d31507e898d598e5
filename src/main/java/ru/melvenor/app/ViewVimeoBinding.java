package ru.melvenor.app;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * view_vimeo is a merge layout, so it is bound from the views it added to its parent: the player's
 * web view and the frame over it. No variables.
 */
public final class ViewVimeoBinding extends ViewDataBinding {
    public final WebView webView;
    public final FrameLayout controls;

    public ViewVimeoBinding(DataBindingComponent component, View[] roots) {
        super(component, roots[0], 0);
        Object[] views = mapBindings(component, roots, 2, null, null);
        webView = (WebView) views[0];
        controls = (FrameLayout) views[1];
        webView.setTag(null);
        controls.setTag(null);
        setRootTag(roots);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
