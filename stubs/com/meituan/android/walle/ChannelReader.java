/*
 * Stand-in for Walle's channel reader (com.meituan.android.walle), which Maven Central does not
 * serve. Walle writes the channel into a signed APK after the build; this build writes none, so
 * the reader answers that the APK carries no channel (null).
 */
package com.meituan.android.walle;

import java.io.File;

public class ChannelReader {

    public static ChannelInfo get(File apkFile) {
        return null;
    }
}
