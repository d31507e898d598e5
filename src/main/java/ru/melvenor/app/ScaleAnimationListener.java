/*
 * Applies each animated value as the button's scale, equally on both axes.
 */
package ru.melvenor.app;

import android.animation.ValueAnimator;

public final class ScaleAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final com.google.android.material.internal.CheckableImageButton button;

    public ScaleAnimationListener(com.google.android.material.internal.CheckableImageButton button) {
        this.button = button;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, as from ValueAnimator.ofFloat; other values fail
        // this cast.
        float scale = (float) animation.getAnimatedValue();
        this.button.setScaleX(scale);
        this.button.setScaleY(scale);
    }
}
