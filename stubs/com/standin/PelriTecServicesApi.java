/*
 * Stand-in: the endpoints of the default channel's servers that the game's services call after the
 * start (not the real services). G (g.gameplatform.example): api/getForbiddenMsg, the notice of a
 * prohibited account; api/getPlatformUid, the platform's id of a game uid; log/log, the framework's
 * event log; Getorder/getOrder, the game's order of a payment. P (pay.sdk-vendor.example/Pay):
 * getAccount, newPayChannels and createOrder, the pay screen's balance, channels and the order for
 * the payment service (Alipay's order text, or iPaynow's); the pay server learns whose token it is
 * from the user server's checkLogin. DS (dass.bee.sdk-vendor.example): dass/vip/get, a user's VIP
 * level for the chat. GA (g.sdk-vendor.example/api): getpack, where the game's newest APK is, and
 * download/game.apk, the APK itself (also at G download/game.apk, the update notice's address),
 * made by the machine's aapt from a manifest of the game's package at the newest version. Requests
 * are checked against the game's signing keys. State in memory: the prohibit text, the platform ids
 * given out, the events logged, the orders, the pay orders, the users' VIP levels.
 */
package com.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PelriTecServicesApi {

    public static final String DS = "dass.bee.sdk-vendor.example";
    public static final String P = "pay.sdk-vendor.example";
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
    /** The SDK's pay orders by their id: the game's order id, pay channel, child channel. */
    public static final Map<String, JSONObject> PAY_ORDERS = new ConcurrentHashMap<>();
    /** The pay channels the pay screen offers: name, payChannel, childChannel. */
    public static final String[][] PAY_CHANNELS = {{"支付宝", "zfb", "ali_app"}, {"微信支付", "nowPayNew", "wechat_app"}};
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
        StandInServer.route(P, "/Pay/getAccount", call -> {
            if (!signed(call)) {
                return PelriTecApi.fail(1001, "签名错误");
            }
            JSONObject user = userOf(call.param("token"));
            return user == null ? PelriTecApi.fail(1005, "登录已失效，请重新登录")
                    : PelriTecApi.ok(new JSONObject().put("balance", "0"));
        });
        StandInServer.route(P, "/Pay/newPayChannels", call -> {
            if (!signed(call)) {
                return PelriTecApi.fail(1001, "签名错误");
            }
            JSONObject user = userOf(call.param("token"));
            if (user == null) {
                return PelriTecApi.fail(1005, "登录已失效，请重新登录");
            }
            // certification: "0" no real name, "1" a minor, "2" an adult; minors may not pay
            String age = user.optString("age");
            boolean minor = !age.isEmpty() && Integer.parseInt(age) < 18;
            JSONArray channels = new JSONArray();
            for (String[] channel : PAY_CHANNELS) {
                channels.put(new JSONObject().put("status", true).put("name", channel[0])
                        .put("payChannel", channel[1]).put("childChannel", channel[2]));
            }
            return PelriTecApi.ok(new JSONObject().put("certification", "1".equals(user.optString("identify")) ? minor ? "1" : "2" : "0")
                    .put("payable", minor ? "0" : "1").put("payChannels", channels));
        });
        StandInServer.route(P, "/Pay/createOrder", call -> {
            if (!signed(call)) {
                return PelriTecApi.fail(1001, "签名错误");
            }
            JSONObject user = userOf(call.param("token"));
            JSONObject order = ORDERS.get(String.valueOf(call.param("orderId")));
            if (user == null) {
                return PelriTecApi.fail(1005, "登录已失效，请重新登录");
            }
            if (order == null || order.getInt("amount") != Integer.parseInt(call.param("amount"))) {
                return PelriTecApi.fail(1010, "订单不存在");
            }
            String payOrderId = "P" + (System.currentTimeMillis() % 100000000) + PAY_ORDERS.size();
            PAY_ORDERS.put(payOrderId, new JSONObject().put("orderId", call.param("orderId"))
                    .put("payChannel", call.param("payChannel")).put("channelId", call.param("channelId")));
            String yuan = String.format(java.util.Locale.ROOT, "%.2f", order.getInt("amount") / 100.0);
            // In the Alipay branch the sign is the MD5 hex of the pay order id and the app_id is a
            // fixed number. With sign_type RSA2, Alipay expects an RSA-SHA256 signature over the
            // sorted parameters, base64-encoded, so Alipay's servers would reject this order
            // string.
            String poststr = "zfb".equals(call.param("payChannel"))
                    ? "app_id=2021000000000001&biz_content=" + java.net.URLEncoder.encode(new JSONObject()
                    .put("out_trade_no", payOrderId).put("total_amount", yuan).put("subject", call.param("goodsName")).toString(),
                    StandardCharsets.UTF_8) + "&method=alipay.trade.app.pay&sign_type=RSA2&sign=" + PelriTecApi.md5(payOrderId)
                    : "mhtOrderNo=" + payOrderId + "&mhtOrderAmt=" + order.getInt("amount") + "&payChannelType=" + call.param("channelId");
            return PelriTecApi.ok(new JSONObject().put("orderId", payOrderId)
                    .put("payParam", new JSONObject().put("poststr", poststr).toString()));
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

    /** Whether the SDK signed the request: md5 of its sorted k=urlencoded(v) pairs and the sign key. */
    static boolean signed(StandInServer.Call call) throws Exception {
        java.util.TreeMap<String, String> sorted = new java.util.TreeMap<>((a, b) -> {
            int order = String.CASE_INSENSITIVE_ORDER.compare(a, b);
            return order != 0 ? order : a.compareTo(b);
        });
        sorted.putAll(call.params);
        String sign = sorted.remove("sign");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                    .append(java.net.URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        return PelriTecApi.md5(signed + PelriTecApi.SIGN_KEY).equals(sign);
    }

    /** The user a token belongs to, as the user server's checkLogin answers it; null: none. */
    static JSONObject userOf(String token) throws Exception {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String form = "token=" + java.net.URLEncoder.encode(token, StandardCharsets.UTF_8);
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL("https://" + PelriTecApi.U + "/Ucapi/checkLogin").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (java.io.OutputStream out = connection.getOutputStream()) {
            out.write((form + "&sign=" + PelriTecApi.md5(form + PelriTecApi.SIGN_KEY)).getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (java.io.InputStream in = connection.getInputStream()) {
            JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return answer.optInt("errno") == 1000 ? answer.getJSONObject("data") : null;
        }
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
