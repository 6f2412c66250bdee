/*
 * Serves as the pelritec channel's lifecycle bridge through one lazily created instance. The
 * mZCReceiver field links onCreate to onDestroy: the receiver registered on create is the one
 * unregistered on destroy, so both calls should get the same Activity.
 */
package com.pelritec.game.pelritec;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.pelritec.game.SGActivityStubBase;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.zhichi.ZCReceiver;

/**
 * Forwards every lifecycle callback to PelriTecGameSDK after the base class, and on create registers
 * a receiver for the unread-message broadcast.
 */
public class PELRITECActivityStubImpl extends SGActivityStubBase{

    private static class PELRITECActivityStubImplHolder {
        private static final PELRITECActivityStubImpl instance = new PELRITECActivityStubImpl();
    }

    private static PELRITECActivityStubImpl uniqueInstance = null;

    public static PELRITECActivityStubImpl getInstance() {
        return PELRITECActivityStubImplHolder.instance;
    }

    private ZCReceiver mZCReceiver;

    private PELRITECActivityStubImpl(){

    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        PelriTecGameSDK.getInstance().onCreate(activity);
        // PELRITECWrapper is set up only after the SDK's own onCreate has run.
        PELRITECWrapper.getInstance().init(activity);
        //注册未读消息广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sobot_unreadCountBrocast");
        mZCReceiver = new ZCReceiver(activity);
        try{
            // From API 33 on, the overload with RECEIVER_NOT_EXPORTED is used, so only broadcasts
            // from this app reach the receiver. Older versions use the plain overload. A failed
            // registration is only printed, and mZCReceiver stays set.
            if (Build.VERSION.SDK_INT >= 33) {
                activity.registerReceiver(mZCReceiver, intentFilter, activity.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(mZCReceiver, intentFilter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        PelriTecGameSDK.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        PelriTecGameSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        PelriTecGameSDK.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        PelriTecGameSDK.getInstance().onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        PelriTecGameSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Unregistration errors, such as a receiver never registered on this Activity, are caught
        // so the SDK's onDestroy still runs.
        try{
            if(mZCReceiver != null){
                activity.unregisterReceiver(mZCReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        PelriTecGameSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        PelriTecGameSDK.getInstance().onActivityResult(activity,requestCode,resultCode,data);
    }

}
