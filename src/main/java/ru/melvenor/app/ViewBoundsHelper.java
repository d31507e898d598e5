package ru.melvenor.app;

import android.view.View;

/**
 * Sets view bounds directly through the platform setter, and stops trying once that method
 * turns out to be missing.
 */
public class ViewBoundsHelper {
  public static boolean layoutSupported = true;


  public void applyBounds(View view, int left, int top, int right, int bottom) {
    // The flag is static, so after the first NoSuchMethodError every instance skips the call and
    // leaves the bounds unchanged.
    if (layoutSupported) {
      try {
        view.setLeftTopRightBottom(left, top, right, bottom);
      } catch (NoSuchMethodError e) {
        layoutSupported = false;
      }
    }
  }

}
