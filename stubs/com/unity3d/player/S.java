/* Stand-in for a Unity engine internal: the state of one text input that the game opened. */
package com.unity3d.player;

import android.widget.EditText;

final class S {
    final UnityPlayer player;
    final EditText c;
    /** Set while the input swallows every touch. */
    boolean d;

    S(UnityPlayer player, EditText editText) {
        this.player = player;
        this.c = editText;
    }

    /** Whether touches outside the input reach the game. */
    boolean d() {
        return false;
    }

    String b() {
        return c.getText().toString();
    }

    void a(String text, boolean canceled) {
        player.onSoftInputDone(text, canceled);
    }
}
