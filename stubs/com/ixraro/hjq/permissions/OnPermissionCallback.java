/*
 * Stand-in: XXPermissions' request callback (relocated under com.ixraro.hjq.permissions); see XXPermissions.
 */
package com.ixraro.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** all: every permission asked for is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: at least one was denied with "don't ask again", so only the settings page can grant it. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
