/*
 * Singleton that keeps one pending flag across dialogs. start picks the first unmet step and shows
 * its page. The bind-account and fill-identity success hooks then rerun start for the same
 * request. Camera permission goes another way: requestCameraPermission asks for it, and
 * onRequestPermissionsResult launches scanning once it is granted.
 */
package com.u17173.game.operation.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.plugin.scancode.ScanCodeLauncher;
import com.u17173.game.operation.user.UserManager;
import com.u17173.game.operation.user.page.UserDialog;
import com.u17173.game.operation.user.page.base.PageHost;

/**
 * 扫码前的准备：游客先绑定账号（页面 16），缺身份信息先补全（页面 18），
 * 无相机权限先说明再申请（页面 17），都满足后启动扫码插件。
 */
public class ScanCodeStartController {

    private static final int REQUEST_CODE_CAMERA = 17173;

    private static ScanCodeStartController instance;

    /**
     * 是否有一次扫码正等待绑定账号或补全身份信息
     */
    private boolean pending;

    public static ScanCodeStartController getInstance() {
        if (instance == null) {
            instance = new ScanCodeStartController();
        }
        return instance;
    }

    private ScanCodeStartController() {
    }

    public void start(Activity activity) {
        User user = UserManager.getInstance().getUser();
        // With no logged-in user, nothing happens and pending keeps its earlier value.
        if (user == null) {
            return;
        }

        // Resetting first means a new start drops any earlier request that was still waiting.
        pending = false;
        if (user.isGuest()) {
            pending = true;
            UserDialog.create(activity, 16).show();
        } else if (IdInfoUtil.isNeedFillIdInfo() && !user.hasIdInfo()) {
            pending = true;
            UserDialog.create(activity, 18).show();
        } else if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            UserDialog.create(activity, 17).show();
        } else {
            ScanCodeLauncher.start(activity);
        }
    }

    public void requestCameraPermission(Activity activity) {
        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, since just one permission is requested. A denial or
        // any other request code does nothing.
        if (requestCode == REQUEST_CODE_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ScanCodeLauncher.start(activity);
        }
    }

    public void onBindAccountSuccess(PageHost host) {
        continuePending(host);
    }

    public void onFillIdInfoSuccess(PageHost host) {
        continuePending(host);
    }

    /**
     * If pending is false, a success does nothing, for example when the user bound an account
     * outside a scan. Otherwise the flag is cleared, the page is closed, and start checks every
     * condition again. That may open the next step, such as identity info after binding, or launch
     * scanning.
     */
    private void continuePending(PageHost host) {
        if (pending) {
            pending = false;
            Activity activity = host.getActivity();
            host.close();
            start(activity);
        }
    }
}
