/*
 * Per-request settings: base URL, connect and read timeouts, and the thread that gets the response
 * callback, built only through Builder. Timeouts are Integer, so an unset value stays null and is
 * distinct from zero, unlike HttpParams' plain ints. Builder(RequestOption) copies all four so one
 * field can change while the rest are kept. build() does no checks, so any field may be null and
 * negative timeouts pass through.
 */
package com.u17173.http;

public class RequestOption {

    private String mBaseUrl;
    /**
     * Null means not set.
     */
    private Integer mConnectTimeout;
    private Integer mReadTimeout;
    private ResponseCallBackThread mCallBackThread;

    private RequestOption() {

    }
    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * Unboxing a null result to int throws NullPointerException, so callers must check for null
     * first.
     */
    public Integer getConnectTimeout() {
        return mConnectTimeout;
    }

    public Integer getReadTimeout() {
        return mReadTimeout;
    }
    public ResponseCallBackThread getCallBackThread() {
        return mCallBackThread;
    }

    /**
     * 构造者模式
     */
    public static class Builder {

        private String baseUrl;
        private Integer connectTimeout;
        private Integer readTimeout;
        private ResponseCallBackThread callBackThread;

        public Builder() {}

        /**
         * option must be non-null; all four values are copied as they stand.
         */
        public Builder(RequestOption option) {
            this.baseUrl = option.getBaseUrl();
            this.connectTimeout = option.getConnectTimeout();
            this.readTimeout = option.getReadTimeout();
            this.callBackThread = option.getCallBackThread();
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * The int is boxed and stored with no range check.
         */
        public Builder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder callBackThread(ResponseCallBackThread callBackThread){
            this.callBackThread = callBackThread;
            return this;
        }

        /**
         * Each call returns a new instance, so the builder can be reused.
         */
        public RequestOption build() {
            RequestOption option = new RequestOption();
            option.mBaseUrl = this.baseUrl;
            option.mConnectTimeout = connectTimeout;
            option.mReadTimeout = readTimeout;
            option.mCallBackThread = callBackThread;
            return option;
        }
    }
}
