/*
 * Stand-in: the account endpoints of the default channel's servers that login, switch account and
 * logout call (not the real services). U (user.sdk-vendor.example/Ucapi): sendSms, phonelogin,
 * getToken, visitor, login, userReg, checkRegister, userRegister, setIdentifyCard, checkLogin,
 * sendRestPwdSms, checkPhoneSms, gameForgetPwd, logout. GA (g.sdk-vendor.example/api): getinfo, the
 * roles of an account. Signed requests are checked against the game's sign key; answers are
 * {errno, errmsg, data}. State in memory: accounts (name, password's md5, phone, real name), their
 * roles, tokens and SMS codes; each SMS it sends is printed (StandInServer.sms) so that it can be
 * typed. It starts with two sample accounts on one phone (player01, player02); a test may add
 * accounts and roles of its own. The user center's endpoints (PelriTecUserCenterApi) change an
 * account's phone, name, password and real name.
 */
package com.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class PelriTecUserApi {

    public static final String GA = "g.sdk-vendor.example";
    public static final String SAMPLE_PHONE = "13900000002";

    /** An account of the game's users. */
    public static final class Account {
        public final String uid;
        public volatile String uname;
        /** The md5 of the password, as the SDK sends it. */
        volatile String password;
        public volatile String phone;
        volatile String cnname = "";
        volatile String cardnum = "";
        volatile String lastTime;
        volatile boolean trial;

        Account(String uid, String uname, String password, String phone, boolean trial) {
            this.uid = uid;
            this.uname = uname;
            this.password = password;
            this.phone = phone;
            this.trial = trial;
            this.lastTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        }
    }

    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, List<JSONObject>> ROLES = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** The last code sent to each phone, and the verification tokens of forgotten passwords. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> VTOKENS = new ConcurrentHashMap<>();
    /** The phones whose code was checked, with the time that lets getToken pick one of their accounts. */
    private static final Map<String, String> PHONE_TIMES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int nextUid = 10001;

    private PelriTecUserApi() {
    }

    /** Adds an account, as if made earlier; the password in plain text, the phone may be empty. */
    public static Account account(String uname, String password, String phone) {
        return add(uname, md5(password), phone, false);
    }

    private static synchronized Account add(String uname, String password, String phone, boolean trial) {
        Account account = new Account(String.valueOf(nextUid++), uname, password, phone, trial);
        ACCOUNTS.put(account.uid, account);
        return account;
    }

    /** Adds a role of an account in a game server. */
    private static void role(Account account, String server, String name, String level, String profession) throws Exception {
        ROLES.computeIfAbsent(account.uid, k -> new ArrayList<>()).add(new JSONObject().put("uid", account.uid)
                .put("sid", server.hashCode() & 0xffff).put("sname", server).put("rname", name)
                .put("level", level).put("profession", profession));
    }

    /** The last SMS code sent to a phone. */
    public static String code(String phone) {
        return CODES.get(phone);
    }

    public static void install() throws Exception {
        // two accounts on one phone, with roles in the game's servers, for the start's scripts
        if (byName("player01") == null) {
            Account first = account("player01", "pass1234", SAMPLE_PHONE);
            first.cnname = "张三";
            first.cardnum = "110101199001011234";
            role(first, "一区 烈焰", "火云", "35", "法师");
            role(first, "二区 冰川", "寒霜", "12", "战士");
            account("player02", "pass5678", SAMPLE_PHONE).lastTime = "2024-05-01 20:30:00";
        }
        StandInServer.route(PelriTecApi.U, "/Ucapi/sendSms", call -> {
            String phone = call.param("uname");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return PelriTecApi.fail(1008, "请输入正确的手机号");
            }
            sms(phone);
            return PelriTecApi.ok(new JSONObject());
        });
        signed("phonelogin", call -> {
            String phone = call.param("phone");
            if (!checkCode(phone, call.param("smscode"))) {
                return PelriTecApi.fail(1002, "验证码错误");
            }
            List<Account> accounts = byPhone(phone);
            if (accounts.isEmpty()) {
                accounts.add(add(phone, "", phone, false));
            }
            if (accounts.size() == 1) {
                return userAnswer(accounts.get(0));
            }
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            PHONE_TIMES.put(phone, time);
            JSONArray list = new JSONArray();
            for (Account account : accounts) {
                list.put(new JSONObject().put("uid", account.uid).put("uname", account.uname).put("lastTime", account.lastTime));
            }
            return PelriTecApi.ok(new JSONObject().put("token", "").put("userlist", list).put("timestamp", time));
        });
        signed("getToken", call -> {
            Account account = ACCOUNTS.get(String.valueOf(call.param("userId")));
            String phone = call.param("phone");
            if (account == null || !account.phone.equals(phone) || !String.valueOf(call.param("timestamp")).equals(PHONE_TIMES.get(phone))) {
                return PelriTecApi.fail(1005, "验证已过期，请重新登录");
            }
            return userAnswer(account);
        });
        signed("visitor", call -> {
            String uname = "ly" + md5(call.param("deviceId")).substring(0, 8).toLowerCase(Locale.ROOT);
            Account account = byName(uname);
            return userAnswer(account != null ? account : add(uname, "", "", true));
        });
        signed("login", call -> {
            Account account = byName(call.param("uname"));
            if (account == null || account.password.isEmpty() || !account.password.equals(call.param("password"))) {
                return PelriTecApi.fail(1003, "用户名或密码错误");
            }
            return userAnswer(account);
        });
        signed("checkRegister", call -> byName(call.param("name")) != null
                ? PelriTecApi.fail(1004, "该用户名已被注册") : PelriTecApi.ok(new JSONObject()));
        signed("userReg", call -> register(call.param("uname"), call.param("password"), "", ""));
        signed("userRegister", call -> register(call.param("uname"), call.param("password"), call.param("name"), call.param("cardNum")));
        signed("setIdentifyCard", call -> {
            Account account = byToken(call.param("token"));
            if (account == null) {
                return PelriTecApi.fail(1005, "登录已失效，请重新登录");
            }
            account.cnname = call.param("cnname");
            account.cardnum = call.param("cardnum");
            return PelriTecApi.ok(new JSONObject());
        });
        signed("checkLogin", call -> {
            Account account = byToken(call.param("token"));
            if (account == null) {
                return PelriTecApi.fail(1005, "登录已失效，请重新登录");
            }
            return PelriTecApi.ok(user(account).put("token", call.param("token")));
        });
        signed("sendRestPwdSms", call -> {
            Account account = byName(call.param("uname"));
            if (account == null || account.phone.isEmpty()) {
                return PelriTecApi.fail(1006, "该账号未绑定手机，无法找回密码");
            }
            sms(account.phone);
            return PelriTecApi.ok(new JSONObject());
        });
        signed("checkPhoneSms", call -> {
            Account account = byName(call.param("uname"));
            if (account == null || !checkCode(account.phone, call.param("smscode"))) {
                return PelriTecApi.fail(1002, "验证码错误");
            }
            String vtoken = token();
            VTOKENS.put(vtoken, account.uid);
            return PelriTecApi.ok(new JSONObject().put("token", vtoken));
        });
        signed("gameForgetPwd", call -> {
            String uid = VTOKENS.remove(String.valueOf(call.param("token")));
            if (uid == null) {
                return PelriTecApi.fail(1005, "验证已过期，请重新获取验证码");
            }
            ACCOUNTS.get(uid).password = call.param("password");
            return PelriTecApi.ok(new JSONObject());
        });
        signed("logout", call -> {
            TOKENS.remove(String.valueOf(call.param("token")));
            return PelriTecApi.ok(new JSONObject());
        });
        StandInServer.route(GA, "/api/getinfo", call -> {
            String userId = call.param("userId");
            if (!md5(call.param("game") + call.param("platform") + userId + PelriTecApi.SIGN_KEY).equals(call.param("sign"))) {
                return PelriTecApi.fail(1001, "签名错误");
            }
            return PelriTecApi.ok(new JSONArray(ROLES.getOrDefault(userId, new ArrayList<>())));
        });
    }

    /** A U endpoint whose request is signed: md5 of the sorted k=urlencoded(v) pairs and the sign key. */
    private static void signed(String name, StandInServer.Handler handler) {
        StandInServer.route(PelriTecApi.U, "/Ucapi/" + name, call -> {
            Map<String, String> sorted = new TreeMap<>((a, b) -> {
                int order = String.CASE_INSENSITIVE_ORDER.compare(a, b);
                return order != 0 ? order : a.compareTo(b);
            });
            sorted.putAll(call.params);
            String sign = sorted.remove("sign");
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, String> entry : sorted.entrySet()) {
                signed.append(signed.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
            }
            if (!md5(signed + PelriTecApi.SIGN_KEY).equals(sign)) {
                return PelriTecApi.fail(1001, "签名错误");
            }
            return handler.handle(call);
        });
    }

    private static StandInServer.Reply register(String uname, String password, String cnname, String cardnum) throws Exception {
        if (uname == null || uname.isEmpty() || password == null || password.isEmpty()) {
            return PelriTecApi.fail(1008, "参数错误");
        }
        synchronized (PelriTecUserApi.class) {
            if (byName(uname) != null) {
                return PelriTecApi.fail(1004, "该用户名已被注册");
            }
            Account account = add(uname, password, "", false);
            account.cnname = cnname == null ? "" : cnname;
            account.cardnum = cardnum == null ? "" : cardnum;
            return userAnswer(account);
        }
    }

    /** The user and a new token: what each login answers. */
    private static StandInServer.Reply userAnswer(Account account) throws Exception {
        String token = token();
        TOKENS.put(token, account.uid);
        account.lastTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        return PelriTecApi.ok(user(account).put("token", token));
    }

    private static JSONObject user(Account account) throws Exception {
        boolean identified = !account.cardnum.isEmpty();
        String age = "";
        if (identified) {
            int born = Integer.parseInt(account.cardnum.substring(6, 10));
            age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - born);
        }
        return new JSONObject().put("uid", account.uid).put("uname", account.uname).put("mobile", account.phone)
                .put("phone", account.phone).put("flag", account.phone.isEmpty() ? "0" : "1")
                .put("identify", identified ? "1" : "0").put("age", age).put("balance", "0")
                .put("is_trial", account.trial ? "1" : "0");
    }

    /** Sends a code, one that a script can type (StandInServer.smsCode). */
    static void sms(String phone) {
        String code = StandInServer.smsCode(phone);
        CODES.put(phone, code);
        StandInServer.sms(phone, "您的验证码是" + code + "，5分钟内有效。");
    }

    static boolean checkCode(String phone, String code) {
        return phone != null && code != null && code.equals(CODES.get(phone)) && CODES.remove(phone, code);
    }

    private static List<Account> byPhone(String phone) {
        List<Account> accounts = new ArrayList<>();
        for (Account account : ACCOUNTS.values()) {
            if (account.phone.equals(phone)) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    static Account byName(String uname) {
        for (Account account : ACCOUNTS.values()) {
            if (account.uname.equals(uname)) {
                return account;
            }
        }
        return null;
    }

    static Account byToken(String token) {
        String uid = token == null ? null : TOKENS.get(token);
        return uid == null ? null : ACCOUNTS.get(uid);
    }

    static String token() {
        return String.format(Locale.ROOT, "%032x", new java.math.BigInteger(128, RANDOM));
    }

    private static String md5(String text) {
        try {
            return PelriTecApi.md5(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
