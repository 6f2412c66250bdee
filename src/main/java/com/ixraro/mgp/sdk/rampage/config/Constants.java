/*
 * String constants shared across the SDK: two key names and a URL key.
 */
package com.ixraro.mgp.sdk.rampage.config;

public class Constants {

    public static final String KEY_SERVICE_KEY = "RAMPAGE_SERVICEKEY";
    public static final String KEY_SECRET_KEY = "RAMPAGE_SECRETKEY";

    public static final String INTENT_KEY_URL = "rampageWebUrl";
}
