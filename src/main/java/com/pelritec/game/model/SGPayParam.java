/*
 * Value object built once per purchase: the constructor fixes the request, and only orderId and
 * otherInfo change afterwards, through their setters. Both are null until those setters run. The
 * pay callback travels with the request, so whoever holds the payment can report back through
 * getPayCallback.
 */
package com.pelritec.game.model;

import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.utils.SGMoneyUtils;

/**
 * One payment as the game asked for it, with the order id and channel answer added once the order
 * exists. callbackInfo is the game's own pass-through text.
 */
public class SGPayParam {
    private SGMoneyUtils money;
    /**
     * callbackInfo and callbackUrl come from the game and are handed back unchanged through their
     * getters.
     */
    private String callbackInfo;
    private String callbackUrl;
    private String itemId;
    private String itemName;
    private int itemCount;
    private int type;
    private SGPayCallBackInf payCallback;
    private String orderId;
    private String otherInfo;

    /**
     * Keeps the given references with no validation, so the same SGMoneyUtils object is shared
     * with the caller.
     */
    public SGPayParam(SGMoneyUtils money, String callbackInfo, String callbackUrl, String itemId, String itemName,
                      int itemCount, int type, SGPayCallBackInf payCallback) {
        this.money = money;
        this.callbackInfo = callbackInfo;
        this.callbackUrl = callbackUrl;
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemCount = itemCount;
        this.type = type;
        this.payCallback = payCallback;
    }

    public SGMoneyUtils getMoney() {
        return money;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemCount() {
        return itemCount;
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

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public SGPayCallBackInf getPayCallback() {
        return payCallback;
    }
}
