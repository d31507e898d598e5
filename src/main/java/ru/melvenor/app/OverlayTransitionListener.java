package ru.melvenor.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.Cancellable;
import androidx.annotation.NonNull;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

/**
 * A transition listener that is responsible for adding and removing a view from the overlay.
 */
public final class OverlayTransitionListener extends TransitionListenerAdapter {
    /**
     * The transition to cancel when the overlay view already has a parent.
     */
    public final Cancellable transition;
    public final ViewGroup overlayHost;
    public final View overlayView;
    public final View anchorView;

    public OverlayTransitionListener(@NonNull Cancellable transition, @NonNull ViewGroup overlayHost,
                        @NonNull View overlayView, @NonNull View anchorView) {
        this.transition = transition;
        this.overlayHost = overlayHost;
        this.overlayView = overlayView;
        this.anchorView = anchorView;
    }

    @Override
    public void onTransitionResume(@NonNull Transition tn) {
        // Add the overlay view back, or cancel if it is still attached elsewhere.
        if (overlayView.getParent() == null) {
            // The view is added back only while it has no parent. If it is attached elsewhere, the
            // transition is cancelled instead of moving the view.
            overlayHost.getOverlay().add(overlayView);
        } else {
            transition.cancel();
        }
    }

    @Override
    public void onTransitionPause(@NonNull Transition tn) {
        // Remove the overlay view.
        overlayHost.getOverlay().remove(overlayView);
    }

    @Override
    public void onTransitionEnd(@NonNull Transition tn) {
        // Remove the overlay view from the overlay.
        anchorView.setTag(R.id.save_overlay_view, null);
        // The overlay view is removed on end just as on pause.
        overlayHost.getOverlay().remove(overlayView);

        // The listener detaches itself, so it serves a single run of the transition.
        tn.removeListener(this);
    }
}
