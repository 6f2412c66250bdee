/*
 * Wraps XXPermissions behind one shared instance and forwards the library's grant and denial
 * callbacks to an IPelriTecPermissionsCallBack. The request methods start an asynchronous request
 * from an Activity and return at once. Results arrive later through PermissionsOk or
 * PermissonsFailed, each with the permission list and the library's flag. The other methods open
 * the app's permission settings screen and check the current state of a single permission.
 */
package com.pelritec.sdk.utils;

import android.app.Activity;
import android.content.Context;

import com.pelritec.sdk.interfaces.IPelriTecPermissionsCallBack;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PelriTecMPermissions {
    /**
     * Single-permission form. The List overload below does the same for several permissions in one
     * request.
     */
    public void RequestPermissions(final Activity activity, String permissionid, boolean refuses, final IPelriTecPermissionsCallBack callBack) {
        XXPermissions.with(activity)
                .permission(permissionid)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        callBack.PermissionsOk(permissions, all);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // The library's never flag reaches the callback unchanged. Callers can use
                        // it to decide whether to send the user to RequestPermissionsToSettings.
                        callBack.PermissonsFailed(permissions, never);
                    }
                });
    }

    public void RequestPermissions(final Activity activity, List<String> permissionid, boolean refuses, final IPelriTecPermissionsCallBack callBack) {
        XXPermissions.with(activity)
                .permission(permissionid)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        callBack.PermissionsOk(permissions, all);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        callBack.PermissonsFailed(permissions, never);
                    }
                });
    }

    public void RequestPermissionsToSettings(final Activity activity) {
        XXPermissions.startPermissionActivity(activity);
    }

    public boolean RequestPermissionState(Context context, String permission) {
        return XXPermissions.isGranted(context, permission);
    }

    /**
     * Holder class: the instance is created the first time getInstance touches it, and class
     * initialisation makes sure that happens once.
     */
    private static class PelriTecMPermissionsHolder {
        private static final PelriTecMPermissions instance = new PelriTecMPermissions();
    }

    public static PelriTecMPermissions getInstance() {
        return PelriTecMPermissionsHolder.instance;
    }
}
