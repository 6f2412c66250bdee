/*
 * Order fields mapped to snake_case JSON keys. amount and count are strings, so this class does no
 * numeric parsing or formatting.
 */
package com.u17173.game.operation.data.model;

import com.u17173.json.JsonProperty;

public class QrOrder {

    @JsonProperty("player_id")
    public String playerId;

    @JsonProperty("zone_id")
    public String zoneId;

    @JsonProperty("zone_name")
    public String zoneName;

    //商品名称
    @JsonProperty("goods_name")
    public String goodsName;

    @JsonProperty("goods_id")
    public String goodsId;

    //订单ID
    @JsonProperty("out_trade_no")
    public String outTradeNo;

    //总价格
    @JsonProperty("amount")
    public String amount;

    //游戏自定义参数
    @JsonProperty("passback_params")
    public String passbackParams;

    @JsonProperty("count")
    public String count;

}
