/*
 * Stand-in for the Sobot customer-service SDK's chat settings (the SDK is not on Maven Central):
 * the values the chat is opened with, as the callers set them.
 */
package com.sobot.chat.api.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Information implements Serializable {
    private String app_key;
    private String partnerid;
    private String isVip = "0";
    private String vip_level;
    private HashMap<String, String> params = new HashMap<>();
    private boolean showSatisfaction;
    private boolean showLeftBackPop;
    private int tranReceptionistFlag;
    private boolean hideMenuSatisfaction;

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setParams(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }

    public void setShowSatisfaction(boolean showSatisfaction) {
        this.showSatisfaction = showSatisfaction;
    }

    public void setShowLeftBackPop(boolean showLeftBackPop) {
        this.showLeftBackPop = showLeftBackPop;
    }

    public void setTranReceptionistFlag(int tranReceptionistFlag) {
        this.tranReceptionistFlag = tranReceptionistFlag;
    }

    public void setHideMenuSatisfaction(boolean hideMenuSatisfaction) {
        this.hideMenuSatisfaction = hideMenuSatisfaction;
    }
}
