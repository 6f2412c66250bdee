package com.ixraro.mgp.sdk.gameassistant.permission;

import android.app.Activity;

import com.ixraro.hjq.permissions.OnPermissionCallback;
import com.ixraro.hjq.permissions.OnPermissionPageCallback;
import com.ixraro.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 权限设置页面回调
 */
public class PermissionSettingsCallback implements OnPermissionPageCallback {
    public final PermissionInterceptor.PermissionRequestState request;

    public PermissionSettingsCallback(PermissionInterceptor.PermissionRequestState request) {
        this.request = request;
    }

    @Override
    public void onGranted() {
        if (request.callback == null) {
            return;
        }
        request.callback.onGranted(request.allPermissions, true);
    }

    @Override
    public void onDenied() {
        // 从设置页返回后仍有权限未授予，重新弹出提示框
        request.permissionInterceptor.showPermissionDialog(request.activity,
                request.allPermissions, XXPermissions.getDenied(request.activity,
                        request.allPermissions), request.callback);
    }
}
