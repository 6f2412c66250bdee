/*
 * Identity details mapped from the real_name, id_card and is_real_name keys, plus an unannotated
 * age field.
 */
package com.u17173.game.operation.data.model;

import com.u17173.json.JsonProperty;

public class IdInfo {

    @JsonProperty("real_name")
    public String idName;

    @JsonProperty("id_card")
    public String idNo;

    @JsonProperty("is_real_name")
    public boolean isRealName;

    public int age;

}
