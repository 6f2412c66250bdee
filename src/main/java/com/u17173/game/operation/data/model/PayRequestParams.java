/*
 * Mutable holder bundling an order with client IP, device, a timestamp string and an integer pay
 * type for a payment request. Setters store the given references as they are, so the order object
 * stays shared with the caller.
 */
package com.u17173.game.operation.data.model;

public class PayRequestParams {

    private CreateOrderParams order;

    private String ip;

    private String device;

    private String timestamp;

    /**
     * Stays 0 until setPayType is called.
     */
    private int payType;

    public String getDevice() {
        return device;
    }

    public String getIp() {
        return ip;
    }

    public CreateOrderParams getOrder() {
        return order;
    }

    public int getPayType() {
        return payType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setOrder(CreateOrderParams order) {
        this.order = order;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
