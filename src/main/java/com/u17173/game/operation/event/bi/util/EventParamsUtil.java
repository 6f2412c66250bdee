/*
 * Converts event parameters between a Map and a single "key=value,key=value" string. This is how
 * RoleEventCache stores them and how HttpBiRemoteApi sends them. joinParams encodes each value
 * with UrlEncodeUtil. splitParams reverses only the splitting; it does not decode values.
 */
package com.u17173.game.operation.event.bi.util;

import com.u17173.game.operation.util.StringUtil;
import com.u17173.game.operation.util.UrlEncodeUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class EventParamsUtil {
    /**
     * If the encoding is unsupported, the stack trace is printed and the value is returned
     * unchanged.
     */
    private static String encodeValue(String value) {
        try {
            value = UrlEncodeUtil.encode(value);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String joinParams(Map<String, String> params) {
        String stringParams;
        // Null and empty maps both give an empty string.
        if (params == null) {
            stringParams = "";
        } else {
            StringBuilder builder = new StringBuilder();
            int count = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(encodeValue(entry.getValue()));
                count++;
                // Adds a comma after every entry except the last. Entries follow the map's own
                // iteration order, and keys are not encoded.
                if (count < params.size()) {
                    builder.append(",");
                }
            }
            stringParams = builder.toString();
        }

        return stringParams;
    }

    public static Map<String, String> splitParams(String stringParams) {
        Map<String, String> map;
        // An empty or absent string gives an empty, mutable map.
        if (StringUtil.isEmpty(stringParams)) {
            map = new HashMap<>(0);
        } else {
            String[] params = stringParams.split(",");
            map = new HashMap<>(params.length);
            for (String item : params) {
                // Splits at the first "=" only, so "a=1,b=x=y,c" gives {a=1, b=x=y}. Items with no
                // "=", such as c, are dropped.
                int equalIndex = item.indexOf("=");
                if (equalIndex != -1) {
                    map.put(item.substring(0, equalIndex), item.substring(equalIndex + 1));
                }
            }
        }
        return map;
    }
}
