/* Stand-in for a Unity engine internal: a back-press callback that runs an action. */
package com.unity3d.player;

import com.unity3d.player.a.c_2;

class B extends c_2 {
    final Runnable a;

    B(Runnable action) {
        a = action;
    }
}
