/*
 * Routes a game's SDK calls to pluggable channel handlers: one for users, one for charging, one
 * for Activity lifecycle and one for exit, defaulting to singletons when the no-argument
 * constructor is used. Initialisation runs in two stages: the platform result arrives in
 * initCallBack, then an encryption request retries up to three times before the game's callback is
 * told. Once it succeeds, isInitSucc is set, and login refuses to run before that. Payment needs
 * uid (from setUid) and SGVar.serverId (from submitExtendData), fetches account info for an age
 * check, picks a pay method, creates an order and then hands off to the charger. onCreate also
 * starts an update check, and the forced-update path can download an APK, check its signer,
 * install it and end the process.
 */
package com.pelritec.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.pelritec.game.pelritec.PELRITECActivityStubImpl;
import com.pelritec.game.pelritec.PELRITECCharger;
import com.pelritec.game.pelritec.PELRITECExiter;
import com.pelritec.game.pelritec.PELRITECUserManagerImpl;
import com.pelritec.game.config.SGConfig;
import com.pelritec.game.interf.SGActivityStubInf;
import com.pelritec.game.interf.SGChargerInf;
import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.interf.SGExitCallbackInf;
import com.pelritec.game.interf.SGExiterInf;
import com.pelritec.game.interf.SGGameProxyBaseInf;
import com.pelritec.game.interf.SGHttpRequestDelegate;
import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.interf.SGReportDataBackInf;
import com.pelritec.game.interf.SGRoleOptCallBackInf;
import com.pelritec.game.interf.SGUpdateCallBackInf;
import com.pelritec.game.interf.SGUserListenerInf;
import com.pelritec.game.interf.SGUserManagerInf;
import com.pelritec.game.model.SGConst;
import com.pelritec.game.model.SGPayParam;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGRoleParam;
import com.pelritec.game.model.SGUser;
import com.pelritec.game.model.SGVar;
import com.pelritec.game.model.UpdateInfo;
import com.pelritec.game.utils.SGMoneyUtils;
import com.pelritec.game.utils.SGReportType;
import com.pelritec.game.utils.SGResourceUtil;
import com.pelritec.game.view.CustomDialog;
import com.pelritec.game.view.DownloadCompleteReceiver;
import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.net.SGHttpClient;
import com.pelritec.sdk.net.SGResponseJson;
import com.pelritec.sdk.net.SGUpdateLogPost;
import com.pelritec.sdk.service.PelriTecInstallReceiver;
import com.pelritec.sdk.storage.SGDataCenter;
import com.pelritec.sdk.utils.SGDeviceUtils;
import com.pelritec.sdk.utils.SGToast;
import com.pelritec.sdk.utils.SGUtils;
import com.pelritec.sdk.utils.UpdateRequestState;
import com.pelritec.sdk.utils.UpdateUtils;
import com.pelritec.sdk.view.fragment.user.PelriTecApproveEditFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecApproveFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecUpdateNoticeFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏接口的通用处理类
 */
public class SGGameProxyCommon implements SGGameProxyBaseInf {
    /**
     * Channel user handler that receives login, logout, role, float menu, prohibit and chat calls.
     * showFloatMenu, hideFloatMenu, showProhibit, showBindMenu and downloadApk skip the call when
     * it is null; the other methods call it directly.
     */
    private SGUserManagerInf userManager;
    /**
     * Channel charger: builds the channel pay parameters sent with each order request, then runs
     * the actual payment once an order exists.
     */
    private SGChargerInf charger;
    /**
     * Receives every Activity lifecycle callback that this class forwards, including
     * applicationInit, applicationDestroy, onActivityResult and onNewIntent.
     */
    private SGActivityStubInf activityStub;
    private SGExiterInf exiter;
    /**
     * Platform string taken from a successful encryption result and written into
     * getLoginSuccString's JSON; it stays null until encryption succeeds.
     */
    private String enPlatform;
    /**
     * Channel user id set by setUid; pay and payUnFixed show a toast and stop while it is null or
     * empty.
     */
    private String uid = "";
    private String uName = "";
    /**
     * Game callback for the end of initialisation; when it is null, initCallBack records the
     * platform state and returns without starting encryption.
     */
    private SGCommonResult initCallBack =null;
    /**
     * Set to true only when an encryption result is OK; login shows a wait message and returns
     * while it is false.
     */
    private boolean isInitSucc = false;
    /**
     * The last map given to submitExtendData, stored as the same object, even when it is null or
     * empty.
     */
    private HashMap<String, String> mRoleMap;
    /**
     * Assigned on each initgetProhibitMsg call and read again inside that method's asynchronous
     * response callback.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * Main-looper handler used to schedule encryption retries three seconds apart.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper());
    public HashMap<String, String> getRoleMap() {
        return mRoleMap;
    }

    /**
     * Pushes the id into four places (this field, the shared SGVar user, the static config user
     * and SGFrameCore), so a later call replaces all of them together.
     */
    public void setUid(String uid) {
        this.uid = uid;
        SGVar.meUser.setUid(uid);
        PelriTecConfig.user.setIndexUid(uid);
        SGFrameCore.instance().getPlatformUid(uid);
    }

    /**
     * Keeps the name locally and on the shared SGVar user as its third-party user name.
     */
    public void setUName(String uName) {
        this.uName = uName;
        SGVar.meUser.setThirdPartyUserName(this.uName);
    }

    /**
     * Package-private; the no-argument constructor below supplies the default singleton handlers.
     */
    SGGameProxyCommon(SGUserManagerInf userManager, SGChargerInf charger, SGActivityStubInf activityStub, SGExiterInf exiter) {
        this.userManager = userManager;
        this.charger = charger;
        this.activityStub = activityStub;
        this.exiter = exiter;

    }

    public void setCharger(SGChargerInf charger) {
        this.charger = charger;
    }

    public void setActivityStub(SGActivityStubInf activityStub) {
        this.activityStub = activityStub;
    }

    public void setUserManager(SGUserManagerInf userManager) {
        this.userManager = userManager;
    }

    public void setExiter(SGExiterInf exiter) {
        this.exiter = exiter;
    }

    /**
     * Must be set before the platform init result arrives; otherwise initCallBack stops after
     * recording platformHasInit and encryption never starts.
     */
    public void setInitCallBack(SGCommonResult initCallBack) {
        this.initCallBack = initCallBack;
    }

    /**
     * 初始化回调
     */
    public void initCallBack(SGResult result) {
        // Recorded before the null check, so SGVar.platformHasInit reflects the platform result
        // even when no game callback is registered.
        SGVar.platformHasInit = result.isOK();
        if(initCallBack == null) {
            return;
        }
        // Only a successful platform init moves on to encryption; a failure goes to the game
        // unchanged and isInitSucc stays false.
        if(result.isOK()) {
            encryption(result);
        } else {
            initCallBack.onComplete(result);
        }
    }

    /**
     * Counts failed encryption attempts across retries. It is reset only when the method gives up,
     * so it must be 0 when a fresh initialisation begins.
     */
    private int retCount = 0;
    /**
     * Asks SGFrameCore for the encryption result and, on success, stores enPlatform, marks init as
     * done and reports to the game; result is the original platform result and is kept for the
     * retry and success paths.
     */
    private void encryption(SGResult result) {

        SGFrameCore.instance().encryption(new SGCommonResult() {
            @Override
            public void onComplete(SGResult ret, Bundle info) {
                // Moves the result handling to the main thread, so isInitSucc, enPlatform and the
                // game callback are all touched there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(ret.isOK()) {
                            enPlatform = info.getString("platform");
                            isInitSucc=true;
                            // An optional server value from the encryption response changes what
                            // the game receives.
                            String server = info.getString("server");
                            if(!TextUtils.isEmpty(server)) {
                                JSONObject jo = new JSONObject();
                                try {
                                    jo.put("server", server);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // With a server value, the game gets code 1000 whose message is
                                // JSON text; for example server "s1" gives the message
                                // {"server":"s1"} in place of the platform result.
                                initCallBack.onComplete(SGResult.withCodeMsg(1000, jo.toString()));
                            } else {
                                // Without a server value, the original platform init result is
                                // passed through.
                                initCallBack.onComplete(result);
                            }
                        }else{
                            // 失败后最多重试，每次间隔3秒
                            retCount++;
                            // Trace: the first failure makes retCount 1 and schedules a retry, the
                            // second makes it 2 and retries, the third makes it 3, so the counter
                            // resets and the failed result is reported. That is three attempts in
                            // all, about 3 seconds apart.
                            if(retCount < 3) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Retries with the original platform result, so a later
                                        // success still forwards that result when no server value
                                        // comes back.
                                        encryption(result);
                                    }
                                }, 3000);
                            }else{
                                retCount = 0;
                                initCallBack.onComplete(ret);
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Default wiring: each handler is the singleton of its channel implementation.
     */
    SGGameProxyCommon() {
        this(PELRITECUserManagerImpl.getInstance(), PELRITECCharger.getInstance(), PELRITECActivityStubImpl.getInstance(), PELRITECExiter.getInstance());
    }

    /**
     * Activity#onCreate 回调
     */
    @Override
    public void onCreate(Activity activity) {
        // Stores the Activity in the static config before the stub or the update check use it.
        PelriTecConfig.s_Activity = activity;
        activityStub.onCreate(activity);
        // Starts the update check on every onCreate; a result that needs an update opens the
        // notice fragment.
        newUpdateVersion(activity);
    }

    /**
     * Older update flow: a flagged update opens the forced-upgrade dialog; otherwise an optional
     * "at" JSON payload may open an ad or a notice.
     */
    private void updateVersion(final Activity context) {
        SGFrameCore.instance().update(SGVar.productId, SGVar.channel, SGVar.version, new SGUpdateCallBackInf() {
            @Override
            public void onResult(final UpdateInfo info) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(info != null) {
                            if(info.isUpdate()) {
                                upgradeApkTip(context, info.getUrl());
                            } else {
                                // The payload names its own content key. For
                                // {"type":"notice","notice":{...}}, type is "notice" and the
                                // object under "notice" is read.
                                String at = info.getAt();
                                if(!TextUtils.isEmpty(at)) {
                                    try {
                                        JSONObject atObj = new JSONObject(at);
                                        String type = atObj.getString("type");
                                        // getString returns "null" for a JSON null as well as for
                                        // the literal string, so either value means there is
                                        // nothing to show.
                                        if(!"null".equals(atObj.getString(type))) {
                                            JSONObject content = atObj.getJSONObject(type);
                                            if("ad".equals(type)) {
                                                String imageUrl = content.getString("imageUrl");
                                                JSONArray urls = content.getJSONArray("downloadUrl");
                                                List<String> downloadUrls = new ArrayList<>();
                                                if(urls != null) {
                                                    // Copies every download URL string, in order, for
                                                    // the ad's click handler.
                                                    for(int i = 0; i < urls.length(); i++) {
                                                        downloadUrls.add(urls.getString(i));
                                                    }
                                                }
                                                showAD(context, imageUrl, downloadUrls);
                                            } else if("notice".equals(type)) {
                                                String title = content.getString("title");
                                                String msg = content.getString("content");
                                                String btnMsg = content.getString("btnMsg");
                                                String downloadUrl = content.getString("downloadUrl");
                                                // Notice type 1 with a non-empty URL makes the
                                                // button start a download in showNotice.
                                                int noticeType = content.getInt("type");
                                                // Decides whether the notice dialog can be cancelled
                                                // with back or an outside touch.
                                                boolean isClose = content.getBoolean("isClose");

                                                showNotice(context, title, msg, btnMsg, downloadUrl, noticeType, isClose);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Current update flow: when the server flags an update, it passes the download URL and the
     * info's code (under "serviceMsg") to the update notice fragment and shows it.
     */
    private void newUpdateVersion(final Activity context) {
        SGFrameCore.instance().newUpdate(context, SGVar.productId, SGVar.channel, SGVar.version, new SGUpdateCallBackInf() {
            @Override
            public void onResult(final UpdateInfo info) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null info or one without the update flag shows nothing.
                        if(info != null && info.isUpdate()) {
                            HashMap<String,String> updateInfoMap = new HashMap<>(2);
                            updateInfoMap.put("updateUrl", info.getUrl());
                            updateInfoMap.put("serviceMsg", info.getCode());
                            // The fragment is a singleton, so the map set here replaces any
                            // earlier one before show.
                            PelriTecUpdateNoticeFragment updateNoticeFragment = PelriTecUpdateNoticeFragment.getInstance();
                            updateNoticeFragment.setDownLoadUrl(updateInfoMap);
                            updateNoticeFragment.show(context.getFragmentManager(), "PelriTecUpdateNoticeFragment");
                        }
                    }
                });
            }
        });
    }

    /**
     * Activity#onStop() 回调
     */
    @Override
    public void onStop(Activity activity) {
        activityStub.onStop(activity);
    }

    /**
     * activity的onResume()回调
     */
    @Override
    public void onResume(Activity activity) {
        // Registers the package-change receiver on every resume; onDestroy unregisters it.
        activityStub.onResume(activity);
        IntentFilter intentFilter = new IntentFilter();
        //监听应用的安装、替换与卸载
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of the three actions.
        intentFilter.addDataScheme("package");
        try {
            //系统版本 33 及以上需要指定导出标志
            if (Build.VERSION.SDK_INT >= 33) {
                // From API 33 an explicit export flag is passed; not-exported blocks broadcasts
                // from other apps while system broadcasts still arrive.
                activity.registerReceiver(PelriTecInstallReceiver.getInstance(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(PelriTecInstallReceiver.getInstance(),intentFilter);
            }
        }catch (Exception e){
            // A failed registration is only printed; the resume goes on.
            e.printStackTrace();
        }

    }

    @Override
    public void onPause(Activity activity) {
        activityStub.onPause(activity);
    }

    /**
     * Activity#onRestart() 回调
     */
    @Override
    public void onRestart(Activity activity) {
        activityStub.onRestart(activity);
    }

    public void onStart(Activity activity) {
        activityStub.onStart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // The stub sees destroy before the receiver is removed.
        activityStub.onDestroy(activity);

        try {
            // unregisterReceiver throws when the receiver was never registered with this Activity;
            // that exception is swallowed.
            activity.unregisterReceiver(PelriTecInstallReceiver.getInstance());
        }catch (Exception e){

        }
    }

    /**
     * 应用初始化回调
     */
    @Override
    public void applicationInit(Activity activity) {
        activityStub.applicationInit(activity);
    }

    /**
     * 应用销毁回调
     */
    @Override
    public void applicationDestroy(Activity activity) {
        activityStub.applicationDestroy(activity);
    }

    /**
     * Activity#onActivityResult() 回调，用于处理回调。
     *
     * @param activity    Activity#onActivityResult() 回调
     * @param requestCode Activity#onActivityResult() 回调
     * @param resultCode  Activity#onActivityResult() 回调
     * @param data        Activity#onActivityResult() 回调
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        activityStub.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 退出处理，交给渠道的退出逻辑。
     */
    @Override
    public void exit(final Activity activity, final SGExitCallbackInf callback) {
        // The channel exit logic always runs on the UI thread, whatever thread calls this.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                exiter.exit(activity, callback);
            }
        });
    }

    /**
     * 登陆
     */
    @Override
    public void login(final Activity context, final Bundle bundleUser) {
        // Login is refused until encryption has succeeded once.
        if(!isInitSucc){
            SGToast.showMessage(context,"请等待初始化完成");
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Records whether login was asked while the update request is still in REQUEST
                // state. The channel login runs here only when no update request is needed; in any
                // other state it is not called from this method.
                UpdateUtils.advanceRequestLogin = UpdateRequestState.REQUEST == UpdateUtils.requestState;
                if(UpdateRequestState.UNWANTED == UpdateUtils.requestState){
                    userManager.login(context, bundleUser);
                }
            }
        });
    }

    /**
     * 登出
     */
    @Override
    public void logout(final Activity context, final Bundle bundleUser) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userManager.logout(context, bundleUser);
            }
        });
    }

    // 是否支持changeAccount接口
    public boolean isSupportChangeAccount(Activity activity, Bundle bundle) {
        // Both arguments are ignored; the answer comes only from the user manager.
        return userManager.isSupportChangeAccount();
    }

    public void changeAccount(final Activity context, final Bundle param) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userManager.changeAccount(context, param);
            }
        });
    }


    public void initServer(Activity activity, String serverId, SGCommonResult result) {
        // Delegates directly without touching SGVar.serverId, which only submitExtendData sets.
        SGFrameCore.instance().initServer(activity, serverId, result);
    }

    /**
     * 设置用户回调
     */
    @Override
    public void setUserListener(Activity activity, SGUserListenerInf inf) {
        userManager.setUserListener(activity, inf);
    }

    @Override
    public void onNewIntent(Intent intent) {
        activityStub.onNewIntent(intent);
    }


    @Override
    public SGUser getUser() {
        // Returns the shared static user that setUid, setUName, the role setters and
        // submitExtendData all write to.
        return SGVar.meUser;
    }

    @Override
    public void setUserRoleId(String roleId) {
        SGVar.meUser.setRoleGameUid(roleId);
    }

    @Override
    public void setUserRoleName(String roleName) {
        SGVar.meUser.setRoleGameName(roleName);

    }

    @Override
    public void setUserRoleLevel(String roleLevel) {
        SGVar.meUser.setRoleGameLevel(roleLevel);
    }

    //不定额支付
    @Override
    public void payUnFixed(final Context context, String itemName, String itemId, int amount, int count, String reserved, SGPayCallBackInf payCallBack) {
        // Variable-amount purchase: amount is in fen and is converted by SGMoneyUtils, and the
        // seventh constructor argument is 1 where pay passes 0.
        String callBackUrl = SGConfig.instance().getCallbackURL();
        final SGPayParam param = new SGPayParam(SGMoneyUtils.createFromRMBFen(new BigDecimal(amount)),
                reserved, callBackUrl, itemId, itemName, count, 1, payCallBack);

        // Without a user id or server id no order is requested; the toast is posted to the UI
        // thread, so context must be an Activity.
        if(SGUtils.isNullOrEmpty(uid) || SGUtils.isNullOrEmpty(SGVar.serverId)) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SGToast.showMessage(context, "没有配置用户ID或服务器ID");
                }
            });
            return;
        }
        // The spinner blocks outside touches while the order is created and is dismissed in the
        // callback whatever the result.
        final ProgressDialog mSpinner = new ProgressDialog(context);
        mSpinner.setCanceledOnTouchOutside(false);
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("loading...");
        mSpinner.show();

        // The order is created with amount 0 and an empty flag on the current channel, unlike pay,
        // which sends the real amount.
        SGFrameCore.instance().getOrder(context, uid, SGVar.channel, charger.getChannelPayParams(param), itemId, 0, reserved, SGVar.signKey, "",
                new SGCommonResult() {
                    @Override
                    public void onComplete(SGResult result, Bundle info) {
                        if(mSpinner.isShowing())
                            mSpinner.dismiss();
                        // The order id and channel return data are copied into the pay parameters
                        // before the result is checked.
                        String orderId = info.getString("orderId");
                        param.setOrderId(orderId);
                        String channelRet = info.getString("channelRet");
                        if(channelRet != null) {
                            param.setOtherInfo(channelRet);
                        }
                        // 支付支付失败
                        if(!result.isOK()) {
                            // On a failed order with a callback present, the game gets the failure
                            // and the channel payment is skipped.
                            if(payCallBack != null) {
                                payCallBack.onPay(result);
                                return;
                            }
                        }
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                charger.payUnFixed(context, param);
                            }
                        });
                    }
                });
    }

    //定额支付
    @Override
    public void payFixed(final Context context, String itemName, String itemId, int amount, int count, String reserved, SGPayCallBackInf payCallBack) {
        // Fixed-amount purchase: the account info request comes first, and its callback ignores
        // the result, then reads the static config user's identify and age fields on the UI
        // thread.
        PelriTecCore.instance().getAccountInfo(new PelriTecDelegate.CommonResult() {

            @Override
            public void onComplete(PelriTecResult ret, Bundle info) {

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The real-name and age checks apply only when the under-age flag and the
                        // SGConst switch are both true; otherwise the purchase goes straight to
                        // changePayMethod.
                        if (PelriTecConfig.isunderAge&&SGConst.CHEK_SKIP_CHANNEL_ACCOUNT_INFO){
                            // An identify value of "0" blocks the purchase with a dialog that
                            // cannot be cancelled; its only button opens the verification fragment
                            // in trial mode.
                            if ("0".equals(PelriTecConfig.user.getIdentify())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setCancelable(false);
                                builder.setMessage("未实名用户不可进行充值，请前往实名");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        PelriTecApproveFragment.getInstance().isTrialIndentify = true;
                                        PelriTecApproveFragment.getInstance().show(((Activity)context).getFragmentManager(), "PelriTecApproveFragment");
                                    }
                                });
                                builder.create().show();
                            }else {
                                int age = PelriTecConfig.user.getUserAge();
                                // Only ages 1 to 17 are blocked. For example, age 16 shows the
                                // dialog, while age 0 or a negative value counts as unknown and
                                // the purchase goes on.
                                if (age < 18&&age>0) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage("未成年用户不可进行充值，是否修改信息？");
                                    // The positive button is the cancel label and only dismisses;
                                    // the negative button loads the stored identity for editing.
                                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setNegativeButton("前往", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getOldIndentify((Activity)context);
                                        }
                                    });
                                    builder.create().show();
                                } else {
                                    changePayMethod(context, itemName, itemId, amount, count, reserved, payCallBack);
                                }
                            }
                        }else {
                            changePayMethod(context, itemName, itemId, amount, count, reserved, payCallBack);
                        }
                    }
                });
            }
        });
    }
    /**
     * Posts the user's token; on an OK reply it opens the edit fragment prefilled with the
     * returned name and card number. A failed reply shows nothing.
     */
    private void getOldIndentify(final Activity activity) {
        final Bundle bundle = new Bundle();
        bundle.putString("token", PelriTecConfig.user.getToken());
        new SGHttpClient().postAsync(PelriTecConstant.CX_GET_INDENTIFY_OLD, bundle,new SGHttpRequestDelegate(){

            @Override
            public void onComplete(SGResponseJson json) {
                SGFrameDataJson fdj = new SGFrameDataJson().init(json.bodyString(), true);
                if(fdj.isOK()) {
                    String name = fdj.getString("cnname");
                    String num = fdj.getString("cardnum");
                    PelriTecApproveEditFragment editFragment = new PelriTecApproveEditFragment();
                    Bundle nbundle = new Bundle();
                    nbundle.putString("name", name);
                    nbundle.putString("num", num);
                    editFragment.setArguments(nbundle);
                    editFragment.show(activity.getFragmentManager(), "PelriTecApproveEditFragment");
                }
            }

        });
    }

    /**
     * Shared fixed-amount path: checks ids, creates an order with the real amount, then pays. flag
     * "1001" sends the payment through the scaled charger, and any other flag uses the channel
     * charger.
     */
    private void pay(final Context context, final String newChannel, String itemName, String itemId, int amount, int count, String reserved, SGPayCallBackInf payCallBack, final String flag) {
        String callBackUrl = SGConfig.instance().getCallbackURL();
        final SGPayParam param = new SGPayParam(SGMoneyUtils.createFromRMBFen(new BigDecimal(amount)),
                reserved, callBackUrl, itemId, itemName, count, 0, payCallBack);
        if(SGUtils.isNullOrEmpty(uid) || SGUtils.isNullOrEmpty(SGVar.serverId)) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SGToast.showMessage(context, "没有配置用户ID或服务器ID");
                }
            });
            return;
        }
        //landie渠道直接支付，不下单
        if("landie".equals(SGVar.channel)){
            charger.payFixed(context, param);
            return;
        }
        final ProgressDialog mSpinner = new ProgressDialog(context);
        mSpinner.setCanceledOnTouchOutside(false);
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("loading...");
        mSpinner.show();

        // Unlike payUnFixed, the order request carries the real amount and the flag chosen by
        // changePayMethod.
        SGFrameCore.instance().getOrder(context, uid, newChannel, charger.getChannelPayParams(param), itemId, amount, reserved, SGVar.signKey, flag,
                new SGCommonResult() {
                    @Override
                    public void onComplete(SGResult result, Bundle info) {
                        if(mSpinner.isShowing())
                            mSpinner.dismiss();
                        String orderId = info.getString("orderId");
                        param.setOrderId(orderId);
                        String channelRet = info.getString("channelRet");
                        if(channelRet != null) {
                            param.setOtherInfo(channelRet);
                        }
                        // 支付支付失败
                        if(!result.isOK()) {
                            // On a failed order with a callback present, the game gets the failure
                            // and no charge starts.
                            if(payCallBack != null) {
                                payCallBack.onPay(result);
                                return;
                            }
                        }
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For flag "1001", a scale is read from the channel return JSON; a
                                // missing or bad value leaves 0. For example {"scale":10} passes
                                // 10 to the PELRITECCharger singleton, not to the charger field.
                                if("1001".equals(flag)) {
                                    String otherInfo = param.getOtherInfo();
                                    int scale = 0;
                                    if(!TextUtils.isEmpty(otherInfo)) {
                                        try {
                                            JSONObject joj = new JSONObject(otherInfo);
                                            scale = joj.getInt("scale");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    PELRITECCharger.getInstance().pay(context, param, scale);
                                } else {
                                    charger.payFixed(context, param);
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * Chooses the pay flag: channels not starting with the fixed prefix pay at once with an empty
     * flag; the others ask the server first, and an isOk of "1001" selects flag "1001".
     */
    private void changePayMethod(final Context context, final String itemName, final String itemId, final int amount, final int count, final String reserved, final SGPayCallBackInf payCallBack) {
        if(!SGVar.channel.startsWith("tencent"))
            pay(context, SGVar.channel, itemName, itemId, amount, count, reserved, payCallBack, "");
        else {
            SGFrameCore.instance().changePayMedth(uid, SGVar.channel, SGVar.productId, new SGCommonResult() {
                @Override
                public void onComplete(SGResult result, Bundle info) {
                    // A failed lookup, null info or any other isOk value falls back to the empty
                    // flag, so the purchase still goes ahead.
                    if(result.isOK() && info != null) {
                        String isOk = info.getString("isOk");
                        if(!TextUtils.isEmpty(isOk) && "1001".equals(isOk)) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pay(context, SGVar.channel, itemName, itemId, amount, count, reserved, payCallBack, "1001");
                                }
                            });
                            return;
                        }
                    }

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pay(context, SGVar.channel, itemName, itemId, amount, count, reserved, payCallBack, "");
                        }
                    });
                }
            });
        }
    }


    /**
     * 打开用户中心
     */
    @Override
    public boolean userCenter(final Activity context) {
        // The user center is posted to the UI thread, and the return value comes from
        // isHasUserCenter, not from whether the center opened.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userManager.userCenter(context);
            }
        });
        return userManager.isHasUserCenter();
    }


    public boolean isHasUserCenter() {
        return userManager.isHasUserCenter();
    }

    public boolean has3rdExitView(Activity activity) {
        return exiter.has3rdExitView(activity);
    }

    /**
     * Builds the login JSON from the platform, game, channel user data, timestamp, ad ids and
     * device id. channelParam is a JSON string nested inside, so a bundle {token:"abc"} becomes
     * "channelParam":"{\"token\":\"abc\"}". A JSON error leaves a partial object.
     */
    public String getLoginSuccString(Bundle channelUserInfo) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("platform", this.enPlatform);
            jo.put("game", SGVar.productId);
            JSONObject josub = new JSONObject();
            if(channelUserInfo != null) {
                Set<String> keys = channelUserInfo.keySet();
                Iterator<String> it = keys.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    // Bundle.get returns each value as an Object, and JSONObject.put stores it as
                    // given.
                    josub.put(key, channelUserInfo.get(key));
                }
            }
            jo.put("channelParam", josub.toString());
            jo.put("time", SGUtils.timestamp());
            jo.put("adId", SGVar.advertiseId);
            jo.put("adCid", SGVar.adChannelChildId);
            jo.put("deviceId", SGDeviceUtils.getOpenUDID(SGCore.instance().getmContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * Stores the role map, then, when it is non-empty, updates the server and role state in SGVar
     * and the static config and passes the values to the channel. A null or empty map changes
     * nothing else.
     */
    public void submitExtendData(Activity activity, HashMap<String, String> roleMap) {
        this.mRoleMap = roleMap;
        if (roleMap != null && !roleMap.isEmpty()) {
            final String serverId = roleMap.get("zoneId");
            PelriTecConfig.serverId = serverId;
            final String serverName = roleMap.get("zoneName");
            SGVar.serverId = serverId;
            // The displayed server name falls back to the server id; the bundle below still
            // carries the raw zoneName, which may be null.
            if (SGUtils.isNullOrEmpty(serverName))
                SGVar.serverName = serverId;
            else
                SGVar.serverName = serverName;
            // A missing uid is logged as an error only when debug mode is off.
            if (!SGVar.enableDebug && SGUtils.isNullOrEmpty(SGVar.meUser.getUid()))
                SGDataCenter.getInstance().errLog(activity, "uidIsNull");
            SGVar.meUser.setRoleGameLevel(roleMap.get("roleLevel"));
            PelriTecConfig.user.setRoleGameLevel(roleMap.get("roleLevel"));
            SGVar.meUser.setRoleGameName(roleMap.get("roleName"));
            PelriTecConfig.user.setRoleGameName(roleMap.get("roleName"));
            SGVar.meUser.setRoleGameUid(roleMap.get("roleId"));
            PelriTecConfig.user.setRoleGameUid(roleMap.get("roleId"));
            Bundle bundle = new Bundle();
            bundle.putString("roleId", roleMap.get("roleId"));
            bundle.putString("roleName", roleMap.get("roleName"));
            bundle.putString("roleLevel", roleMap.get("roleLevel"));
            bundle.putString("zoneId", serverId);
            bundle.putString("zoneName", serverName);
            bundle.putString("isNewRole", roleMap.get("isNewRole"));
            bundle.putString("roleCreateTime", roleMap.get("roleCreateTime"));

            // The data center is given the server before the channel receives the role data.
            SGDataCenter.getInstance().initServer(activity);
            userManager.submitExtendData(activity, bundle);
        }
    }

    @Override
    @Deprecated
    public void upgradeRole(final Activity paramActivity, String roleName, String roleLevel, String gsId, String roleId, SGRoleOptCallBackInf callBackInf) {
        // Logs the upgrade at once; the channel call is posted to the UI thread.
        SGDataCenter.getInstance().logRoleUpgrade(paramActivity, roleName, roleLevel);
        final SGRoleParam roleParam = new SGRoleParam(roleName, roleLevel, gsId, roleId, callBackInf);
        paramActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userManager.roleUpgrade(paramActivity, roleParam);
            }
        });
    }

    /**
     * Map form: the map's desc and extendStr values fill the two positions that the deprecated
     * overload fills with gsId and roleId, and the whole map also goes to the channel.
     */
    public void upgradeRole(final Activity paramActivity, final Map<String, String> paramMap, SGRoleOptCallBackInf callBackInf) {
        String roleName = paramMap.get("roleName");
        String roleLevel = paramMap.get("roleLevel");
        String roleCTime = paramMap.get("desc");
        String extendStr = paramMap.get("extendStr");
        SGDataCenter.getInstance().logRoleUpgrade(paramActivity, roleName, roleLevel);
        final SGRoleParam roleParam = new SGRoleParam(roleName, roleLevel, roleCTime, extendStr, callBackInf);
        paramActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userManager.roleUpgrade(paramActivity, roleParam, paramMap);
            }
        });
    }

    @Override
    @Deprecated
    public void createRole(final Activity paramActivity, String roleName, String roleLevel, String roleId, SGRoleOptCallBackInf callBackInf) {
        final SGRoleParam roleParam = new SGRoleParam(roleName, roleLevel, roleId, callBackInf);
        // Logs the creation before the channel call is posted to the UI thread.
        SGDataCenter.getInstance().logRoleCreate(paramActivity);
        paramActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userManager.roleCreate(paramActivity, roleParam);
            }
        });
    }

    public void createRole(final Activity paramActivity, final Map<String, String> paramMap, SGRoleOptCallBackInf callBackInf) {
        String name = paramMap.get("roleName");
        String desc = paramMap.get("desc");
        String extendStr = paramMap.get("extendStr");

        final SGRoleParam roleParam = new SGRoleParam(name, desc, extendStr, callBackInf);
        // The map form passes the whole map to the creation log and to the channel.
        SGDataCenter.getInstance().logRoleCreate(paramActivity, paramMap);
        paramActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userManager.roleCreate(paramActivity, roleParam, paramMap);
            }
        });
    }

    @Override
    public void reportOptData(final Activity paramActivity, String optType, String roleName, String roleLevel, String partyName, String gsId, String roleId, SGReportDataBackInf reportDataBackInf) {
        // The operation type is the second constructor argument, after roleName, and is not first.
        final SGRoleParam roleParam = new SGRoleParam(roleName, optType, roleLevel, partyName, gsId, roleId, reportDataBackInf);
        paramActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userManager.reportOptData(paramActivity, roleParam);
            }
        });
    }

    @Override
    public void checkVersionUpdate(Activity paramActivity, SGUpdateCallBackInf updateCallBackInf) {
        // Always reports "no update" at once, on the caller's thread; the actual server check runs
        // from onCreate.
        if(updateCallBackInf != null) {
            UpdateInfo info = new UpdateInfo();
            info.setUpdate(false);
            updateCallBackInf.onResult(info);
        }
    }

    @Override
    public void showFloatMenu(final Activity paramActivity) {
        if(userManager != null) {
            userManager.showFloatMenu(paramActivity);
        }
    }

    @Override
    public void hideFloatMenu(final Activity paramActivity) {
        if(userManager != null) {
            userManager.hideFloatMenu(paramActivity);
        }
    }

    /**
     * 强制升级提示
     */
    protected void upgradeApkTip(final Context act, final String path) {
        // Forced-upgrade dialog that cannot be cancelled: "close" ends the process, and "update"
        // starts the download without the Wi-Fi check in startDownApk.
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle("升级提示");
        builder.setMessage("检测到游戏强更,请在wifi环境进行更新!");
        builder.setCancelable(false);
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //关闭游戏
                exitGame(act);
            }
        });
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startUpgradeApk(act, path);
            }
        });
        builder.create().show();
    }

    /**
     * Downloads at once on Wi-Fi; otherwise it asks, and answering no ends the process.
     */
    protected void startDownApk(final Context act, final String path) {
        ConnectivityManager connMgr = (ConnectivityManager)
                act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connMgr.getActiveNetworkInfo();
        // A null active network, as when offline, counts as not Wi-Fi and opens the prompt.
        if(wifiInfo != null && wifiInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            startUpgradeApk(act, path);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setTitle("提示");
            builder.setMessage("检测到当前未处于wifi环境，是否继续下载？");
            builder.setCancelable(false);
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    exitGame(act);
                }
            });
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startUpgradeApk(act, path);
                }
            });
            builder.create().show();
        }
    }

    /**
     * Logs the update start, shows a 0-100 progress dialog that cannot be cancelled and runs the
     * download on a new single-thread executor; the main-looper handler passes each message to
     * update.
     */
    private void startUpgradeApk(final Context act, final String path) {
        SGUpdateLogPost.instance().logUpdateStart(act);
        final ProgressDialog dialog = new ProgressDialog(act);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 进度条的样式
        dialog.setTitle("正在下载");
        dialog.setMessage("正在下载，请稍后...");
        dialog.setMax(100);
        dialog.setProgress(0);
        dialog.setCancelable(false);
        dialog.show();
        final Handler updateHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                update(act, dialog, msg);
            }
        };
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                downloadApk(act, path, updateHandler);
            }
        });
    }

    /**
     * 下载apk
     */
    private void downloadApk(Context context, String path, Handler handler) {
        // Runs off the main thread and reports through handler: what 0 with arg1 as the percent,
        // what 1 with obj as the saved path, and what -1 on an HTTP status other than 200 or on
        // any exception.
        InputStream is = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            URL url = new URL(path);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            int code = httpURLConnection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // Server-declared length; completion is reported only when the number of bytes
                // read equals it.
                int totalSize = httpURLConnection.getContentLength();
                is = httpURLConnection.getInputStream();
                byte[] bytes = new byte[1024];
                int len;
                int total = 0;
                // Uses the URL's last path segment; for example ".../game_v2.apk" gives
                // "game_v2.apk", and a URL ending in "/" falls back to the current millisecond
                // count plus ".apk".
                String fn = path.substring(path.lastIndexOf("/") + 1);
                if(TextUtils.isEmpty(fn)) {
                    fn = System.currentTimeMillis() + ".apk";
                }
                // Saves to external storage root when it is mounted, otherwise to the app cache
                // directory.
                file = new File(getSDPath(context), fn);
                // Removes an earlier file with the same name so the write starts empty.
                if (file.exists()) {
                    file.delete();
                }
                fos = new FileOutputStream(file);
                while ((len = is.read(bytes)) != -1) {
                    fos.write(bytes, 0, len);
                    total += len;
                    Message message = Message.obtain();
                    message.what = 0;
                    // Cumulative percent: 512000 bytes of 1024000 gives arg1 50. One progress
                    // message is sent for each 1024-byte read at most.
                    message.arg1 = (int) ((float) total * 1f / (float) totalSize * 100);
                    handler.sendMessage(message);
                }
                fos.flush();
                if (totalSize == total) {
                    SGUpdateLogPost.instance().logUpdateEnd(context);
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = file.getAbsolutePath();
                    handler.sendMessage(message);
                }
            } else {
                Message message = Message.obtain();
                message.what = -1;
                handler.sendMessage(message);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            // Any failure, including a bad URL or a timeout after 10 seconds, becomes a -1 message
            // that ends the game.
            Message message = Message.obtain();
            message.what = -1;
            handler.sendMessage(message);
        } finally {
            try {
                // Both streams are closed whichever path ran, and close errors are ignored.
                if(fos != null)
                    fos.close();
                if(is != null)
                    is.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs on the main thread: 0 moves the bar, -1 shows an error and ends the process, and 1
     * closes the dialog and installs the saved file.
     */
    private void update(Context act, ProgressDialog dialog, Message msg) {
        switch (msg.what) {
            case 0:
                int total = msg.arg1;
                dialog.setProgress(total);
                break;
            case -1:
                SGToast.showMessage(act, "下载出错");
                exitGame(act);
                break;
            case 1:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                String path = (String) msg.obj;
                File file = new File(path);
                installApk(act, file);
                break;
            default:
                break;
        }
    }

    private void installApk(Context context, File apkFile) {
        // The downloaded APK must carry the same signatures as the running app; otherwise it is
        // deleted and the process ends with an error toast.
        if (!isSameSigner(context, apkFile)) {
            apkFile.delete();
            SGToast.showMessage(context, "下载出错");
            exitGame(context);
            return;
        }
        // Android 7.0 and later refuse a file:// uri in an intent, so the file provider hands it on
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile)
                : Uri.fromFile(apkFile);
        // Opens the system package installer with read permission granted on the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        // Without this flag, the installer could not read a content URI from the file provider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        // The process ends right after the installer is launched.
        System.exit(0);
    }

    /**
     * Compares the signature arrays of the archive and of the installed package element by
     * element, so count and order must match. An unreadable archive, one with no signatures or any
     * exception gives false.
     */
    private static boolean isSameSigner(Context context, File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo apk = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return apk != null && apk.signatures != null && apk.signatures.length > 0
                    && own.signatures != null && Arrays.equals(apk.signatures, own.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the external storage root when it is mounted, else the app cache directory; both the
     * APK and ad image paths are built on it.
     */
    private static String getSDPath(Context context) {
        String sdCardDir;
        // 判断SDCard是否存在
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            // 获取SD卡根目录
            sdCardDir = Environment.getExternalStorageDirectory().toString();
        } else {   // 获取内存存储根目录
            sdCardDir = context.getCacheDir().toString();
        }
        return sdCardDir;
    }

    /**
     * Asks the system to kill background processes of this package, ignores any failure, then
     * always calls System.exit(0).
     */
    private void exitGame(Context activity) {
        try {
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.killBackgroundProcesses(activity.getPackageName());
        } catch (Exception e) {
        }
        System.exit(0);
    }

    /**
     * Shows the ad dialog at once, with a progress bar, while a background thread fetches the
     * image into a "pelritec" folder and puts it in place on the UI thread. Tapping the image
     * downloads each listed URL.
     */
    private void showAD(final Activity act, final String imageUrl, final List<String> urls) {
        View view = LayoutInflater.from(act).inflate(SGResourceUtil.getLayout(act, "ly_dialog_recommend_layout"), null);
        final ImageView imageView = (ImageView)view.findViewById(SGResourceUtil.getId(act, "ly_user_center_extension"));
        ImageView closeImageView = (ImageView)view.findViewById(SGResourceUtil.getId(act, "ly_user_center_colse"));
        final ProgressBar progressBar = (ProgressBar) view.findViewById(SGResourceUtil.getId(act, "progressBar"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                File path = new File(getSDPath(act) + "/pelritec");
                if(!path.exists()) {
                    path.mkdirs();
                }
                // Image file name is the URL's last segment, or a fixed fallback name when the URL
                // ends in "/".
                String fn = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                if(TextUtils.isEmpty(fn)) {
                    fn = "49ba59abbe56e057.png";
                }
                final File bitFile = new File(path, fn);
                try {
                    // An existing file with that name is reused without downloading, so images
                    // from different URLs that share a name share the same cached file.
                    if(!bitFile.exists()) {
                        OutputStream outputStream = new FileOutputStream(bitFile);
                        InputStream inputStream = new URL(imageUrl).openStream();
                        byte[] data = new byte[1024];
                        int len = -1;
                        while ((len = inputStream.read(data)) != -1) {
                            outputStream.write(data, 0, len);
                        }
                        outputStream.close();
                        inputStream.close();
                    }
                    // decodeFile gives null for a file it cannot decode, which leaves the image
                    // view empty.
                    final Bitmap bm = BitmapFactory.decodeFile(bitFile.getAbsolutePath());
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            imageView.setImageBitmap(bm);
                        }
                    });
                } catch (Exception e) {
                    // On failure the progress bar stays visible and no image is set.
                    e.printStackTrace();
                }
            }
        }).start();

        final Dialog dialog = new Dialog(act, SGResourceUtil.getStyle(act, "Theme_Transparent"));
        dialog.setContentView(view);
        dialog.show();
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog.isShowing()) dialog.dismiss();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each download URL goes to the receiver's downApk in list order, then the dialog
                // closes.
                if(urls != null && urls.size() > 0) {
                    for(String url:urls) {
                        DownloadCompleteReceiver.getInstance().downApk(act, url);
                    }
                }
                if(dialog.isShowing()) dialog.dismiss();
            }
        });
    }

    /**
     * Notice dialog with a default title and button label; a type 1 notice with a URL starts both
     * the in-class download and the SDK's download when the button is tapped.
     */
    private void showNotice(final Activity act, String title, String msg, String btnMsg, final String downloadUrl, final int type, boolean isClose) {
        Dialog dialog = new CustomDialog.Builder(act)
                .setTitle(TextUtils.isEmpty(title) ? "公告" : title)
                .setMessage(msg)
                .setPositiveButton(TextUtils.isEmpty(btnMsg) ? "确定" : btnMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(type == 1 && !TextUtils.isEmpty(downloadUrl)) {
                            SGGameProxyCommon.this.startDownApk(act, downloadUrl);
                            PelriTecGameSDK.getInstance().realDowloadApk(act , downloadUrl);
                        }
                    }
                }).create();
        // isClose decides whether back or an outside touch can dismiss the notice.
        dialog.setCancelable(isClose);
        dialog.show();
    }

    /**
     * 实现防沉迷提示框
     */
    @Override
    public void showProhibit(Activity activity) {
        // With no user manager nothing is fetched and nothing is shown.
        if(userManager != null) {
            initgetProhibitMsg(activity);
        }
    }

    /**
     * 获取防沉迷信息
     */
    private void initgetProhibitMsg(final Activity activity) {
        // Fetches the anti-addiction message for this game and platform, caches it in the
        // "userinfo" preferences under "prohibit" and then asks the user manager to show the
        // prompt.
        sp = SGCore.instance().getmContext().getApplicationContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        editor = sp.edit();
        String gameID = SGVar.productId;
        String platForm = "";
        // One fixed channel sends the partner value as the platform; the others send the channel
        // name in lowercase.
        if ("mengbao".equals(SGVar.channel)) {
            platForm = SGVar.partner;
        } else {
            // Locale.ENGLISH keeps the lowercasing free of locale rules such as the Turkish dotted
            // and dotless i; for example "ABC" becomes "abc".
            platForm = SGVar.channel.toLowerCase(Locale.ENGLISH);
        }

        JSONObject jo = new JSONObject();
        try {
            jo.put("game", gameID);
            jo.put("platform", platForm);

            // The sign is the MD5 of the "game=...&platform=..." string with a constant suffix
            // appended, so both values must match the JSON fields exactly.
            String sign = SGUtils.md5("game=" + gameID + "&platform=" + platForm + "SIGN_SECRET_PLACEHOLDER");
            jo.put("sign", sign);

            final String data = jo.toString();

            Bundle bundle = new Bundle();
            bundle.putString("data", data);
            new SGHttpClient().postAsync(SGConfig.getForbiddenMsg, bundle,  new SGHttpRequestDelegate(){
                @Override
                public void onComplete(SGResponseJson json) {
                    SGFrameDataJson fdj = new SGFrameDataJson().init(json.bodyString(), true);
                    if(fdj.isOK()) {
                        String prohibitMsg = fdj.getString("forbiddenMsg");
                        // Converts HTML line breaks to newlines; for example "a<br>b" becomes "a"
                        // and "b" on two lines.
                        if(prohibitMsg.contains("<br>")) {
                            prohibitMsg = prohibitMsg.replace("<br>", "\n");
                        }
                        // 缓存防沉迷信息
                        editor.putString("prohibit", prohibitMsg);
                        editor.apply();
                        userManager.showProhibit(activity);
                    } else {
                        // A failed reply removes any cached text before showProhibit, so stale
                        // text is not kept.
                        if(!"".equals(sp.getString("prohibit", ""))) {
                            editor.remove("prohibit");
                            editor.apply();
                        }
                        userManager.showProhibit(activity);
                    }
                }
            });
        } catch (JSONException e) {
            // A JSON error here means no request is sent and showProhibit is never called.
            e.printStackTrace();
        }
    }
    @Override
    public void showBindMenu(Activity activity) {
        if(userManager != null) {
            userManager.showBindMenu(activity);
        }
    }

    @Override
    public void downloadApk(Activity activity,String url) {
        if(userManager != null) {
            userManager.downloadApk(activity,url);
        }
    }
    public void openZCChat(final Context context){
        // The context is cast to Activity, so callers must pass one.
        userManager.openZcChat((Activity)context);
    }

    @Override
    public int postZCUnReadMessage(Activity activity) {
        // Returns the channel's count unchanged.
        return userManager. postZCUnReadMessage( activity);
    }

    @Override
    public void reportOther(Activity activity, HashMap<String, Object> params, SGReportType reportType) {
        // Passes the parameters and report type through unchanged.
        userManager.reportOther(activity,params,reportType);
    }
}
