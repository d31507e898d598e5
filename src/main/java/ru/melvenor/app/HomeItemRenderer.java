/*
 * Renders the home list's rows: the plain ItemRenderer, which also keeps the Resources.Theme it
 * was given in a public field.
 */
package ru.melvenor.app;

import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

/**
 * The rows of the home list.
 */
public class HomeItemRenderer extends ItemRenderer {
    public final Resources.Theme theme;

    public HomeItemRenderer(Resources.Theme theme, FragmentActivity activity, ItemOptions options) {
        super(activity, options);
        this.theme = theme;
    }
}
