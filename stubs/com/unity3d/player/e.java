/* Stand-in for a Unity engine internal: the platform's back dispatcher of an activity or dialog. */
package com.unity3d.player;

import android.app.Activity;
import android.app.Dialog;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * Gets an Activity's or Dialog's back dispatcher and registers or removes callbacks there.
 */
final class e {
    private e() {
    }

    static OnBackInvokedDispatcher a(Object owner) {
        return owner instanceof Activity ? ((Activity) owner).getOnBackInvokedDispatcher()
                : ((Dialog) owner).getOnBackInvokedDispatcher();
    }

    static void a(OnBackInvokedDispatcher dispatcher, int priority, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(priority, callback);
    }

    static void a(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.unregisterOnBackInvokedCallback(callback);
    }
}
