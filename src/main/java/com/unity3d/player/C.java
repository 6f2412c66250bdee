/*
 * Holds a back-press action and wraps it in a B callback on registration; field a stays null while
 * unregistered.
 */
package com.unity3d.player;

import com.unity3d.player.a.c_2;

class C {

    /**
     * 可能为 null.
     */
    protected c_2 a = null;
    protected Runnable b;
    protected boolean c = true;

    protected C(Runnable action) {
        this.b = action;
    }

    protected void registerOnBackPressedCallback() {
        // A repeat registration does nothing, so each registration keeps one B.
        if (a != null) return;
        a = new B(b);
    }

    protected void unregisterOnBackPressedCallback() {
        a = null;
    }

}
