/*
 * A frame that derives one dimension from the other by aspectRatio (16/9). It does so only when
 * its parent's own layout params are negative, as MATCH_PARENT or WRAP_CONTENT, for both sizes;
 * otherwise it measures like a plain FrameLayout.
 */
package ru.melvenor.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SixteenByNineForcedFrameLayout extends FrameLayout {
    public float aspectRatio = 1.7777778f;

    public SixteenByNineForcedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams lp = ((ViewGroup) getParent()).getLayoutParams();
        // The parent must be a ViewGroup. For example, a 900×2000 spec gets an exact height of
        // 1600, and a 1920×1080 spec gets an exact width of 1920.
        if(lp.width < 0 && lp.height < 0) {
            if(View.MeasureSpec.getSize(widthMeasureSpec) < View.MeasureSpec.getSize(heightMeasureSpec)) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(widthMeasureSpec) * aspectRatio), View.MeasureSpec.EXACTLY);
            } else {
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(heightMeasureSpec) * aspectRatio), View.MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
