/*
 * Builds JSON object text from a parameter map by hand, in the map's iteration order. A List
 * directly under a key becomes an array, and a nested Map recurses through paramToJson. Every
 * other value goes through appendValue, which accepts only Boolean, Short, Integer, Long, Float,
 * Double, String or Map and throws IllegalArgumentException for anything else, including null.
 */
package com.u17173.http;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class PayloadParamConverter implements ParamConverter {
    @Override
    public String convert(Map<String, Object> params) {
        return paramToJson(params);
    }

    /**
     * Keys go between quotes without escaping, unlike String values. i counts written entries so a
     * comma follows every entry but the last; {a=1, b="x"} gives {"a":1,"b":"x"}, and an empty map
     * gives {}.
     */
    private String paramToJson(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        builder.append("{");

        int i = 0;
        int mapSize = params.size();

        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            builder.append("\"");
            builder.append(key);
            builder.append("\":");

            // Only a list under a key becomes an array; its elements pass through appendValue,
            // which rejects a List, so [[1]] throws. For example, [1,"a"] gives [1,"a"].
            if (value instanceof List) {
                List listValue = (List) value;
                builder.append("[");

                for (int j = 0; j < listValue.size(); j++) {
                    appendValue(builder, listValue.get(j));
                    if (j < listValue.size() - 1) {
                        builder.append(",");
                    }
                }

                builder.append("]");
            } else {
                appendValue(builder, value);
            }

            i++;

            if (i < mapSize) {
                builder.append(",");
            }
        }

        builder.append("}");
        return builder.toString();
    }

    /**
     * Numbers and booleans use StringBuilder.append, so Double 1.0 prints 1.0. Strings are quoted
     * and escaped by JSONObject.quote. A null element, Byte or Character matches no branch and
     * throws.
     */
    private void appendValue(StringBuilder builder, Object listValue) {
        if (listValue instanceof Boolean) {
            builder.append((boolean) listValue);
        } else if (listValue instanceof Short) {
            builder.append((short) listValue);
        } else if (listValue instanceof Integer) {
            builder.append((int) listValue);
        } else if (listValue instanceof Long) {
            builder.append((long) listValue);
        } else if (listValue instanceof Float) {
            builder.append((float) listValue);
        } else if (listValue instanceof Double) {
            builder.append((double) listValue);
        } else if (listValue instanceof String) {
            builder.append(JSONObject.quote((String) listValue));
        } else if (listValue instanceof Map) {
            String temp = paramToJson((Map) listValue);
            builder.append(temp);
        } else {
            throw new IllegalArgumentException("unknown type");
        }
    }
}
