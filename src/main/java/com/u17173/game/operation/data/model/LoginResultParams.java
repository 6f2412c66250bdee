/*
 * Holder of authorization, user agent and client app ID, set only through the constructor. It
 * serializes itself to JSON through EasyJson, with user_agent and app_id as the keys for the last
 * two fields.
 */
package com.u17173.game.operation.data.model;

import com.u17173.json.EasyJson;
import com.u17173.json.JsonProperty;
import com.u17173.json.exception.ModelConvertException;

public class LoginResultParams {

    private String authorization;

    @JsonProperty("user_agent")
    private String userAgent;

    @JsonProperty("app_id")
    private String clientAppId;

    public LoginResultParams(String authorization, String userAgent, String clientAppId) {
        this.authorization = authorization;
        this.userAgent = userAgent;
        this.clientAppId = clientAppId;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getClientAppId() {
        return clientAppId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Conversion failures propagate to the caller as ModelConvertException.
     */
    public String toJson() throws ModelConvertException {
        return EasyJson.toJson(this);
    }

}
