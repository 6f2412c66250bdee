package com.pelritec.sdk.model;

import java.io.Serializable;

/**
 * One payment as the game asked for it; money is in fen. It travels to the pay screen as an extra.
 */
public class PelriTecPayInfo implements Serializable {

    /**
     * A fixed version id keeps the serialized form readable across rebuilds of this class.
     */
    private static final long serialVersionUID = 1L;

    private String goodsId;
    private String goodsName;
    private int count;
    /**
     * The amount is in fen, so 6 yuan is 600; an int holds up to 2147483647 fen.
     */
    private int money;
    private String orderId;
    private String callbackUrl;
    private String callbackInfo;
    private String desc;
    private String returnUrl;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    public String getDesc() {
        return desc;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
