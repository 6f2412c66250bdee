/*
 * Payment response with per-channel info under the capitalized AliPayInfo and WeiXinPayInfo keys,
 * plus order info.
 */
package com.u17173.game.operation.data.model;

import com.u17173.json.JsonProperty;

public class PayResponse {

    @JsonProperty("AliPayInfo")
    public AliPayInfo aliPayInfo;

    @JsonProperty("WeiXinPayInfo")
    public WeiXinPayInfo weiXinPayInfo;

    public OrderInfo orderInfo;

}
