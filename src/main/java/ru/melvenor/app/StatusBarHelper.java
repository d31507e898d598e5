/*
 * Switches a window's status bar between dark and light icons by setting or clearing the
 * light-status-bar bit in the decor view's system UI flags. Turning it on also adjusts window
 * flags so that the window paints the bar itself. Turning it off only clears the bit.
 */
package ru.melvenor.app;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarHelper {
    public final Window window;

    public void setLightStatusBar(boolean enabled) {
        if (enabled) {
            // The light-status-bar flag only takes effect when the window draws the system bar
            // background and the status bar is not translucent, so both window flags change first.
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = this.window.getDecorView();
            // OR-ing in the existing value keeps the other system UI flags that are already set.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | decorView.getSystemUiVisibility());
            return;
        }
        View decorView = this.window.getDecorView();
        // The translucent and draws-background window flags set by the enable path are left as
        // they are here.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public StatusBarHelper(Window window, View view) {
        this.window = window;
    }
}
