/* Stand-in for a Unity engine internal: the platform back callback around a B. */
package com.unity3d.player;

import android.window.OnBackInvokedCallback;

import com.unity3d.player.a.c_2;

final class d_2 implements OnBackInvokedCallback {
    private final c_2 callback;

    d_2(c_2 callback) {
        this.callback = callback;
    }

    @Override
    public void onBackInvoked() {
        ((B) callback).a.run();
    }
}
