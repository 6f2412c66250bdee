/*
 * Contract for analytics reporting: named events with optional string parameters, exceptions,
 * payment orders, account and role milestones, plus activity lifecycle hooks. Callers report
 * through one object whose implementations decide what each call sends.
 */
package com.u17173.game.operation.event;

import android.app.Activity;
import android.content.Context;

import com.u17173.game.operation.data.model.CreateOrderParams;
import com.u17173.game.operation.data.model.RoleInfo;

import java.util.Map;

/**
 * Every method returns void, so no implementation can report success or failure back to the
 * caller.
 */
public interface Event {

    void track(Context context, String event);

    void track(Context context, String event, Map<String, String> params);

    void trackException(Context context, Throwable e);

    void trackPayOrder(int payType, String tradeNo, CreateOrderParams createOrderParams);

    void trackPaySuccess();

    void trackRegisterSuccess(String userId);

    void trackLoginSuccess(String userId, boolean existed);

    void trackLogoutSuccess();

    void trackRoleInfo(Context context, RoleInfo roleInfo, int roleEvent);

    void trackFinishLevel(Context context, RoleInfo roleInfo);

    void trackFinishGuide(Context context, RoleInfo roleInfo);

    void onPermissionResultInit(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onCreate(Activity activity);
}
