package com.pelritec.sdk.model;

import com.pelritec.sdk.utils.PelriTecJson;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The lengths that user names and passwords must have, 6 to 20 unless the server sets others
 * ({min, max, tip} for each). An empty tip leaves the screens' own text.
 */
public class PelriTecUserLimit implements Serializable {

    private static final long serialVersionUID = 1L;

    private int unameLenMin = 6;
    private int unameLenMax = 20;
    private String unameTip = "";
    private int pwdLenMin = 6;
    private int pwdLenMax = 20;
    private String pwdTip = "";

    public void setNameLimit(String limit) {
        // A limit that parse cannot read (parse returns null) changes nothing.
        JSONObject json = PelriTecJson.parse(limit);
        if (json != null) {
            // Each query gets the current value as its default, so {"min":8}, with the default
            // returned for the absent max, gives a range of 8 to 20.
            unameLenMin = PelriTecJson.queryAsInt(json, "min", unameLenMin);
            unameLenMax = PelriTecJson.queryAsInt(json, "max", unameLenMax);
            unameTip = PelriTecJson.queryAsString(json, "tip", unameTip);
        }
    }

    public void setPwdLimit(String limit) {
        JSONObject json = PelriTecJson.parse(limit);
        if (json != null) {
            // Works the same way as setNameLimit, for the password fields.
            pwdLenMin = PelriTecJson.queryAsInt(json, "min", pwdLenMin);
            pwdLenMax = PelriTecJson.queryAsInt(json, "max", pwdLenMax);
            pwdTip = PelriTecJson.queryAsString(json, "tip", pwdTip);
        }
    }

    public int getUnameLenMin() {
        return unameLenMin;
    }

    public int getUnameLenMax() {
        return unameLenMax;
    }

    public String getUnameTip() {
        return unameTip;
    }

    public int getPwdLenMin() {
        return pwdLenMin;
    }

    public int getPwdLenMax() {
        return pwdLenMax;
    }

    public String getPwdTip() {
        return pwdTip;
    }
}
