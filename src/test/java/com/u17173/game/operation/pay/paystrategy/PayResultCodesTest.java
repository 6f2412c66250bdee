/*
 * Pins how each pay strategy turns its provider's answer into a PayResult code or a failure. For
 * Alipay, the private payTask of an AliPayStrategy is replaced by reflection with a PayTask whose
 * payV2 returns a chosen resultStatus, and the first callback is recorded. For WeChat,
 * WxPayEntryJobTest.weChatAnswers delivers errCode 0 and -1 to two orders started one after the
 * other.
 */
package com.u17173.game.operation.pay.paystrategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alipay.sdk.app.PayTask;
import com.u17173.game.operation.G17173;
import com.u17173.game.operation.P17173Channel;
import com.u17173.game.operation.data.exception.AliPayException;
import com.u17173.game.operation.data.model.PayResponse;
import com.u17173.game.operation.data.model.PayResult;
import com.u17173.game.operation.pay.WxPayEntryJobTest;
import com.u17173.json.EasyJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayResultCodesTest {

    /** What Alipay's pay returns for the order, answered by the test itself. */
    private static Object alipay(String resultStatus) throws Exception {
        G17173.onApplicationInit(org.robolectric.RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AliPayStrategy strategy = new AliPayStrategy(activity);
        // payTask is private, so reflection swaps in an anonymous PayTask that answers from the
        // map below without reaching Alipay.
        Field payTask = AliPayStrategy.class.getDeclaredField("payTask");
        payTask.setAccessible(true);
        payTask.set(strategy, new PayTask(activity) {
            @Override
            public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
                Map<String, String> result = new HashMap<>();
                result.put("resultStatus", resultStatus);
                result.put("memo", "");
                result.put("result", "");
                return result;
            }
        });
        // A minimal PayResponse: its AliPayInfo body is passed as the order info to the overridden
        // payV2.
        PayResponse response = EasyJson.toModel("{\"AliPayInfo\":{\"body\":\"app_id=1&biz_content=x\"}}", PayResponse.class);
        List<Object> outcome = new ArrayList<>();
        strategy.pay(response, new PayResultListener() {
            @Override
            public void onResult(PayResult result) {
                outcome.add(result.getCode());
            }

            @Override
            public void onFail(Throwable throwable) {
                outcome.add(throwable);
            }
        });
        // outcome.get(0) needs strategy.pay to call back before it returns. A later callback would
        // leave the list empty and throw IndexOutOfBoundsException.
        return outcome.get(0);
    }

    @Test
    public void alipaysStatusesAreMappedToPaidCancelledOrFailed() throws Exception {
        // 9000 maps to paid (10000) and 6001 to cancelled (-20000), while 4000 comes back through
        // onFail as an AliPayException.
        assertEquals(10000, alipay("9000"));
        assertEquals(-20000, alipay("6001"));
        assertTrue(alipay("4000") instanceof AliPayException);
    }

    @Test
    public void weChatsErrorCodesAreMappedToPaidOrFailed() throws Exception {
        P17173Channel channel = P17173Channel.start();
        channel.loginAs("player01", "secret1");
        List<PayResult> paid = channel.pay(P17173Channel.order());
        // Answering before the second pay starts ties errCode 0 to the first order. The second
        // answer, errCode -1, then goes to the second order.
        WxPayEntryJobTest.weChatAnswers(channel.app, 0);
        List<PayResult> failed = channel.pay(P17173Channel.order());
        WxPayEntryJobTest.weChatAnswers(channel.app, -1);
        channel.settle();

        assertEquals(10000, paid.get(0).getCode());
        // errCode 0 gives 10000 and -1 gives -10000, while -2 in WxPayEntryJobTest gives -20000.
        assertEquals(-10000, failed.get(0).getCode());
    }
}
