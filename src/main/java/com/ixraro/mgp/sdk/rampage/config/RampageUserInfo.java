/*
 * Holds the optional query fragments and flags that RampageSDK.open reads, each fragment stored
 * already URL-encoded behind its "&name=" prefix so it can be appended as is. Builder writes into
 * one object created up front and build returns that same object, so setters called after build
 * still change it.
 */
package com.ixraro.mgp.sdk.rampage.config;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class RampageUserInfo {
    private String account = "&account=";
    private String vipLevel = "&vipLevel=";
    private String extendInfo = "&extendInfo=";
    /**
     * Both default to false; open copies debug into PermissionHelper.debug and logShow into
     * MLog.isDebug.
     */
    private boolean debug = false;
    private boolean logShow = false;

    public String getAccount() {
        return account;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isLogShow() {
        return logShow;
    }

    public static class Builder {
        private final RampageUserInfo rampageUserInfo = new RampageUserInfo();

        public Builder() {
        }

        public RampageUserInfo build() {
            return rampageUserInfo;
        }

        /**
         * 设置账号信息
         *
         * @param account 账号信息
         * @return builder
         */
        public Builder setAccount(String account) {
            // Any failure here is swallowed and leaves the previous account value in place.
            try {
                String encodedAccount = "";
                // Null or empty input gives the bare prefix, which open skips. Input is trimmed
                // before encoding: " bob smith " becomes "bob+smith".
                if (!TextUtils.isEmpty(account)) {
                    encodedAccount = URLEncoder.encode(account.trim(), "utf-8");
                }
                rampageUserInfo.account = "&account=" + encodedAccount;
            } catch (Throwable ignored) {
            }
            return this;
        }

        /**
         * 设置 vip 等级
         *
         * @param vipLevel vip 级别
         * @return builder
         */
        public Builder setVipLevel(int vipLevel) {
            // Always puts a number after the prefix, so once called the field is sent even for 0,
            // as "&vipLevel=0".
            rampageUserInfo.vipLevel = "&vipLevel=" + vipLevel;
            return this;
        }

        /**
         * 设置扩展字段
         *
         * @param extendInfo 扩展字段
         * @return builder
         */
        public Builder setExtendInfo(HashMap<String, String> extendInfo) {
            // The map becomes a JSON object string, then is URL-encoded, so braces, quotes and
            // colons turn into percent escapes; on encoding failure the previous value is kept.
            JSONObject object = new JSONObject(extendInfo);
            try {
                String encodeTxt = URLEncoder.encode(object.toString(), "utf-8");
                rampageUserInfo.extendInfo = "&extendInfo=" + encodeTxt;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * 设置是否是 debug 模式
         *
         * @param debug default false
         * @return builder
         */
        public Builder setDebug(boolean debug) {
            rampageUserInfo.debug = debug;
            return this;
        }

        /**
         * 设置是否显示日志，只控制日志显示，与 debug 参数无关
         *
         * @param show default false
         * @return builder
         */
        public Builder setLogShow(boolean show) {
            rampageUserInfo.logShow = show;
            return this;
        }
    }
}
