/*
 * Token fields mapped from snake_case keys. getAuthorization joins type and token with a space,
 * e.g. "Bearer" and "abc" give "Bearer abc".
 */
package com.u17173.game.operation.data.model;

import com.u17173.json.JsonProperty;

/**
 * 登录返回结果数据。
 */
public class Login {

    @JsonProperty("token_type")
    public String tokenType;

    @JsonProperty("access_token")
    public String token;

    @JsonProperty("expires_in")
    public long expiresTime;

    @JsonProperty("is_new")
    public int isNew;

    public String getAuthorization() {
        return tokenType + " " + token;
    }

    /**
     * Any positive is_new counts as new, while zero or negative does not.
     */
    public boolean isNew() {
        return isNew > 0;
    }

}
