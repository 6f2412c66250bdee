/*
 * Declares the full set of calls a game makes into the framework. These include Activity lifecycle
 * forwarding, login and logout, role reporting, fixed and unfixed payment, the float menu, version
 * update, exit and extra reporting. Results come back through the callback interfaces passed into
 * each call rather than through return values, apart from getUser, userCounter-style queries and
 * the unread count.
 */
package com.pelritec.game.interf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelritec.game.model.SGUser;
import com.pelritec.game.utils.SGReportType;

import java.util.HashMap;

/**
 * 产品方接口
 */
public interface SGGameProxyBaseInf {

    void applicationInit(Activity activity);

    void applicationDestroy(Activity activity);

    void onCreate(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    /**
     * Receives the Activity along with the request and result codes, unlike onNewIntent, which
     * gets only the Intent.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void login(Activity activity, Bundle bundle);

    void logout(Activity activity, Bundle bundle);

    /**
     * Role data arrives here as separate strings, whereas SGUserManagerInf.reportOptData takes one
     * SGRoleParam.
     */
    void reportOptData(Activity activity, String optType, String roleName, String roleLevel, String partyName, String gsId, String roleId, SGReportDataBackInf sgReportDataBackInf);

    void upgradeRole(Activity activity, String roleName, String roleLevel, String gsId, String roleId, SGRoleOptCallBackInf callBackInf);

    /**
     * Takes no gsId, unlike upgradeRole.
     */
    void createRole(Activity activity, String roleName, String roleLevel, String roleId, SGRoleOptCallBackInf callBackInf);

    /**
     * Returns a boolean here, while SGUserManagerInf.userCenter returns nothing.
     */
    boolean userCenter(Activity activity);

    /**
     * Takes no amount, unlike payFixed, which passes an int money value.
     */
    void payUnFixed(Context context, String unit_name, String applye_desc, int user_vip_level, int user_id, String user_name, SGPayCallBackInf payCallBackInf);

    void payFixed(Context context, String itemName, String itemDesc, int money, int user_id, String user_name, SGPayCallBackInf payCallBackInf);

    void setUserListener(Activity activity, SGUserListenerInf userListener);

    SGUser getUser();

    void setUserRoleId(String roleId);

    void setUserRoleLevel(String roleLevel);

    void setUserRoleName(String roleName);

    void hideFloatMenu(Activity activity);

    void showFloatMenu(Activity activity);

    void downloadApk(Activity activity, String apkUrl);

    void checkVersionUpdate(Activity activity, SGUpdateCallBackInf updateCallBackInf);

    void showBindMenu(Activity activity);

    void exit(Activity activity, SGExitCallbackInf exitCallbackInf);

    /**
     * Returns the count as an int directly instead of through a callback.
     */
    int postZCUnReadMessage(Activity activity);

    void reportOther(Activity activity, HashMap<String, Object> datas, SGReportType sgReportType);

    void showProhibit(Activity activity);

}
