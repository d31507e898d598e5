package ru.melvenor.app;

import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.ToolbarWidgetWrapper;

/**
 * Forwards a click as selection of a menu item built from the toolbar title.
 */
public final class OverflowClickListener implements View.OnClickListener {
    public final ToolbarWidgetWrapper host;
    public final ToolbarMenuItem menu;

    public OverflowClickListener(ToolbarWidgetWrapper wrapper) {
        this.host = wrapper;
        this.menu = new ToolbarMenuItem(wrapper.mToolbar.getContext(), wrapper.mTitle);
    }

    @Override
    public final void onClick(View view) {
        Window.Callback callback = this.host.mWindowCallback;
        // Nothing is sent before a window callback is set and the menu is prepared.
        if (callback != null && this.host.mMenuPrepared) {
            callback.onMenuItemSelected(0, this.menu);
        }
    }
}
