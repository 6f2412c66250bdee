/*
 * Acts as the game-facing entry point: one shared instance handles init, login, payment, logout,
 * the floating user-center button, account-binding dialogs, customer-service chat and an APK
 * update flow. Global state lives in PelriTecConfig. init sets isInit, the login callback sets
 * isLogin, and pay and showFloat check isLogin before doing anything. The update flow runs in a
 * fixed order: realDowloadApk, checkNetwork, checkPermission, startDownloadApk (which may first
 * fetch the URL), downloadApk, the main-thread Handler, update, checkFileApkMessages,
 * checkAppInstall with compareVersion, and finally installApk. An int state travels the whole
 * chain; state 1 exits the game when the user declines, a download fails or the installer starts.
 */
package com.pelritec.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecHttpClient;
import com.pelritec.sdk.engine.PelriTecHttpClientGolang;
import com.pelritec.sdk.engine.PelriTecResponseJson;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.interfaces.IPelriTecPermissionsCallBack;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecGameSetting;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecDownloadUtils;
import com.pelritec.sdk.utils.PelriTecMPermissions;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.view.activity.PelriTecPayActivity;
import com.pelritec.sdk.view.fragment.user.PelriTecBindFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecGuestBindFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecHBLoginFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecHBPhoneLoginFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecLoginFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecProhibitFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecUnBindFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecUserCenterFragment;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecToast;
import com.pelritec.sdk.weight.FloatView;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * All public calls go through getInstance(). The callBack field used throughout comes from
 * PelriTecGameCommon and is set during init through initConfig.
 */
public class PelriTecGameSDK extends PelriTecGameCommon{

    /**
     * Private so that the holder class creates the only instance.
     */
    private PelriTecGameSDK(){

    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily, and the
     * JVM's class initialization makes that creation thread-safe.
     */
    public static PelriTecGameSDK getInstance(){
        return PelriTecGameSDKHolder.instance;
    }

    private static class PelriTecGameSDKHolder{
        private static final PelriTecGameSDK instance = new PelriTecGameSDK();
    }

    /**
     * Reports 1 with the init-success string, or -1 with the init-error string if any step throws.
     * isInit is only written when a callback is registered, so with a null callback it keeps
     * whatever value it had before.
     */
    public void init(Activity activity, PelriTecGameSetting setting, IPelriTecCallBack callBack){
        try{
            // initConfig runs first so that this.callBack is in place before PelriTecCore is
            // initialised and before the result is reported.
            initConfig(setting, callBack);
            PelriTecCore.instance().init(activity.getApplicationContext());
            if(this.callBack != null){
                PelriTecConfig.isInit = true;
                this.callBack.callBack(1, activity.getString(PelriTecResourceUtil.getString(activity, "ly_code_init_succ")));
            }
        }catch (Exception e){
            if(this.callBack != null){
                PelriTecConfig.isInit = false;
                this.callBack.callBack(-1, activity.getString(PelriTecResourceUtil.getString(activity, "ly_code_init_err")));
            }
        }

    }

    public void login(final Activity activity){
        // Reads the stored phone-login preference before any of the guards run, so it is refreshed
        // even when the call returns early.
        PelriTecConfig.isPhoneLogin = PelriTecSharedPUtils.getBoolean(activity, "isPhoneLogin", false);
        //避免重复 show fragment
        if(PelriTecHBPhoneLoginFragment.getInstance().isAdded() || PelriTecHBLoginFragment.getInstance().isAdded()){
            // One of the two login fragments is already on screen, so showing another would stack
            // duplicate dialogs.
            return;
        }
        // login is refused until init has succeeded.
        if(!PelriTecConfig.isInit){
            PelriTecToast.showMessage(activity, activity.getString(PelriTecResourceUtil.getString(activity, "ly_code_no_init")));
            return;
        }
        // A wrapper is stored in a static field of PelriTecMainActivity so the login screens can
        // report back. Code 2 marks the user as logged in, which pay and showFloat depend on.
        // Every code, including 2, is then forwarded unchanged to the game's callback.
        PelriTecMainActivity.callBack = new IPelriTecCallBack() {
            @Override
            public void callBack(int code, Object o) {
                //设置全局变量用作支付等判断
                if(code == 2){
                    PelriTecConfig.isLogin = true;
                }
                if(callBack != null){
                    callBack.callBack(code, o);
                }
            }
        };
        // An empty default means no saved session. In that case the phone-login page is shown.
        // Otherwise the saved token is put into PelriTecConfig.user before the unified login page
        // opens, so that page can work with it.
        String token = PelriTecSharedPUtils.getString(activity, "token", "");
        //多账号体系登录，第一次输入手机号，显示手机登录页（本地存储没有token）
        if(PelriTecUtils.isNullOrEmpty(token)){
            PelriTecHBPhoneLoginFragment.getInstance().show(activity.getFragmentManager(), "PelriTecHBPhoneLoginFragment");
        }else{
            //有token，显示统一登录页
            PelriTecConfig.user.setToken(token);
            PelriTecLoginFragment.getInstance().show(activity.getFragmentManager(), "PelriTecLoginFragment");
        }
    }

    /**
     * Static reference to the Activity last passed to pay. It is overwritten on every pay call and
     * kept alive after that Activity finishes.
     */
    public static Activity activity;

    /**
     * Pay requires a logged-in user and a non-empty callback URL; otherwise a toast is shown and
     * nothing starts. payInfo travels to PelriTecPayActivity as the serializable "info" extra. The
     * game's callback is handed over through a static field, so a later pay call replaces it.
     */
    public void pay(Activity activity, PelriTecPayInfo payInfo){
        PelriTecGameSDK.activity = activity;
        if(!PelriTecConfig.isLogin){
            PelriTecToast.showMessage(activity, activity.getString(PelriTecResourceUtil.getString(activity, "ly_code_no_login")));
            return;
        }
        if(payInfo == null || PelriTecUtils.isNullOrEmpty(payInfo.getCallbackUrl())){
            PelriTecToast.showMessage(activity, activity.getString(PelriTecResourceUtil.getString(activity, "ly_code_param_err")));
            return;
        }
        PelriTecPayActivity.callBack = callBack;
        Intent intent = new Intent(activity, PelriTecPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", payInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Shared and static. Every createFloatView call overwrites all of its fields, so values from
     * an earlier float never carry over.
     */
    public static WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    private WindowManager windowManager = null;
    private FloatView floatView = null;

    /**
     * Does nothing before login, or while isShowFloat reports that a float view is already
     * attached. This keeps the button from being added twice.
     */
    public void showFloat(Activity activity){
        if(!PelriTecConfig.isLogin){
            return;
        }
        if(PelriTecConfig.isShowFloat){
            return;
        }
        createFloatView(activity);
    }

    /**
     * Builds the floating button and attaches it to the activity's window. Tapping it opens the
     * user center, or shows a toast when the user has no user name. Vertical position is derived
     * from screen height: a 1920-pixel-tall portrait screen gives 1920 / 17 = 112, and a
     * 1080-pixel landscape height gives 1080 / 2 = 540.
     */
    private void createFloatView(final Activity activity) {
        floatView = new FloatView(activity);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(PelriTecConfig.user.getUserName())) {
                    PelriTecToast.showMessage(activity, "抱歉，此账号不支持绑定账号");
                } else {
                    PelriTecUserCenterFragment.getInstance().show(activity.getFragmentManager(), "PelriTecUserCenterFragment");
                }
            }
        });
        floatView.setImageResource(PelriTecResourceUtil.getDrawable(activity, "cx_user_center_selector"));
        windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        int mScreenHeight = outPoint.y;
        // The panel type ties the view to the activity's window token. If that window is gone,
        // addView throws BadTokenException, which is caught below.
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        windowParams.format = PixelFormat.RGBA_8888;
        // NOT_TOUCH_MODAL lets touches outside the button reach the game, and NOT_FOCUSABLE keeps
        // key input with the game window.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.gravity = Gravity.TOP | Gravity.START;
        windowParams.x = 0;
        windowParams.y = mScreenHeight / 17;  //显示在屏幕左上角
        if(PelriTecConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            windowParams.y = mScreenHeight / 2;  //横屏时显示在屏幕左侧中部
        }
        // 设置悬浮窗口长宽数据
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (windowManager != null) {
            try{
                windowManager.addView(floatView, windowParams);
                // Set only after addView succeeds. If BadTokenException is thrown, isShowFloat
                // stays false and a later showFloat can try again.
                PelriTecConfig.isShowFloat = true;
            }catch (WindowManager.BadTokenException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Only delegates to PelriTecGameCommon; nothing in this class acts on activity results.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(activity, requestCode, resultCode, intent);
    }

    /**
     * Removes the view synchronously. IllegalArgumentException, thrown when the view is not
     * attached, is only printed. isShowFloat is cleared either way. floatView and windowManager
     * keep their references, so a second call attempts removal again and lands in the catch.
     */
    public void hideFloat(Activity activity){
        if (floatView != null && windowManager != null) {
            try{
                windowManager.removeViewImmediate(floatView);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
            PelriTecConfig.isShowFloat = false;
        }
    }

    /**
     * Same as logout(act, null).
     */
    public void logout(final Activity act){
        logout(act, null);
    }

    /**
     * then runs once the logout is answered, or at once when no one is logged in.
     */
    public void logout(final Activity act, final Runnable then){
        // When nobody is logged in, a toast is shown and then still runs, so callers can always
        // chain work after logout.
        if(!PelriTecConfig.isLogin){
            PelriTecToast.showMessage(act, act.getString(PelriTecResourceUtil.getString(act, "ly_code_no_login")));
            if(then != null) then.run();
            return;
        }
        // A non-cancelable dialog blocks the UI until the server answers.
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(act);
        dialog.setCancelable(false);
        dialog.show();
        // The result is not inspected. Cleanup runs whatever the answer, and it runs on the UI
        // thread because it dismisses a dialog and removes a window view.
        PelriTecCore.instance().logout(new PelriTecDelegate.CommonResult() {
            @Override
            public void onComplete(PelriTecResult result, Bundle extras) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        hideFloat(act);
                        // Without the stored token, the next login call shows the phone-login page
                        // instead of the unified one.
                        PelriTecSharedPUtils.remove(act, "token");
                        if(callBack != null){
                            // Code 3 tells the game that logout has completed; no payload is sent.
                            callBack.callBack(3,null);
                        }
                        //智齿客服切换账号时调用此方法
                        ZCSobotApi.outCurrentUserZCLibInfo(act, null);
                        if(then != null) then.run();
                    }
                });
            }
        });
    }

    /**
     * Shows the prohibit fragment without any condition.
     */
    public void showProhibitMessages(Activity activity) {
        PelriTecProhibitFragment.getInstance().show(activity.getFragmentManager(), "PelriTecProhibitFragment");
    }

    /**
     * A user with a bound mobile, or with flag 1, gets the unbind page. Otherwise trial accounts
     * get the guest-conversion page, and everyone else gets the normal bind page.
     */
    public void showBindMessages(Activity activity) {
        if(PelriTecConfig.user.hasBindMobile() || PelriTecConfig.user.getFlag() == 1){
            PelriTecUnBindFragment.getInstance().show(activity.getFragmentManager(), "PelriTecUnBindFragment");
        }else {
            //试玩转正
            if(PelriTecConfig.user.isTrial()){
                PelriTecGuestBindFragment.getInstance().show(activity.getFragmentManager(), "PelriTecGuestBindFragment");
            }else{
                PelriTecBindFragment.getInstance().show(activity.getFragmentManager(), "PelriTecBindFragment");
            }
        }
    }

    /**
     * A supplied URL gives state 1, meaning the download is required and the game exits if it is
     * declined or fails. An empty URL gives state 0: the URL is fetched from the server and
     * declining just closes the prompt.
     */
    public void realDowloadApk(Activity activity, String url){
        if(!PelriTecUtils.isNullOrEmpty(url)){
            checkNetwork(activity, url, 1);
        }else{
            checkNetwork(activity, url, 0);
        }
    }

    private void checkNetwork(final Activity activity, final String url, final int state) {
        //获取当前网络状态
        ConnectivityManager connectivityManager = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result (no active network) or any non-WiFi type both lead to the confirmation
        // dialog.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if(activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI){
            checkPermission(activity, url);
        } else {
            //非wifi环境下先让用户确认是否下载
            AlertDialog.Builder message = new AlertDialog.Builder(activity);
            message.setTitle("提示");
            message.setMessage("检测到当前未处于wifi环境，是否继续下载？");
            message.setCancelable(false);
            message.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Only a required download (state 1) ends the game when the user says no.
                    if(state == 1){
                        exitGame(activity);
                    }
                }
            });
            message.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    checkPermission(activity, url);
                }
            });
            message.create().show();
        }
    }

    /**
     * Asks for storage read/write and install-packages permissions together. The download only
     * starts when PermissionsOk reports isRes as true. The failure callback is empty, so a refusal
     * ends the flow without any message.
     */
    private void checkPermission(final Activity activity, final String url) {
        List<String> permisstions = new ArrayList<>();
        permisstions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permisstions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        //Android 8.0之后需要自行获取权限
        permisstions.add(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        PelriTecMPermissions.getInstance().RequestPermissions(activity, permisstions,  false,  new IPelriTecPermissionsCallBack() {
            @Override
            public void PermissionsOk(List<String> PermissionsList, boolean isRes) {
                if (isRes) {
                    startDownloadApk(activity, url);
                }
            }
            @Override
            public void PermissonsFailed(List<String> PermissionsList, boolean isRes) {
            }
        });
    }

    /**
     * Shows a 0–100 horizontal progress dialog. Download events are posted to a Handler on the
     * main looper, so update always runs on the UI thread. With an empty URL, the real one is
     * requested first, signed with the md5 of gameId + uid + package name + signKey concatenated
     * in that order.
     */
    private void startDownloadApk(final Activity activity, final String url){
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("正在下载");
        dialog.setMessage("下载中，请稍后...");
        dialog.setMax(100);
        dialog.setProgress(0);
        dialog.setCancelable(false);
        dialog.show();
        Handler handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                update(activity, dialog, msg);
            }
        };
        //有地址直接下载
        if(!PelriTecUtils.isNullOrEmpty(url)){
            downloadApk(dialog, url, handler, 1);
        }else{
            String apiUrl = PelriTecConstant.CX_HB_GETAPKURL;
            String gameId = PelriTecConfig.gameId;
            String uid = PelriTecConfig.user.getIndexUid();
            String apkname = activity.getPackageName();
            // For example, gameId "12", uid "345" and package "com.example.game" give
            // "12345com.example.game" followed by signKey, and that whole string is hashed.
            String signkey = gameId + uid + apkname + PelriTecConfig.signKey;
            String sign = PelriTecUtils.md5(signkey);
            Map<String, String> map = new ArrayMap<>(4);
            map.put("game", gameId);
            map.put("uid", uid);
            map.put("apkName", apkname);
            map.put("sign", sign);
            PelriTecHttpClientGolang gHttpClient = new PelriTecHttpClientGolang();
            gHttpClient.postAsync(apiUrl, map, new PelriTecDelegate.HttpRequestDelegate() {
                @Override
                public void onComplete(PelriTecResponseJson responseJson) {
                    // On success, the returned "url" is downloaded with state 0, because a
                    // server-provided update is not treated as required. On failure the dialog is
                    // closed and the server's message is shown.
                    PelriTecDataJson json = new PelriTecDataJson().init(responseJson.bodyString());
                    if (json.getResult().isOK()) {
                        //请求返回的下载地址
                        String downUrl = json.getString("url");
                        //地址下载，普通的
                        downloadApk(dialog, downUrl, handler, 0);
                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        PelriTecToast.showMessage(activity, json.getResult().getMsg());
                    }
                }
            });
        }
    }

    /**
     * Translates download callbacks into Handler messages. what 1 carries the File, what 0 the
     * progress, and what -1 the exception. arg1 carries state on success and failure so update can
     * decide whether to exit.
     */
    private void downloadApk(final ProgressDialog dialog, String downUrl,
                             final Handler handler, final int state){
        PelriTecDownloadUtils.getInstance().downloadApk(downUrl, new PelriTecDownloadUtils.OnDownloadListener() {
            /**
             * 下载成功
             */
            @Override
            public void onDownloadSuccess(File file) {
                // The dialog is dismissed before the file is passed on, so the installer and
                // permission prompts are not hidden behind it.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Message message = handler.obtainMessage();
                message.obj = file;
                message.what = 1;
                message.arg1 = state;
                handler.sendMessage(message);
            }

            /**
             * @param progress 下载进度
             */
            @Override
            public void onDownloading(int progress) {
                Message message = handler.obtainMessage();
                message.what = 0;
                // progress is autoboxed to Integer here and unboxed by the cast in update.
                message.obj = progress;
                handler.sendMessage(message);
            }

            /**
             * 下载异常信息
             */
            @Override
            public void onDownloadFailed(final Exception e) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Message message = handler.obtainMessage();
                message.what = -1;
                message.obj = e;
                message.arg1 = state;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Runs on the main thread. The what codes are 0 for progress, 1 for done and -1 for failure;
     * any other value is ignored.
     */
    private void update(Activity activity, ProgressDialog dialog, Message message) {
        switch (message.what) {
            //下载进度
            case 0:
                int progress = (int) message.obj;
                dialog.setProgress(progress);
                break;
            //下载完成
            case 1:
                checkFileApkMessages(activity, (File) message.obj, message.arg1);
                break;
            //下载失败
            case -1:
                // A failed required download ends the game. For state 0, only the toast with the
                // exception text is shown.
                if(message.arg1 == 1){
                    exitGame(activity);
                }
                PelriTecToast.showMessage(activity, "下载出错，请重试" + message.obj);
                break;
        }
    }

    /**
     * Logged-in users trigger a VIP lookup first, and the chat opens only after a successful
     * reply: if the result is not OK, nothing opens. Guests get the chat at once, with empty
     * custom params and a null uid.
     */
    public void openZcChat(Activity context) {
        Information info = new Information();
        info.setApp_key(context.getString(PelriTecResourceUtil.getString(context, "cx_zhichi_appkey")));
        if (!PelriTecUtils.isNullOrEmpty(PelriTecConfig.user.getIndexUid())){//已经登录
            String indexUid = PelriTecConfig.user.getIndexUid();
            // Filled with channel, uid and roleId, then attached to the chat session as custom
            // parameters.
            Map<String, String> params = new HashMap<>(16);
            getZCCustonInfoParms(context, params);
            Bundle map = new Bundle();
            map.putString("uid", indexUid);
            map.putString("game", PelriTecConfig.gameId);
            PelriTecHttpClient httpClient = new PelriTecHttpClient();
            httpClient.getAsync(PelriTecConstant.CX_API_RECHARGE_VIP, map, new PelriTecDelegate.HttpRequestDelegate() {
                @Override
                public void onComplete(PelriTecResponseJson responseJson) {
                    PelriTecDataJson dataJson = new PelriTecDataJson().init_code(responseJson.bodyString());
                    if(dataJson.getResult().isOK()){
                        try {
                            // If reading user_id or vip throws JSONException, the remaining VIP
                            // fields are skipped, but the chat still opens with the options set
                            // below.
                            info.setPartnerid(dataJson.getJsonObject().getString("user_id"));
                            if (dataJson.getJsonObject().getInt("vip") != 0) {
                                info.setIsVip(1 + "");
                                // pelritec vip -> 智齿 vip_level
                                switch (dataJson.getJsonObject().getInt("vip")) {
                                    case 1:
                                        info.setVip_level("10030b5065154fe78c5b7f5dc141124c");
                                        break;
                                    case 2:
                                        info.setVip_level("591093021641029");
                                        break;
                                    case 3:
                                        info.setVip_level("591151634552761");
                                        break;
                                    case 4:
                                        info.setVip_level("591151634554723");
                                        break;
                                    case 5:
                                        info.setVip_level("591151634556261");
                                        break;
                                    case 6:
                                        info.setVip_level("591250014900604");
                                        break;
                                    case 7:
                                        info.setVip_level("591250014902625");
                                        break;
                                    case 8:
                                        info.setVip_level("655115348326820");
                                        break;
                                    case 9:
                                        info.setVip_level("655115348327430");
                                        break;
                                    case 10:
                                        info.setVip_level("655115348328986");
                                        break;
                                    case 11:
                                        info.setVip_level("655115348330013");
                                        break;
                                    case 12:
                                        info.setVip_level("655115348331464");
                                        break;
                                    case 13:
                                        info.setVip_level("655115348332355");
                                        break;
                                    case 14:
                                        info.setVip_level("655115348333235");
                                        break;
                                    case 15:
                                        info.setVip_level("655115348334373");
                                        break;
                                    case 16:
                                        info.setVip_level("655117055154558");
                                        break;
                                }
                            } else {
                                info.setIsVip(0 + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // These options are identical in both branches; only the params and the
                        // uid given to ZCSobotApi differ.
                        info.setShowSatisfaction(true);//是否显示满意度评价
                        info.setShowLeftBackPop(true);//点击左上角返回按钮 是否显示弹框
                        info.setTranReceptionistFlag(1);//添加转人工接待入口参数
                        info.setHideMenuSatisfaction(true);//不展示满意度评价入口
                        info.setParams(params);
                        ZCSobotApi.setEvaluationCompletedExit(context, true);//满意度评价完之后自动关闭页面
                        // 检测IM连接（云客服+智齿插件接入需要添加）
                        ZCSobotApi.checkIMConnected(context.getApplicationContext(), PelriTecConfig.user.getIndexUid());
                        // 获取系统消息接口
                        ZCSobotApi.getUnReadMessage(context, PelriTecConfig.user.getIndexUid());

                        ZCSobotApi.openZCChat(context, info);
                    }
                }
            });
        }else {
            info.setShowSatisfaction(true);//是否显示满意度评价
            info.setShowLeftBackPop(true);//点击左上角返回按钮 是否显示弹框
            info.setTranReceptionistFlag(1);//添加转人工接待入口参数
            info.setHideMenuSatisfaction(true);//不展示满意度评价入口
            info.setParams(new HashMap<String, String>());
            ZCSobotApi.setEvaluationCompletedExit(context, true);//满意度评价完之后自动关闭页面
            // 检测IM连接（云客服+智齿插件接入需要添加）
            ZCSobotApi.checkIMConnected(context.getApplicationContext(), null);
            // 获取系统消息接口
            ZCSobotApi.getUnReadMessage(context, null);
            ZCSobotApi.openZCChat(context, info);
        }
    }

    /**
     * channel is always put into the map, even when it is null. uid is trimmed and added only when
     * not empty, and roleId is added only when not empty.
     */
    private void getZCCustonInfoParms(Context context, Map<String, String> map) {
        map.put("channel", PelriTecConfig.channel);
        if (!TextUtils.isEmpty(PelriTecConfig.user.getIndexUid())) {
            map.put("uid", PelriTecConfig.user.getIndexUid().trim());
        }
        if (!TextUtils.isEmpty(PelriTecConfig.user.getRoleGameUid())) {
            map.put("roleId", PelriTecConfig.user.getRoleGameUid());
        }
    }

    /**
     * Brings up the home screen and then kills the app's own process. Code that a caller places
     * after this call does not run.
     */
    private void exitGame(final Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Starts the system installer for the APK. From Android 7.0 on, a content URI from
     * FileProvider with the authority "<package>.fileProvider" is used, and that authority must
     * match the manifest. Older systems get a file URI. With state 1 the process exits right after
     * the installer is launched. Any exception is only printed.
     */
    private void installApk(Activity activity, File apkFile, int state) {
        try {
            Uri uri = Uri.fromFile(apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("name", "");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
             /*在AndroidManifest中的android:authorities值
            和下面的保持一致 Android 7.0及以上的系统*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", apkFile);
                // 给目标应用一个临时授权
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                activity.startActivity(intent);
            } else {
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
            if (1 == state) {
                System.exit(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns what ZCSobotApi.getUnReadMessage returns, passing the current uid when logged in and
     * null otherwise.
     */
    public int postZCUnReadMessage(Context context){
        if (!PelriTecUtils.isNullOrEmpty(PelriTecConfig.user.getIndexUid())) {
            //当有登录状态时，获取客服的提示消息，或广播更新界面
            return ZCSobotApi.getUnReadMessage(context, PelriTecConfig.user.getIndexUid());
        }else {
            return ZCSobotApi.getUnReadMessage(context, null);
        }
    }

    /**
     * Reads the package info of the downloaded APK. If the archive cannot be parsed, nothing
     * happens and the file stays on disk. If the same or a newer version is already installed, a
     * toast is shown and the download is deleted. Otherwise install permission is checked on
     * Android 7.0 and later before installing.
     */
    private void checkFileApkMessages(final Activity activity, final File fileApk, final int state) {
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(fileApk.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        if(packageInfo != null){
            // Compares the installed version of the archive's package, not necessarily this app's,
            // with the archive's versionName.
            boolean isAppInstall = checkAppInstall(activity, packageInfo.applicationInfo.packageName, packageInfo.versionName) == 1;
            if (isAppInstall) {
                PelriTecToast.showMessage(activity, "已安装最新版本");
                PelriTecDownloadUtils.getInstance().deleteFileApk();
            } else {
                //Android 7.0及以上先确认安装未知应用的权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (PelriTecMPermissions.getInstance().RequestPermissionState(activity, Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
                        installApk(activity, fileApk, state);
                    } else {
                        PelriTecMPermissions.getInstance().RequestPermissions(activity, Manifest.permission.REQUEST_INSTALL_PACKAGES,
                                false, new IPelriTecPermissionsCallBack() {
                                    @Override
                                    public void PermissionsOk(List<String> permissionList, boolean isClose) {
                                        installApk(activity, fileApk, state);
                                    }

                                    @Override
                                    public void PermissonsFailed(List<String> permissionList, boolean isClose) {
                                        PelriTecToast.showMessage(activity, "授予权限失败，安装程序结束");
                                    }
                                });
                    }
                } else {
                    installApk(activity, fileApk, state);
                }
            }
        }
    }

    /**
     * Returns 1 when the package is installed and its version is not older than the given one. It
     * returns 0 when the package is not installed, or when a version part is not numeric, because
     * the NumberFormatException is caught here.
     */
    private int checkAppInstall(Activity context, String packageName, String version) {
        int nRet = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (pInfo != null && compareVersion(pInfo.versionName, version) != -1) {
                nRet = 1;
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {}
        return nRet;
    }

    /**
     * Compares dot-separated numeric parts in order and returns 1, 0 or -1. For example, "1.2.10"
     * vs "1.2.9" gives 10 - 9 = 1, so the result is 1. Any non-numeric part makes parseInt throw.
     */
    private int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int length = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        int i;
        for (i = 0; i < length; ++i) {
            diff = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i]);
            if (diff != 0) {
                break;
            }
        }
        // All common parts are equal and i now equals their count. Extra parts decide the result
        // only when they are above zero: "1.2" vs "1.2.0" returns 0, while "1.2" vs "1.2.1"
        // returns -1.
        if (diff == 0) {
            for (int j = i; j < version1Array.length; ++j) {
                if (Integer.parseInt(version1Array[j]) > 0) {
                    return 1;
                }
            }

            for (int j = i; j < version2Array.length; ++j) {
                if (Integer.parseInt(version2Array[j]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

}
