/*
 * Adds the same fixed gap under each list row, the last one included, by setting only the bottom
 * offset.
 */
package ru.melvenor.app;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical gap below every row of a list.
 */
public class VerticalSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * In pixels, as item offsets are.
     */
    public final int space;

    public VerticalSpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
