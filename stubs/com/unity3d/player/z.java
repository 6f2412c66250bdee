/* Stand-in for a Unity engine internal: the engine's log. */
package com.unity3d.player;

final class z {
    private z() {
    }

    static void Log(int priority, String message) {
        android.util.Log.println(priority, "Unity", message);
    }
}
