/*
 * Stand-in for VasDolly's channel reader (com.tencent.vasdolly.helper), which Maven Central does not
 * serve. VasDolly writes the channel into the signed APK after the build; this build writes none,
 * so the reader answers that there is no channel (null).
 */
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {

    /**
     * The context is never read, while VasDolly's reader uses it to find and read the installed
     * APK.
     */
    public static String getChannel(Context context) {
        return null;
    }
}
