/*
 * Read-only model of pay request fields. The JsonProperty annotations map the lower-case JSON keys
 * onto camel-case Java names.
 */
package com.u17173.game.operation.data.model;

import com.u17173.json.JsonProperty;

/**
 * WeChat pay request fields, under WeChat's own key names.
 */
public class WeiXinPayInfo {

    @JsonProperty("appid")
    private String appId;

    @JsonProperty("partnerid")
    private String partnerId;

    @JsonProperty("prepayid")
    private String prepayId;

    /**
     * package is a Java keyword, so the field is named packageStr and the key is mapped by the
     * annotation.
     */
    @JsonProperty("package")
    private String packageStr;

    @JsonProperty("noncestr")
    private String nonceStr;

    private String timestamp;

    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

}
