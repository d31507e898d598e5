/*
 * Moves a highlights panel (a LinearLayout) together with the content view it depends on, the view
 * whose id is content. translateLayout clamps each move so the panel's translationY lies between
 * -offsetHeight and 0, and places the content at that value plus offsetHeight, directly below the
 * panel. Vertical drags on the panel, caught by onInterceptTouchEvent and handled in onTouchEvent,
 * and nested pre-scrolls from the content both pass through translateLayout, which also updates
 * collapsed for stateListener. onDependentViewChanged stretches the content and records both
 * views, and pendingOffset carries a shift requested before layout or restored from saved state.
 */
package ru.melvenor.app.ui.home.behaviors;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.customview.view.AbsSavedState;

import java.lang.ref.WeakReference;

import ru.melvenor.app.HighlightsLayoutListener;
import ru.melvenor.app.R;
import ru.melvenor.app.ThumbnailRequest;

/**
 * Этот класс управляет главными темами.
 * Он сдвигает их вместе с содержимым при прокрутке и перетаскивании.
 */
public class HighlightsBehavior extends CoordinatorLayout.Behavior<LinearLayout> {
    /**
     * Высота панели главных тем; -1, пока она не вычислена
     */
    public int offsetHeight = -1;
    /**
     * Weak references keep the behavior from holding the views alive. onDependentViewChanged fills both on its first
     * successful pass.
     */
    public WeakReference<LinearLayout> layoutRef =
            new WeakReference<>(null);
    /**
     * The content view; translateLayout moves it with the panel while the reference still holds
     * it.
     */
    public WeakReference<View> contentRef =
            new WeakReference<>(null);
    /**
     * true, если показ главных тем включен.
     */
    public boolean enabled = true;
    /**
     * true, если главные темы были свернуты
     * и их можно использовать для обновления списка.
     */
    public boolean collapsed = true;
    /**
     * true после первой раскладки, на которой было найдено содержимое.
     */
    public boolean offsetApplied;
    /**
     * Translation waiting to be applied to the panel. Restored state sets it, and so does the
     * highlights visibility observer when no panel is known. onDependentViewChanged or
     * onLayoutChild applies it and resets it to 0; 0 means nothing is pending.
     */
    public float pendingOffset;
    /**
     * Reused buffer for getLocationOnScreen, so no array is allocated per touch event.
     */
    public final int[] location = new int[2];
    /**
     * Notified through updateRefreshEnabled when collapsed changes; translateLayout calls it as a
     * ThumbnailRequest, the type HomeFragment assigns.
     */
    @Nullable
    public HighlightsStateListener stateListener;
    /**
     * true, если пользователь включил перетаскивание
     * экрана для сдвига главных тем
     */
    public boolean dragging;
    /**
     * Y координата последнего события касания
     */
    public int lastTouchY;
    /**
     * Может быть равен null, когда отслеживание перемещения
     * не запущено при перехвате касаний
     */
    @Nullable
    public VelocityTracker velocityTracker;

    /**
     * Constructor for creating the behavior in code.
     */
    public HighlightsBehavior() {

    }


    /**
     * Constructor CoordinatorLayout uses when the behavior is declared in layout XML.
     */
    public HighlightsBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        context.getResources();
    }

    /**
     * Ends a drag and returns the tracker to its pool; the field is nulled because a recycled
     * tracker must not be used again.
     */
    public final void resetDrag() {
        dragging = false;
        if (velocityTracker == null) return;
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /**
     * Decides whether to take over the touch stream. Returning true sends the rest of the gesture
     * to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent,
                     LinearLayout layout, MotionEvent event) {
        int rawX, rawY;
        // Gestures with more than one pointer are left to other views.
        if (event.getPointerCount() > 1) return false;

        {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
        }
        // Hit test in screen coordinates, edges included; for example, a panel at y = 300 with
        // height 200 accepts raw Y from 300 to 500.
        layout.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        if (!(rawX >= x &&
                rawX <= x + layout.getWidth() &&
                rawY >= y &&
                rawY <= y + layout.getHeight())) {
            return false;
        }

        // The tracker exists only after an ACTION_DOWN inside the panel, so earlier movements are
        // not recorded.
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker != null) {
                    // Velocity in pixels per second, capped at 10 in magnitude, so the checks
                    // against 10 below only ask whether an axis is moving at all.
                    velocityTracker.computeCurrentVelocity(1000, 10.0F);

                    float yVelocity = velocityTracker.getYVelocity();
                    float xVelocity = velocityTracker.getXVelocity();
                    // X is checked first, so a gesture moving on both axes counts as horizontal
                    // and is not dragged.
                    if (Math.abs(xVelocity) >= 10.0F) {
                        // скролинг по оси X
                        // нельзя перетаскивать экран
                        resetDrag();
                    } else if (Math.abs(yVelocity) >= 10) {
                        // скроллинг по оси Y
                        // можно перетаскивать экран
                        resetDrag();
                        // перетаскивание продолжится в обработчике касаний
                        dragging = true;
                    }
                }
                // Kept current so the first move handled by onTouchEvent measures dy from this
                // point.
                lastTouchY = (int) event.getRawY();
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                // A new tracker for each gesture; dragging stays false until a vertical move is
                // seen.
                velocityTracker = VelocityTracker.obtain();
                lastTouchY = (int) event.getRawY();
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                resetDrag();
                break;
            }

        }
        // Once a vertical move sets dragging, the rest of the gesture goes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, @NonNull LinearLayout child, View dependency) {
        // Matching the content view makes CoordinatorLayout call onDependentViewChanged when that
        // view changes.
        return dependency.getId() == R.id.content;
    }

    /**
     * Receives the gesture after onInterceptTouchEvent intercepted it. It always returns true, except for multi-touch.
     */
    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, LinearLayout layout, MotionEvent ev) {
        if (ev.getPointerCount() > 1) return false;

        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = (int) ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                resetDrag();
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // dy is positive when the finger moves up; for example, lastTouchY 500 and rawY
                // 480 give dy 20, and the panel moves 20 px up within the clamp.
                int rawY = (int) ev.getRawY();
                int dy = lastTouchY - rawY;
                lastTouchY = rawY;
                translateLayout(layout, dy);
                break;
            }
        }
        return true;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent,
                     @NonNull LinearLayout layout, View dependency) {
        ViewGroup.MarginLayoutParams lp = (CoordinatorLayout.LayoutParams) dependency.getLayoutParams();
        // Acts only while the content asks for MATCH_PARENT; after the first pass its height is a
        // fixed number, so later calls return false and change nothing.
        if (lp != null && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            // expand the content's height
            lp.height = parent.getMeasuredHeight();
            dependency.setLayoutParams(lp);
            layoutRef = new WeakReference<>(layout);
            contentRef = new WeakReference<>(dependency);

            // A stored shift takes priority over the offsetHeight setup in this pass.
            if (pendingOffset != 0) {
                layout.setTranslationY(pendingOffset);
                pendingOffset = 0;
            } else if (offsetHeight > 0) {
                ViewGroup.LayoutParams llp = layout.getLayoutParams();
                llp.height = offsetHeight;
                layout.setLayoutParams(llp);
                dependency.setTranslationY(Math.max(0.0F, layout.getTranslationY() + (float) offsetHeight));
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent,
                                 LinearLayout layout, int layoutDirection) {
        // Works until content has been found once; offsetApplied then ends these checks. Every
        // branch returns false, which leaves the actual placement of the panel to
        // CoordinatorLayout.
        if (!offsetApplied) {
            if (pendingOffset != 0) {
                layout.setTranslationY(pendingOffset);
                pendingOffset = 0;
                return false;
            }

            View view = contentRef.get();
            if (view != null) {
                if (offsetHeight <= 0) {
                    HighlightsLayoutListener listener = new HighlightsLayoutListener(this, view);
                    layout.addOnLayoutChangeListener(listener);
                }
                // Если высота ещё не известна, её вычислит
                // слушатель изменения макета.
                offsetApplied = true;
            }
        }
        return false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                     @NonNull LinearLayout child, @NonNull View directTargetChild,
                     @NonNull View target, int nestedScrollAxes, int type) {
        // Accepts nested scrolls only while enabled and only on the vertical axis, so a hidden
        // panel lets the content scroll by itself.
        return enabled && (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * Moves the panel up by dy, clamped to the range -offsetHeight to 0, and returns the dy
     * actually applied. With offsetHeight 200 and the panel at -150, dy 80 gives offset -230,
     * which reaches the limit, so dy becomes 50 and the panel stops at -200. From the same start,
     * dy -200 gives offset 50, which is positive, so dy becomes -150 and the panel stops at 0.
     */
    public final int translateLayout(@NonNull LinearLayout layout,
                                     int dy) {
        float distance = layout.getTranslationY();
        if (dy != 0) {
            int currentDistance = Math.round(distance);
            int offset = currentDistance - dy;
            if (offset != 0) {
                if (offset > 0) {
                    dy = currentDistance;
                } else if (offset <= -offsetHeight) {
                    dy = currentDistance + offsetHeight;
                }
            }
        }

        layout.setTranslationY(distance -= dy);
        // Cancels pending clicks or long presses on the panel and content, so a move is not also
        // taken as a tap.
        layout.cancelPendingInputEvents();

        View content = contentRef.get();
        if (content != null) {
            content.setTranslationY(distance + offsetHeight);
            content.cancelPendingInputEvents();
        }

        boolean wasCollapsed = collapsed;
        // collapsed is true only while enabled and the panel is above 0; a disabled panel always
        // reports false.
        collapsed = enabled && layout.getTranslationY() < 0;
        if (wasCollapsed != collapsed) {
            wasCollapsed = collapsed;
            if (stateListener != null) {
                ((ThumbnailRequest) stateListener).updateRefreshEnabled(wasCollapsed);
            }
        }
        // 0 is returned when the panel is already at its limit in that direction; for example, at
        // -200 with offsetHeight 200, dy 30 is clamped to 0.
        return dy;
    }

    /**
     * Сдвигает главные темы при вложенной прокрутке,
     * если содержимое прокручивается вниз или уже не может прокручиваться вверх.
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  @NonNull LinearLayout layout, @NonNull View target,
                                  int dx, int dy, int[] consumed, int type) {
        // Scrolling toward later content (dy >= 0) always moves the panel first; scrolling back
        // moves it down only once the content is already at its top.
        if (dy >= 0 || !target.canScrollVertically(-1)) {
            // Reports the consumed pixels so the content scrolls only the remainder; for example,
            // dy 80 with 50 px left before the limit reports 50.
            consumed[1] = translateLayout(layout, dy);
        }
    }

    @NonNull
    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, LinearLayout child) {
        // Saves offsetHeight and the panel's current translation on top of an empty super state.
        return new HighlightsSavedState(
                View.BaseSavedState.EMPTY_STATE,
                this,
                child);
    }

    @Override
    public void onRestoreInstanceState(CoordinatorLayout parent, LinearLayout view, Parcelable state) {
        if (state instanceof HighlightsSavedState) {
            HighlightsSavedState saved = (HighlightsSavedState) state;
            offsetHeight = saved.offset;
            // The translation is stored as pendingOffset rather than set, and the next
            // onDependentViewChanged or onLayoutChild applies it; a saved translation of exactly 0
            // leaves nothing pending.
            pendingOffset = saved.translationY;
            // Derived from the view's translation at this moment, before the pending shift has
            // been applied.
            collapsed = view.getTranslationY() < 0;
        }
    }

    /**
     * Parcel form of the behavior state: offset is written before translationY, and the Parcel
     * constructor reads them back in that order.
     */
    public static final class HighlightsSavedState extends AbsSavedState {
        public final int offset;
        public final float translationY;

        public HighlightsSavedState(Parcelable superState,
                                    HighlightsBehavior behavior,
                                    View view) {
            super(superState);
            offset = behavior.offsetHeight;
            translationY = view.getTranslationY();
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(offset);
            dest.writeFloat(translationY);
        }

        /**
         * The creator variant that receives a class loader passes it on; the plain variant passes
         * null to AbsSavedState.
         */
        public static final Parcelable.Creator<HighlightsSavedState> CREATOR =
                new ClassLoaderCreator<HighlightsSavedState>() {
                    @Override
                    public HighlightsSavedState createFromParcel(Parcel source,
                                                                 ClassLoader loader) {
                        return new HighlightsSavedState(source, loader);
                    }

                    @Override
                    public HighlightsSavedState createFromParcel(Parcel source) {
                        return new HighlightsSavedState(source, null);
                    }

                    @Override
                    public HighlightsSavedState[] newArray(int size) {
                        return new HighlightsSavedState[size];
                    }
                };

        public HighlightsSavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            offset = source.readInt();
            translationY = source.readFloat();
        }
    }

    /**
     * Has no methods; translateLayout reaches updateRefreshEnabled through a ThumbnailRequest
     * cast.
     */
    public interface HighlightsStateListener {}
}
