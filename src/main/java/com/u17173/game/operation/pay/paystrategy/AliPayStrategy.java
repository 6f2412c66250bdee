/*
 * Pays through the Alipay SDK: pay validates the order string, calls PayTask.payV2, which returns
 * its result map synchronously, and converts resultStatus into a listener call. Because of that
 * synchronous call, pay runs on a worker thread such as the controller's executor.
 */
package com.u17173.game.operation.pay.paystrategy;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.u17173.game.operation.data.exception.AliPayException;
import com.u17173.game.operation.data.model.PayResponse;
import com.u17173.game.operation.data.model.PayResult;
import com.u17173.game.operation.event.EventTracker;

import java.util.HashMap;
import java.util.Map;
import com.u17173.game.operation.data.enumtype.PayResultCodeTypeEnum;

public class AliPayStrategy implements PayStrategy {

    private Activity activity;
    // 支付宝支付的对象，不会为空
    private PayTask payTask;

    AliPayStrategy(Activity activity) {
        this.activity = activity;
        this.payTask = new PayTask(activity);
    }

    /**
     * Holds nothing to free, so the controller's cancelPay has no effect on this strategy.
     */
    @Override
    public void release() {

    }
    
    @Override
    public void pay(PayResponse response, PayResultListener listener) {
        // A missing response, pay info or body reports onFail rather than a FAIL result, so the
        // controller handles it in handlePayError.
        if (response == null || response.aliPayInfo == null || TextUtils.isEmpty(response.aliPayInfo.getBody())) {
            listener.onFail(new AliPayException("支付信息为空"));
            EventTracker.getInstance().track(activity, "空的支付宝付款信息");
            return;
        }

        // 返回支付结果字典
        Map<String, String> result = payTask.payV2(response.aliPayInfo.getBody(), true);

        // Status 9000 maps to SUCCESS and 6001 to CANCEL through onResult; any other status goes
        // to onFail with an AliPayException and is tracked with its trade number and memo.
        if (TextUtils.equals(result.get("resultStatus"), "9000")) {
            listener.onResult(new PayResult("SUCCESS", PayResultCodeTypeEnum.SUCCESS));
        } else if (TextUtils.equals(result.get("resultStatus"), "6001")) {
            listener.onResult(new PayResult("用户取消支付", PayResultCodeTypeEnum.CANCEL));
        } else {
            // Status, memo and result are joined with no separator; a missing key appears as the
            // text null.
            String error = result.get("resultStatus") + result.get("memo") + result.get("result");
            listener.onFail(new AliPayException(error));

            // 错误的支付宝付款
            Map<String, String> data = new HashMap<>();
            if (response.orderInfo != null) {
                data.put("tradeNo", response.orderInfo.getTradeNo());
            }
            data.put("resultStatus", result.get("resultStatus"));
            data.put("memo", result.get("memo"));

            EventTracker.getInstance().track(activity, "错误的支付宝付款", data);
        }
    }
}
