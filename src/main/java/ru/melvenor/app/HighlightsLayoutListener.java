package ru.melvenor.app;

import android.view.View;

import ru.melvenor.app.ui.home.behaviors.HighlightsBehavior;

/**
 * Learns the highlights panel's height from its first layout with rows, then puts the content
 * right below it.
 */
public class HighlightsLayoutListener implements View.OnLayoutChangeListener {
    public final HighlightsBehavior behavior;
    public final View content;

    public HighlightsLayoutListener(HighlightsBehavior behavior, View content) {
        this.behavior = behavior;
        this.content = content;
    }

    @Override
    public void onLayoutChange(View panel, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int height = bottom - top;
        if (height <= 0) return;
        behavior.offsetHeight = height;
        // A panel hidden before its height was known moves out of sight now.
        if (!behavior.enabled) panel.setTranslationY(-height);
        content.setTranslationY(Math.max(0, panel.getTranslationY() + height));
        panel.removeOnLayoutChangeListener(this);
    }
}
