/*
 * Handles the return from the system permission page for a SettingsAction. A grant is reported for
 * the whole original request with all set to true, while a denial recomputes which permissions are
 * still denied and shows the settings dialog again.
 */
package com.ixraro.mgp.sdk.rampage.permissions;

import com.ixraro.hjq.permissions.OnPermissionPageCallback;
import com.ixraro.hjq.permissions.XXPermissions;

public class SettingsPageCallback implements OnPermissionPageCallback {

    public final PermissionInterceptor.SettingsAction action;

    public SettingsPageCallback(PermissionInterceptor.SettingsAction action) {
        this.action = action;
    }

    @Override
    public void onGranted() {
        if (action.callback == null) {
            return;
        }
        // 条件被满足，不代表申请的危险权限被授予，需要使用 XXPermissions.getDenied 方法判断
        action.callback.onGranted(action.permissions, true);
    }

    @Override
    public void onDenied() {
        action.interceptor.showSettingsDialog(action.activity, action.permissions, XXPermissions.getDenied(action.activity, action.permissions),
                action.callback);
    }

}
