package com.pelritec.sdk.model;

/**
 * One account of a phone number in the account list: its id, name and last login time.
 */
public class PelriTecHBAccountModel {
    private String userId;
    private String userName;
    private String createTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
