/*
 * Creates toasts on the application context and computes a horizontal toast offset from the left
 * display cutout inset in non-portrait orientations.
 */
package com.u17173.easy.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.widget.Toast;

/**
 * Toast 管理器.
 *
 */
public class EasyToast {

  /**
   * 构造 Toast.
   *
   * @return Toast
   */
  public static Toast createToast() {
    Application app = EasyApp.getInstance().getApp();
    Toast toast = new Toast(app);
    // NougatToast.hook is applied only on API level 25 exactly.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
      NougatToast.hook(toast);
    }
    return toast;
  }

  /**
   * 计算 X 轴偏移.
   *
   * @return X 轴偏移
   */
  @SuppressLint("NewApi")
  public static int getToastXOffset() {
    int offset = 0;
    Activity activity = EasyActivity.getInstance().getAliveActivity();
    if (activity != null) {
      Resources res = activity.getResources();
      if (res.getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
        Window window = activity.getWindow();
        DisplayCutout displayCutout = EasyWindow.getDisplayCutout(window);
        if (displayCutout != null) {
          // The cutout is only non-null from Android P, where these inset methods exist, which is
          // why the NewApi lint is suppressed. A left inset of 80 px gives an offset of -40.
          int left = displayCutout.getSafeInsetLeft();
          offset = -(left / 2);
        }
      }
    }
    return offset;
  }
}
