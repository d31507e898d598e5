/*
 * Keeps a list of value animators, each paired with an int array, and a slot for the animator
 * currently in use. addEntry wraps the pair, attaches the shared end listener and appends it. The
 * listener clears currentAnimator when that animator ends. The class itself never assigns current
 * or currentAnimator beyond the constructor's nulls and that clearing, so callers set both fields.
 */
package ru.melvenor.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class AnimatorTracker {
    public static final class AnimatorEntry {
        public final int[] values;
        public final ValueAnimator animator;

        public AnimatorEntry(int[] values, ValueAnimator animator) {
            this.values = values;
            this.animator = animator;
        }
    }

    /**
     * Grows by one on every addEntry and is never trimmed here, so adding the same animator twice
     * gives two entries.
     */
    public final ArrayList<AnimatorEntry> entries;
    public AnimatorEntry current;
    public ValueAnimator currentAnimator;
    /**
     * A single listener instance is attached to every added animator, so one end callback serves
     * all entries.
     */
    public final AnimatorListenerAdapter animatorListener;

    public AnimatorTracker() {
        this.entries = new ArrayList<>();
        this.current = null;
        this.currentAnimator = null;
        this.animatorListener = new AnimatorListenerAdapter() {
            @Override  // android.animation.AnimatorListenerAdapter
            public final void onAnimationEnd(Animator animator) {
                // The identity check keeps a late-ending older animator from clearing a newer
                // current one.
                if (AnimatorTracker.this.currentAnimator == animator) {
                    AnimatorTracker.this.currentAnimator = null;
                }
            }
        };
    }

    public final void addEntry(int[] values, ValueAnimator animator) {
        AnimatorEntry entry = new AnimatorEntry(values, animator);
        animator.addListener(this.animatorListener);
        this.entries.add(entry);
    }
}
