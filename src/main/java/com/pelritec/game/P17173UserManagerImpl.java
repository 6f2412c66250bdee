/*
 * Implements the game's user-manager interface on top of G17173. Login and logout go through
 * P17173Wrapper, float-menu calls go straight to G17173, and download and chat calls go to
 * PelriTecGameSDK. Role events share one RoleInfo field and report it to EventTracker with type 1
 * for creation, 2 for login through submitExtendData and 3 for an upgrade. Because the field is
 * shared, an upgrade report keeps the zone and name stored by the last create or login call. Many
 * methods are empty, and the user-center and change-account flags report false.
 */
package com.pelritec.game;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.game.interf.SGUserListenerInf;
import com.pelritec.game.interf.SGUserManagerInf;
import com.pelritec.game.model.SGRoleParam;
import com.pelritec.game.utils.SGReportType;
import com.pelritec.sdk.PelriTecGameSDK;
import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.model.RoleInfo;
import com.u17173.game.operation.event.EventTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * User管理实现类.
 */
public class P17173UserManagerImpl implements SGUserManagerInf {
    /**
     * Static so that P17173Wrapper's login-state listener can read it when login and logout
     * results arrive; setUserListener stores it.
     */
    public static SGUserListenerInf userListener;

    @Override
    public boolean isHasUserCenter() {
        return false;
    }

    @Override
    public boolean isSupportChangeAccount() {
        return false;
    }

    @Override
    public void showProhibit(Activity paramActivity) {

    }


    @Override
    public void showBindMenu(Activity paramActivity) {

    }

    @Override
    public void userCenter(Activity paramActivity) {

    }

    @Override
    public void hideFloatMenu(Activity paramActivity) {
        G17173.getInstance().hideFloatMenu(paramActivity);
    }

    @Override
    public void login(Activity paramActivity, Bundle paramBundle) {
        // The wrapper's login ignores the bundle, and the result comes back later through the
        // listener installed in P17173Wrapper.init.
        P17173Wrapper.instance().login(paramActivity, paramBundle);
    }

    @Override
    public void logout(Activity paramActivity, Bundle paramBundle) {
        P17173Wrapper.instance().logout(paramActivity, paramBundle);
    }

    @Override
    public void changeAccount(Activity paramActivity, Bundle paramBundle) {

    }

    @Override
    public void reportOptData(Activity paramActivity, SGRoleParam paramObject) {

    }

    @Override
    public void reportOther(Activity paramActivity, HashMap<String, Object> paramHashMap, SGReportType type) {

    }

    @Override
    public void setUserListener(Activity paramActivity, SGUserListenerInf paramSGUserListener) {
        userListener = paramSGUserListener;
    }

    @Override
    public void showFloatMenu(Activity paramActivity) {
        G17173.getInstance().showFloatMenu(paramActivity);
    }

    @Override
    public void downloadApk(Activity act, String serverUrl) {
        PelriTecGameSDK.getInstance().realDowloadApk(act, serverUrl);
    }

    @Override
    public void roleCreate(Activity paramActivity, SGRoleParam paramObject) {

    }

    @Override
    public void roleCreate(Activity paramActivity, SGRoleParam paramObject,
                           Map<String, String> paramMap) {

        // Each value starts as an empty string. If paramMap is null, get throws
        // NullPointerException, which is caught so the default stays; a missing key gives null
        // instead.
        String zoneId = "";
        String zoneName = "";
        String roleId = "";
        String roleName = "";
        try {
            zoneId = paramMap.get("serverId"); //服id
        } catch (NullPointerException e) {

        }
        try {
            zoneName = paramMap.get("serverName"); //服名称
        } catch (NullPointerException e) {

        }
        try {
            roleId = paramMap.get("roleId"); //角色id
        } catch (NullPointerException e) {

        }
        try {
            roleName = paramMap.get("roleName"); //角色名称
        } catch (NullPointerException e) {

        }

        roleInfo.zoneId = zoneId;
        roleInfo.zoneName = zoneName;
        roleInfo.roleId = roleId;
        roleInfo.roleName = roleName;
        // A new role is always reported at level 1, and paramObject is not read.
        roleInfo.roleLevel = 1;
        // 1: 创建角色
        EventTracker.getInstance().trackRoleInfo(paramActivity, roleInfo, 1);
    }

    @Override
    public void roleUpgrade(Activity paramActivity, SGRoleParam paramObject) {

    }


    /**
     * Shared by all three role reports, so fields set by one call carry over into later calls.
     */
    private RoleInfo roleInfo = new RoleInfo();

    //格式化时间
    private String timeToDate(long time) {
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        // The input is in seconds and is multiplied by 1000 for Date's milliseconds, so 1 becomes
        // 1000 ms. It is formatted in the device's default time zone.
        String date = sdf.format(new Date(time * 1000L));
        return date;
    }

    @Override
    public void roleUpgrade(Activity paramActivity, SGRoleParam paramObject,
                            Map<String, String> paramMap) {

        // Only the role id and level change here; zone and name keep whatever the last create or
        // login stored.
        String roleId = paramMap.get("roleId"); //角色id
        // getLevel must be a decimal integer string such as "12"; anything else makes parseInt
        // throw NumberFormatException before the report is sent.
        roleInfo.roleId = roleId;
        // 角色等级
        roleInfo.roleLevel = Integer.parseInt(paramObject.getLevel());
        // 3: 角色升级
        EventTracker.getInstance().trackRoleInfo(paramActivity, roleInfo, 3);
    }

    @Override
    public void submitExtendData(Activity activity, Bundle paramBundle) {
        // Every field is read from the bundle. A missing or non-numeric roleLevel makes parseInt
        // throw NumberFormatException, and then no login event is sent.
        roleInfo.roleId = paramBundle.getString("roleId");
        roleInfo.roleName = paramBundle.getString("roleName");
        roleInfo.roleLevel = Integer.parseInt(paramBundle.getString("roleLevel"));
        roleInfo.zoneId = paramBundle.getString("zoneId");//服务器id
        roleInfo.zoneName = paramBundle.getString("zoneName");//服务器名称
        // 2: 角色登录
        EventTracker.getInstance().trackRoleInfo(activity, roleInfo, 2);
    }

    //智齿聊天
    @Override
    public void openZcChat(Activity paramActivity) {
        PelriTecGameSDK.getInstance().openZcChat(paramActivity);
    }

    //智齿未读消息
    @Override
    public int postZCUnReadMessage(Activity paramActivity) {
        // Returns the count from PelriTecGameSDK unchanged.
        return PelriTecGameSDK.getInstance().postZCUnReadMessage(paramActivity);
    }

}
