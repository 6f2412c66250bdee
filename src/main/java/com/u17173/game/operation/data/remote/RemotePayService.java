/*
 * Sends a purchase request to the payment backend and hands the parsed reply to the caller's
 * callback. The pay type picks one of three purchase endpoints, the order fields from the request
 * parameters become the POST body, and the reply is parsed as a Result wrapping a PayResponse. The
 * EasyHttp client and Env come from the constructor. Each call builds its own option, request and
 * converter, so no per-call state is shared between purchases.
 */
package com.u17173.game.operation.data.remote;

import com.u17173.game.operation.data.AutoModelConverter;
import com.u17173.game.operation.data.Env;
import com.u17173.game.operation.data.PayService;
import com.u17173.game.operation.data.model.CreateOrderParams;
import com.u17173.game.operation.data.model.PayRequestParams;
import com.u17173.game.operation.data.model.PayResponse;
import com.u17173.game.operation.data.model.Result;
import com.u17173.game.operation.util.MathUtil;
import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.RequestOption;
import com.u17173.http.ResponseCallback;
import com.u17173.game.operation.data.enumtype.PayTypeEnum;

public class RemotePayService implements PayService {

    private EasyHttp http;
    private Env env;

    public RemotePayService(Env env, EasyHttp http) {
        this.env = env;
        this.http = http;
    }

    /**
     * Maps a PayTypeEnum constant to its purchase endpoint. Any other value yields null, and
     * purchase passes that null to the request builder as the path.
     */
    private String getPurchasePath(int payType) {
        switch (payType) {
            case PayTypeEnum.ALI_PAY:
                return "/v3/alipay/purchase";
            case PayTypeEnum.WEI_XIN_PAY:
                return "/v3/wxpay/purchase";
            case PayTypeEnum.MIDAS_PAY:
                return "/v3/midas/purchase";
            default:
                return null;
        }
    }

    @Override
    public void purchase(PayRequestParams params, ResponseCallback<Result<PayResponse>> callback) {
        CreateOrderParams orderParams = params.getOrder();

        // CreateOrderParams.INVALID_MONEY marks an unset amount or price
        String goodsAmount = orderParams.getGoodsAmount() != CreateOrderParams.INVALID_MONEY ? MathUtil.formatFloatTwoDecimals(orderParams.getGoodsAmount()) : null;
        // Amount and price are sent as strings from MathUtil.formatFloatTwoDecimals rather than as
        // floats. An unset value is sent as a null param, not as the sentinel number.
        String goodsPrice = orderParams.getGoodsPrice() != CreateOrderParams.INVALID_MONEY ? MathUtil.formatFloatTwoDecimals(orderParams.getGoodsPrice()) : null;

        // 10秒连接超时和读取超时
        RequestOption option = new RequestOption.Builder()
                .connectTimeout(10_000)
                .readTimeout(10_000)
                .build();

        // pay_type is used twice: once to choose the path and once as a body field, so the
        // endpoint and the body value come from the same input.
        Request request = new Request.Builder()
                .path(getPurchasePath(params.getPayType()))
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("amount", goodsAmount)
                .addParam("count", orderParams.getGoodsCount())
                .addParam("device", params.getDevice())
                .addParam("game_id", orderParams.getGameId())
                .addParam("goods_id", orderParams.getGoodsId())
                .addParam("goods_name", orderParams.getGoodsName())
                .addParam("goods_price", goodsPrice)
                .addParam("ip", params.getIp())
                .addParam("out_trade_no", orderParams.getOutTradeNo())
                .addParam("passback_params", orderParams.getPassBackParams())
                .addParam("pay_type", params.getPayType())
                .addParam("player_id", orderParams.getPlayerId())
                .addParam("timestamp", params.getTimestamp())
                .addParam("zone_id", orderParams.getZoneId())
                .addParam("zone_name", orderParams.getZoneName())
                .option(option)
                .Build();
        // The converter is given the Result wrapper and the PayResponse payload class, matching
        // the callback's Result<PayResponse> type.
        AutoModelConverter converter = new AutoModelConverter(Result.class, PayResponse.class);
        http.request(request, converter, callback);
    }
}
