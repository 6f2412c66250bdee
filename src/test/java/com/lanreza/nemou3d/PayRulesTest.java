package com.lanreza.nemou3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelritec.sdk.view.activity.PelriTecPayActivity;
import com.standin.PelriTecServicesApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules a payment passes before the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    private Start start;

    @Before
    public void startGame() throws Exception {
        start = Start.launch();
        start.step("click policyAffirmsFgAgree");
    }

    @Test
    public void failedOrderOpensNoPayScreen() throws Exception {
        start.step("CallSetUID 7001");
        start.step("CallSetRoleInfo 3 三区 r9 青云 12 1700000000");
        PelriTecServicesApi.ORDERS.clear();
        start.step("CallSDKPay gem0 0钻石 0 1 ext");
        ServicesJobTest.awaitHttp(start, () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(start.activity() instanceof PelriTecPayActivity);
        assertTrue(PelriTecServicesApi.ORDERS.isEmpty());
    }
}
