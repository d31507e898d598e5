/*
 * Turns a click into a menu item selection on a window callback. The selected item is an
 * ActionMenuItem with the home id, built from the toolbar wrapper's context and its title at
 * construction time. The owner must set windowCallback and menuPrepared before clicks have any
 * effect.
 */
package ru.melvenor.app;

import android.view.View;
import android.view.Window;

import androidx.appcompat.view.menu.ActionMenuItem;
import androidx.appcompat.widget.ToolbarWidgetWrapper;

public final class OverflowClickListener implements View.OnClickListener {
    public final ToolbarWidgetWrapper host;
    public final ActionMenuItem menu;
    // The wrapper keeps these package-private, so the owner sets them here.
    public Window.Callback windowCallback;
    public boolean menuPrepared;

    public OverflowClickListener(ToolbarWidgetWrapper wrapper) {
        this.host = wrapper;
        this.menu = new ActionMenuItem(wrapper.getContext(), 0, android.R.id.home, 0, 0, wrapper.getTitle());
    }

    @Override
    public final void onClick(View view) {
        Window.Callback callback = this.windowCallback;
        // Until both a callback is set and menuPrepared is true, clicks are silently ignored.
        if (callback != null && this.menuPrepared) {
            callback.onMenuItemSelected(0, this.menu);
        }
    }
}
