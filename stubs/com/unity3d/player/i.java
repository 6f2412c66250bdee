/* Stand-in for a Unity engine internal: hands the mobile-data confirmation to the game's callback. */
package com.unity3d.player;

final class i implements Runnable {
    private final IAssetPackManagerMobileDataConfirmationCallback callback;
    private final boolean accepted;

    i(IAssetPackManagerMobileDataConfirmationCallback callback, boolean accepted) {
        this.callback = callback;
        this.accepted = accepted;
    }

    @Override
    public void run() {
        callback.onMobileDataConfirmationResult(accepted);
    }
}
