/*
 * Stand-in: the p17173 channel's account server (the api*.example hosts of
 * com.u17173.game.operation.data.Env) and its BI reports (/official/...), not the real services.
 * Every /v3 request is checked against its sign (hex MD5 of path + the sorted params as key+value +
 * the app key, the function of the native g173lib). Answers are {code, status, status_code, data,
 * message}; errors carry the HTTP status in status_code. State in memory: members, guests by device
 * id, tokens, SMS codes (the same each run, each printed as the phone would get it), accounts being deleted, orders
 * (unpaid). Two members are there from the start: player01/secret1 (real name given, adult) and
 * player02/secret2 (no real name); a test or the start's script may add members and set the config.
 */
package com.standin;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class U17173Api {

    public static final String[] HOSTS = {"api-dev.example", "api-test.example", "api-test-backup.example",
            "api-demo.example", "api-demo-backup.example", "api.example"};
    // the app's key, as src/p17173/assets/g17173_init_config.json configures it
    static final String APP_KEY = "YOUR_APP_KEY";

    /** The config's switches and the server's clock, as a test or the start's script sets them. */
    public static volatile int privacyVersion = 1;
    public static volatile int isHoliday;
    public static volatile int deleteUserMode;
    public static volatile int onlineLimitSwitch;
    public static volatile int timeRangeLimitSwitch;
    /** package_upgrade's message and url; null: no newer package. */
    public static volatile String[] packageUpgrade;
    public static volatile long clockOffsetSeconds;
    public static volatile String customerService = "客服QQ：10000，工作时间 9:00-21:00";

    /** A member or a guest. */
    static final class Account {
        final String uid;
        String username;
        String password;
        boolean guest;
        String realName;
        String idCard;
        String phone;
        /** Set while the account waits to be deleted: the key that cancels it. */
        String deleteKey;

        Account(String uid, String username, String password, boolean guest) {
            this.uid = uid;
            this.username = username;
            this.password = password;
            this.guest = guest;
        }
    }

    private static final AtomicInteger NEXT_UID = new AtomicInteger(100001);
    private static final Map<String, Account> MEMBERS = new ConcurrentHashMap<>();
    private static final Map<String, Account> GUESTS = new ConcurrentHashMap<>();
    /** token -> account; a token past its expiry (seconds) is refused. */
    private static final Map<String, Account> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Long> EXPIRES = new ConcurrentHashMap<>();
    /** SMS key -> {code, phone, scenario, username}; the last code each phone got. */
    private static final Map<String, String[]> SMS = new ConcurrentHashMap<>();
    private static final Map<String, String> LAST_CODE = new ConcurrentHashMap<>();
    /** The role reports and BI reports received, oldest first ("role uid zone role level", "official/event uid name"). */
    public static final java.util.List<String> REPORTS = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** trade number -> the order's params; no order is ever paid here. */
    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();

    private U17173Api() {
    }

    public static void install() {
        Account player01 = member("player01", "secret1");
        player01.realName = "张三";
        player01.idCard = "110101199003071234";
        member("player02", "secret2");
        for (String host : HOSTS) {
            route(host, "/v3/time", call -> ok(new JSONObject().put("timestamp", now() + clockOffsetSeconds)));
            route(host, "/v3/config", call -> ok(new JSONObject()
                    .put("pay_mode", new org.json.JSONArray().put("alipay").put("wxpay"))
                    .put("is_holiday", isHoliday).put("delete_user_mode", deleteUserMode).put("identity_switch", 1)
                    .put("report_level", new JSONObject().put("levels_in", new org.json.JSONArray().put(5).put(10).put(20).put(30))
                            .put("levels_greater_than", 30))
                    .put("package_upgrade", packageUpgrade == null ? null
                            : new JSONObject().put("message", packageUpgrade[0]).put("url", packageUpgrade[1]))
                    .put("privacy_version", privacyVersion).put("suitable_age", "16")));
            route(host, "/v3/guest/login", call -> {
                String imei = call.param("imei");
                if (imei == null || imei.isEmpty()) {
                    return fail(422, 10001, "设备号不能为空");
                }
                boolean isNew = !GUESTS.containsKey(imei);
                Account guest = GUESTS.computeIfAbsent(imei, key -> {
                    String uid = String.valueOf(NEXT_UID.getAndIncrement());
                    return new Account(uid, "游客" + uid, null, true);
                });
                return ok(login(guest, call.param("ttl")).put("is_new", isNew ? 1 : 0));
            });
            route(host, "/v3/member/login", call -> {
                Account member = MEMBERS.get(String.valueOf(call.param("username")));
                if (member == null || !member.password.equals(call.param("password"))) {
                    return fail(422, 20001, "账号或密码错误");
                }
                if (member.deleteKey != null) {
                    return StandInServer.Reply.json(422, new JSONObject().put("code", -42286).put("status", "error")
                            .put("status_code", 422).put("message", "账号注销中")
                            .put("errors", new JSONObject().put("key", member.deleteKey)));
                }
                return ok(login(member, call.param("ttl")).put("is_new", 0));
            });
            route(host, "/v3/member/register", call -> {
                String username = call.param("username");
                if (username == null || MEMBERS.containsKey(username)) {
                    return fail(422, 20002, "账号已存在");
                }
                if (call.param("identity_card") != null && age(call.param("identity_card")) < 0) {
                    return fail(422, 20003, "身份证号不正确");
                }
                Account member = member(username, call.param("password"));
                member.realName = call.param("real_name");
                member.idCard = call.param("identity_card");
                return ok(new JSONObject().put("uid", member.uid));
            });
            route(host, "/v3/guest/me", U17173Api::me);
            route(host, "/v3/member/me", U17173Api::me);
            route(host, "/v3/service/verify", U17173Api::me);
            route(host, "/v3/guest/logout", U17173Api::logout);
            route(host, "/v3/member/logout", U17173Api::logout);
            route(host, "/v3/member/idCard", call -> {
                Account account = account(call);
                if (account == null) {
                    return fail(401, 401, "登录已过期，请重新登录");
                }
                int age = age(String.valueOf(call.param("identity_card")));
                if (age < 0 || call.param("real_name") == null) {
                    return fail(422, 20003, "身份证号不正确");
                }
                account.realName = call.param("real_name");
                account.idCard = call.param("identity_card");
                return ok(new JSONObject().put("real_name", account.realName).put("id_card", account.idCard)
                        .put("is_real_name", true).put("age", age));
            });
            route(host, "/v3/verificationCode/sms", call -> {
                String phone = String.valueOf(call.param("phone"));
                String scenario = String.valueOf(call.param("scenario"));
                Account account = account(call);
                if (!phone.matches("1\\d{10}")) {
                    return fail(422, 20004, "手机号格式不正确");
                }
                if ("findPassword".equals(scenario)) {
                    account = MEMBERS.get(String.valueOf(call.param("username")));
                }
                if (!"bindPhone".equals(scenario) && (account == null || !phone.equals(account.phone))) {
                    return fail(422, 20005, "手机号与账号绑定的不一致");
                }
                String code = StandInServer.smsCode(phone);
                String key = UUID.randomUUID().toString().replace("-", "");
                SMS.put(key, new String[]{code, phone, scenario, account == null ? null : account.username});
                LAST_CODE.put(phone, code);
                StandInServer.sms(phone, "【验证码】" + code + "，5分钟内有效");
                return ok(new JSONObject().put("code_hash", md5(code + APP_KEY)).put("key", key)
                        .put("expired_at", java.time.LocalDateTime.now().plusMinutes(5).toString()));
            });
            route(host, "/v3/member/findPassword", call -> {
                String[] sms = verified(call, "findPassword");
                Account member = MEMBERS.get(String.valueOf(call.param("username")));
                if (sms == null || member == null || !member.username.equals(sms[3])) {
                    return fail(422, 20006, "验证码不正确");
                }
                member.password = call.param("password");
                return ok(null);
            });
            route(host, "/v3/member/resetPassword", call -> {
                Account account = account(call);
                String[] sms = verified(call, "resetPassword");
                if (account == null) {
                    return fail(401, 401, "登录已过期，请重新登录");
                }
                if (sms == null || !sms[1].equals(account.phone)) {
                    return fail(422, 20006, "验证码不正确");
                }
                account.password = call.param("password");
                return ok(null);
            });
            route(host, "/v3/member/bindPhone", call -> {
                Account account = account(call);
                String[] sms = verified(call, "bindPhone");
                if (account == null) {
                    return fail(401, 401, "登录已过期，请重新登录");
                }
                if (sms == null) {
                    return fail(422, 20006, "验证码不正确");
                }
                account.phone = sms[1];
                return ok(null);
            });
            route(host, "/v3/member/unbindPhone", call -> {
                Account account = account(call);
                String[] sms = verified(call, "unbindPhone");
                if (account == null) {
                    return fail(401, 401, "登录已过期，请重新登录");
                }
                if (sms == null || !sms[1].equals(account.phone)) {
                    return fail(422, 20006, "验证码不正确");
                }
                account.phone = null;
                return ok(null);
            });
            route(host, "/v3/guest/offer", call -> {
                Account guest = account(call);
                String username = call.param("username");
                if (guest == null || !guest.guest) {
                    return fail(401, 401, "登录已过期，请重新登录");
                }
                if (username == null || MEMBERS.containsKey(username)) {
                    return fail(422, 20002, "账号已存在");
                }
                GUESTS.values().remove(guest);
                guest.guest = false;
                guest.username = username;
                guest.password = call.param("password");
                if (call.param("identity_card") != null) {
                    guest.realName = call.param("real_name");
                    guest.idCard = call.param("identity_card");
                }
                MEMBERS.put(username, guest);
                return ok(login(guest, null).put("is_new", 0));
            });
            route(host, "/v3/misc/cancelDelete", call -> {
                for (Account member : MEMBERS.values()) {
                    if (call.param("cancel_key") != null && call.param("cancel_key").equals(member.deleteKey)) {
                        member.deleteKey = null;
                        return ok(null);
                    }
                }
                return fail(422, 20007, "注销申请不存在");
            });
            for (String pay : new String[]{"alipay", "wxpay"}) {
                route(host, "/v3/" + pay + "/purchase", call -> {
                    Account account = account(call);
                    if (account == null) {
                        return fail(401, 401, "登录已过期，请重新登录");
                    }
                    String tradeNo = "T" + System.currentTimeMillis() + NEXT_UID.getAndIncrement();
                    ORDERS.put(tradeNo, call.params);
                    JSONObject order = new JSONObject().put("amount", Double.parseDouble(call.param("amount")))
                            .put("quantity", call.param("count")).put("trade_no", tradeNo).put("uid", account.uid)
                            .put("zone_id", call.param("zone_id"));
                    JSONObject data = new JSONObject().put("orderInfo", order);
                    if ("alipay".equals(pay)) {
                        // The order string carries the fixed sign STAND_IN and a placeholder
                        // app_id, whereas a real alipay.trade.app.pay order string declaring
                        // sign_type=RSA2 carries an RSA2 signature over its other parameters,
                        // which Alipay checks before it takes any payment.
                        data.put("AliPayInfo", new JSONObject().put("body", "app_id=YOUR_ALIPAY_APP_ID&biz_content="
                                + java.net.URLEncoder.encode(new JSONObject().put("out_trade_no", tradeNo)
                                .put("total_amount", call.param("amount")).put("subject", call.param("goods_name")).toString(), "UTF-8")
                                + "&method=alipay.trade.app.pay&charset=utf-8&sign_type=RSA2&version=1.0&sign=STAND_IN"));
                    } else {
                        // The WeChat Pay fields likewise carry the fixed sign STAND_IN and
                        // placeholder appid and partnerid, whereas the sign that WeChat Pay's app
                        // payment expects is computed over these fields with the merchant's key,
                        // and prepayid is normally issued by WeChat's unified order rather than
                        // built from the trade number.
                        data.put("WeiXinPayInfo", new JSONObject().put("appid", "YOUR_WX_PAY_APP_ID").put("partnerid", "YOUR_PARTNER_ID")
                                .put("prepayid", "wx" + tradeNo).put("package", "Sign=WXPay").put("noncestr", UUID.randomUUID().toString().replace("-", ""))
                                .put("timestamp", String.valueOf(now())).put("sign", "STAND_IN"));
                    }
                    return ok(data);
                });
            }
            route(host, "/v3/customerService/configs", call -> ok(new JSONObject().put("message", customerService)));
            route(host, "/v3/role/info", call -> {
                if (account(call) == null) {
                    return fail(401, 401, "登录已过期，请重新登录");
                }
                REPORTS.add("role " + call.param("uid") + " " + call.param("zone_id") + " " + call.param("role_id")
                        + " " + call.param("role_level"));
                return ok(null);
            });
            for (String report : new String[]{"/official/install", "/official/heartbeat", "/official/role", "/official/event"}) {
                StandInServer.route(host, report, call -> {
                    REPORTS.add(call.path.substring(1) + " " + call.param("uid") + " "
                            + (call.param("event_type") != null ? call.param("event_type") : call.param("report_type")));
                    return StandInServer.Reply.json(200, new JSONObject().put("code", 0));
                });
            }
            StandInServer.route(host, "/official/heartbeat/config", call ->
                    StandInServer.Reply.json(200, new JSONObject().put("interval_sec", 60).put("times", 0)));
        }
    }

    /** A /v3 route: refused unless its sign matches. */
    private static void route(String host, String path, StandInServer.Handler handler) {
        StandInServer.route(host, path, call -> {
            TreeMap<String, String> params = new TreeMap<>(call.params);
            String sign = params.remove("sign");
            StringBuilder raw = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                raw.append(entry.getKey()).append(entry.getValue());
            }
            if (!md5(call.path + raw + APP_KEY).equals(sign)) {
                return fail(400, 10002, "签名错误");
            }
            return handler.handle(call);
        });
    }

    /** Adds a member; realName and idCard may be null (no real name given), phone too (none bound). */
    public static void addMember(String username, String password, String realName, String idCard, String phone) {
        Account member = member(username, password);
        member.realName = realName;
        member.idCard = idCard;
        member.phone = phone;
    }

    /** The member asked to delete the account: logins are refused until the deletion is cancelled. */
    public static void deleteRequested(String username) {
        MEMBERS.get(username).deleteKey = UUID.randomUUID().toString().replace("-", "");
    }

    /** The last SMS code sent to a phone, as the person reads it there. */
    public static String lastCode(String phone) {
        return LAST_CODE.get(phone);
    }

    /** The SMS of the call's verification_key and _code for that scenario, used up; or null. */
    private static String[] verified(StandInServer.Call call, String scenario) {
        String[] sms = SMS.get(String.valueOf(call.param("verification_key")));
        if (sms == null || !sms[2].equals(scenario) || !sms[0].equals(call.param("verification_code"))) {
            return null;
        }
        SMS.remove(call.param("verification_key"));
        return sms;
    }

    private static Account member(String username, String password) {
        Account member = new Account(String.valueOf(NEXT_UID.getAndIncrement()), username, password, false);
        MEMBERS.put(username, member);
        return member;
    }

    private static JSONObject login(Account account, String ttl) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        long expiresIn = ttl == null ? 7 * 24 * 3600 : Long.parseLong(ttl);
        TOKENS.put(token, account);
        EXPIRES.put(token, now() + expiresIn);
        return new JSONObject().put("token_type", "Bearer").put("access_token", token).put("expires_in", expiresIn);
    }

    /** The account of the call's "Authorization: Bearer <token>", or null. */
    private static Account account(StandInServer.Call call) {
        String authorization = call.header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        String token = authorization.substring(7);
        Long expires = EXPIRES.get(token);
        return expires == null || expires < now() ? null : TOKENS.get(token);
    }

    private static StandInServer.Reply me(StandInServer.Call call) throws Exception {
        Account account = account(call);
        if (account == null) {
            return fail(401, 401, "登录已过期，请重新登录");
        }
        int age = account.idCard == null ? 0 : age(account.idCard);
        return ok(new JSONObject().put("uid", account.uid).put("username", account.username)
                .put("group", account.guest ? "guest" : "member").put("real_name", account.realName)
                .put("id_card", account.idCard).put("is_real_name", account.idCard != null).put("age", age)
                .put("phone", account.phone).put("online_limit_switch", onlineLimitSwitch)
                .put("time_range_limit_switch", timeRangeLimitSwitch));
    }

    private static StandInServer.Reply logout(StandInServer.Call call) throws Exception {
        if (account(call) == null) {
            return fail(401, 401, "登录已过期，请重新登录");
        }
        String token = call.header("Authorization").substring(7);
        TOKENS.remove(token);
        EXPIRES.remove(token);
        return ok(null);
    }

    /** Age in years by the birth date of an 18-digit id number; -1 if it holds none. */
    static int age(String idCard) {
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? -1 : Period.between(birth, LocalDate.now()).getYears();
        } catch (java.time.format.DateTimeParseException e) {
            return -1;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static StandInServer.Reply ok(Object data) throws Exception {
        return StandInServer.Reply.json(200, new JSONObject().put("code", 0).put("status", "success")
                .put("status_code", 200).put("data", data == null ? JSONObject.NULL : data).put("message", "success"));
    }

    static StandInServer.Reply fail(int status, int code, String message) throws Exception {
        return StandInServer.Reply.json(status, new JSONObject().put("code", code).put("status", "error")
                .put("status_code", status).put("message", message));
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
