/*
 * Joins each map entry as key=value, encoding both sides as UTF-8 with URLEncoder and separating
 * pairs with "&"; QueryParamConverter reuses it for a url's query.
 */
package com.u17173.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds url-encoded form text, e.g. {a=1, b=x y} gives a=1&b=x+y, in the map's iteration order.
 */
public class FormParamConverter implements ParamConverter {
    @Override
    public String convert(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // An empty map yields ""; the "&" goes before every pair except the first.
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(encode(entry.getKey()));
            builder.append("=");
            // String.valueOf turns a null value into the text "null".
            builder.append(encode(String.valueOf(entry.getValue())));
        }
        return builder.toString();
    }

    private String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
