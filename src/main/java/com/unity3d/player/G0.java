/*
 * Runnable that opens the activity indicator for the player's activity in the given style; any
 * Exception is logged rather than propagated out of run.
 */
package com.unity3d.player;

import android.app.Activity;

final class G0 implements Runnable {
    final UnityPlayer b;
    final int a;

    G0(UnityPlayer player, int style) {
        this.b = player;
        this.a = style;
    }

    public final void run() {
        try {
            Activity activity = this.b.mActivity;
            UnityPlayer unityPlayer = b;
            c_2.a(activity, unityPlayer, a);// 打开 Activity Indicator
        } catch (Exception e) {
            z.Log(6, "Exception when opening Activity Indicator " + e);
        }
    }
}
