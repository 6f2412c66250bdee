/*
 * Small helpers: the host app's target SDK level, and a key-sorted copy of a map, which
 * GameAssistant uses to build its request signature.
 */
package com.ixraro.mgp.sdk.gameassistant.utils;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

public class Utils {

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * 按 key 升序排列
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        // The copy is ordered by MapKeyComparator; a null map gives an empty map rather than an
        // error.
        Map<String, String> sortMap = new TreeMap<>(new MapKeyComparator());
        if (map != null) {
            sortMap.putAll(map);
        }
        return sortMap;
    }
}
