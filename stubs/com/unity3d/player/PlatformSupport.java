/* Stand-in for a Unity engine internal: which platform features the device has. */
package com.unity3d.player;

import android.os.Build;

final class PlatformSupport {
    static final boolean TIRAMISU_SUPPORT = Build.VERSION.SDK_INT >= 33;
    static final boolean VANILLA_ICE_CREAM_SUPPORT = Build.VERSION.SDK_INT >= 35;

    private PlatformSupport() {
    }
}
