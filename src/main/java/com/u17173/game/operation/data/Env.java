/*
 * Server environments, each fixing a numeric value, primary and backup base URLs, a backup IP URL
 * and a delete-account page URL. The constructor derives ipHost from the primary base URL, and
 * DataManager uses it to check certificates when connecting through the backup IP.
 */
package com.u17173.game.operation.data;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 服务器环境
 */
public enum Env {
    /**
     *  单元测试
     */
    UNIT_TEST(0,"http://api-dev.example","",
            "http://10.5.17.23","http://www.dev-game.example/zt/test-prod/off"),

    /**
     * 开发环境
     */
    DEV(1,"http://api-dev.example","",
            "http://10.5.17.23","http://www.dev-game.example/zt/test-prod/off"),

    /**
     * 测试环境
     */
    QA(4,"https://api-test.example", "https://api-test-backup.example",
            "https://10.59.74.22",
            "http://www.dev-game.example/zt/test-prod/off"),

    /**
     * 预发布环境
     */
    DEMO(3,"https://api-demo.example",
            "https://api-demo-backup.example",
            "https://203.0.113.10","https://game.example/test/zt/test-prod/off"),

    /**
     * 生产环境
     */
    PRODUCT(4,"https://api.example","",
            "https://203.0.113.10","");

    private String baseUrl1;
    private String baseUrl2;
    private String ip;
    private int value;
    private String deleteAccountUrl;
    /**
     * Host part of baseUrl1 only, without scheme, port or path; stays null if baseUrl1 cannot be
     * parsed as a URL.
     */
    private String ipHost;

    Env(int value, String baseUrl1, String baseUrl2, String ip, String deleteAccountUrl) {
        this.baseUrl1 = baseUrl1;
        this.baseUrl2 = baseUrl2;
        this.ip = ip;
        this.value = value;
        this.deleteAccountUrl = deleteAccountUrl;
        // A malformed baseUrl1 is printed, not thrown, so building the enum does not fail here; a
        // null ipHost later turns off the IP certificate fallback.
        try {
            this.ipHost = new URL(baseUrl1).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public String getBaseUrl1() {
        return baseUrl1;
    }

    public String getBaseUrl2() {
        return baseUrl2;
    }

    public String getDeleteAccountUrl() {
        return deleteAccountUrl;
    }

    public String getIp() {
        return ip;
    }

    public String getIpHost() {
        return ipHost;
    }

    public int getValue() {
        return value;
    }
}
