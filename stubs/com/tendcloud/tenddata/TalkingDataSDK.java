/*
 * Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata), which Maven Central does not
 * serve. Only the members that com.u17173.game.operation.event.TalkingDataPlatform calls. It sends
 * nothing: it records what it is given (its init, events and errors) in memory and prints each.
 */
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TalkingDataSDK {

    /** "init appId channel", "event name {params}" and "error ..." lines, oldest first. */
    public static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());

    private static boolean verboseLog = true;

    public static void setVerboseLogDisable() {
        verboseLog = false;
    }

    public static void init(Context context, String appId, String channelId, String custom) {
        record("init " + appId + " " + channelId);
    }

    /**
     * The flag is ignored here, so no crash handler is installed, while TalkingData's switch turns
     * on reporting of uncaught exceptions.
     */
    public static void setReportUncaughtExceptions(boolean enable) {
    }

    /**
     * The numeric value is dropped and only the name and params are recorded.
     */
    public static void onEvent(Context context, String eventId, double value, Map<String, Object> params) {
        record("event " + eventId + (params == null ? "" : " " + params));
    }

    public static void onError(Context context, Throwable throwable) {
        record("error " + throwable);
    }

    private static void record(String line) {
        RECORDED.add(line);
        if (verboseLog) {
            System.out.println("[TalkingData] " + line);
        }
    }
}
