/*
 * Success listener for a mobile-data confirmation that forwards the result to a callback on the
 * thread that created it, as true only for result -1.
 */
package com.unity3d.player;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnSuccessListener;

final class j implements OnSuccessListener {
    private IAssetPackManagerMobileDataConfirmationCallback a;
    private Looper b;

    public j(IAssetPackManagerMobileDataConfirmationCallback iAssetPackManagerMobileDataConfirmationCallback) {
        this.a = iAssetPackManagerMobileDataConfirmationCallback;
        // Captured at construction, so build this on the thread that should receive the callback;
        // posting needs that thread to have a Looper.
        this.b = Looper.myLooper();
    }

    public final void onSuccess(Object obj) {
        Integer num = (Integer) obj;
        if (a != null) {
            // -1 即 RESULT_OK：用户已确认
            new Handler(b).post(new i(a, num.intValue() == -1));
        }
    }
}
