/*
 * Form-URL-encodes a value as UTF-8, so a space becomes + and other reserved characters become %XX
 * sequences.
 */
package com.u17173.easy.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL 编码（UTF-8）.
 */
public class EasyUrlEncode {

    public static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
