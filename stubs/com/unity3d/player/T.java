/* Stand-in for a Unity engine internal: back on the soft-input dialog cancels the input. */
package com.unity3d.player;

final class T implements Runnable {
    private final U dialog;

    T(U dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.d.a(dialog.d.b(), true);
    }
}
