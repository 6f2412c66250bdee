/*
 * Serves as the pelritec channel's user manager through one lazily created instance. Account
 * actions, the float menu, chat, bind and prohibit screens and the apk download go straight to
 * PelriTecGameSDK. The role and report methods answer their callbacks synchronously with code
 * 1000.
 */
package com.pelritec.game.pelritec;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.game.interf.SGUserListenerInf;
import com.pelritec.game.interf.SGUserManagerInf;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGRoleParam;
import com.pelritec.game.utils.SGReportType;
import com.pelritec.sdk.PelriTecGameSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Mostly forwards to PelriTecGameSDK. The role and report calls only confirm success locally and
 * send nothing anywhere.
 */
public class PELRITECUserManagerImpl implements SGUserManagerInf {

    /**
     * Static and package-visible. It stays null until setUserListener runs, and each call replaces
     * the previous listener for all users of the class.
     */
    static SGUserListenerInf userListener;

    private static class PELRITECUserManagerImplHolder {
        private static final PELRITECUserManagerImpl instance = new PELRITECUserManagerImpl();
    }

    private static PELRITECUserManagerImpl uniqueInstance = null;

    public static PELRITECUserManagerImpl getInstance() {
        return PELRITECUserManagerImplHolder.instance;
    }

    private PELRITECUserManagerImpl() {
    }

    @Override
    public void userCenter(Activity activity) {
    }

    /**
     * Switching accounts is done as a logout followed by a new login once the logout is answered.
     */
    @Override
    public void changeAccount(final Activity activity, Bundle bundle) {
        // The login lambda runs only when the SDK invokes the logout callback, so a logout that
        // never completes starts no new login.
        PelriTecGameSDK.getInstance().logout(activity, () -> PelriTecGameSDK.getInstance().login(activity));
    }

    @Override
    public void submitExtendData(Activity activity, Bundle bundle) {
    }

    @Override
    public void roleCreate(Activity activity, SGRoleParam roleParam) {
        // Reports success code 1000 before returning. With no callback, nothing happens.
        if (roleParam.getCallBack() != null) {
            roleParam.getCallBack().onCreate(SGResult.withCode(1000));
        }
    }

    @Override
    public void roleUpgrade(Activity activity, SGRoleParam roleParam) {
        if (roleParam.getCallBack() != null) {
            roleParam.getCallBack().onUpgrade(SGResult.withCode(1000));
        }
    }

    @Override
    public void roleCreate(Activity activity, SGRoleParam roleParam, Map reserverParams) {
        // Gives the same immediate 1000 result as the two-argument form.
        if (roleParam.getCallBack() != null) {
            roleParam.getCallBack().onCreate(SGResult.withCode(1000));
        }
    }

    @Override
    public void roleUpgrade(Activity activity, SGRoleParam roleParam, Map<String, String> reserverParams) {
        if (roleParam.getCallBack() != null) {
            roleParam.getCallBack().onUpgrade(SGResult.withCode(1000));
        }
    }

    @Override
    public void reportOptData(Activity activity, SGRoleParam roleParam) {
        // Success goes to getReportDataBack, not to getCallBack.
        if (roleParam.getReportDataBack() != null) {
            roleParam.getReportDataBack().onCallBack(SGResult.withCode(1000));
        }
    }

    @Override
    public void hideFloatMenu(Activity activity) {
        PelriTecGameSDK.getInstance().hideFloat(activity);
    }

    @Override
    public void setUserListener(Activity activity, SGUserListenerInf userListener) {
        PELRITECUserManagerImpl.userListener = userListener;
    }

    @Override
    public void showFloatMenu(Activity activity) {
        PelriTecGameSDK.getInstance().showFloat(activity);
    }

    @Override
    public boolean isSupportChangeAccount() {
        // Account switching is reported as available because changeAccount provides it through
        // logout followed by login.
        return true;
    }

    @Override
    public void reportOther(Activity activity, HashMap<String, Object> data, SGReportType type) {

    }

    @Override
    public void login(Activity activity, Bundle bundle) {
        PelriTecGameSDK.getInstance().login(activity);

    }

    @Override
    public void logout(Activity activity, Bundle bundle) {
        PelriTecGameSDK.getInstance().logout(activity);
    }

    @Override
    public void showProhibit(Activity activity) {
        PelriTecGameSDK.getInstance().showProhibitMessages(activity);
    }

    @Override
    public void showBindMenu(Activity activity) {
        PelriTecGameSDK.getInstance().showBindMessages(activity);
    }

    @Override
    public void downloadApk(Activity activity, String msg) {
        PelriTecGameSDK.getInstance().realDowloadApk(activity,msg);
    }

    @Override
    public void openZcChat(Activity activity) {
        PelriTecGameSDK.getInstance().openZcChat(activity);
    }

    @Override
    public int postZCUnReadMessage(Activity activity) {
        // Passes back the SDK's int result unchanged.
        return PelriTecGameSDK.getInstance().postZCUnReadMessage(activity);
    }

    @Override
    public boolean isHasUserCenter() {
        // Reports no user center; userCenter, above, has an empty body.
        return false;
    }

}
