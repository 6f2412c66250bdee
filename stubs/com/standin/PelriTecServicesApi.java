/*
 * Stand-in: the endpoints of the default channel's servers that the game's services call after the
 * start (not the real services). G (g.gameplatform.example): api/getForbiddenMsg, the notice of a
 * prohibited account; api/getPlatformUid, the platform's id of a game uid; log/log, the framework's
 * event log; Getorder/getOrder, the game's order of a payment. DS (dass.bee.sdk-vendor.example): dass/vip/get, a user's VIP level for the chat. GA
 * (g.sdk-vendor.example/api): getpack, where the game's newest APK is, and download/game.apk, the
 * APK itself (also at G download/game.apk, the update notice's address), made by the machine's
 * aapt from a manifest of the game's package at the newest version. Requests are checked against the game's signing keys. State in memory: the
 * prohibit text, the platform ids given out, the events logged, the orders, the users' VIP levels.
 */
package com.standin;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PelriTecServicesApi {

    public static final String DS = "dass.bee.sdk-vendor.example";
    public static final String GA = "g.sdk-vendor.example";
    static final String PROHIBIT_SALT = "SIGN_SECRET_PLACEHOLDER";

    /** The notice shown to a prohibited account; "" answers that there is none. */
    public static volatile String forbiddenMsg = "您的账号因违规已被封禁<br>如有疑问请联系客服";
    /** Platform id of each game uid. */
    public static final Map<String, String> PIDS = new ConcurrentHashMap<>();
    /** The events of log/log, as the data each carried. */
    public static final List<JSONObject> EVENTS = new CopyOnWriteArrayList<>();
    /** The version of the game's pack that getpack points at. */
    public static volatile String packVersion = "1.1";
    /** The game's orders by order id: uid, zone, goodsId, amount (fen), paid. */
    public static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    /** VIP level of each uid (none: 0). */
    public static final Map<String, Integer> VIP = new ConcurrentHashMap<>();

    private PelriTecServicesApi() {
    }

    public static void install() {
        StandInServer.route(PelriTecApi.G, "/api/getForbiddenMsg", call -> {
            JSONObject data = new JSONObject(call.param("data"));
            String signed = "game=" + data.optString("game") + "&platform=" + data.optString("platform") + PROHIBIT_SALT;
            if (!PelriTecApi.md5(signed).equals(data.optString("sign"))) {
                return PelriTecApi.fail(1001, "签名错误");
            }
            return forbiddenMsg.isEmpty() ? PelriTecApi.fail(1002, "无封禁信息")
                    : PelriTecApi.ok(new JSONObject().put("forbiddenMsg", forbiddenMsg));
        });
        StandInServer.route(PelriTecApi.G, "/api/getPlatformUid", call -> {
            if (!PelriTecApi.md5(call.param("data") + PelriTecApi.SIGN_KEY).equals(call.param("sign"))) {
                return PelriTecApi.fail(1001, "签名错误");
            }
            JSONObject data = new JSONObject(call.param("data"));
            String key = data.optString("platform") + "/" + data.optString("uid");
            String pid = PIDS.computeIfAbsent(key, k -> String.valueOf(100000 + PIDS.size()));
            return PelriTecApi.ok(new JSONObject().put("pid", pid));
        });
        StandInServer.route(PelriTecApi.G, "/log/log", call -> {
            if (!PelriTecApi.md5(call.param("data") + PelriTecApi.SIGN_KEY).equals(call.param("sign"))) {
                return PelriTecApi.fail(1001, "签名错误");
            }
            EVENTS.add(new JSONObject(call.param("data")));
            return PelriTecApi.ok(new JSONObject());
        });
        StandInServer.route(PelriTecApi.G, "/Getorder/getOrder", call -> {
            String signed = call.param("platform") + call.param("game") + call.param("zone") + call.param("amount")
                    + call.param("uid") + call.param("channelParam") + call.param("time") + PelriTecApi.SIGN_KEY;
            if (!PelriTecApi.md5(signed).equals(call.param("sign"))) {
                return PelriTecApi.fail(1001, "签名错误");
            }
            if (Integer.parseInt(call.param("amount")) <= 0) {
                return PelriTecApi.fail(1009, "订单金额错误");
            }
            String orderId = "G" + (System.currentTimeMillis() % 100000000) + ORDERS.size();
            ORDERS.put(orderId, new JSONObject().put("uid", call.param("uid")).put("zone", call.param("zone"))
                    .put("goodsId", call.param("goodsId")).put("amount", Integer.parseInt(call.param("amount"))).put("paid", false));
            return PelriTecApi.ok(new JSONObject().put("orderid", orderId).put("channelRet", ""));
        });
        StandInServer.route(DS, "/v1/dass/vip/get", call -> {
            String uid = call.param("uid");
            JSONObject data = new JSONObject().put("user_id", uid).put("vip", VIP.getOrDefault(uid, 0));
            return StandInServer.Reply.json(200, new JSONObject().put("Code", 1000).put("Msg", "").put("Data", data));
        });
        StandInServer.route(GA, "/api/getpack", call -> {
            String signed = call.param("game") + call.param("uid") + call.param("apkName") + PelriTecApi.SIGN_KEY;
            if (!PelriTecApi.md5(signed).equals(call.param("sign"))) {
                return PelriTecApi.fail(1001, "签名错误");
            }
            return PelriTecApi.ok(new JSONObject().put("url", "https://" + GA + "/download/game.apk?apkName="
                    + call.param("apkName") + "&version=" + packVersion));
        });
        StandInServer.route(GA, "/download/game.apk", call -> apk(call.param("apkName"), call.param("version")));
        // the update notice's address (PelriTecApi.updateUrl): the newest version of the game
        StandInServer.route(PelriTecApi.G, "/download/game.apk", call -> apk("com.lanreza.nemou3d",
                PelriTecApi.newestVersion == null ? "1.0" : PelriTecApi.newestVersion));
    }

    /** An APK of the package at the version, made by aapt from a manifest. */
    static StandInServer.Reply apk(String pkg, String version) throws Exception {
        File dir = Files.createTempDirectory("stand-in-apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + pkg + "\" android:versionCode=\"" + version.replace(".", "") + "\""
                + " android:versionName=\"" + version + "\"><application/></manifest>");
        File apk = new File(dir, "game.apk");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                System.getProperty("standin.framework", "/usr/share/android-framework-res/framework-res.apk"),
                "-F", apk.getPath()).inheritIO().start();
        if (aapt.waitFor() != 0) {
            return StandInServer.Reply.json(500, "{}");
        }
        return new StandInServer.Reply(200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
    }
}
