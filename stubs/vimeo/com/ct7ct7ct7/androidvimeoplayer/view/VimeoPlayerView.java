// Stand-in for the Vimeo player view of com.ct7ct7ct7:androidvimeoplayer, which no registry here serves.
// It has only what the app uses: a view that vimeo.xml inflates and that the activity's lifecycle observes.
package com.ct7ct7ct7.androidvimeoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;

public class VimeoPlayerView extends FrameLayout implements DefaultLifecycleObserver {
    public VimeoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
