/*
 * Registers ReYun tracking as a TrackPlatform whose setup happens in onPermissionInit. That method
 * builds init parameters from the init config, the parent channel name and an oaid resolved
 * through a persistent cache, then starts the ReYun SDK with the logger's debug flag. resolveOaid
 * settles the oaid on the first call and stores the decision in config under "reyun-oaid", so
 * later launches reuse it instead of the current device value. The remaining lifecycle and
 * tracking hooks have empty bodies.
 */
package com.u17173.game.operation.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;
import com.u17173.easy.common.EasyDevice;
import com.u17173.game.operation.G17173;
import com.u17173.game.operation.channel.Channel;
import com.u17173.game.operation.config.InitConfig;
import com.u17173.game.operation.data.logger.G17173Logger;
import com.u17173.game.operation.data.model.CreateOrderParams;
import com.u17173.game.operation.data.model.RoleInfo;
import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.user.UserManager;

import java.util.HashMap;
import java.util.Map;

public class ReYunPlatform implements TrackPlatform {

    @Override
    public void init(Application application) {

    }

    @Override
    public void onPermissionInit(Application application) {
        InitConfig initConfig = G17173.getInstance().getInitConfig();
        InitParameters initParameters = new InitParameters();
        // The channel id uses the parent channel name, whereas TalkingData uses Channel.getName().
        initParameters.appKey = initConfig.reYunAppId;
        initParameters.channelId =  Channel.getInstance().getParentName();
        initParameters.oaid = resolveOaid(G17173.getInstance().getDeviceIdInfo().oaid);
        initParameters.assetFileName = "";

        // Debug mode follows the logger's debug flag and is set before initWithKeyAndChannelId.
        Tracking.setDebugMode(G17173Logger.getInstance().isDebug());
        Tracking.initWithKeyAndChannelId(application, initParameters);
    }

    @Override
    public void onPermissionResultInit(Activity activity) {

    }

    /**
     * The cache stores three states: "unknown" when nothing is stored yet (the read default), the
     * string "null" when the first oaid was invalid, or the first valid oaid itself. For example,
     * a first launch with a valid oaid "abc" stores and returns "abc", and a later launch with a
     * different oaid still returns "abc".
     */
    private String resolveOaid(String oaid) {
        String reyunOaidCache = G17173.getInstance().getConfig().readString("reyun-oaid", "unknown");
        G17173Logger.getInstance().d("ReYunTag", "reyunOaidCache=" + reyunOaidCache);
        // Only this first-run branch consults EasyDevice.checkOaidValid; after it, the stored
        // decision is final.
        if (reyunOaidCache.equals("unknown")) {
            if (EasyDevice.checkOaidValid(oaid)) {
                G17173.getInstance().getConfig().saveString("reyun-oaid", oaid);
                G17173Logger.getInstance().d("ReYunTag", "save" + oaid);
            } else {
                // The literal string "null" marks the invalid case, so later calls return null
                // without checking validity again.
                G17173.getInstance().getConfig().saveString("reyun-oaid", "null");
                G17173Logger.getInstance().d("ReYunTag", "save=null");
                oaid = null;
            }
        } else if (reyunOaidCache.equals("null")) {
            oaid = null;
        } else {
            // The argument is ignored whenever a real oaid is already cached.
            oaid = reyunOaidCache;
        }
        return oaid;
    }

    @Override
    public void track(Context context, String event) {

    }

    @Override
    public void track(Context context, String event, Map<String, String> params) {

    }

    @Override
    public void trackException(Context context, Throwable e) {

    }

    @Override
    public void trackPayOrder(int payType, String tradeNo, CreateOrderParams createOrderParams) {

    }

    @Override
    public void trackPaySuccess() {

    }

    @Override
    public void trackRegisterSuccess(String userId) {

    }

    @Override
    public void trackLoginSuccess(String userId, boolean existed) {

    }

    @Override
    public void trackLogoutSuccess() {

    }

    @Override
    public void trackRoleInfo(Context context, RoleInfo roleInfo, int roleEvent) {
        Map<String, Object> nativeEventMap = new HashMap<>();
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            nativeEventMap.put("uid", user.id);
        }
        nativeEventMap.put("roleId", roleInfo.roleId);
    }

    @Override
    public void trackFinishLevel(Context context, RoleInfo roleInfo) {
        Map<String, Object> nativeEventMap = new HashMap<>();
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            nativeEventMap.put("uid", user.id);
        }
        nativeEventMap.put("roleId", roleInfo.roleId);
        nativeEventMap.put("level", roleInfo.roleLevel);
    }

    @Override
    public void trackFinishGuide(Context context, RoleInfo roleInfo) {
        Map<String, Object> nativeEventMap = new HashMap<>();
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            nativeEventMap.put("uid", user.id);
        }
        nativeEventMap.put("roleId", roleInfo.roleId);
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }
}
