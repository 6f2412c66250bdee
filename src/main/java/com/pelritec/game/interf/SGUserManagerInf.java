/*
 * Declares the account-side operations behind the game proxy: login, logout, account change, role
 * create and upgrade reports, the user center, the float and bind menus, and extra reporting.
 * Login, logout and account change all take a configuration Bundle, and results reach the caller
 * through the listener registered with setUserListener.
 */
package com.pelritec.game.interf;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.game.model.SGRoleParam;
import com.pelritec.game.utils.SGReportType;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户接口
 *
 */
public interface SGUserManagerInf {

    void openZcChat(Activity activity);

    boolean isHasUserCenter();// 是否有用户中心

    boolean isSupportChangeAccount();

    void login(Activity activity, Bundle configBundle);

    void logout(Activity activity, Bundle configBundle);

    void changeAccount(Activity activity, Bundle configBundle);

    void downloadApk(Activity activity, String apkUrl);

    /**
     * Takes role data bundled in SGRoleParam rather than as separate strings.
     */
    void reportOptData(Activity activity, SGRoleParam roleParam);

    void roleCreate(Activity activity, SGRoleParam roleParam);

    /**
     * Overload that passes an extra string map alongside the role data.
     */
    void roleCreate(Activity activity, SGRoleParam roleParam, Map<String, String> gridParams);

    void roleUpgrade(Activity activity, SGRoleParam roleParam);

    /**
     * Same extra-map overload as for roleCreate.
     */
    void roleUpgrade(Activity activity, SGRoleParam roleParam, Map<String, String> gridParams);

    void submitExtendData(Activity activity, Bundle configBundle);

    void userCenter(Activity activity);

    void setUserListener(Activity activity, SGUserListenerInf userListener);

    void hideFloatMenu(Activity activity);

    void showFloatMenu(Activity activity);

    void showBindMenu(Activity activity);

    int postZCUnReadMessage(Activity activity);

    void reportOther(Activity activity, HashMap<String, Object> datas, SGReportType sgReportType);

    void showProhibit(Activity activity);
}
