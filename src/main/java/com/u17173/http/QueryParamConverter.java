/*
 * Puts "?" before FormParamConverter's encoding, so the result can be appended straight to a url.
 */
package com.u17173.http;

import java.util.Map;

/**
 * Builds the query part of a url, "?" included, e.g. {a=1} gives ?a=1. No params give "".
 */
public class QueryParamConverter implements ParamConverter {
    private final FormParamConverter mForm = new FormParamConverter();

    @Override
    public String convert(Map<String, Object> params) {
        // Null counts as empty, so a bare "?" is never produced.
        if (params == null || params.isEmpty()) {
            return "";
        }

        return "?" + mForm.convert(params);
    }
}
