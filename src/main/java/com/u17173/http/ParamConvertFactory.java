/*
 * Converts a parameter map to query, JSON payload or form text, each through its own converter.
 * Each converter is created on first use and reused for every later call on the same factory. The
 * query and form formats follow their converters; payload text follows PayloadParamConverter,
 * including its IllegalArgumentException for unsupported values.
 */
package com.u17173.http;

import java.util.Map;

public class ParamConvertFactory {
    private QueryParamConverter mQuery;
    private PayloadParamConverter mPayload;
    private FormParamConverter mForm;

    public String toQuery(Map<String, Object> params) {
        return getQuery().convert(params);
    }

    public String toPayload(Map<String, Object> params) {
        return getPayload().convert(params);
    }

    public String toForm(Map<String, Object> params) {
        return getForm().convert(params);
    }

    /**
     * Lazy creation: a factory whose caller only builds payloads never creates the query or form
     * converters.
     */
    private QueryParamConverter getQuery() {
        if (mQuery == null) {
            mQuery = new QueryParamConverter();
        }

        return mQuery;
    }

    private PayloadParamConverter getPayload() {
        if (mPayload == null) {
            mPayload = new PayloadParamConverter();
        }

        return mPayload;
    }

    private FormParamConverter getForm() {
        if (mForm == null) {
            mForm = new FormParamConverter();
        }

        return mForm;
    }
}
