package com.pelritec.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's result: code 1000 is success. A message not given comes from PelriTecBase.code2msg.
 */
public class PelriTecResult {
    public static final int CODE_SUCC = 1000;

    /**
     * Starts at a code other than CODE_SUCC, so isOK stays false until a code is set.
     */
    private int code = -990000;
    private String msg = "";

    public boolean isOK() {
        return code == CODE_SUCC;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The message is looked up through the PelriTecBase singleton, which must be usable when this
     * is called.
     */
    public void setCodeMsg(int code) {
        setCodeMsg(code, PelriTecBase.getInstance().code2msg(code));
    }

    public void setCodeMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * The body of an answer as the servers send it: {errno, errmsg, data}.
     */
    public static String jsonFormat(int code, String msg, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("errno", code);
            // For example, jsonFormat(1000, null, null) gives errno 1000 and errmsg "" with no
            // data key, since a null message becomes "" and null data is left out.
            json.put("errmsg", msg == null ? "" : msg);
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            // On a JSONException the fields put so far are still returned.
            e.printStackTrace();
        }
        return json.toString();
    }
}
