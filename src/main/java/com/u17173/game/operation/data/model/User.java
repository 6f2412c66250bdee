/*
 * User account model mapped from JSON keys such as uid, username, phone and imei, with token and
 * cache time as plain fields. Its helpers derive state only from these fields.
 */
package com.u17173.game.operation.data.model;

import com.u17173.game.operation.util.StringUtil;
import com.u17173.json.JsonProperty;

public class User {

    @JsonProperty("uid")
    public String id;

    @JsonProperty("username")
    public String name;

    @Deprecated
    public boolean isGuest;

    @JsonProperty("id_card")
    public String idNo;

    @JsonProperty("real_name")
    public String idName;

    @JsonProperty("is_real_name")
    public boolean isRealName;

    public int age;

    @JsonProperty("phone")
    public String mobile;

    public String group;

    @JsonProperty("imei")
    public String did;

    public String token;
    public long cacheTime;

    @JsonProperty("time_range_limit_switch")
    public int timeRangeLimitSwitch;

    @JsonProperty("online_limit_switch")
    public int timeLimitSwitch;

    /**
     * True only when both the ID name and the ID number are non-empty.
     */
    public boolean hasIdInfo() {
        return !(StringUtil.isEmpty(idName) || StringUtil.isEmpty(idNo));
    }

    public boolean isBindMobile() {
        return StringUtil.isNotEmpty(mobile);
    }

    /**
     * A non-empty group decides: "guest" returns true and any other group returns false, whatever
     * the deprecated flag says. Only an empty group falls back to that flag.
     */
    public boolean isGuest() {
        if (StringUtil.isEmpty(group)) {
            return isGuest;
        } else {
            return group.equals("guest");
        }
    }

    /**
     * Requires both a non-empty ID and a non-empty token.
     */
    public boolean isValid() {
        return StringUtil.isNotEmpty(id) && StringUtil.isNotEmpty(token);
    }

}
