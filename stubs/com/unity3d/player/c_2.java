/* Stand-in for a Unity engine internal: shows the activity indicator over the player. */
package com.unity3d.player;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

final class c_2 {
    private c_2() {
    }

    static void a(Activity activity, UnityPlayer player, int style) {
        ProgressBar indicator = new ProgressBar(activity, null, style < 0 ? android.R.attr.progressBarStyleLarge : android.R.attr.progressBarStyle);
        player.addView(indicator, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
    }
}
