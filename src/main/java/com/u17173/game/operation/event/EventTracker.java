/*
 * Dispatches each tracking and lifecycle call to every registered TrackPlatform, in the order the
 * platforms were added, through one lazily created shared instance. Platforms must be added before
 * init and the lifecycle calls, because each loop reaches only those already in the list.
 * trackRoleInfo does more than forward: it stores the role, uploads it to the server for a valid
 * user, forwards it to the platforms, then fires a finish-level event at most once per zone and
 * role. Permission initialization is split so BI and non-BI platforms can be started by separate
 * calls.
 */
package com.u17173.game.operation.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.DataManager;
import com.u17173.game.operation.data.exception.G17173MonitorException;
import com.u17173.game.operation.data.model.CreateOrderParams;
import com.u17173.game.operation.data.model.Result;
import com.u17173.game.operation.data.model.RoleInfo;
import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.event.bi.BIEtp;
import com.u17173.game.operation.user.UserManager;
import com.u17173.game.operation.util.RoleInfoUtil;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 事件追踪入口, 聚合所有追踪平台和数据平台.
 */
public class EventTracker implements Event {

    /** 聚合的平台 */
    private List<TrackPlatform> platforms = new ArrayList<>();
    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static EventTracker instance;

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * Duplicates are not checked, so adding the same platform twice makes it receive every
     * dispatched call twice.
     */
    public void addPlatform(TrackPlatform platform) {
        platforms.add(platform);
    }

    /**
     * Returns the field itself rather than a copy, so changes made by callers affect every later
     * dispatch.
     */
    public List<TrackPlatform> getPlatforms() {
        return platforms;
    }

    /**
     * 调各个平台自己的 init
     */
    public void init(Application application) {
        List<TrackPlatform> trackPlatforms = getPlatforms();
        for (TrackPlatform p : trackPlatforms) {
            p.init(application);
        }
    }

    /**
     * 调各个平台自己的 onCreate
     */
    @Override
    public void onCreate(Activity activity) {
        for (TrackPlatform p : platforms) {
            p.onCreate(activity);
        }
    }

    /**
     * 调各个平台自己的 onDestroy
     */
    @Override
    public void onDestroy(Activity activity) {
        for (TrackPlatform p : platforms) {
            p.onDestroy(activity);
        }
    }

    /**
     * 调各个平台自己的 onPause
     */
    @Override
    public void onPause(Activity activity) {
        for (TrackPlatform p : platforms) {
            p.onPause(activity);
        }
    }

    /**
     * Together with onPermissionInitOnlyBI, which handles exactly the BIEtp instances, this gives
     * each platform onPermissionInit once when both are called.
     */
    public void onPermissionInitExcludeBI(Application application) {
        for (TrackPlatform p : getPlatforms()) {
            if (!(p instanceof BIEtp)) {
                p.onPermissionInit(application);
            }
        }
    }

    public void onPermissionInitOnlyBI(Application application) {
        for (TrackPlatform p : getPlatforms()) {
            if (p instanceof BIEtp) {
                p.onPermissionInit(application);
            }
        }
    }

    /**
     * 调各个平台自己的 onPermissionResultInit
     */
    @Override
    public void onPermissionResultInit(Activity activity) {
        for (TrackPlatform p : platforms) {
            p.onPermissionResultInit(activity);
        }
    }

    /**
     * 调各个平台自己的 onResume
     */
    @Override
    public void onResume(Activity activity) {
        for (TrackPlatform p : platforms) {
            p.onResume(activity);
        }
    }

    /**
     * 调各个平台自己的 onStop
     */
    @Override
    public void onStop(Activity activity) {
        for (TrackPlatform p : platforms) {
            p.onStop(activity);
        }
    }

    /**
     * 调各个平台自己的 track
     */
    @Override
    public void track(Context context, String event) {
        for (TrackPlatform p : platforms) {
            p.track(context, event);
        }
    }

    /**
     * 调各个平台自己的 track
     */
    @Override
    public void track(Context context, String event, Map<String, String> params) {
        for (TrackPlatform p : platforms) {
            p.track(context, event, params);
        }
    }

    /**
     * 调各个平台自己的 trackException
     */
    @Override
    public void trackException(Context context, Throwable e) {
        for (TrackPlatform p : platforms) {
            p.trackException(context, e);
        }
    }

    /**
     * 调各个平台自己的 trackFinishGuide
     */
    @Override
    public void trackFinishGuide(Context context, RoleInfo roleInfo) {
        for (TrackPlatform p : platforms) {
            p.trackFinishGuide(context, roleInfo);
        }
    }

    /**
     * 调各个平台自己的 trackFinishLevel
     */
    @Override
    public void trackFinishLevel(Context context, RoleInfo roleInfo) {
        for (TrackPlatform p : platforms) {
            p.trackFinishLevel(context, roleInfo);
        }
    }

    /**
     * 调各个平台自己的 trackLoginSuccess
     */
    @Override
    public void trackLoginSuccess(String userId, boolean existed) {
        for (TrackPlatform p : platforms) {
            p.trackLoginSuccess(userId, existed);
        }
    }

    /**
     * 调各个平台自己的 trackLogoutSuccess
     */
    @Override
    public void trackLogoutSuccess() {
        for (TrackPlatform p : platforms) {
            p.trackLogoutSuccess();
        }
    }

    /**
     * 调各个平台自己的 trackPayOrder
     */
    @Override
    public void trackPayOrder(int payType, String tradeNo, CreateOrderParams createOrderParams) {
        for (TrackPlatform p : platforms) {
            p.trackPayOrder(payType, tradeNo, createOrderParams);
        }
    }

    /**
     * 调各个平台自己的 trackPaySuccess
     */
    @Override
    public void trackPaySuccess() {
        for (TrackPlatform p : platforms) {
            p.trackPaySuccess();
        }
    }

    /**
     * 调各个平台自己的 trackRegisterSuccess
     */
    @Override
    public void trackRegisterSuccess(String userId) {
        for (TrackPlatform p : platforms) {
            p.trackRegisterSuccess(userId);
        }
    }

    /**
     * 调各个平台自己的 trackRoleInfo
     */
    @Override
    public void trackRoleInfo(final Context context, final RoleInfo roleInfo, int roleEvent) {
        // The role is stored before the user check, so it is recorded even when nothing is
        // uploaded or tracked.
        G17173.getInstance().setRoleInfo(roleInfo);

        final User user = UserManager.getInstance().getUser();
        // Without a valid user the method stops here: no server upload, no platform trackRoleInfo
        // and no finish-level event.
        if (user == null || !user.isValid()) {
            return;
        }

        // 上报服务器
        DataManager.getInstance().getUserService()
                .uploadRoleInfo(
                        user.id,
                        roleInfo.zoneId,
                        roleInfo.zoneName,
                        roleInfo.roleId,
                        roleInfo.roleName,
                        roleInfo.roleLevel,
                        roleInfo.professionId,
                        roleInfo.professionName,
                        new ResponseCallback<Result>() {
                            @Override
                            public void onFail(Throwable cause) {
                                // A failed upload caches the role for this user and reports the
                                // cause to monitoring; a successful one removes any cached copy
                                // for the same user and role.
                                RoleInfoUtil.cacheRoleInfo(user, roleInfo);
                                G17173MonitorException.uploadHttpConnectionException("upload role fail!", cause);
                            }

                            @Override
                            public void onSuccess(Response<Result> r) {
                                RoleInfoUtil.removeRoleInfoCacheIfExit(user, roleInfo);
                            }
                        }
                );

        // 触发事件
        for (TrackPlatform p : platforms) {
            // Every platform receives the same roleEvent value; each platform decides which values
            // it acts on.
            p.trackRoleInfo(context, roleInfo, roleEvent);
        }

        // 角色等级达标
        if (roleInfo.roleLevel >= G17173.getInstance().getInitConfig().uploadLevel) {
            // With zoneId "s1" and roleId "42" the key is "s1_42_finish_level", so each zone and
            // role pair gets its own flag.
            String key = roleKey(roleInfo) + "_finish_level";
            if (!G17173.getInstance().getConfig().readBoolean(key, false)) {
                trackFinishLevel(context, roleInfo);
                // Saving true after the event means later calls for the same zone and role skip
                // trackFinishLevel, as long as the config store keeps the flag.
                G17173.getInstance().getConfig().saveBoolean(key, true);
            }
        }
    }

    private String roleKey(RoleInfo roleInfo) {
        return roleInfo.zoneId + "_" + roleInfo.roleId;
    }
}
