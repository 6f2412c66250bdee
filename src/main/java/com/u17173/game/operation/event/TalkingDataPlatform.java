/*
 * Sends analytics to the TalkingData SDK, which is started only in onPermissionInit. Exceptions
 * reported before then are queued and replayed once the SDK is initialized. The generic track
 * copies string params into an Object map and calls TalkingDataSDK.onEvent. Registration, login,
 * role creation, entering the game, finishing a level and finishing the guide each build uid and
 * roleId params and send them through track under fixed event names. Registration and login events
 * need a current activity from ActivityHolder, otherwise they are dropped.
 */
package com.u17173.game.operation.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tendcloud.tenddata.TalkingDataSDK;
import com.u17173.game.operation.ActivityHolder;
import com.u17173.game.operation.G17173;
import com.u17173.game.operation.channel.Channel;
import com.u17173.game.operation.data.logger.G17173Logger;
import com.u17173.game.operation.data.model.CreateOrderParams;
import com.u17173.game.operation.data.model.RoleInfo;
import com.u17173.game.operation.data.model.RoleUploadTiming;
import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.user.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalkingDataPlatform implements TrackPlatform {

    /**
     * Decides in trackException whether an exception is sent now or queued.
     */
    private boolean initialized;
    /**
     * Stays null until the first exception arrives before initialization, and is reset to null
     * after the replay.
     */
    private List<Throwable> pendingExceptions;

    @Override
    public void init(Application application) {
    }

    @Override
    public void onPermissionInit(Application application) {
        // Must be true before the replay loop below; otherwise each replayed exception would be
        // queued again into the list being iterated.
        initialized = true;

        initTalkingData(application);

        if (pendingExceptions != null) {
            for (Throwable throwable : pendingExceptions) {
                // Replays the queued exceptions in arrival order, using the application as
                // context.
                trackException(application, throwable);
            }
            pendingExceptions = null;
        }
    }

    @Override
    public void onPermissionResultInit(Activity activity) {

    }

    @Override
    public void track(Context context, String event) {
        // Passes null params, so onEvent receives a null map rather than an empty one.
        track(context, event, null);
    }

    @Override
    public void track(Context context, String event, Map<String, String> params) {
        // Null params stay null; otherwise the String values are copied into a Map<String,
        // Object>, and any exception from the copy is ignored while the event is still sent with
        // whatever the map holds.
        Map<String, Object> map = null;
        if (params != null) {
            map = new HashMap<>();
            try {
                map.putAll(params);
            } catch (Exception e) {
            }
        }
        TalkingDataSDK.onEvent(context, event, 0, map);
    }

    @Override
    public void trackPayOrder(int payType, String tradeNo, CreateOrderParams createOrderParams) {

    }

    @Override
    public void trackPaySuccess() {

    }

    @Override
    public void trackRegisterSuccess(String userId) {
        // If ActivityHolder has no activity, the registration event is not sent and not retried.
        Activity activity = ActivityHolder.getInstance().getActivity();
        if (activity != null) {
            Map<String, String> params = new HashMap<>(1);
            params.put("uid", userId);
            track(activity, "所有情况注册成功", params);
        }
    }

    @Override
    public void trackLoginSuccess(String userId, boolean existed) {
        // If ActivityHolder has no activity, the login event is not sent; the existed flag is not
        // included in the params.
        Activity activity = ActivityHolder.getInstance().getActivity();
        if (activity != null) {
            Map<String, String> params = new HashMap<>(1);
            params.put("uid", userId);
            track(activity, "所有情况登陆成功", params);
        }
    }

    @Override
    public void trackLogoutSuccess() {

    }

    @Override
    public void trackRoleInfo(Context context, RoleInfo roleInfo, int roleEvent) {
        Map<String, String> params = new HashMap<>();
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.id);
        }
        // roleId is always added, while uid is added only when a user is logged in.
        params.put("roleId", roleInfo.roleId);

        // 1: 创建角色, 2: 进入游戏
        switch (roleEvent) {
            case RoleUploadTiming.CREATE:
                track(context, "创建角色成功", params);
                break;
            case RoleUploadTiming.ENTER_GAME:
                track(context, "角色进入游戏", params);
                break;
        }
    }

    @Override
    public void trackFinishLevel(Context context, RoleInfo roleInfo) {
        Map<String, String> params = new HashMap<>();
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.id);
        }
        params.put("roleId", roleInfo.roleId);
        // The level becomes a string because params only holds strings; for example, level 12 is
        // sent as "12".
        params.put("level", roleInfo.roleLevel + "");

        track(context, "角色等级达标", params);
    }

    @Override
    public void trackFinishGuide(Context context, RoleInfo roleInfo) {
        Map<String, String> params = new HashMap<>();
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.id);
        }
        params.put("roleId", roleInfo.roleId);
        track(context, "新手引导完成", params);
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void trackException(Context context, Throwable e) {
        // This check covers every caller, including the replay in onPermissionInit, which runs
        // after the flag is set.
        if (initialized) {
            TalkingDataSDK.onError(context, e);
        } else {
            if (pendingExceptions == null) {
                pendingExceptions = new ArrayList<>();
            }
            pendingExceptions.add(e);
        }
    }

    /**
     * Verbose logging is disabled only outside debug mode and before init, and uncaught exception
     * reporting is enabled after init.
     */
    private void initTalkingData(Application application) {
        String appId = G17173.getInstance().getInitConfig().talkingDataAppId;
        String channel = Channel.getInstance().getName();
        if (!G17173Logger.getInstance().isDebug()) {
            TalkingDataSDK.setVerboseLogDisable();
        }
        TalkingDataSDK.init(application, appId, channel, "");
        TalkingDataSDK.setReportUncaughtExceptions(true);
    }
}
