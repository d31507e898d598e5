/*
 * Runs the given Runnable when an animation ends, then removes itself from that animator, so a
 * later run of the animator skips it.
 */
package ru.melvenor.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final Runnable target;

    public AnimatorEndListener(Runnable target) {
        super();
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        target.run();
        animation.removeListener(this);
    }
}
