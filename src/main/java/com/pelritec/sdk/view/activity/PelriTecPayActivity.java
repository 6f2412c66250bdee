package com.pelritec.sdk.view.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.view.PelriTecBaseActivity;
import com.pelritec.sdk.view.fragment.pay.PelriTecPayFragment;
import com.pelritec.sdk.view.fragment.pay.PelriTecPayLoadFragment;
import com.pelritec.sdk.view.fragment.pay.PelriTecPaySwitchFragment;

/**
 * The pay screens: the balance is loaded first, then the channel list (the switch list for the
 * "tencent" pay channel). Extras: info (PelriTecPayInfo), payChannel, rebate.
 */
public class PelriTecPayActivity extends PelriTecBaseActivity {

    /**
     * The game's pay callback, set by PelriTecGameSDK.pay.
     */
    public static IPelriTecCallBack callBack;
    /**
     * The SDK's order id of the last order, sent again with the next one.
     */
    public static String mLastLyOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new PelriTecPayLoadFragment()).commit();
    }

    public void gotoPayFragment() {
        // Only the exact payChannel "tencent" picks the switch screen; a missing extra picks the
        // normal pay screen.
        Fragment fragment = "tencent".equals(getIntent().getStringExtra("payChannel"))
                ? new PelriTecPaySwitchFragment() : new PelriTecPayFragment();
        // All the intent extras become the fragment's arguments, so info, payChannel and rebate
        // reach it unchanged.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    /**
     * Hands the result to the game and closes the pay screens.
     */
    public void payCallBack(int code, Object obj) {
        if (callBack != null) {
            callBack.callBack(code, obj);
        }
        // The activity closes even when no callback is set, and the result is then lost.
        finish();
    }
}
