/*
 * Base for the SDK's game entry: initConfig copies the settings into PelriTecConfig's static
 * fields and keeps the callback, and onCreate records the activity there.
 */
package com.pelritec.sdk;

import android.app.Activity;
import android.content.Intent;

import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecGameSetting;

/**
 * The SDK's settings and the game's callback, and the game activity's lifecycle, which the SDK
 * follows through the activity it keeps in PelriTecConfig.
 */
public class PelriTecGameCommon {

    /**
     * Protected so subclasses can report to the game; null until initConfig.
     */
    protected IPelriTecCallBack callBack;

    /**
     * Reads each value once, so later changes to setting have no effect, and a second call
     * overwrites all eight fields.
     */
    protected void initConfig(PelriTecGameSetting setting, IPelriTecCallBack callBack) {
        this.callBack = callBack;
        PelriTecConfig.gameId = setting.getGameId();
        PelriTecConfig.signKey = setting.getSignKey();
        PelriTecConfig.isSupportLogout = setting.isSupportLogout();
        PelriTecConfig.orientation = setting.getOrientation();
        PelriTecConfig.channel = setting.getChannel();
        PelriTecConfig.advertiseId = setting.getAdvertiseId();
        PelriTecConfig.advertise_Child_Id = setting.getAdvertise_Child_Id();
        PelriTecConfig.partner = setting.getPartner();
    }

    /**
     * A later onCreate replaces the stored activity; the other hooks here do nothing.
     */
    public void onCreate(Activity activity) {
        PelriTecConfig.s_Activity = activity;
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }
}
