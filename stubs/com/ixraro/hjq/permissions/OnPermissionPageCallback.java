/*
 * Stand-in: XXPermissions' settings-page callback (relocated under com.ixraro.hjq.permissions); see XXPermissions.
 */
package com.ixraro.hjq.permissions;

public interface OnPermissionPageCallback {

    void onGranted();

    void onDenied();
}
