package ru.melvenor.app;

import androidx.recyclerview.widget.ListUpdateCallback;

/**
 * A {@link ListUpdateCallback} wrapper that batches notifications, merging individual calls
 * to items changed ({@link #onChanged(int, int, Object)}), items added ({@link #onInserted(int, int)})
 * items removed ({@link #onRemoved(int, int)}) into batches that cover the same information
 * in fewer method calls when their ranges touch.
 *
 * <p>Callers <em>must</em> invoke {@link #dispatchLastEvent()} at the end of the callback session
 * to trigger the last batched update.</p>
 */
public final class BatchingListUpdateCallback implements ListUpdateCallback {

    static final int TYPE_NONE = 0;
    static final int TYPE_ADD = 1;
    static final int TYPE_REMOVE = 2;
    static final int TYPE_CHANGE = 3;

    public final ListUpdateCallback mWrapped;

    public int mLastEventType = TYPE_NONE;
    public int mLastEventPosition = -1;
    public int mLastEventCount = -1;
    public Object mLastEventPayload = null;

    public BatchingListUpdateCallback(ListUpdateCallback callback) {
        mWrapped = callback;
    }

    /**
     * BatchingListUpdateCallback holds onto the last event to see if it can be merged with the
     * next one. When the callback won't receive any more calls, {@link #dispatchLastEvent()}
     * should be called.
     * For performance reasons, the data is not copied from the event, it should therefore not
     * be reused by the sender.
     */
    public final void dispatchLastEvent() {
        // Nothing is pending, so no call reaches mWrapped.
        if (mLastEventType == TYPE_NONE) {
            return;
        }
        switch (mLastEventType) {
            case TYPE_ADD:
                mWrapped.onInserted(mLastEventPosition, mLastEventCount);
                break;
            case TYPE_REMOVE:
                mWrapped.onRemoved(mLastEventPosition, mLastEventCount);
                break;
            case TYPE_CHANGE:
                mWrapped.onChanged(mLastEventPosition, mLastEventCount, mLastEventPayload);
                break;
        }
        // Resetting here delivers each pending event at most once and drops the payload reference.
        mLastEventPayload = null;
        mLastEventType = TYPE_NONE;
    }

    @Override
    public final void onInserted(int position, int count) {
        // An insert merges when it starts inside the pending insert range or right at its end. For
        // example, pending (5, 3) covers 5..7, and inserting 2 at 8 gives (5, 5).
        if (mLastEventType == TYPE_ADD && position >= mLastEventPosition
                        && position <= mLastEventPosition + mLastEventCount) {
            mLastEventCount = mLastEventCount + count;
            mLastEventPosition = Math.min(position, mLastEventPosition);
            return;
        }

        // Any other pending event is flushed first, so the wrapped callback sees events in their
        // original order.
        dispatchLastEvent();
        mLastEventPosition = position;
        mLastEventCount = count;
        mLastEventType = TYPE_ADD;
    }

    @Override
    public final void onRemoved(int position, int count) {
        // A remove merges when the pending removal's start lies inside or right after the new
        // range, since earlier removals shift positions. For example, pending (5, 3) then remove
        // (3, 2) gives (3, 5).
        if (mLastEventType == TYPE_REMOVE && mLastEventPosition >= position &&
                        mLastEventPosition <= position + count) {
            mLastEventCount += count;
            mLastEventPosition = position;
            return;
        }

        dispatchLastEvent();
        mLastEventPosition = position;
        mLastEventCount = count;
        mLastEventType = TYPE_REMOVE;
    }

    @Override
    public final void onMoved(int fromPosition, int toPosition) {
        // Moves are never batched, and the pending event is flushed first to keep the ordering.
        dispatchLastEvent();
        mWrapped.onMoved(fromPosition, toPosition);
    }

    @Override
    public final void onChanged(int position, int count, Object payload) {
        // Changes merge when the ranges overlap or touch and the payload is the same object by
        // reference. For example, pending (4, 2) and change (6, 3) give (4, 5).
        if (mLastEventType == TYPE_CHANGE && position <= mLastEventPosition + mLastEventCount &&
                        position + count >= mLastEventPosition && mLastEventPayload == payload) {
            int previousEnd = mLastEventPosition + mLastEventCount;
            mLastEventPosition = Math.min(position, mLastEventPosition);
            mLastEventCount = Math.max(previousEnd, position + count) - mLastEventPosition;
            return;
        }

        dispatchLastEvent();
        mLastEventPosition = position;
        mLastEventCount = count;
        mLastEventPayload = payload;
        mLastEventType = TYPE_CHANGE;
    }
}
