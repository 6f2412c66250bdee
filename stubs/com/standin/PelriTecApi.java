/*
 * Stand-in: the endpoints of the default channel's servers that the start and init call (not the
 * real services). G (g.gameplatform.example): api/getMsg, the notice and support texts;
 * api/platformKey, the platform key of the channel; api/getVersionUpdate, whether a newer version
 * exists. U (user.sdk-vendor.example/Ucapi): isindentify, whether registering asks for a real name
 * and whether the under-age rule holds for payments.
 * Requests are checked against the game's signing keys, answers are {errno, errmsg, data}. State in
 * memory: the notice, the newest version and the real-name rule, which a test may set.
 */
package com.standin;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.TreeMap;

public final class PelriTecApi {

    public static final String G = "g.gameplatform.example";
    public static final String U = "user.sdk-vendor.example";
    // the game's keys, as the game is configured with them
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    static final String MSG_SALT = "SIGN_SALT_PLACEHOLDER";
    static final String UPDATE_KEY = "YOUR_UPDATE_SIGN_KEY";

    /** The notice of the game; display "1" shows it at start. */
    public static volatile String announcement = "";
    public static volatile String display = "0";
    public static volatile String supportMsg = "客服QQ：10000<br>工作时间：9:00-21:00";
    /** The newest version of the game and where to get it; null: none newer than any. */
    public static volatile String newestVersion;
    public static volatile String updateMsg = "发现新版本，请更新后继续游戏";
    public static volatile String updateUrl = "https://g.gameplatform.example/download/game.apk";
    /** "true": new accounts must give a real name when they register. */
    public static volatile String indentify = "false";
    /** "true": payments check the user's real name and age. */
    public static volatile String underage = "false";

    private PelriTecApi() {
    }

    public static void install() {
        StandInServer.route(G, "/api/getMsg", call -> {
            JSONObject data = new JSONObject(call.param("data"));
            String signed = "adChannelId=" + data.optString("adChannelId") + "&game=" + data.optString("game")
                    + "&osType=" + data.optString("osType") + "&platform=" + data.optString("platform") + MSG_SALT;
            if (!md5(signed).equals(call.param("sign"))) {
                return fail(1001, "签名错误");
            }
            return ok(new JSONObject().put("announcement", announcement).put("display", display)
                    .put("supportMsg", supportMsg).put("wechatMsg", "").put("ext1", "").put("ext2", "").put("ext3", ""));
        });
        StandInServer.route(G, "/api/platformKey", call -> {
            if (!md5(call.param("data") + SIGN_KEY).equals(call.param("sign"))) {
                return fail(1001, "签名错误");
            }
            JSONObject data = new JSONObject(call.param("data"));
            return ok(new JSONObject().put("platform", md5(data.optString("platform") + data.optString("game")).substring(0, 16))
                    .put("server", ""));
        });
        StandInServer.route(G, "/api/getVersionUpdate", call -> {
            JSONObject data = new JSONObject(call.param("data"));
            StringBuilder signed = new StringBuilder();
            for (String key : new TreeMap<>(jsonMap(data)).keySet()) {
                signed.append(signed.length() == 0 ? "" : "&").append(key).append('=').append(data.get(key));
            }
            if (!md5(signed + UPDATE_KEY).equals(call.param("sign"))) {
                return fail(1001, "签名错误");
            }
            boolean newer = newestVersion != null && compare(newestVersion, data.optString("clientVersion")) > 0;
            return ok(new JSONObject().put("isUpload", newer).put("updateMsg", newer ? updateMsg : "")
                    .put("updateUrl", newer ? updateUrl : ""));
        });
        StandInServer.route(U, "/Ucapi/isindentify", call ->
                ok(new JSONObject().put("indentify", indentify).put("underage", underage)));
    }

    static StandInServer.Reply ok(Object data) throws Exception {
        return StandInServer.Reply.json(200, new JSONObject().put("errno", 1000).put("errmsg", "").put("data", data));
    }

    static StandInServer.Reply fail(int errno, String errmsg) throws Exception {
        return StandInServer.Reply.json(200, new JSONObject().put("errno", errno).put("errmsg", errmsg));
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static java.util.Map<String, Object> jsonMap(JSONObject json) {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }

    /** Compares dotted versions: 1.10 is newer than 1.9. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
