/*
 * Stand-in for the Kwai channel reader (com.kwai.monitor.payload), which Maven Central does not
 * serve. The channel is written into the APK by the ad platform's packer; this build writes none,
 * so the reader answers that there is no channel (null).
 */
package com.kwai.monitor.payload;

import android.content.Context;

public class TurboHelper {

    public static String getChannel(Context context) {
        return null;
    }
}
