/*
 * Sends install, generic event and role reports to the BI endpoint through BiTracker's remote API;
 * every other TrackPlatform callback here is empty. init must run before anything else, because
 * each report goes through BiTracker.getInstance(), which is null until BiTracker.init. Each
 * failed live report is saved with the uid and time captured when it was made.
 */
package com.u17173.game.operation.event.bi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.config.InitConfig;
import com.u17173.game.operation.data.model.CreateOrderParams;
import com.u17173.game.operation.data.model.RoleInfo;
import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.event.TrackPlatform;
import com.u17173.game.operation.event.bi.data.BiTracker;
import com.u17173.game.operation.event.bi.data.cache.RoleEventCache;
import com.u17173.game.operation.user.UserManager;
import com.u17173.game.operation.util.TimeUtil;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

import java.util.Map;

/**
 * BI 埋点平台：安装、事件与角色上报。上报失败的事件存入 {@link RoleEventCache}，
 * 下次初始化时补报。
 */
public class BIEtp implements TrackPlatform {

    @Override
    public void init(Application application) {
        // The environment's baseUrl1 becomes the BI host, and appId is passed so BI requests carry
        // it themselves.
        InitConfig initConfig = G17173.getInstance().getInitConfig();
        BiTracker.init(application, initConfig.getEnv().getBaseUrl1(), initConfig.appId);
    }

    @Override
    public void onPermissionInit(Application application) {
        // 安装只上报一次
        if (!G17173.getInstance().getConfig().readBoolean("bi-install", false)) {
            // The flag is saved only in onSuccess, so a failed install report is sent again on
            // each later call until one succeeds.
            BiTracker.getInstance().getRemoteApi().reportInstall(TimeUtil.getCurrentTimeSecondValue(), new ResponseCallback() {
                @Override
                public void onSuccess(Response response) {
                    G17173.getInstance().getConfig().saveBoolean("bi-install", true);
                }

                @Override
                public void onFail(Throwable t) {
                }
            });
        }
        // Runs on every call, whether or not install was reported, so cached failures are resent
        // at each permission init.
        RoleEventCache.uploadRoleEvents();
    }

    /**
     * Returns "" when no user is logged in, so reports made before login still go out with an
     * empty uid.
     */
    private String getUid() {
        User user = UserManager.getInstance().getUser();
        return user == null ? "" : user.id;
    }

    @Override
    public void track(Context context, String event) {
        // Delegates with params set to null.
        track(context, event, null);
    }

    @Override
    public void track(Context context, final String event, final Map<String, String> params) {
        // uid and time are captured before the request, so a cached copy keeps the original user
        // and moment even if the user changes before the failure arrives.
        final String uid = getUid();
        final long time = TimeUtil.getCurrentTimeSecondValue();
        // The false argument is fromCache, marking this as a live report rather than a replay.
        BiTracker.getInstance().getRemoteApi().reportEvent(uid, event, params, time, false, new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
            }

            @Override
            public void onFail(Throwable t) {
                // Saved with roleInfo null and the event name in the second slot; trackRoleInfo
                // puts its report type in that same slot.
                RoleEventCache.saveRoleEvent(uid, event, null, params, time);
            }
        });
    }

    @Override
    public void trackRoleInfo(Context context, final RoleInfo roleInfo, int roleEvent) {
        final String uid = getUid();
        // The role event is sent as its decimal string, so 2 becomes "2".
        final String reportType = String.valueOf(roleEvent);
        final long time = TimeUtil.getCurrentTimeSecondValue();
        BiTracker.getInstance().getRemoteApi().reportRole(uid, reportType, roleInfo, null, time, false, new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
            }

            @Override
            public void onFail(Throwable t) {
                // Saved with params null, mirroring the event case in track.
                RoleEventCache.saveRoleEvent(uid, reportType, roleInfo, null, time);
            }
        });
    }

    /**
     * This and every callback below do nothing on this platform; only the methods above send data.
     */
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
    public void trackFinishLevel(Context context, RoleInfo roleInfo) {
    }

    @Override
    public void trackFinishGuide(Context context, RoleInfo roleInfo) {
    }

    @Override
    public void onPermissionResultInit(Activity activity) {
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
}
