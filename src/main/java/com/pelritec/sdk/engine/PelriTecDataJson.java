/*
 * Parses a server response string into a PelriTecResult code and message, and keeps the data
 * object when the code is the success code. init reads lower-case keys ("errno", "data",
 * "errmsg"). init_code reads capitalised keys ("Code", "Data", "Msg"). Both return this for
 * chaining, after which getString and getJsonArray read from the kept data.
 */
package com.pelritec.sdk.engine;

import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecJson;

import org.json.JSONArray;
import org.json.JSONObject;

public class PelriTecDataJson {

    private PelriTecResult result = new PelriTecResult();
    private JSONObject jsonObject;

    public PelriTecResult getResult() {
        return result;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * 请求结果
     */
    public PelriTecDataJson init(String json) {
        JSONObject o = PelriTecJson.parse(json);
        // Unparseable input sets the code -990001 and leaves jsonObject null, so later getString
        // calls return their default.
        if (o == null) {
            result.setCodeMsg(-990001);
            return this;
        }
        int code = PelriTecJson.queryAsInt(o, "errno");
        String msg = "";
        // Data is kept only on success. On failure only the error message is read, and on success
        // the message stays empty.
        if (code == PelriTecResult.CODE_SUCC) {
            jsonObject = PelriTecJson.queryAsObject(o, "data");
        } else {
            msg = PelriTecJson.queryAsString(o, "errmsg");
        }
        result.setCodeMsg(code, msg);
        return this;
    }

    public PelriTecDataJson init_code(String json) {
        JSONObject o = PelriTecJson.parse(json);
        if (o == null) {
            result.setCodeMsg(-990001);
            return this;
        }
        int code = PelriTecJson.queryAsInt(o, "Code");
        String msg = "";
        if (code == PelriTecResult.CODE_SUCC) {
            jsonObject = PelriTecJson.queryAsObject(o, "Data");
        } else {
            msg = PelriTecJson.queryAsString(o, "Msg");
        }
        result.setCodeMsg(code, msg);
        return this;
    }

    public String getString(String key) {
        return getString(key, null, "");
    }

    public String getString(String key, String def) {
        return getString(key, null, def);
    }

    /**
     * The lookup falls back from obj to the parsed data, then to def. For example,
     * getString("name") on a failed response returns "", and on a response lacking "name" it also
     * returns "".
     */
    public String getString(String key, JSONObject obj, String def) {
        if (obj == null) {
            obj = jsonObject;
        }
        if (obj == null) {
            return def;
        }
        String value = PelriTecJson.queryAsString(obj, key, null);
        if (value != null) {
            return value;
        }
        return def;
    }

    public JSONArray getJsonArray(String key) {
        return PelriTecJson.queryAsArray(jsonObject, key);
    }
}
