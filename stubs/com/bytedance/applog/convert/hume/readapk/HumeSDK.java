/*
 * Stand-in for the Hume channel reader (com.bytedance.applog.convert.hume.readapk), which Maven
 * Central does not serve. The channel is written into the APK by the ad platform's packer; this
 * build writes none, so the reader answers that there is no channel (null).
 */
package com.bytedance.applog.convert.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return null;
    }
}
