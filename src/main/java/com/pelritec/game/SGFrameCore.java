/*
 * Sends signed requests to the game platform's backend through one shared SGFrameCore. The
 * requests cover user id mapping, pay-method changes, platform lookup, version checks, orders, and
 * register or payment reports. Each method builds its payload from its parameters, the static
 * SGVar fields and device data, signs it with MD5, and posts it asynchronously through
 * SGHttpClient. Results arrive in delegate callbacks, which either pass them to an SGCommonResult
 * or SGUpdateCallBackInf or record side state. That state is a hashed id file in shared storage,
 * UpdateUtils.requestState, and a per-user SharedPreferences flag. SGVar fields such as channel,
 * partner, productId and signKey must be set before any call.
 */
package com.pelritec.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.pelritec.game.config.SGConfig;
import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.interf.SGHttpRequestDelegate;
import com.pelritec.game.interf.SGUpdateCallBackInf;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;
import com.pelritec.game.model.UpdateInfo;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.net.SGHttpClient;
import com.pelritec.sdk.net.SGResponseJson;
import com.pelritec.sdk.utils.PelriTecGetStorageUtils;
import com.pelritec.sdk.utils.SGDeviceUtils;
import com.pelritec.sdk.utils.SGUtils;
import com.pelritec.sdk.utils.UpdateRequestState;
import com.pelritec.sdk.utils.UpdateUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request fields; everything a call needs comes from its arguments or the SGVar
 * globals, so concurrent calls share only those globals and the storage they write.
 */
public class SGFrameCore {

    private static SGFrameCore uniqueInstance;

    /**
     * Private so that the holder's instance is the only one ever built.
     */
    private SGFrameCore (){}

    /**
     * Holder idiom: the JVM initializes this nested class on the first call to instance(), and
     * class initialization is thread-safe, so exactly one SGFrameCore is created without locking.
     */
    private static class SGFrameCoreHolder{
        private static final SGFrameCore instance = new SGFrameCore();
    }

    /**
     * Returns the same object on every call.
     */
    public static SGFrameCore instance(){
        return SGFrameCoreHolder.instance;
    }

    /**
     * Fire-and-forget: there is no callback, and every failure only prints a stack trace. When the
     * server returns a non-empty pid, a hash of pid plus platform is appended to a text file in
     * shared document storage, at most once per distinct value.
     */
    public void getPlatformUid(String openId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", openId);
            // Platform rule used throughout: channel "mengbao" sends SGVar.partner, any other
            // channel is lower-cased, e.g. "ABC" becomes "abc"; a null channel throws and is
            // caught below.
            jsonObject.put("platform", "mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH));
            jsonObject.put("game", SGVar.productId);
            jsonObject.put("timestamp", SGUtils.timestamp());
            jsonObject.put("adChannelId", SGVar.advertiseId);

            jsonObject.put("ip", SGDeviceUtils.getIPAddress(true));
            jsonObject.put("deviceId", SGDeviceUtils.getOpenUDID(SGCore.instance().getmContext()));
            jsonObject.put("deviceType", "1");
            jsonObject.put("deviceModel", SGDeviceUtils.getDeviceModel());
            jsonObject.put("macAddress", SGDeviceUtils.getMACAddress(SGCore.instance().getmContext()));
            jsonObject.put("osVersion", SGDeviceUtils.getDeviceVersion());
            jsonObject.put("sdkVersion", "2.3.24");
            jsonObject.put("gameVersion", SGUtils.getGameVersion(SGCore.instance().getmContext()));
            jsonObject.put("bundleId", SGUtils.getGamePkgName());
            jsonObject.put("wifiSsid", SGDeviceUtils.getWifiSSID(SGCore.instance().getmContext()));

            // The JSON is turned into a string once and that exact string is both sent and signed,
            // so the server can recompute md5(data + signKey) byte for byte.
            String dataString = jsonObject.toString();
            Bundle extData = new Bundle();
            extData.putString("data", dataString);
            extData.putString("sign", SGUtils.md5(dataString + SGVar.signKey));

            SGHttpClient httpClient = new SGHttpClient();
            httpClient.postAsync(SGConfig.getPlatformUid, extData, new SGHttpRequestDelegate() {
                @Override
                public void onComplete(SGResponseJson responseJSON) {
                    SGFrameDataJson dataJson = new SGFrameDataJson().init(responseJSON.bodyString(), true);
                    if (dataJson.isOK()) {
                        String pid = dataJson.getString("pid");
                        if (!TextUtils.isEmpty(pid)) {
                            FileReader reader = null;
                            BufferedReader bufferedReader = null;
                            FileWriter writer = null;
                            BufferedWriter bufferedWriter = null;
                            try {
                                // A one-entry map (channel=pelritec) that the storage helper uses
                                // together with the documents directory to pick the folder path.
                                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(1);
                                map.put("channel", "pelritec");
                                String path = (new PelriTecGetStorageUtils().getFileStoragePath(PelriTecConfig.s_Activity, Environment.DIRECTORY_DOCUMENTS, map));
                                File dic = new File(path);
                                // If the folders cannot be created, the file operations below
                                // throw and the catch block ends the write.
                                if (!dic.exists())
                                    dic.mkdirs();
                                List<String> list = new ArrayList<String>();
                                // The file name is the fixed md5("cid") + ".txt", so every
                                // platform and pid share one file, one hash per line.
                                File file = new File(dic, SGUtils.md5("cid") + ".txt");
                                if (file.exists()) {
                                    reader = new FileReader(file);
                                    bufferedReader = new BufferedReader(reader);
                                    String cidString;
                                    // Reading stops at end of file, where readLine returns null,
                                    // or at the first empty line; entries after an empty line are
                                    // not loaded and so not seen as duplicates.
                                    while (!TextUtils.isEmpty((cidString = bufferedReader.readLine()))) {
                                        list.add(cidString);
                                    }
                                    bufferedReader.close();
                                    reader.close();
                                } else {
                                    file.createNewFile();
                                }

                                // Example: pid "123" on platform "abc" stores md5("123_abc"); only
                                // the hash is kept, so the file can answer membership but not give
                                // back the pid.
                                String saveCid = SGUtils.md5(pid + "_" + ("mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH)));
                                if (!list.contains(saveCid)) {
                                    // Append mode keeps the existing lines; newLine ends each
                                    // entry so the reader above splits them again.
                                    writer = new FileWriter(file, true);
                                    bufferedWriter = new BufferedWriter(writer);
                                    bufferedWriter.write(saveCid);
                                    bufferedWriter.newLine();
                                    bufferedWriter.close();
                                    writer.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every path calls _delegate exactly once, so it must be non-null. Code 1000 with an "isOk"
     * Bundle is reported only when the server answers OK with a non-empty isOk; a bad response, a
     * missing field or an exception while building the request all report -990000.
     */
    public void changePayMedth(String openId, String channel, String productId, SGCommonResult _delegate) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", channel);
            jsonObject.put("game", productId);
            jsonObject.put("uid", openId);
            // SGVar.meUser must already hold the logged-in user; if it is null the exception is
            // caught and the delegate gets -990000.
            jsonObject.put("openid", SGVar.meUser.getOpenId());

            String dataString = jsonObject.toString();
            Bundle extData = new Bundle();
            extData.putString("data", dataString);
            extData.putString("sign", SGUtils.md5(dataString + SGVar.signKey));

            SGHttpClient httpClient = new SGHttpClient();
            httpClient.postAsync(SGConfig.changePayMedthod, extData, new SGHttpRequestDelegate() {
                @Override
                public void onComplete(SGResponseJson responseJSON) {
                    SGFrameDataJson dataJson = new SGFrameDataJson().init(responseJSON.bodyString(), true);
                    if (dataJson.isOK()) {
                        String isOk = dataJson.getString("isOk");
                        if (!TextUtils.isEmpty(isOk)) {
                            Bundle result = new Bundle();
                            result.putString("isOk", isOk);
                            _delegate.onComplete(SGResult.withCode(1000), result);
                        } else {
                            _delegate.onComplete(SGResult.withCode(-990000));
                        }
                    } else {
                        _delegate.onComplete(SGResult.withCode(-990000));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            _delegate.onComplete(SGResult.withCode(-990000));
        }
    }

    /**
     * Sends the platform as an MD5 hash, not in plain text, and reports the server's platform
     * value and an optional server value. Result 1000 always carries "platform", and carries
     * "server" only when it is non-empty; every other outcome reports -990000 to the delegate,
     * which must be non-null.
     */
    public void encryption(SGCommonResult _delegate) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", SGUtils.md5("mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH)));
            jsonObject.put("game", SGVar.productId);

            String dataString = jsonObject.toString();
            Bundle extData = new Bundle();
            extData.putString("data", dataString);
            extData.putString("sign", SGUtils.md5(dataString + SGVar.signKey));

            SGHttpClient httpClient = new SGHttpClient();
            httpClient.postAsync(SGConfig.encryptionPlatform, extData, new SGHttpRequestDelegate() {
                @Override
                public void onComplete(SGResponseJson responseJSON) {
                    SGFrameDataJson dataJson = new SGFrameDataJson().init(responseJSON.bodyString(), true);
                    if (dataJson.isOK()) {
                        String platform = dataJson.getString("platform");
                        String server = dataJson.getString("server");
                        if (!TextUtils.isEmpty(platform)) {
                            Bundle result = new Bundle();
                            result.putString("platform", platform);
                            if (!TextUtils.isEmpty(server))
                                result.putString("server", server);
                            _delegate.onComplete(SGResult.withCode(1000), result);
                        } else {
                            _delegate.onComplete(SGResult.withCode(-990000));
                        }
                    } else {
                        _delegate.onComplete(SGResult.withCode(-990000));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            _delegate.onComplete(SGResult.withCode(-990000));
        }
    }

    /**
     * Older version check. Only JSONException is caught around the payload, so a null channel
     * throws NullPointerException out of this method, while a failed put still sends whatever
     * fields were already added.
     */
    public void update(String game, String channel, String versionCode, final SGUpdateCallBackInf updateCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", !"mengbao".equals(channel) ? channel.toLowerCase(Locale.ENGLISH) : SGVar.partner);
            jsonObject.put("game", game);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("orientation", SGVar.orientation);
            jsonObject.put("adChannelId", SGVar.advertiseId);
            jsonObject.put("adChannelChildId", SGVar.adChannelChildId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String data = jsonObject.toString();

        Bundle extData = new Bundle();
        extData.putString("data", data);
        extData.putString("sign", SGUtils.md5(data + SGVar.signKey));

        SGHttpClient httpClient = new SGHttpClient();
        httpClient.postAsync(SGConfig.checkGameVersionURL, extData, new SGHttpRequestDelegate() {
            @Override
            public void onComplete(SGResponseJson responseJSON) {
                UpdateInfo update = new UpdateInfo();
                JSONObject dataJsonObject;
                try {
                    // The four fields are read in order; a missing one stops the setters after it,
                    // and the catch forces update to false, so a partly filled UpdateInfo is still
                    // delivered as "no update".
                    dataJsonObject = new JSONObject(responseJSON.bodyString()).getJSONObject("data");
                    update.setUpdate(dataJsonObject.getBoolean("toUpdate"));
                    update.setCode(dataJsonObject.getString("versionCode"));
                    update.setUrl(dataJsonObject.getString("downloadUrl"));
                    update.setAt(dataJsonObject.getString("at"));
                } catch (JSONException e) {
                    update.setUpdate(false);
                    e.printStackTrace();
                }
                // The callback is optional, and when present it runs on every response, whether or
                // not an update was found.
                if (updateCallBack != null) {
                    updateCallBack.onResult(update);
                }
            }
        });
    }

    /**
     * Tracks progress in UpdateUtils.requestState: REQUEST before sending, then UPDATE or UNWANTED
     * once a response is parsed. The callback runs only when an update is needed. Otherwise, if
     * UpdateUtils.advanceRequestLogin is set, the deferred login is started instead.
     */
    public void newUpdate(final Activity activity, String game, String channel, String clientVersion, final SGUpdateCallBackInf updateCallBack) {
        UpdateUtils.requestState = UpdateRequestState.REQUEST;

        // keys are inserted in the order used for the signature
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("adChannelChildId", SGVar.adChannelChildId);
        map.put("adChannelId", SGVar.advertiseId);
        map.put("clientVersion", clientVersion);
        map.put("game", game);
        map.put("osType", 0);
        map.put("platform", "mengbao".equals(channel) ? SGVar.partner : channel.toLowerCase(Locale.ENGLISH));

        // Builds "key=value&..." in insertion order, e.g.
        // "adChannelChildId=C&adChannelId=A&clientVersion=V&game=G&osType=0&platform=P"; a null
        // value appears as the text "null".
        StringBuilder sb = new StringBuilder();
        for (String s : map.keySet()) {
            sb.append(s).append("=").append(map.get(s)).append("&");
        }
        // The map always has six entries, so there is always one trailing "&" to remove.
        sb.deleteCharAt(sb.length() - 1);
        // The key is appended straight after the last value with no separator, and the MD5 of the
        // whole string becomes the sign.
        String signContent = sb.append("YOUR_UPDATE_SIGN_KEY").toString();
        String signStr = SGUtils.md5(signContent);

        JSONObject jsonObject = new JSONObject(map);
        String data = jsonObject.toString();

        Bundle extData = new Bundle();
        extData.putString("data", data);
        extData.putString("sign", signStr);

        SGHttpClient httpClient = new SGHttpClient();
        httpClient.postAsync(SGConfig.checkGameVersionURL_NEW, extData, new SGHttpRequestDelegate() {
            @Override
            public void onComplete(SGResponseJson responseJSON) {
                UpdateInfo updateInfo = new UpdateInfo();
                JSONObject jsonObject;
                try {
                    // This endpoint uses other field names than update(): isUpload, updateMsg
                    // (stored as the code) and updateUrl.
                    jsonObject = new JSONObject(responseJSON.bodyString()).getJSONObject("data");
                    updateInfo.setUpdate(jsonObject.getBoolean("isUpload"));
                    updateInfo.setCode(jsonObject.getString("updateMsg"));
                    updateInfo.setUrl(jsonObject.getString("updateUrl"));
                    // The state changes only after all three fields are read; a failed read leaves
                    // it to the catch, which sets UNWANTED.
                    UpdateUtils.requestState = (updateInfo.isUpdate()) ? (UpdateRequestState.UPDATE) : (UpdateRequestState.UNWANTED);
                } catch (JSONException e) {
                    // An unreadable response counts as "no update", so it also falls through to
                    // the deferred-login branch below.
                    updateInfo.setUpdate(false);
                    UpdateUtils.requestState = (UpdateRequestState.UNWANTED);
                    e.printStackTrace();
                }
                if (updateInfo.isUpdate()) {
                    if (updateCallBack != null)
                        updateCallBack.onResult(updateInfo);
                } else {
                    if (UpdateUtils.advanceRequestLogin) {
                        // Login is posted to the main looper because it works with the Activity;
                        // the flag is cleared first inside the same runnable, so each setting of
                        // the flag triggers at most one login.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            UpdateUtils.advanceRequestLogin = false;
                            SGGameProxy.instance().login(activity, null);
                        });
                    }
                }
            }
        });
    }

    /**
     * 获取订单
     *
     * @param context             Activity
     * @param uid                 用户id
     * @param platform            游戏平台
     * @param channelParam        渠道参数
     * @param gameProductId       商品ID
     * @param amount              数量
     * @param goodsDescription    商品描述
     * @param gameGoodsExtBundle  游戏商品参数
     * @param flag                非空时附带 flag 参数
     * @param _delegate           回调
     */
    public void getOrder(Context context, String uid, String platform, String channelParam, String gameProductId, int amount, String goodsDescription, String gameGoodsExtBundle, String flag, SGCommonResult _delegate) {
        // Copies SGVar.extBundle so the order fields added below do not leak into the shared
        // bundle.
        Bundle extData = new Bundle(SGVar.extBundle);
        // The parameter is replaced with the resolved value, so the same platform string goes into
        // both the field and the signature; a null platform throws here.
        platform = platform.equals("mengbao") ? SGVar.partner : platform.toLowerCase(Locale.ENGLISH);
        String game = SGVar.productId;
        String zone = SGVar.serverId;
        extData.putString("platform", platform);
        extData.putString("game", game);
        extData.putString("zone", zone);
        // A null channelParam becomes "" both here and in the signature, so the two stay
        // consistent.
        extData.putString("channelParam", channelParam == null ? "" : channelParam);
        extData.putInt("amount", amount);
        extData.putString("uid", uid);
        extData.putString("goodsId", gameProductId);
        extData.putString("payExt", goodsDescription);
        // The timestamp is read once and used both as the "time" field and in the signature.
        String time = SGUtils.timestamp();
        extData.putString("time", time);

        extData.putString("apiVersion", "2.3.24");
        extData.putString("adId", SGVar.advertiseId);
        extData.putString("adCid", SGVar.adChannelChildId);

        extData.putString("ip", SGDeviceUtils.getIPAddress(true));
        extData.putString("deviceType", "1");
        extData.putString("deviceModel", SGDeviceUtils.getDeviceModel());
        extData.putString("macAddress", SGDeviceUtils.getMACAddress(context));
        extData.putString("deviceId", SGDeviceUtils.getOpenUDID(context));
        extData.putString("osVersion", SGDeviceUtils.getDeviceVersion());
        extData.putString("sdkVersion", "2.3.24");
        extData.putString("gameVersion", SGUtils.getGameVersion(context));
        extData.putString("bundleId", SGUtils.getGamePkgName());
        extData.putString("is_debug", SGVar.enableDebug ? "1" : "0");
        extData.putString("imei", SGDeviceUtils.getOpenUDID(context));

        extData.putString("roleId", SGVar.meUser.getRoleGameUid());
        extData.putString("roleName", SGVar.meUser.getRoleGameName());
        extData.putString("serverId", SGVar.serverId);
        extData.putString("serverName", SGVar.serverName);

        // flag is sent only when non-empty and is never part of the signature.
        if(!TextUtils.isEmpty(flag)){
            extData.putString("flag", flag);
        }

        // Fields are joined with no separators and no key, and gameGoodsExtBundle appears only
        // here, not as a sent field. Example: "abc", "g1", "s1", 6, "u9", null, "T", "x" gives
        // "abcg1s16u9Tx"; a null ext bundle adds the text "null".
        String signStr = platform + game + zone + amount + uid + (channelParam != null ? channelParam : "") + time + gameGoodsExtBundle;

        extData.putString("sign", SGUtils.md5(signStr));
        SGHttpClient httpClient = new SGHttpClient();
        httpClient.postAsync(SGConfig.frameGetOrderUrl, extData, new SGHttpRequestDelegate() {
            @Override
            public void onComplete(SGResponseJson responseJSON) {
                // On success the Bundle carries orderId and channelRet; on failure it stays empty
                // and the code -991018 carries the server's message. The delegate may be null.
                SGFrameDataJson dataJson = new SGFrameDataJson().init(responseJSON.bodyString(), true);
                Bundle data = new Bundle();
                SGResult result;
                if (dataJson.isOK()) {
                    String orderID = dataJson.getString("orderid");
                    String channelRet = dataJson.getString("channelRet");
                    data.putString("orderId", orderID);
                    data.putString("channelRet", channelRet);
                    result = new SGResult(1000, "success");
                } else {
                    result = new SGResult(-991018, dataJson.getResult().getMsg());
                }

                if (_delegate != null)
                    _delegate.onComplete(result, data);
            }
        });
    }

    /**
     * Only stores the server id in SGVar for later requests such as getOrder, then reports 1000
     * synchronously; result must be non-null.
     */
    public void initServer(final Context mContext, String severId, SGCommonResult result) {
        SGVar.serverId = severId;
        result.onComplete(new SGResult(1000));
    }

    /**
     * Only "reportRegister" and "reportAmount" are handled; other events, a null context or a
     * missing user uid return without sending anything.
     */
    public void logEvent(final Context context, String event, Map<String, String> dic) {
        if (context == null)
            return;
        if (!TextUtils.isEmpty(event) && ("reportRegister".equals(event) || "reportAmount".equals(event))) {
            final String uid = SGVar.meUser.getUid();
            if (TextUtils.isEmpty(uid))
                return;

            // Once a register report is confirmed, the md5(uid) flag is set in "logEventPref", so
            // a user is reported as registered at most once per device.
            if ("reportRegister".equals(event)) {
                SharedPreferences sp = context.getApplicationContext().getSharedPreferences("logEventPref", Context.MODE_PRIVATE);
                boolean isOk = sp.getBoolean(SGUtils.md5(uid), false);
                if (isOk)
                    return;
            }

            try {
                String deviceId = SGDeviceUtils.getOpenUDID(context);
                String mac = SGDeviceUtils.getMACAddress(context);
                String imei = SGDeviceUtils.getOpenUDID(context);

                Bundle extData = new Bundle();
                extData.putString("action", event);
                String pid = "mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH);
                extData.putString("platform", pid);
                extData.putString("game", SGVar.productId);
                extData.putString("adId", TextUtils.isEmpty(SGVar.advertiseId) ? "0" : SGVar.advertiseId);
                extData.putString("adCId", TextUtils.isEmpty(SGVar.adChannelChildId) ? "0" : SGVar.adChannelChildId);


                // Empty device values are sent as "0" so that every key is present in the signed
                // parameter set.
                extData.putString("d", TextUtils.isEmpty(deviceId) ? "0" : deviceId);
                extData.putString("m", TextUtils.isEmpty(mac) ? "0" : mac);
                extData.putString("imei", TextUtils.isEmpty(imei) ? "0" : imei);
                extData.putString("uid", uid);

                // Caller entries are copied over the fixed fields, and an equal key replaces the
                // fixed value; empty values become "0".
                if (dic != null && dic.size() > 0) {
                    String key;
                    String value;
                    for (Iterator<String> it = dic.keySet().iterator(); it.hasNext(); ) {
                        key = it.next();
                        value = dic.get(key);
                        value = TextUtils.isEmpty(value) ? "0" : value;
                        extData.putString(key, value);
                    }
                }

                if ("reportRegister".equals(event)) {
                    reportRegister(context, extData, uid);
                } else if ("reportAmount".equals(event)) {
                    // A payment report needs an order under key "o" in dic; without it nothing is
                    // sent. The first attempt is delayed by 10000 ms.
                    String order = extData.getString("o");
                    if (!TextUtils.isEmpty(order))
                        reportAmount(context, extData, 10000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void reportRegister(Context context, Bundle extData, String uid) {
        reportRegister(context, extData, uid, 1);
    }

    /**
     * Up to three attempts, counted from 1, with each retry sent at once after a non-OK response.
     * The same Bundle is reused, so "t" and "sign" are overwritten on each attempt.
     */
    private void reportRegister(final Context act, final Bundle data, final String uid, final int count) {
        final int maxCount = 3;
        if (act == null || data == null || data.size() == 0 || count <= 0)
            return;
        if (count > maxCount)
            return;
        System.out.println("register:" + count);
        try {
            String t = SGUtils.timestamp();
            data.putString("t", t);

            List<String> list = new ArrayList<>();
            String key;
            for (Iterator<String> it = data.keySet().iterator(); it.hasNext(); ) {
                key = it.next();
                if ("sign".equals(key))
                    continue;
                list.add(key);
            }
            // Signing: every key except "sign" is sorted with String order and joined as
            // "k=v&...", the last "&" is dropped, md5(t) is appended, and the whole string is
            // hashed. Example: "action=reportRegister&t=T&uid=U" + md5("T"). Leaving "sign" out
            // keeps an earlier attempt's signature out of the new one.
            Collections.sort(list);

            StringBuilder sbuf = new StringBuilder();
            for (Iterator<String> it = list.iterator(); it.hasNext(); ) {
                key = it.next();
                sbuf.append(key + "=" + data.getString(key) + "&");
            }
            sbuf.deleteCharAt(sbuf.length() - 1);
            String sign = sbuf.append(SGUtils.md5(t)).toString();
            data.putString("sign", SGUtils.md5(sign));

            SGHttpClient benbenHttpClient = new SGHttpClient();
            benbenHttpClient.postAsync(SGConfig.reportornot, data, new SGHttpRequestDelegate() {
                @Override
                public void onComplete(SGResponseJson responseJSON) {
                    System.out.println(responseJSON.bodyString());
                    SGFrameDataJson dataJson = new SGFrameDataJson().init(responseJSON.bodyString(), true);
                    if (dataJson.isOK()) {
                        // needReport false marks the user as done at once, on the callback thread.
                        // needReport true with regStatus 1 marks it on the main thread. needReport
                        // true with any other status neither marks nor retries, so a later
                        // logEvent tries again.
                        boolean needReport = dataJson.getBoolean("needReport");
                        if(needReport){
                            int regStatus = dataJson.getInt("regStatus");
                            if(regStatus == 1){
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //注册成功
                                        SharedPreferences sp = act.getApplicationContext().getSharedPreferences("logEventPref", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor ed = sp.edit();
                                        ed.putBoolean(SGUtils.md5(uid), true);
                                        ed.apply();
                                        Log.i("FrameworkActivity", "register success");
                                        System.out.println("register success");
                                    }
                                });
                            }
                        } else {
                            SharedPreferences sp = act.getApplicationContext().getSharedPreferences("logEventPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor ed = sp.edit();
                            ed.putBoolean(SGUtils.md5(uid), true);
                            ed.apply();
                        }

                    } else {
                        // Retries only after a non-OK response; the count check at the top stops
                        // the chain after the third attempt.
                        reportRegister(act, data, uid, count + 1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportAmount(Context context, Bundle extData, long delay) {
        reportAmount(context, extData, delay, 1);
    }

    /**
     * Up to five attempts, each run on the main looper after its delay: the first after the
     * caller's delay, each retry after 10000 ms. Retries follow a non-OK response or payStatus 0.
     * payStatus 1 with a positive amount only logs, and any other status ends the chain.
     */
    private void reportAmount(final Context act, final Bundle data, final long delay, final int count) {
        final int maxCount = 5;
        if (act == null || data == null || data.size() == 0 || count <= 0)
            return;
        if (count > maxCount)
            return;
        // The Bundle is signed inside the delayed task, so "t" holds the time of the actual
        // attempt, not the time of scheduling.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            System.out.println("pay:" + count);
            String t = SGUtils.timestamp();
            data.putString("t", t);

            List<String> list = new ArrayList<>();
            String key;
            for (Iterator<String> it = data.keySet().iterator(); it.hasNext(); ) {
                key = it.next();
                if ("sign".equals(key))
                    continue;
                list.add(key);
            }
            Collections.sort(list);

            StringBuilder sbuf = new StringBuilder();
            for (Iterator<String> it = list.iterator(); it.hasNext(); ) {
                key = it.next();
                sbuf.append(key + "=" + data.getString(key) + "&");
            }
            sbuf.deleteCharAt(sbuf.length() - 1);
            String sign = sbuf.append(SGUtils.md5(t)).toString();
            data.putString("sign", SGUtils.md5(sign));

            SGHttpClient benbenHttpClient = new SGHttpClient();
            benbenHttpClient.postAsync(SGConfig.reportornot, data, new SGHttpRequestDelegate() {
                @Override
                public void onComplete(SGResponseJson responseJSON) {
                    System.out.println(responseJSON.bodyString());
                    SGFrameDataJson dataJson = new SGFrameDataJson().init(responseJSON.bodyString(), true);
                    if(dataJson.isOK()) {
                        boolean needReport = dataJson.getBoolean("needReport");
                        if(needReport) {
                            int payStatus = dataJson.getInt("payStatus");
                            int amount = dataJson.getInt("amount");
                            if(payStatus == 1 && amount > 0) {
                                System.out.println("pay success " + amount);
                            } else if(payStatus == 0) {
                                // With five attempts 10000 ms apart, the last report goes out
                                // about 50 seconds after logEvent, plus network time.
                                reportAmount(act, data, 10000, count + 1);
                            }
                        }
                    } else {
                        reportAmount(act, data, 10000, count + 1);
                    }
                }
            });
        }, delay);
    }

}
