/*
 * Stand-in: XXPermissions, the runtime-permission library, under its own package name (com.hjq.permissions),
 * as com/pelritec/sdk/utils/PelriTecMPermissions calls it. Not on Maven Central, so a small replacement with
 * just those calls, passed on to the relocated copy's stand-in (com.ixraro.hjq.permissions), which asks
 * Android for the permissions.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

public final class XXPermissions {

    private final com.ixraro.hjq.permissions.XXPermissions request;

    private XXPermissions(Activity activity) {
        request = com.ixraro.hjq.permissions.XXPermissions.with(activity);
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        request.permission(permission);
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        for (String permission : permissions) {
            request.permission(permission);
        }
        return this;
    }

    public void request(final OnPermissionCallback callback) {
        request.request(new com.ixraro.hjq.permissions.OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                callback.onGranted(permissions, all);
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                callback.onDenied(permissions, never);
            }
        });
    }

    /** Opens this app's page of the system settings. */
    public static void startPermissionActivity(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    public static boolean isGranted(Context context, String permission) {
        return com.ixraro.hjq.permissions.XXPermissions.isGranted(context, permission);
    }
}
