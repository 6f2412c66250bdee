/*
 * Renders a parameter map as one string; the implementation picks the format, such as JSON.
 */
package com.u17173.http;

import java.util.Map;

public interface ParamConverter {
    String convert(Map<String, Object> params);
}
