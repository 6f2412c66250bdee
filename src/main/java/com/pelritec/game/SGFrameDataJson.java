/*
 * Turns one reply text into an SGResult plus the data object and offers typed reads of that
 * object. init must run first and returns this, so a call can be chained: new
 * SGFrameDataJson().init(text, false).isOK().
 */
package com.pelritec.game;

import com.pelritec.game.model.SGResult;
import com.pelritec.game.utils.SGLog;
import com.pelritec.sdk.utils.SGJson;

import org.json.JSONObject;

/**
 * An answer of the framework's servers, {errno, errmsg, data}: errno 1000 is success and the
 * values are read from data.
 */
public class SGFrameDataJson {

    /**
     * Stays unknown (-990000) until init runs.
     */
    private SGResult result = SGResult.unknown;
    private JSONObject data;

    /**
     * A text that is not a JSON object gives -990001. showLog prints the text to the framework's
     * HTTP log.
     */
    public SGFrameDataJson init(String text, boolean showLog) {
        if (showLog) {
            SGLog.i(SGLog.HTTP_TAG, text);
        }
        JSONObject json = SGJson.parse(text);
        if (json == null) {
            result = SGResult.withCode(-990001);
            return this;
        }
        int code = SGJson.queryAsInt(json, "errno");
        // Example: {"errno":1000,"data":{"uid":"7"}} gives success, and getString("uid") then
        // returns "7".
        if (code == SGResult.CODE_SUCC) {
            data = SGJson.queryAsObject(json, "data");
            result = SGResult.withCode(code);
        } else {
            // Any other errno keeps the server's errmsg as the message instead of SGConfig's text,
            // and data is not read.
            result = SGResult.withCodeMsg(code, SGJson.queryAsString(json, "errmsg"));
        }
        return this;
    }

    public boolean isOK() {
        return result.isOK();
    }

    public SGResult getResult() {
        return result;
    }

    /**
     * "" when the value is missing.
     */
    public String getString(String key) {
        return SGJson.queryAsString(data, key, "");
    }

    public int getInt(String key) {
        return SGJson.queryAsInt(data, key);
    }

    public boolean getBoolean(String key) {
        return SGJson.queryAsBoolean(data, key);
    }
}
