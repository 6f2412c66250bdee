/*
 * Entry point for the customer-service assistant. init stores the parameters and sets static flags
 * on MLog and UploadHelper. registerSDK posts a signed form request; on success, registered keeps
 * the returned Config, registers a MsgReceiver for two broadcast actions and starts
 * MessagePushService. open launches WebViewActivity with the credentials and that Config, and
 * works only while a registration is in effect. onResume restarts the push service when needed,
 * and unRegisterSDK and onDestroy stop it, drop the receiver and clear config. init must run
 * before registerSDK, because registerSDK reads and writes gsParam.
 */
package com.ixraro.mgp.sdk.gameassistant;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ixraro.mgp.sdk.gameassistant.config.Config;
import com.ixraro.mgp.sdk.gameassistant.config.Constants;
import com.ixraro.mgp.sdk.gameassistant.config.GsParam;
import com.ixraro.mgp.sdk.gameassistant.listener.OnGameAssistantListener;
import com.ixraro.mgp.sdk.gameassistant.listener.OnRegisterListener;
import com.ixraro.mgp.sdk.gameassistant.net.HttpClientHolder;
import com.ixraro.mgp.sdk.gameassistant.net.RegisterCallback;
import com.ixraro.mgp.sdk.gameassistant.net.UploadHelper;
import com.ixraro.mgp.sdk.gameassistant.receiver.MsgReceiver;
import com.ixraro.mgp.sdk.gameassistant.service.MessagePushService;
import com.ixraro.mgp.sdk.gameassistant.ui.WebViewActivity;
import com.ixraro.mgp.sdk.gameassistant.utils.DeviceUtils;
import com.ixraro.mgp.sdk.gameassistant.utils.MLog;
import com.ixraro.mgp.sdk.gameassistant.utils.Md5Util;
import com.ixraro.mgp.sdk.gameassistant.utils.NetUtils;
import com.ixraro.mgp.sdk.gameassistant.utils.ThreadUtil;
import com.ixraro.mgp.sdk.gameassistant.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 客服入口：注册（请求客服配置、接收推送消息）、打开客服页面、注销
 */
public class GameAssistant {

    /**
     * Created lazily by getInstance; volatile so the double-checked locking there hands other
     * threads a fully built object.
     */
    private static volatile GameAssistant instance;

    /**
     * Set by init and used only by onDestroy to stop the service and drop the receiver.
     */
    private Application application;
    private GsParam gsParam;
    /**
     * The activity given to registerSDK; open starts the page from it and onResume restarts push
     * with it.
     */
    private Activity activity;
    /**
     * Non-null only from a successful registration until unRegisterSDK or onDestroy; open and
     * onResume both test it.
     */
    private Config config;
    /**
     * The receiver currently registered, or null when none is.
     */
    private MsgReceiver msgReceiver;

    /**
     * The outer test skips locking once the instance exists; the inner test stops two threads that
     * both saw null from building two instances.
     */
    public static GameAssistant getInstance() {
        if (instance == null) {
            synchronized (GameAssistant.class) {
                if (instance == null) {
                    instance = new GameAssistant();
                }
            }
        }
        return instance;
    }

    /**
     * international 选择海外服务，debug 选择测试环境，isLog 打开日志
     */
    public void init(Application application, GsParam gsParam) {
        this.application = application;
        this.gsParam = gsParam;
        // These fields are static, so the flags hold for every later log call and request.
        MLog.isDebug = gsParam.isLog();
        UploadHelper.isOverseas = gsParam.isInternational();
        UploadHelper.isDebug = gsParam.isDebug();
    }

    /**
     * 以角色 uid 注册：请求客服配置，成功后接收推送消息
     */
    public void registerSDK(final Activity activity, String uid, final OnRegisterListener listener) {
        // Stored before the request so that open and onResume can use it once the callback has
        // run.
        this.activity = activity;
        // The role id is kept in gsParam because open passes it on to the page.
        gsParam.setRoleId(uid);

        Map<String, String> params = new HashMap<>();
        params.put(Constants.APP_KEY, gsParam.getAppKey());
        params.put(Constants.TENANT_ID, gsParam.getTenantId());
        params.put(Constants.SERVICE_KEY, gsParam.getServiceKey());
        params.put(Constants.ROLE_ID, uid);
        params.put(Constants.DEVICE_CONNECT_TYPE, NetUtils.getNetworkType(activity));
        params.put(Constants.DEVICE_MODEL, DeviceUtils.getSystemModel());
        params.put(Constants.DEVICE_BRAND, DeviceUtils.getDeviceBrand());
        params.put(Constants.DEVICE_SYSTEM_VERSION, DeviceUtils.getSystemVersion());
        // The timestamp is one of the signed parameters, so two requests with the same other
        // values still get different signs.
        params.put("time", String.valueOf(System.currentTimeMillis()));

        // 签名：参数按 key 排序后拼接，末尾加 serviceSecret，取 MD5
        FormBody.Builder body = new FormBody.Builder();
        StringBuilder signText = new StringBuilder();
        // Example: params {b=2, a=1} give the text "a=1&b=2&serviceSecret=S", and sign is the MD5
        // of it. The secret goes only into the signed text, never into the form body.
        for (Map.Entry<String, String> entry : Utils.sortMapByKey(params).entrySet()) {
            // String.valueOf turns a null value into the text "null", the same text
            // StringBuilder.append writes into the sign string, so body and sign stay in step.
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
            signText.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        signText.append("serviceSecret=").append(gsParam.getServiceSecret());
        body.add("sign", Md5Util.getMd5Value(signText.toString()));

        Request request = new Request.Builder().url(UploadHelper.getIndexUrl()).post(body.build()).build();
        MLog.d("request register: " + request.url());
        // enqueue runs the callback on an OkHttp background thread, so both branches move to the
        // main thread before touching receivers or the caller's listener.
        HttpClientHolder.client.newCall(request).enqueue(new RegisterCallback(new OnGameAssistantListener() {
            @Override
            public void onSuccess(final Config result) {
                ThreadUtil.executeUI(new Runnable() {
                    @Override
                    public void run() {
                        registered(activity, result, listener);
                    }
                });
            }

            @Override
            public void onError(final Throwable e) {
                ThreadUtil.executeUI(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf passes the text "null" when the exception has no message.
                        listener.registerError(String.valueOf(e.getMessage()));
                    }
                });
            }
        }));
    }

    /**
     * Runs on the main thread. It finishes registration: it swaps in the new receiver, keeps the
     * Config, starts push and tells the caller.
     */
    private void registered(Activity activity, Config result, OnRegisterListener listener) {
        Context context = activity.getApplicationContext();
        // Drops the receiver of any earlier registration first, so calling registerSDK twice never
        // leaves two receivers handling the same broadcasts.
        unregisterReceiver(context);
        config = result;
        msgReceiver = new MsgReceiver(result, listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyou.gameassistant.receiver.newMsg");
        filter.addAction("com.cyou.gameassistant.receiver.removeIcon");
        // RECEIVER_NOT_EXPORTED exists from API 33 and stops other apps from delivering these
        // actions to the receiver; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(msgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(msgReceiver, filter);
        }
        // The receiver is registered before the service starts.
        MessagePushService.start(activity, gsParam);
        // Reports whether the result has customer service and how many messages are unread.
        listener.registerSuccess(result.isHasCs(), result.getUnreadMsgCount());
    }

    /**
     * 回到游戏时，推送连接已断开则重新连接
     */
    public void onResume() {
        // Restarts push only after a successful registration, and only when
        // UploadHelper.isRegistered says there is no live connection.
        if (config != null && activity != null && !UploadHelper.isRegistered) {
            MessagePushService.start(activity, gsParam);
        }
    }

    /**
     * 打开客服页面（注册成功后）
     */
    public void open() {
        // Without a Config from registration there is nothing to give the page, so the call only
        // logs and returns.
        if (config == null || activity == null) {
            MLog.e("open before register");
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(Constants.APP_KEY, gsParam.getAppKey());
        intent.putExtra(Constants.ROLE_ID, gsParam.getRoleId());
        intent.putExtra(Constants.TENANT_ID, gsParam.getTenantId());
        intent.putExtra(Constants.SERVICE_KEY, gsParam.getServiceKey());
        intent.putExtra(Constants.SERVICE_SECRET, gsParam.getServiceSecret());
        // The whole Config from registration goes to the page as its layout info.
        intent.putExtra(Constants.LAYOUT_INFO, config);
        activity.startActivity(intent);
    }

    /**
     * 注销：停止推送，不再接收消息
     */
    public void unRegisterSDK(Activity activity) {
        // Uses the activity passed here, not the stored one; the stored activity is kept, but
        // clearing config makes open and onResume do nothing until the next registration.
        MessagePushService.stop(activity);
        unregisterReceiver(activity.getApplicationContext());
        config = null;
    }

    public void onDestroy() {
        // Stops the service only if init supplied an application and a registration is in effect.
        if (application != null && config != null) {
            MessagePushService.stop(application);
            unregisterReceiver(application);
        }
        config = null;
        // Drops the activity so the singleton no longer holds it after destroy.
        activity = null;
    }

    /**
     * The null check makes a second call harmless; Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private void unregisterReceiver(Context context) {
        if (msgReceiver != null) {
            context.unregisterReceiver(msgReceiver);
            msgReceiver = null;
        }
    }
}
