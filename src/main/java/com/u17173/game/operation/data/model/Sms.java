/*
 * SMS result with code hash, key and expiry, where expired_at stays a string.
 */
package com.u17173.game.operation.data.model;

import com.u17173.json.JsonProperty;

public class Sms {

    @JsonProperty("code_hash")
    public String codeHash;

    public String key;

    @JsonProperty("expired_at")
    public String expiredTime;

}
