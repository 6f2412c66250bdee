/*
 * Describes one payment option by its name, payment channel, an enabled status, and a child
 * channel string. Three helpers compare that child channel against fixed identifiers to tell the
 * kind of payment.
 */
package com.pelritec.sdk.model;

public class PelriTecPayment {
    /**
     * 渠道参数
     */
    private String childChannel;

    /**
     * 支付方式名称
     */
    private String name;
    /**
     * 支付渠道
     */
    private String payChannel;

    /**
     * 是否支持
     */
    private boolean status;

    /**
     * 获取渠道参数
     */
    public String getChildChannel() {
        return childChannel;
    }

    /**
     * 渠道参数
     */
    public void setChildChannel(String childChannel) {
        this.childChannel = childChannel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * 是否是扫码支付
     */
    public boolean isScanCodePay() {
        // equals is called on the literal, so a null childChannel gives false instead of throwing;
        // the two checks below work the same way.
        return "qrcode_pay".equals(childChannel);
    }

    /**
     * 是否是微信支付
     */
    public boolean isWeChatPay() {
        return "wechat_app".equals(childChannel);
    }

    /**
     * 是否是支付宝支付
     */
    public boolean isAliPay() {
        return "ali_app".equals(childChannel);
    }
}
