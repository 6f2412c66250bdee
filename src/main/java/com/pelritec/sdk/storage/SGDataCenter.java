package com.pelritec.sdk.storage;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.game.config.SGConfig;
import com.pelritec.game.interf.SGHttpRequestDelegate;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.model.DCBean;
import com.pelritec.sdk.net.SGHttpClient;
import com.pelritec.sdk.net.SGResponseJson;
import com.pelritec.sdk.utils.SGUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 数据收集: each event (errors, server chosen, role created or upgraded) is sent as a DCBean to the
 * framework's log address. Nothing waits for the answer.
 */
public class SGDataCenter {

    private static class SGDataCenterHolder {
        private static final SGDataCenter instance = new SGDataCenter();
    }

    public static SGDataCenter getInstance() {
        return SGDataCenterHolder.instance;
    }

    private SGDataCenter() {
    }

    public void errLog(Activity activity, String msg) {
        log(activity, "errLog", "msg", msg);
    }

    public void initServer(Activity activity) {
        log(activity, "initServer");
    }

    public void logRoleCreate(Activity activity) {
        log(activity, "roleCreate");
    }

    public void logRoleCreate(Activity activity, Map<String, String> role) {
        // Flattens the map into key, value, key, value; an empty map sends the event with no extra
        // fields, and the map must not be null.
        String[] values = new String[role.size() * 2];
        int i = 0;
        for (Map.Entry<String, String> entry : role.entrySet()) {
            values[i++] = entry.getKey();
            values[i++] = entry.getValue();
        }
        log(activity, "roleCreate", values);
    }

    public void logRoleUpgrade(Activity activity, String roleName, String roleLevel) {
        log(activity, "roleUpgrade", "roleName", roleName, "roleLevel", roleLevel);
    }

    private void log(Activity activity, String func, String... keyValues) {
        DCBean bean = new DCBean(activity, func);
        try {
            JSONObject info = new JSONObject(bean.getInfo());
            // Pairs are read two at a time, and an odd last key has no value and is dropped, so
            // ("roleName","A","roleLevel") adds only roleName.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                info.put(keyValues[i], keyValues[i + 1]);
            }
            bean.setInfo(info.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // If the bean's info is not valid JSON, nothing is sent.
            return;
        }
        Bundle extData = new Bundle();
        extData.putString("data", bean.getInfo());
        // The sign is the MD5 of the exact data string followed by the key, so data must not
        // change after it is signed.
        extData.putString("sign", SGUtils.md5(bean.getInfo() + SGVar.signKey));
        // The empty handler drops the answer, so a failed upload is neither retried nor reported.
        new SGHttpClient().postAsync(SGConfig.instance().getUploadLogURL(), extData, new SGHttpRequestDelegate() {
            @Override
            public void onComplete(SGResponseJson response) {
            }
        });
    }
}
