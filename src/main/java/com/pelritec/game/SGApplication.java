/*
 * Application entry point that starts G17173 after the base application's onCreate, turns on
 * G17173's pay-result toasts, and sets SGConst.CHEK_SKIP_CHANNEL_ACCOUNT_INFO to false.
 */
package com.pelritec.game;

import android.content.Context;

import com.pelritec.game.model.SGConst;
import com.pelritec.sdk.PelriTecApplication;
import com.u17173.game.operation.G17173;

public class SGApplication extends PelriTecApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        G17173.onApplicationInit(this);
        G17173.getInstance().setPayResultToastEnable(true);
        SGConst.CHEK_SKIP_CHANNEL_ACCOUNT_INFO = false;

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Adds nothing to the base class's context setup.
        super.attachBaseContext(base);
    }
}
