/*
 * Contract for an external operation platform. It takes environment and Lib setup, then handles
 * login, account switch, logout and payment with a result callback. It also receives hooks
 * forwarded from the host Activity's lifecycle, results and new intents.
 */
package com.u17173.game.operation;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.u17173.game.operation.data.Env;
import com.u17173.game.operation.data.Lib;
import com.u17173.game.operation.data.model.CreateOrderParams;
import com.u17173.game.operation.pay.PayResultCallback;

public interface ThirdGameOperationPlatform {

    void init(Application application, Env env, Lib lib);

    void login(Activity activity);

    void switchAccount(Activity activity);

    void logout(Activity activity);

    void pay(Activity activity, CreateOrderParams params, PayResultCallback callback);

    /**
     * Activity create().
     * @param activity activity
     */
    boolean onCreate(Activity activity);

    /**
     * Forwards the host's activity-result triple unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
