/*
 * Drives the pay page through P17173Channel for a logged-in player and checks that the Alipay and
 * WeChat Pay choices each end with exactly one PayResult of code -10000. The pay helper opens the
 * page for P17173Channel.order() and checks the pay button's label, so both tests start from the
 * same page with Alipay checked. Results land in the list that channel.pay returns only after the
 * click, so each test runs the main looper before asserting.
 */
package com.u17173.game.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.Button;
import android.widget.RadioButton;

import com.u17173.game.operation.data.model.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayJobTest {

    /**
     * Returns the live list that channel.pay fills later. It is empty when returned and is read
     * again after btnPay is clicked.
     */
    private static List<PayResult> pay(P17173Channel channel) throws Exception {
        List<PayResult> results = channel.pay(P17173Channel.order());
        assertEquals("确认支付 ¥6.00", ((Button) channel.find("btnPay")).getText().toString());
        return results;
    }

    @Test
    public void alipayIsCalledWithTheServersOrderAndLeavesItUnpaid() throws Exception {
        P17173Channel channel = P17173Channel.start();
        channel.loginAs("player01", "secret1");
        List<PayResult> results = pay(channel);
        assertNotNull(channel.find("vgWxpayType"));
        assertEquals(true, ((RadioButton) channel.find("rbAlipayType")).isChecked());

        channel.click("btnPay");
        // At most 20 settle rounds, stopping at the first result. A result that never comes fails
        // at the size assertion below instead of hanging the test.
        for (int i = 0; i < 20 && results.isEmpty(); i++) {
            channel.settle();
        }
        assertEquals(1, results.size());
        assertEquals(-10000, results.get(0).getCode());
        // A null btnPay shows the pay page closed once the result was delivered.
        assertNull(channel.find("btnPay"));
    }

    @Test
    public void weChatPayFindsNoWeChatAndLeavesTheOrderUnpaid() throws Exception {
        P17173Channel channel = P17173Channel.start();
        channel.loginAs("player01", "secret1");
        List<PayResult> results = pay(channel);
        // Clicking the WeChat row, not its radio button, is what checks rbWxpayType.
        channel.click("vgWxpayType");
        assertEquals(true, ((RadioButton) channel.find("rbWxpayType")).isChecked());

        channel.click("btnPay");
        // the result comes back to the main thread a moment later
        channel.idleFor(Duration.ofMillis(100));
        assertEquals(1, results.size());
        assertEquals(-10000, results.get(0).getCode());
        assertEquals("微信未安装或者未运行", channel.toast());
    }
}
