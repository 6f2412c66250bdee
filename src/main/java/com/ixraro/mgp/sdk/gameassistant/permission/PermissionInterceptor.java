package com.ixraro.mgp.sdk.gameassistant.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixraro.hjq.permissions.OnPermissionCallback;
import com.ixraro.hjq.permissions.OnPermissionInterceptor;
import com.ixraro.hjq.permissions.XXPermissions;
import com.ixraro.mgp.sdk.gameassistant.net.UploadHelper;
import com.ixraro.mgp.sdk.gameassistant.utils.MLog;
import com.ixraro.mgp.sdk.gameassistant.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.gameassistant.utils.ToastManager;

import java.util.List;

/**
 * 权限申请拦截器
 */
@SuppressWarnings({"unused", "deprecation"})
public class PermissionInterceptor implements OnPermissionInterceptor {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    public static final int defaultFlag = 0;

    public PermissionInterceptor(String interceptorName) {
    }

    @Override
    public void grantedPermissionRequest(Activity activity, List<String> allPermissions,
                                         List<String> grantedPermissions, boolean all, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onGranted(grantedPermissions, all);
    }

    @Override
    public void deniedPermissionRequest(final Activity activity, final List<String> allPermissions,
                                        final List<String> deniedPermissions, boolean never, final OnPermissionCallback callback) {
        if (callback != null) {
            //先走用户的onDenied(List<String> permissions, boolean never)方法
            callback.onDenied(deniedPermissions, never);
        }

        if (never) {
            if (deniedPermissions.size() == 1) {
                if ("android.permission.ACCESS_MEDIA_LOCATION".equals(deniedPermissions.get(0))) {
                    MLog.e("位置权限获取失败");
                    ToastManager.show(activity.getString(ResourcesUtil.getString("gs_common_permission_media_location_hint_fail")));
                    return;
                }
            }
            showPermissionDialog(activity, allPermissions, deniedPermissions, callback);
        } else {
            if (deniedPermissions.size() == 1) {
                String permission = deniedPermissions.get(0);
                String content = getBackgroundOptionLabel(activity);
                if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission)) {
                    ToastManager.show(activity.getString(ResourcesUtil.getString("gs_common_permission_background_location_fail_hint")));
                    MLog.e("位置权限获取失败");
                    return;
                }

                if ("android.permission.BODY_SENSORS_BACKGROUND".equals(permission)) {
                    MLog.e("传感器权限获取失败");
                    ToastManager.show(activity.getString(ResourcesUtil.getString("gs_common_permission_background_sensors_fail_hint")));
                    return;
                }
            }

            List<String> noticeGroupList = UploadHelper.getPermissionDescriptions(activity, deniedPermissions);
            String noticeGroupString = "";
            if (!noticeGroupList.isEmpty()) {
                noticeGroupString = activity.getString(ResourcesUtil.getString("gs_common_permission_fail_assign_hint"), UploadHelper.describePermissions(activity, noticeGroupList));
            } else {
                noticeGroupString = activity.getString(ResourcesUtil.getString("gs_common_permission_fail_hint"));
            }
            ToastManager.show(noticeGroupString);

        }
    }

    public final void showPermissionDialog(final Activity activity,
                                           final List<String> allPermissions,
                                           final List<String> deniedPermissions,
                                           final OnPermissionCallback callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        List<String> noticeGroupList = UploadHelper.getPermissionDescriptions(activity, deniedPermissions);
        String noticeGroupString = "";
        if (!noticeGroupList.isEmpty()) {
            if (deniedPermissions.size() == 1) {
                String permission = deniedPermissions.get(0);
                String content = getBackgroundOptionLabel(activity);
                if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission)) {
                    noticeGroupString = activity.getString(ResourcesUtil.getString("gs_common_permission_manual_assign_fail_background_location_hint"), content);
                }
                else if ("android.permission.BODY_SENSORS_BACKGROUND".equals(permission)) {
                    noticeGroupString = activity.getString(ResourcesUtil.getString("gs_common_permission_manual_assign_fail_background_sensors_hint"), content);
                }
            }

            if (TextUtils.isEmpty(noticeGroupString)) {
                noticeGroupString = activity.getString(ResourcesUtil.getString("gs_common_permission_manual_assign_fail_hint"), UploadHelper.describePermissions(activity, noticeGroupList));
            }
        } else {
            noticeGroupString = activity.getString(ResourcesUtil.getString("gs_common_permission_manual_fail_hint"));
        }
        final PermissionDialog permissionDialog = new PermissionDialog(activity);
        PermissionInterceptor.PermissionRequestState permissionRequestState = new PermissionInterceptor.PermissionRequestState(this, allPermissions, deniedPermissions, callback, activity, permissionDialog);

        permissionDialog.settingsListener = permissionRequestState;
        permissionDialog.title = activity.getString(ResourcesUtil.getString("gs_common_permission_alert"));
        permissionDialog.message = noticeGroupString;
        String settingsText = activity.getString(ResourcesUtil.getString("gs_common_permission_goto_setting_page"));
        if (settingsText != null) {
            permissionDialog.settingsText = settingsText;
        }
        String cancelText = activity.getString(ResourcesUtil.getString("gs_common_permission_denied"));
        if (cancelText != null) {
            permissionDialog.cancelText = cancelText;
        }
        permissionDialog.cancelListener = new PermissionInterceptor.PermissionCancelState(permissionDialog);
        permissionDialog.show();
    }

    public final String getBackgroundOptionLabel(Context context) {
        // 获取系统的后台权限的选项的文本
        String content = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            CharSequence backgroundPermissionOptionLabel = context.getPackageManager().getBackgroundPermissionOptionLabel();
            content = String.valueOf(backgroundPermissionOptionLabel);
        }
        if (TextUtils.isEmpty(content)) {
            content = context.getString(ResourcesUtil.getString("gs_common_permission_background_default_option_label"));
        }
        return content;
    }

    static class PermissionRequestState implements PermissionDialog.OnSettingsListener {
        final PermissionInterceptor permissionInterceptor;
        final List<String> allPermissions;
        final List<String> deniedPermissions;
        final OnPermissionCallback callback;
        final Activity activity;
        final PermissionDialog dialog;

        public PermissionRequestState(PermissionInterceptor permissionInterceptor, List<String> allPermissions, List<String> deniedPermissions, OnPermissionCallback callback, Activity activity, PermissionDialog dialog) {
            this.permissionInterceptor = permissionInterceptor;
            this.allPermissions = allPermissions;
            this.deniedPermissions = deniedPermissions;
            this.callback = callback;
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void gotoSettings() {
            this.dialog.dismiss();
            // 跳转到系统权限设置页面，只申请被拒绝的权限
            XXPermissions.startPermissionActivity(activity, deniedPermissions, new PermissionSettingsCallback(this));
        }
    }

    static class PermissionCancelState implements PermissionDialog.OnCancelListener {
        final PermissionDialog dialog;

        PermissionCancelState(PermissionDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void cancle() {
            this.dialog.dismiss();
        }
    }
}
