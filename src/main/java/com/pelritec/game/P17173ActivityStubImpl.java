/*
 * Forwards host activity lifecycle callbacks to the G17173 singleton after the base class has
 * handled each one, and ties a ZCReceiver broadcast receiver to the activity's lifetime. onCreate
 * sets things up: it starts G17173 with the activity, hands the activity to P17173Wrapper.init and
 * registers the receiver. onDestroy unregisters the receiver. onStart and onConfigurationChanged
 * only call the base class.
 */
package com.pelritec.game;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelritec.sdk.zhichi.ZCReceiver;
import com.u17173.game.operation.G17173;

public class P17173ActivityStubImpl extends SGActivityStubBase {

    /**
     * Set in onCreate and read in onDestroy; it stays null if onCreate never ran, which the null
     * check in onDestroy allows for.
     */
    private ZCReceiver mZCReceiver;

    @Override
    public void onCreate(Activity paramActivity) {
        super.onCreate(paramActivity);

        G17173.getInstance().onCreate(paramActivity);
        // Runs after G17173's own onCreate; the wrapper keeps this activity so it can show and
        // hide the float menu on login and logout.
        P17173Wrapper.instance().init(paramActivity);

        //注册接收智齿未读消息广播
        IntentFilter intentFilter = new IntentFilter();
        // The receiver gets only broadcasts whose action equals this exact string.
        intentFilter.addAction("sobot_unreadCountBrocast");
        mZCReceiver = new ZCReceiver(paramActivity);
        paramActivity.registerReceiver(mZCReceiver, intentFilter);
    }

    @Override
    public void onStart(Activity paramActivity) {
        super.onStart(paramActivity);
    }

    @Override
    public void onResume(Activity paramActivity) {
        super.onResume(paramActivity);
        G17173.getInstance().onResume(paramActivity);
    }

    @Override
    public void onPause(Activity paramActivity) {
        super.onPause(paramActivity);
        G17173.getInstance().onPause(paramActivity);
    }

    @Override
    public void onStop(Activity paramActivity) {
        super.onStop(paramActivity);
        G17173.getInstance().onStop(paramActivity);
    }

    @Override
    public void onRestart(Activity paramActivity) {
        super.onRestart(paramActivity);
        G17173.getInstance().onRestart(paramActivity);
    }

    @Override
    public void onDestroy(Activity paramActivity) {
        super.onDestroy(paramActivity);
        // 注销智齿广播
        if (mZCReceiver != null) {
            // Unregisters from the same activity it was registered on in onCreate; Android throws
            // IllegalArgumentException if that context never registered the receiver.
            paramActivity.unregisterReceiver(mZCReceiver);
        }

        G17173.getInstance().onDestroy(paramActivity);
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // G17173 gets only the raw result values here, not the activity.
        G17173.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        G17173.getInstance().onNewIntent(paramIntent);
    }


    @Override
    public void onConfigurationChanged(Activity arg0) {
        super.onConfigurationChanged(arg0);
    }

}
