package com.lanreza.nemou3d.wxapi;

import com.u17173.game.operation.pay.BaseWxPayEntryActivity;

/**
 * WeChat delivers pay results to the app's wxapi.WXPayEntryActivity; the 17173 SDK handles them.
 */
public class WXPayEntryActivity extends BaseWxPayEntryActivity {
}
