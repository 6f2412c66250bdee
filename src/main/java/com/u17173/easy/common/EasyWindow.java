/*
 * Reads display cutout details from a window and gives neutral results on releases before Android
 * P, where the cutout APIs do not exist.
 */
package com.u17173.easy.common;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * 窗口管理器.
 */
public class EasyWindow {

  public static DisplayCutout getDisplayCutout(Window window) {
    DisplayCutout displayCutout = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
      // Root insets are null while the decor view is not attached, so the cutout stays null in
      // that case too.
      if (windowInsets != null) {
        displayCutout = windowInsets.getDisplayCutout();
      }
    }
    return displayCutout;
  }

  public static int getDisplayCutoutMode(Window window) {
    int displayCutoutMode;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      // 0 matches LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT.
      displayCutoutMode = 0;
    } else {
      WindowManager.LayoutParams lp = window.getAttributes();
      displayCutoutMode = lp.layoutInDisplayCutoutMode;
    }
    return displayCutoutMode;
  }
}
