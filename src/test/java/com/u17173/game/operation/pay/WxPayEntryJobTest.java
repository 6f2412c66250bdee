/*
 * Simulates WeChat answering a pay by starting WXPayEntryActivity with the intent WeChat would
 * send, and checks that a cancel reaches the pay callback as code -20000. weChatAnswers is shared
 * with PayResultCodesTest. It must be called after channel.pay has started an order, since the
 * answer is delivered to that pending pay.
 */
package com.u17173.game.operation.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.lanreza.nemou3d.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.u17173.game.operation.P17173Channel;
import com.u17173.game.operation.data.model.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WxPayEntryJobTest {

    /** WeChat's answer to a pay, as WeChat starts the app's wxapi.WXPayEntryActivity with it. */
    public static WXPayEntryActivity weChatAnswers(Application app, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wxT1";
        Bundle extras = new Bundle();
        // toBundle writes the response fields, errCode included, into the extras the entry
        // activity reads back.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WX_PAY_APP_ID";
        int sdkVersion = 0x27000d00;
        // The checksum is computed by the SDK's own routine over the same content, version and
        // package put in the extras. If any of the three changed without the others, the message
        // would no longer match its checksum.
        Intent intent = new Intent(app, WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void weChatsCancelReachesThePayCallbackThroughTheEntryActivity() throws Exception {
        P17173Channel channel = P17173Channel.start();
        channel.loginAs("player01", "secret1");
        List<PayResult> results = channel.pay(P17173Channel.order());

        // An errCode of -2 comes back as -20000.
        WXPayEntryActivity entry = weChatAnswers(channel.app, -2);
        channel.settle();
        assertEquals(1, results.size());
        assertEquals(-20000, results.get(0).getCode());
        // The entry activity finishes itself after passing the answer on.
        assertTrue(entry.isFinishing());
    }
}
