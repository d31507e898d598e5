/*
 * A linear progress bar that polls a ProgressInfo every 100 ms on the view's Handler and mirrors
 * its downloaded and total counts. Setting a listener shows the indicator and schedules the poll.
 * Clearing it, or a poll that finds the download finished, stops polling and hides the indicator
 * when autoHide is on. Polling needs an attached view, so a listener set while detached is picked
 * up by the next layout.
 */
package ru.melvenor.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.Objects;

import ru.melvenor.app.DownloadBarHolder;
import ru.melvenor.app.ProgressInfo;
import ru.melvenor.app.R;

public class ProgressBarDownloaderSimple extends FrameLayout implements Runnable {
    public LinearProgressIndicator indicator;
    public ProgressInfo progressInfo;
    public DownloadBarHolder binding;
    public boolean autoHide = true;

    public ProgressBarDownloaderSimple(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        if(binding==null) {
            View inflated = LayoutInflater.from(getContext()).inflate(R.layout.download_bar_simple, this, false);
            addView(inflated);
            Objects.requireNonNull(inflated, "rootView");
            LinearProgressIndicator indicator = (LinearProgressIndicator) inflated;
            binding = new DownloadBarHolder(indicator, indicator);
        }
        indicator = binding.indicator;
        if(attrs!=null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.progressBarDownloader, 0, 0);
            autoHide = a.getBoolean(R.styleable.progressBarDownloader_autoHide, true);
            a.recycle();
        }
        // With autoHide on, the indicator starts hidden until a listener is set.
        if(autoHide)
            setProgressListener(null);
    }

    @Override
    public final void run() {
        Handler handler = getHandler();
        if(handler==null)
            return;
        // Drops any other pending run so that at most one poll stays queued.
        handler.removeCallbacks(this);
        ProgressInfo progressParams = this.progressInfo;
        if(progressParams==null)
            return;
        long max = progressParams.total;
        boolean isFinished = progressParams.finished;
        // Negative or int-overflowing totals, downloads past the total and finished downloads
        // switch to indeterminate mode. For example, a total of 2000 with 500 downloaded shows 500
        // of 2000.
        if(max < 0 || isFinished || progressParams.downloaded > max || max >= Integer.MAX_VALUE) {
            indicator.setIndeterminate(true);
        } else {
            indicator.setMax((int) max);
            indicator.setProgress((int) progressParams.downloaded);
        }
        // A finished download clears the listener, which ends the polling.
        if(isFinished)
            setProgressListener(null);
        else
            handler.postDelayed(this, 100L);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(this.progressInfo==null)
            return;
        Handler handler = getHandler();
        if(handler==null)
            return;
        // Each layout pushes the next poll 100 ms out and replaces any pending one.
        handler.removeCallbacks(this);
        handler.postDelayed(this, 100L);
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }
    public void setProgressListener(ProgressInfo progressParams) {
        if(progressParams==null) {
            // Without autoHide the indicator stays visible and keeps its last value.
            if(autoHide)
                indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
        // Kept while detached too: layout starts the polling once the view is attached.
        this.progressInfo = progressParams;
        Handler handler = getHandler();
        if(handler==null)
            return;
        // Clears the old poll before polling the new listener, so two ProgressInfo objects are
        // never polled at once.
        handler.removeCallbacks(this);
        if(progressParams==null)
            return;
        handler.postDelayed(this, 100L);
    }
}
