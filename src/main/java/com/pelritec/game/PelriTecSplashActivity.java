/*
 * Splash activity whose determine and cancel only defer to AbstractSplashActivity and add no
 * behaviour of their own.
 */
package com.pelritec.game;

import com.pelritec.sdk.view.activity.AbstractSplashActivity;

public class PelriTecSplashActivity extends AbstractSplashActivity {
    @Override
    public void determine() {
        super.determine();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

}
