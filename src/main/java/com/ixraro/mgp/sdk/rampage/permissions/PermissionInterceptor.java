/*
 * Plugs into the XXPermissions request flow to add user feedback around a permission request.
 * launchPermissionRequest starts PermissionFragment with this interceptor, which reports back
 * through the granted and denied hooks. A grant is passed straight to the callback. A denial is
 * passed on too, then shown either as a toast or, when the denial is permanent, as a dialog that
 * sends the user to the system settings page. SettingsPageCallback then reports a grant or calls
 * showSettingsDialog again with the permissions still denied, so the dialog keeps returning until
 * the user grants them or presses cancel.
 */
package com.ixraro.mgp.sdk.rampage.permissions;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ixraro.hjq.permissions.OnPermissionCallback;
import com.ixraro.hjq.permissions.OnPermissionInterceptor;
import com.ixraro.hjq.permissions.PermissionFragment;
import com.ixraro.hjq.permissions.XXPermissions;
import com.ixraro.mgp.sdk.rampage.core.PermissionHelper;
import com.ixraro.mgp.sdk.rampage.utils.MLog;
import com.ixraro.mgp.sdk.rampage.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.rampage.utils.ToastManager;

import java.util.List;

public class PermissionInterceptor implements OnPermissionInterceptor {

    public static final int defaultCode = 0;

    public PermissionInterceptor(String countCode) {

    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());



    @Override
    public void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        MLog.d("interceptor launch permission request: " + allPermissions);

        PermissionFragment.launch(activity, allPermissions, this, callback);
    }

    @Override
    public void grantedPermissionRequest(Activity activity, List<String> allPermissions, List<String> grantedPermissions, boolean all, OnPermissionCallback callback) {
        MLog.d("interceptor granted permission request: " + allPermissions);
        if (callback == null) {
            return;
        }
        callback.onGranted(grantedPermissions, all);

    }

    @Override
    public void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions, boolean never, OnPermissionCallback callback) {
        MLog.d("interceptor denied permission request: " + allPermissions);
        // The callback hears about the denial first; the toast or dialog below follows whether or
        // not a callback exists.
        if (callback != null) {
            callback.onDenied(deniedPermissions, never);
        }
        // When never is false, a toast names the denied permissions and the flow ends here. When
        // it is true, the settings dialog opens instead.
        if (!never) {
            List<String> permissionLabels = PermissionHelper.toPermissionLabels(activity, deniedPermissions);
            // Example: a denial of CAMERA and RECORD_AUDIO gives two labels, joined as
            // camera、microphone and formatted into the assigned-fail hint. If no denied permission
            // has a label, the generic fail hint is used instead.
            String tip = !permissionLabels.isEmpty() ? activity.getString(ResourcesUtil.getString("rp_common_permission_fail_assign_hint"), PermissionHelper.joinPermissionLabels(activity, permissionLabels)) : activity.getString(ResourcesUtil.getString("rp_common_permission_fail_hint"));
            ToastManager.show(tip);
            return;
        }
        // 如果是被拒绝的，那么就弹出授权对话框
        showSettingsDialog(activity, allPermissions, deniedPermissions, callback);
    }

    @Override
    public void finishPermissionRequest(Activity activity, List<String> allPermissions, boolean skipRequest, OnPermissionCallback callback) {
        MLog.d("interceptor finish permission request: " + allPermissions);
    }

    public final void showSettingsDialog(Activity activity, List<String> allPermissions, List<String> deniedPermissions, OnPermissionCallback callback) {
        // This method is also reached from SettingsPageCallback after the user returns from
        // settings, when the activity may be gone. A finishing or destroyed activity cannot host a
        // dialog, so nothing is shown.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        List<String> permissionLabels = PermissionHelper.toPermissionLabels(activity, deniedPermissions);
        // Uses the same label selection as the toast, but with the manual-grant variants of the
        // hint.
        String tip = !permissionLabels.isEmpty() ? activity.getString(ResourcesUtil.getString("rp_common_permission_manual_assign_fail_hint"), PermissionHelper.joinPermissionLabels(activity, permissionLabels)) : activity.getString(ResourcesUtil.getString("rp_common_permission_manual_fail_hint"));
        PermissionDialog dialog = new PermissionDialog(activity);
        dialog.title = activity.getString(ResourcesUtil.getString( "rp_common_permission_alert"));
        dialog.message = tip;
        String settingsText = activity.getString(ResourcesUtil.getString("rp_common_permission_goto_setting_page"));
        if (settingsText != null) {
            dialog.settingsText = settingsText;
        }
        // SettingsAction keeps the activity, both permission lists and the callback, so the result
        // of the settings page can be reported or the dialog shown again.
        dialog.settingsListener = new SettingsAction(this, dialog, activity, allPermissions, deniedPermissions, callback);
        String cancelText = activity.getString(ResourcesUtil.getString("rp_common_permission_denied"));
        if (cancelText != null) {
            dialog.cancelText = cancelText;
        }
        // Cancel only dismisses the dialog, since the callback has already received onDenied.
        dialog.cancelListener = new CancelAction(dialog);
        dialog.show();
    }

    /**
     * Opens the system permission page for the denied permissions only, but keeps the full request
     * list for SettingsPageCallback to report afterwards.
     */
    static class SettingsAction implements PermissionDialog.OnSettingsListener {
        final PermissionInterceptor interceptor;
        final PermissionDialog dialog;
        final Activity activity;
        final List<String> permissions;
        final List<String> deniedPermissions;
        final OnPermissionCallback callback;

        SettingsAction(PermissionInterceptor interceptor, PermissionDialog dialog, Activity activity, List<String> permissions, List<String> deniedPermissions, OnPermissionCallback callback) {
            this.interceptor = interceptor;
            this.dialog = dialog;
            this.activity = activity;
            this.permissions = permissions;
            this.deniedPermissions = deniedPermissions;
            this.callback = callback;
        }

        @Override
        public void onClick(View view) {
            // The dialog is dismissed before leaving, so it is not still showing when the user
            // returns.
            dialog.dismiss();
            // 跳转到应用权限设置页
            XXPermissions.startPermissionActivity(activity, deniedPermissions, new SettingsPageCallback(this));
        }

    }

    static class CancelAction implements PermissionDialog.OnCancelListener {

        final PermissionDialog dialog;

        CancelAction(PermissionDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }

    }

}
