/* Stand-in for a Unity engine interface: the answer to the asset packs' mobile-data confirmation. */
package com.unity3d.player;

public interface IAssetPackManagerMobileDataConfirmationCallback {
    void onMobileDataConfirmationResult(boolean accepted);
}
