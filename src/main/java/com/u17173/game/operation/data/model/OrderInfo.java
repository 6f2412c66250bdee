/*
 * Order model read from JSON with the trade_no and zone_id keys. quantity is kept as a string and
 * amount as a double. uid can be set but has no getter here, and zoneId is public as well as
 * having accessors.
 */
package com.u17173.game.operation.data.model;

import com.u17173.json.JsonProperty;

public class OrderInfo {

    /**
     * 商品价格
     */
    private double amount;

    /**
     * 商品数量
     */
    private String quantity;

    /**
     * 平台订单号
     */
    @JsonProperty("trade_no")
    private String tradeNo;

    /**
     * 用户uid
     */
    private String uid;

    /**
     * 区服ID
     */
    @JsonProperty("zone_id")
    public String zoneId;

    public double getAmount() {
        return amount;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getZoneId() {
        return zoneId;
    }

    /**
     * Takes a float and widens it into the double field, so the stored amount has only float
     * precision; 0.1f becomes about 0.10000000149.
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

}
