/*
 * Stand-in: the account endpoints of the default channel's servers that the user center and the
 * pay screen's real-name check call (not the real services), on the accounts of PelriTecUserApi.
 * U (user.sdk-vendor.example/Ucapi): sendBindSms and bindPhone (bind a phone; a guest also gets a
 * name and password, after checkVisitorSms); sendChangeUnbindSms, checkUnBindSms,
 * sendChangeBindSms and changeBind (the old phone's code, then the new phone's); sendUnbindSms and
 * unbindPhone; sendrestpwdsms and resetPwdByPhone (a new password by the bound phone's code);
 * getIndentify and editIndentify (the real name, and a change of it). Signed requests are checked
 * against the game's sign key; answers are {errno, errmsg, data}. State in memory: the codes that
 * a user center screen has checked, until the step that needs them.
 */
package com.standin;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PelriTecUserCenterApi {

    /** A guest's checked phone by the token that checkVisitorSms gave: uid and phone. */
    private static final Map<String, String[]> GUEST_BINDS = new ConcurrentHashMap<>();
    /** The old phone's code that checkUnBindSms accepted, by uid. */
    private static final Map<String, String> OLD_CODES = new ConcurrentHashMap<>();

    private PelriTecUserCenterApi() {
    }

    /** Gives an account a real name, as if verified earlier: a test's own set-up. */
    public static void realName(PelriTecUserApi.Account account, String cnname, String cardnum) {
        account.cnname = cnname;
        account.cardnum = cardnum;
    }

    public static void install() {
        signed("sendBindSms", call -> {
            PelriTecUserApi.Account account = PelriTecUserApi.ACCOUNTS.get(String.valueOf(call.param("uid")));
            String mobile = call.param("mobile");
            if (account == null) {
                return PelriTecApi.fail(1005, "登录已失效，请重新登录");
            }
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return PelriTecApi.fail(1008, "请输入正确的手机号");
            }
            PelriTecUserApi.sms(mobile);
            return PelriTecApi.ok(new JSONObject());
        });
        signed("checkVisitorSms", call -> {
            PelriTecUserApi.Account account = PelriTecUserApi.byToken(call.param("vtoken"));
            if (account == null || !account.trial) {
                return PelriTecApi.fail(1005, "登录已失效，请重新登录");
            }
            if (!PelriTecUserApi.checkCode(call.param("phone"), call.param("smscode"))) {
                return PelriTecApi.fail(1002, "验证码错误");
            }
            String vtoken = PelriTecUserApi.token();
            GUEST_BINDS.put(vtoken, new String[]{account.uid, call.param("phone")});
            return PelriTecApi.ok(new JSONObject().put("token", vtoken));
        });
        signed("bindPhone", call -> {
            if (call.param("vtoken") != null) {
                // a guest: the phone checked before, a name and a password of its own
                String[] bind = GUEST_BINDS.remove(call.param("vtoken"));
                if (bind == null) {
                    return PelriTecApi.fail(1005, "验证已过期，请重新获取验证码");
                }
                if (PelriTecUserApi.byName(call.param("uname")) != null) {
                    return PelriTecApi.fail(1004, "该用户名已被注册");
                }
                PelriTecUserApi.Account guest = PelriTecUserApi.ACCOUNTS.get(bind[0]);
                guest.uname = call.param("uname");
                guest.password = call.param("password");
                guest.phone = bind[1];
                guest.trial = false;
                return PelriTecApi.ok(new JSONObject());
            }
            PelriTecUserApi.Account account = PelriTecUserApi.byToken(call.param("token"));
            if (account == null) {
                return PelriTecApi.fail(1005, "登录已失效，请重新登录");
            }
            if (!PelriTecUserApi.checkCode(call.param("phone"), call.param("smscode"))) {
                return PelriTecApi.fail(1002, "验证码错误");
            }
            account.phone = call.param("phone");
            return PelriTecApi.ok(new JSONObject());
        });
        signed("sendChangeUnbindSms", call -> {
            PelriTecUserApi.Account account = PelriTecUserApi.ACCOUNTS.get(String.valueOf(call.param("uid")));
            if (account == null || account.phone.isEmpty()) {
                return PelriTecApi.fail(1006, "该账号未绑定手机");
            }
            PelriTecUserApi.sms(account.phone);
            return PelriTecApi.ok(new JSONObject());
        });
        signed("checkUnBindSms", call -> {
            PelriTecUserApi.Account account = PelriTecUserApi.byToken(call.param("token"));
            if (account == null || !PelriTecUserApi.checkCode(account.phone, call.param("smscode"))) {
                return PelriTecApi.fail(1002, "验证码错误");
            }
            OLD_CODES.put(account.uid, call.param("smscode"));
            return PelriTecApi.ok(new JSONObject());
        });
        signed("sendChangeBindSms", call -> {
            String mobile = call.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return PelriTecApi.fail(1008, "请输入正确的手机号");
            }
            PelriTecUserApi.sms(mobile);
            return PelriTecApi.ok(new JSONObject());
        });
        signed("changeBind", call -> {
            PelriTecUserApi.Account account = PelriTecUserApi.byToken(call.param("token"));
            if (account == null || !String.valueOf(call.param("oldSmscode")).equals(OLD_CODES.get(account.uid))) {
                return PelriTecApi.fail(1005, "验证已过期，请重新验证原手机");
            }
            if (!PelriTecUserApi.checkCode(call.param("newMobile"), call.param("newSmscode"))) {
                return PelriTecApi.fail(1002, "验证码错误");
            }
            OLD_CODES.remove(account.uid);
            account.phone = call.param("newMobile");
            return PelriTecApi.ok(new JSONObject());
        });
        signed("sendUnbindSms", call -> {
            PelriTecUserApi.Account account = PelriTecUserApi.ACCOUNTS.get(String.valueOf(call.param("uid")));
            if (account == null || account.phone.isEmpty() || !account.phone.equals(call.param("mobile"))) {
                return PelriTecApi.fail(1007, "该手机号不是绑定的手机号");
            }
            PelriTecUserApi.sms(account.phone);
            return PelriTecApi.ok(new JSONObject());
        });
        signed("unbindPhone", call -> {
            PelriTecUserApi.Account account = PelriTecUserApi.byToken(call.param("token"));
            if (account == null || !account.phone.equals(call.param("mobile"))
                    || !PelriTecUserApi.checkCode(account.phone, call.param("smscode"))) {
                return PelriTecApi.fail(1002, "验证码错误");
            }
            account.phone = "";
            return PelriTecApi.ok(new JSONObject());
        });
        signed("sendrestpwdsms", call -> {
            PelriTecUserApi.Account account = PelriTecUserApi.byName(call.param("uname"));
            if (account == null || account.phone.isEmpty()) {
                return PelriTecApi.fail(1006, "该账号未绑定手机，无法修改密码");
            }
            PelriTecUserApi.sms(account.phone);
            return PelriTecApi.ok(new JSONObject());
        });
        signed("resetPwdByPhone", call -> {
            PelriTecUserApi.Account account = PelriTecUserApi.byToken(call.param("token"));
            if (account == null || !PelriTecUserApi.checkCode(account.phone, call.param("smscode"))) {
                return PelriTecApi.fail(1002, "验证码错误");
            }
            account.password = call.param("newpwd");
            return PelriTecApi.ok(new JSONObject());
        });
        // asked by the framework's own HTTP client, which does not sign
        StandInServer.route(PelriTecApi.U, "/Ucapi/getIndentify", call -> {
            PelriTecUserApi.Account account = PelriTecUserApi.byToken(call.param("token"));
            return account == null ? PelriTecApi.fail(1005, "登录已失效，请重新登录")
                    : PelriTecApi.ok(new JSONObject().put("cnname", account.cnname).put("cardnum", account.cardnum));
        });
        signed("editIndentify", call -> {
            PelriTecUserApi.Account account = PelriTecUserApi.byToken(call.param("token"));
            if (account == null || !account.cardnum.equals(call.param("o_cardnum"))) {
                return PelriTecApi.fail(1011, "原身份证号不正确");
            }
            account.cnname = call.param("n_cnname");
            account.cardnum = call.param("n_cardnum");
            return PelriTecApi.ok(new JSONObject());
        });
    }

    private static void signed(String name, StandInServer.Handler handler) {
        StandInServer.route(PelriTecApi.U, "/Ucapi/" + name, call ->
                PelriTecServicesApi.signed(call) ? handler.handle(call) : PelriTecApi.fail(1001, "签名错误"));
    }
}
