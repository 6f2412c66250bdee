/*
 * Holds the logged-in account and its session data. update copies fields from a server reply in
 * PelriTecDataJson only when the reply is OK and has a non-empty uid, and otherwise can log out.
 * updateToken refreshes just the token. logout clears the identity fields and also sets the shared
 * PelriTecConfig.isLogin flag to false. The user-name getter hides a leading "ly" prefix, and
 * isTrial() uses that same prefix to recognise trial accounts.
 */
package com.pelritec.sdk.model;

import android.text.TextUtils;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.utils.PelriTecUtils;

import java.io.Serializable;
import java.util.Locale;

public class PelriTecUser implements Serializable {

    /**
     * A fixed value keeps serialized copies readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String uid;
    private String indexUid;

    private String userName;
    private String mobile;
    private String phone;

    private int flag;
    /**
     * Starts as "0", is reset to "0" by logout, and is overwritten by update only with a non-empty
     * value.
     */
    private String identify = "0";
    //登录之后返回的用户信息的TOKEN
    private String token;
    private String password;

    private String updateTime;

    private String roleGameUid;
    private String roleGameName;
    private String roleGameLevel;

    private String vToken;

    private int blance = 0;// 余额

    private int isTrial = 0;// 是否试玩用户
    private int userAge;
    private PelriTecUserLimit userLimit = new PelriTecUserLimit();// 用户接入限制


    /**
     * Same as update(data, false): a failed or uid-less reply leaves this user unchanged.
     */
    public void update(PelriTecDataJson data) {
        update(data, false);
    }
    /**
     * Only the token changes; a reply that is not OK leaves everything as it was.
     */
    public void updateToken(PelriTecDataJson data, boolean isLogoutIfFail) {
        if (data.getResult().isOK()) {
            token = data.getString("token");
        }
    }

    public void update(PelriTecDataJson data, boolean isLogoutIfFail) {
        if (data.getResult().isOK() && !PelriTecUtils.isNullOrEmpty(data.getString("uid"))) {
            uid = data.getString("uid");
            userName = data.getString("uname");
            // The placeholder text is written only when indexUid is empty, so a value already set
            // survives repeated updates.
            if (TextUtils.isEmpty(indexUid))
                indexUid = "验证账号后获取";
            mobile = data.getString("mobile");
            phone = data.getString("phone");
            // flag and age keep their old values when the reply leaves them out, but a non-numeric
            // value throws NumberFormatException out of update.
            if (!PelriTecUtils.isNullOrEmpty(data.getString("flag"))) {
                flag = Integer.parseInt(data.getString("flag"));
            }
            if (!PelriTecUtils.isNullOrEmpty(data.getString("token"))) {
                token = data.getString("token");
            }
            String identify = data.getString("identify");
            if (!TextUtils.isEmpty(identify)) {
                this.identify = identify;
            }
            String userage = data.getString("age");
            if (!TextUtils.isEmpty(userage)) {
                this.userAge = Integer.parseInt(userage);
            }
            // Only balance falls back to 0 on bad input, e.g. both "abc" and a missing value give
            // 0.
            try {
                this.blance = Integer.parseInt(data.getString("balance"));
            } catch (Exception e) {
                this.blance = 0;
            }
            // Absent is_trial counts as "0", but a non-numeric value still throws
            // NumberFormatException.
            this.isTrial = Integer.parseInt(data.getString("is_trial", "0"));
            this.updateTime = PelriTecUtils.timestamp();
            // Role uid and name are cleared on each successful update, so they must be set again
            // after a login or refresh; roleGameLevel is kept.
            this.setRoleGameUid("");
            this.setRoleGameName("");
        } else if (isLogoutIfFail) {
            logout();
        }
    }

    public boolean hasBindMobile() {
        return !PelriTecUtils.isNullOrEmpty(this.mobile);
    }

    /**
     * Reads the stored name rather than the isTrial field, so "LY123" counts as trial; userName
     * must be non-null or this throws NullPointerException.
     */
    public boolean isTrial() {
        String u = userName.toLowerCase(Locale.ENGLISH);
        return u.startsWith("ly");
    }

    /**
     * Leaves phone, password, updateTime, vToken, balance, age, roleGameLevel and userLimit as
     * they were.
     */
    public void logout() {
        this.uid = "";
        this.indexUid = "";
        this.userName = "";
        this.mobile = "";
        this.token = "";
        this.roleGameUid = "";
        this.roleGameName = "";
        this.isTrial = 0;
        this.flag = 0;
        this.identify = "0";
        PelriTecConfig.isLogin = false;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIndexUid() {
        return indexUid;
    }

    public void setIndexUid(String indexUid) {
        this.indexUid = indexUid;
    }

    public String getUserName() {
        // Drops the first two characters when the name starts with "ly" in any case, so "LY123" is
        // shown as "123"; null or empty names come back unchanged.
        if (!TextUtils.isEmpty(userName) && userName.toLowerCase(Locale.ENGLISH).startsWith("ly")) {
            return userName.substring(2, userName.length());
        }
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getRoleGameUid() {
        return roleGameUid;
    }

    public void setRoleGameUid(String roleGameUid) {
        this.roleGameUid = roleGameUid;
    }

    public String getRoleGameName() {
        return roleGameName;
    }

    public void setRoleGameName(String roleGameName) {
        this.roleGameName = roleGameName;
    }

    public String getRoleGameLevel() {
        return roleGameLevel;
    }

    public void setRoleGameLevel(String roleGameLevel) {
        this.roleGameLevel = roleGameLevel;
    }

    public PelriTecUserLimit getUserLimit() {
        return userLimit;
    }

    public String getvToken() {
        return vToken;
    }

    public void setvToken(String vToken) {
        this.vToken = vToken;
    }

    public int getBlance() {
        return blance;
    }

    public void setBlance(int blance) {
        this.blance = blance;
    }

    public int getIsTrial() {
        return isTrial;
    }

    public void setIsTrial(int isTrial) {
        this.isTrial = isTrial;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public int getUserAge() {
        return userAge;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    @Override
    public String toString() {
        // The output leaves out the token and password.
        return "LinYouUser [uid=" + uid + ", userName=" + userName + ", mobile=" + mobile
                + ", updateTime=" + updateTime + ", roleGameUid=" + roleGameUid
                + ", roleGameName=" + roleGameName + ", roleGameLevel=" + roleGameLevel + ", vToken=" + vToken
                + ", blance=" + blance + ", isTrial=" + isTrial + ", userLimit=" + userLimit + "]";
    }
}
