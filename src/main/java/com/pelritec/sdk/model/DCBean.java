/*
 * Holds one data-collection record made of an optional id, a timestamp and an info string. The
 * Context constructor fills info with a JSON object of the function name, game, server, user and
 * device fields read from SGVar, SGUtils and SGDeviceUtils. It sets timestamp to the same value it
 * stored inside that JSON.
 */
package com.pelritec.sdk.model;

import android.content.Context;

import com.pelritec.game.model.SGUser;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.utils.SGDeviceUtils;
import com.pelritec.sdk.utils.SGUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据收集bean对象
 */
public class DCBean {

    /**
     * Boxed so a record can exist without an id; only the three-argument constructor and setId
     * assign it.
     */
    private Long id;
    private String timestamp;
    private String info;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public DCBean() {
    }

    public DCBean(String timestamp, String info) {
        this.info = info;
        this.timestamp = timestamp;
    }

    /**
     * 按功能名生成包含用户与设备信息的JSON
     */
    public DCBean(Context ctx, String func) {
        JSONObject data = new JSONObject();
        // SGVar.meUser and SGVar.channel are dereferenced without checks, so both must be set
        // before this constructor runs; a null throws NullPointerException, which the
        // JSONException catch does not handle.
        SGUser user = SGVar.meUser;
        String ts = SGUtils.timestamp();
        // info and timestamp are assigned only after every put succeeds, so if a put throws
        // JSONException both stay null.
        try {
            data.put("func", func);

            data.put("game", SGVar.productId);
            data.put("serverId", SGVar.serverId);
            data.put("timestamp", ts);
            data.put("uid", user.getUid());
            data.put("uname", user.getName());
            data.put("sdkVersion", "2.3.24");
            data.put("sdk_platform", "Android");
            data.put("adChannelId", SGVar.advertiseId);
            // Locale.ENGLISH keeps the lowercasing independent of the device locale, e.g. "I"
            // still becomes "i" under a Turkish locale.
            data.put("platform", SGVar.channel.toLowerCase(Locale.ENGLISH));
            data.put("ip", SGDeviceUtils.getIPAddress(true));
            data.put("deviceId", SGDeviceUtils.getOpenUDID(ctx));
            data.put("deviceType", "1");
            data.put("deviceModel", SGDeviceUtils.getDeviceModel());
            data.put("macAddress", SGDeviceUtils.getMACAddress(ctx));
            data.put("osVersion", SGDeviceUtils.getDeviceVersion());
            data.put("sdkVersion", "2.3.24");
            data.put("gameVersion", SGUtils.getGameVersion(ctx));
            data.put("bundleId", SGUtils.getGamePkgName());
            this.info = data.toString();
            this.timestamp = ts;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public DCBean(Long id, String timestamp, String info) {
        this.id = id;
        this.timestamp = timestamp;
        this.info = info;
    }

    @Override
    public String toString() {
        return "DCBean{" +
                "id=" + id +
                ", timestamp='" + timestamp + '\'' +
                ", info='" + info + '\'' +
                '}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
