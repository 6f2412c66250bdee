/*
 * Reads Walle channel info from the installed APK file, found through the application's sourceDir.
 */
package com.u17173.game.operation.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;

import java.io.File;

public final class ChannelUtil {

    @Nullable
    private static String getSourceDir(@NonNull Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return info != null ? info.sourceDir : null;
        } catch (Throwable e) {
            return null;
        }
    }

    @Nullable
    public static String getChannelOrDefault(@NonNull Context context, @NonNull String defaultChannel) {
        ChannelInfo info = getChannelInfo(context);
        // If info exists but holds no channel, null is returned rather than the default.
        return info != null ? info.getChannel() : defaultChannel;
    }

    @Nullable
    public static ChannelInfo getChannelInfo(@NonNull Context context) {
        String sourceDir = ChannelUtil.getSourceDir(context);
        // A null or empty path skips the reader and yields null info.
        return TextUtils.isEmpty(sourceDir) ? null : ChannelReader.get(new File(sourceDir));
    }
}
