/*
 * Holds one role's values as strings, each null until set. uid and serviceId have only setters, so
 * code here can store them but read back only userName, level, career and serviceName.
 */
package com.pelritec.sdk.model;

/**
 * One role of an account in the user list.
 */
public class PelritecHBUserModel {
    private String uid;
    private String serviceId;
    private String userName;
    /**
     * The level is kept as a string, so a caller must parse it before comparing or adding.
     */
    private String level;
    private String career;
    private String serviceName;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
