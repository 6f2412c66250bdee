/*
 * Payment API with one asynchronous call: purchase sends the order parameters and passes a Result
 * wrapping the PayResponse to the callback.
 */
package com.u17173.game.operation.data;

import com.u17173.game.operation.data.model.PayRequestParams;
import com.u17173.game.operation.data.model.PayResponse;
import com.u17173.game.operation.data.model.Result;
import com.u17173.http.ResponseCallback;

/**
 * 支付相关接口
 */
public interface PayService {

    void purchase(PayRequestParams params, ResponseCallback<Result<PayResponse>> callback);
}
