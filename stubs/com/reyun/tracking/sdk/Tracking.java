/*
 * Stand-in for the ReYun tracking SDK (com.reyun.tracking.sdk), which Maven Central does not serve.
 * Only the members that ReYunPlatform and UserAgent call. It sends nothing: init records its
 * parameters and gives this install a device id, kept in the app's preferences across runs; before
 * init the id is empty.
 */
package com.reyun.tracking.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Tracking {

    private static boolean debugMode;
    private static InitParameters parameters;
    private static String deviceId = "";

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void initWithKeyAndChannelId(Context context, InitParameters initParameters) {
        parameters = initParameters;
        SharedPreferences sp = context.getSharedPreferences("reyun-tracking", Context.MODE_PRIVATE);
        deviceId = sp.getString("device-id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device-id", deviceId).apply();
        }
        if (debugMode) {
            System.out.println("[ReYun] init " + initParameters.appKey + " " + initParameters.channelId);
        }
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
