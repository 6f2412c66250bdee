/*
 * Holds caller-supplied settings: an app key, tenant ID, service key and secret, the game role ID,
 * and switches for international, debug and logging. It is a plain mutable bean with no
 * validation. Until its setter is called, every string field is null and every flag is false.
 */
package com.ixraro.mgp.sdk.gameassistant.config;

public class GsParam {
    private String appKey;
    /**
     * 游戏角色ID
     */
    private String roleId;
    private String serviceKey;
    private String serviceSecret;
    /**
     * 租户ID
     */
    private String tenantId;


    /**
     * 是否国际版
     */
    private boolean international;
    /**
     * 是否为调试环境
     */
    private boolean debug;
    /**
     * Unlike the other flags, this field is named isLog, but its accessors isLog() and setLog()
     * still follow the JavaBean form for a property called log.
     */
    private boolean isLog;

    public String getAppKey() {
        return appKey;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isInternational() {
        return international;
    }

    public boolean isLog() {
        return isLog;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public String getServiceSecret() {
        return serviceSecret;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setInternational(boolean international) {
        this.international = international;
    }

    /**
     * The parameter is named log and the field isLog, so no this qualifier is needed to tell them
     * apart.
     */
    public void setLog(boolean log) {
        isLog = log;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public void setServiceSecret(String serviceSecret) {
        this.serviceSecret = serviceSecret;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    @Override
    public String toString() {
        // Labels the output Param rather than GsParam and prints all eight fields, with string
        // values in single quotes. A null string appears as 'null', because string concatenation
        // turns null into the text null.
        return "Param{" +
                "appKey='" + appKey + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", serviceKey='" + serviceKey + '\'' +
                ", serviceSecret='" + serviceSecret + '\'' +
                ", roleId='" + roleId + '\'' +
                ", international=" + international +
                ", debug=" + debug +
                ", isLog=" + isLog +
                '}';
    }
}
