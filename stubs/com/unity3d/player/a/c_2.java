/* Stand-in for a Unity engine internal: the type of a back-press callback. */
package com.unity3d.player.a;

public class c_2 {
}
