/*
 * Marker interface that extends Menu and adds no members.
 */
package ru.melvenor.app;

import android.view.Menu;

public interface DrawerMenu extends Menu {
}
