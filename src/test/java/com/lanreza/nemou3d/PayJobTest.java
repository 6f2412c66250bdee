/*
 * Logs into the game's own account SDK during setup, sets a uid and a role, then opens the pay
 * screen and picks a pay channel. Each test checks the result given to the pay callback and what
 * PelriTecServicesApi recorded. Answers arrive over HTTP, so every wait polls with
 * ServicesJobTest.awaitHttp, and the message log is emptied after setup so that only pay traffic
 * remains.
 */
package com.lanreza.nemou3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pelritec.game.model.SGResult;
import com.pelritec.game.pelritec.PELRITECCharger;
import com.pelritec.sdk.view.activity.PelriTecPayActivity;
import com.standin.PelriTecServicesApi;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job: pay, from the game's call to the pay screen, the payment service and the game's callback. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    private Start start;
    /**
     * Results that the SDK passes to PELRITECCharger.payCallBack once payScreen has replaced it.
     */
    private final List<SGResult> paid = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        start = Start.launch();
        start.step("click policyAffirmsFgAgree");
        start.step("CallSDKLogin");
        start.step("click cx_phone_account_login_tv");
        start.step("type cx_fragment_login_edit_phone player01");
        start.step("type cx_fragment_login_edit_pwd pass1234");
        // Clicked only when unchecked, because a click on a checked box would clear it.
        if (!start.<android.widget.CheckBox>view("loginFgAgreementCheck").isChecked()) {
            start.step("click loginFgAgreementCheck");
        }
        start.step("click cx_fragment_login_button_login");
        start.step("CallSetUID 7051");
        start.step("CallSetRoleInfo 3 三区 r9 青云 12 1700000000");
        UnityPlayer.messages.clear();
    }

    @After
    public void leave() {
        start.close();
    }

    /** Opens the pay screen for 6 yuan; the game's callback is then watched. */
    private void payScreen() throws Exception {
        start.step("CallSDKPay gem60 60钻石 600 1 ext");
        // Waits until the pay activity is up and its channel list, found by resource name, has
        // been inflated.
        ServicesJobTest.awaitHttp(start, () -> start.activity() instanceof PelriTecPayActivity && start.activity().findViewById(
                start.activity().getResources().getIdentifier("ly_pay_cp_list", "id", start.activity().getPackageName())) != null);
        // The amount 600 shown divided by 100.
        assertEquals("6.0", start.<TextView>view("ly_pay_sum_money").getText().toString());
        // Replaces the game's callback after the screen opens, so results reach only this list,
        // which the empty message check in ipaynowAnswersUnpaid relies on.
        PELRITECCharger.payCallBack = paid::add;
    }

    @Test
    public void alipayAnswersUnpaid() throws Exception {
        payScreen();
        // Clicks the row of the list whose text is 支付宝.
        start.step("click ly_pay_cp_list 支付宝");
        ServicesJobTest.awaitHttp(start, () -> !paid.isEmpty());
        assertEquals(1, paid.size());
        assertFalse(paid.get(0).isOK());
        // The pay activity is closed once the answer is in.
        assertFalse(start.activity() instanceof PelriTecPayActivity);
        assertEquals("zfb", PelriTecServicesApi.PAY_ORDERS.values().iterator().next().optString("payChannel"));
    }

    @Test
    public void ipaynowAnswersUnpaid() throws Exception {
        payScreen();
        start.step("click ly_pay_cp_list 微信支付");
        ServicesJobTest.awaitHttp(start, () -> !paid.isEmpty());
        // The result holds -990000 with a message about a cancel.
        assertEquals(-990000, paid.get(0).getCode());
        assertTrue(paid.get(0).getMsg().contains("取消"));
        assertEquals("[]", UnityPlayer.messages.toString());
    }
}
