/*
 * Stand-in: the p17173 channel's account server (the api*.example hosts of
 * com.u17173.game.operation.data.Env) and its BI reports (/official/...), not the real services.
 * Every /v3 request is checked against its sign (hex MD5 of path + the sorted params as key+value +
 * the app key, the function of the native g173lib). Answers are {code, status, status_code, data,
 * message}; errors carry the HTTP status in status_code. State in memory: members, guests by device
 * id, tokens. Two members are there from the start: player01/secret1 (real name given, adult) and
 * player02/secret2 (no real name).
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

    /** A member or a guest. */
    static final class Account {
        final String uid;
        final String username;
        final String password;
        final boolean guest;
        String realName;
        String idCard;
        String phone;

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

    private U17173Api() {
    }

    public static void install() {
        Account player01 = member("player01", "secret1");
        player01.realName = "张三";
        player01.idCard = "110101199003071234";
        member("player02", "secret2");
        for (String host : HOSTS) {
            route(host, "/v3/time", call -> ok(new JSONObject().put("timestamp", now())));
            route(host, "/v3/config", call -> ok(new JSONObject()
                    .put("pay_mode", new org.json.JSONArray().put("alipay").put("wxpay"))
                    .put("is_holiday", 0).put("delete_user_mode", 0).put("identity_switch", 1)
                    .put("report_level", new JSONObject().put("levels_in", new org.json.JSONArray().put(5).put(10).put(20).put(30))
                            .put("levels_greater_than", 30))
                    .put("privacy_version", 1).put("suitable_age", "16")));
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
            route(host, "/v3/role/info", call -> account(call) == null ? fail(401, 401, "登录已过期，请重新登录") : ok(null));
            for (String report : new String[]{"/official/install", "/official/heartbeat", "/official/role", "/official/event"}) {
                StandInServer.route(host, report, call -> StandInServer.Reply.json(200, new JSONObject().put("code", 0)));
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
                .put("phone", account.phone).put("online_limit_switch", 0).put("time_range_limit_switch", 0));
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
