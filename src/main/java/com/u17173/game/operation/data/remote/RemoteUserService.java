/*
 * Issues the account, login, verification, QR and player-event calls to the /v3 backend through
 * the injected EasyHttp client. Every method follows one pattern. It builds a Request with a path,
 * an HTTP method and params, then picks an AutoModelConverter naming Result plus a payload class,
 * or null when only the result status matters. Finally it hands the request, converter and
 * caller's callback to http.request. The only branching depends on Env and the G17173 init config:
 * the login token lifetime in debug builds and the SMS debug flag in DEV. The fields are set only
 * in the constructor, so the methods keep no state between calls.
 */
package com.u17173.game.operation.data.remote;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.config.DebugConfig;
import com.u17173.game.operation.data.AutoModelConverter;
import com.u17173.game.operation.data.Env;
import com.u17173.game.operation.data.UserService;
import com.u17173.game.operation.data.logger.G17173Logger;
import com.u17173.game.operation.data.model.CustomerService;
import com.u17173.game.operation.data.model.IdInfo;
import com.u17173.game.operation.data.model.Login;
import com.u17173.game.operation.data.model.QrOrder;
import com.u17173.game.operation.data.model.Register;
import com.u17173.game.operation.data.model.Result;
import com.u17173.game.operation.data.model.ServerConfig;
import com.u17173.game.operation.data.model.ServerTime;
import com.u17173.game.operation.data.model.Sms;
import com.u17173.game.operation.data.model.User;
import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.ResponseCallback;

public class RemoteUserService implements UserService {

    private EasyHttp http;
    /**
     * Both fields are set once by the constructor. env drives the ttl choice in getTokenValidTime
     * and the debug flag in sendSmsCaptcha.
     */
    private Env env;

    public RemoteUserService(Env env, EasyHttp http) {
        this.env = env;
        this.http = http;
    }

    /**
     * 判断是否是调试环境, 返回Token的有效期
     */
    private Integer getTokenValidTime() {
        // Both conditions must hold: env is not PRODUCT and debug is set in the init config.
        // Otherwise the method returns null, and login and loginByGuest pass null as ttl.
        if (env != Env.PRODUCT && G17173.getInstance().getInitConfig().debug) {
            DebugConfig debugConfig = G17173.getInstance().getInitConfig().debugConfig;
            // A debug build without a DebugConfig also falls through to the null return.
            if (debugConfig != null) {
                // 指定过Token有效期
                return debugConfig.tokenValidTime;
            }
        }
        return null;
    }

    /**
     * Posts username, password, real name and identity card to /v3/guest/offer and parses the
     * reply as Result<Login>. By contrast, register sends the same four fields to
     * /v3/member/register and expects Register.
     */
    @Override
    public void bindAccount(String username, String password, String realName, String identityCard, ResponseCallback<Result<Login>> callback) {
        Request request = new Request.Builder()
                .path("/v3/guest/offer")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("username", username)
                .addParam("password", password)
                .addParam("real_name", realName)
                .addParam("identity_card", identityCard)
                .Build();
        AutoModelConverter converter = new AutoModelConverter(Result.class, Login.class);
        http.request(request, converter, callback);
    }

    @Override
    public void bindMobile(String verificationKey, String verificationCode, ResponseCallback<Result> callback) {
        Request request = new Request.Builder()
                .path("/v3/member/bindPhone")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("verification_key", verificationKey)
                .addParam("verification_code", verificationCode)
                .Build();
        // A null payload class means only the Result wrapper is parsed. Every method typed with a
        // raw ResponseCallback<Result> uses this form.
        AutoModelConverter converter = new AutoModelConverter(Result.class, null);
        http.request(request, converter, callback);
    }

    /**
     * Sends only cancel_key, and no payload is expected back.
     */
    @Override
    public void cancelDeleteAccount(String cancelKey, ResponseCallback<Result> callback) {
        Request request = new Request.Builder()
                .path("/v3/misc/cancelDelete")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("cancel_key", cancelKey)
                .Build();
        AutoModelConverter converter = new AutoModelConverter(Result.class, null);
        http.request(request, converter, callback);
    }

    /**
     * Sends username together with the new password and the SMS verification pair. modifyPassword
     * sends the same password and pair without username to /v3/member/resetPassword.
     */
    @Override
    public void forgetPassword(String username, String password, String verificationKey, String verificationCode, ResponseCallback<Result> callback) {
        Request request = new Request.Builder()
                .path("/v3/member/findPassword")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("username", username)
                .addParam("password", password)
                .addParam("verification_key", verificationKey)
                .addParam("verification_code", verificationCode)
                .Build();
        AutoModelConverter converter = new AutoModelConverter(Result.class, null);
        http.request(request, converter, callback);
    }

    /**
     * The GET calls with no caller input set no Content-Type header and add no params; only the
     * path and the payload class vary between them.
     */
    @Override
    public void getCustomerService(ResponseCallback<Result<CustomerService>> callback) {
        Request request = new Request.Builder()
                .path("/v3/customerService/configs")
                .method("GET")
                .Build();
        AutoModelConverter converter = new AutoModelConverter<>(Result.class, CustomerService.class);
        http.request(request, converter, callback);
    }

    /**
     * Parses the same User payload as getUser and verifyToken. Only the path differs: /v3/guest/me
     * here, /v3/member/me in getUser.
     */
    @Override
    public void getGuestUser(ResponseCallback<Result<User>> callback) {
        Request request = new Request.Builder()
                .path("/v3/guest/me")
                .method("GET")
                .Build();
        AutoModelConverter converter = new AutoModelConverter<>(Result.class, User.class);
        http.request(request, converter, callback);
    }

    @Override
    public void getServerConfig(ResponseCallback<Result<ServerConfig>> callback) {
        Request request = new Request.Builder()
                .path("/v3/config")
                .method("GET")
                .Build();
        AutoModelConverter converter = new AutoModelConverter<>(Result.class, ServerConfig.class);
        http.request(request, converter, callback);
    }

    /**
     * The reply is parsed into ServerTime, and nothing from the caller is sent.
     */
    @Override
    public void getServerTime(ResponseCallback<Result<ServerTime>> callback) {
        Request request = new Request.Builder()
                .path("/v3/time")
                .method("GET")
                .Build();
        AutoModelConverter converter = new AutoModelConverter<>(Result.class, ServerTime.class);
        http.request(request, converter, callback);
    }

    @Override
    public void getUser(ResponseCallback<Result<User>> callback) {
        Request request = new Request.Builder()
                .path("/v3/member/me")
                .method("GET")
                .Build();
        AutoModelConverter converter = new AutoModelConverter<>(Result.class, User.class);
        http.request(request, converter, callback);
    }

    /**
     * ttl is null unless this is a non-production debug build with a DebugConfig, in which case it
     * carries that config's tokenValidTime.
     */
    @Override
    public void login(String username, String password, ResponseCallback<Result<Login>> callback) {
        Request request = new Request.Builder()
                .path("/v3/member/login")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("username", username)
                .addParam("password", password)
                .addParam("ttl", getTokenValidTime())
                .Build();
        AutoModelConverter converter = new AutoModelConverter(Result.class, Login.class);
        http.request(request, converter, callback);
    }

    /**
     * The device id is written to the debug log under the G17173 tag before the request is built,
     * then sent under the imei key along with the same ttl rule as login.
     */
    @Override
    public void loginByGuest(String deviceId, ResponseCallback<Result<Login>> callback) {
        G17173Logger.getInstance().d("G17173", "deviceId=" + deviceId);
        Request request = new Request.Builder()
                .path("/v3/guest/login")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("imei", deviceId)
                .addParam("ttl", getTokenValidTime())
                .Build();
        AutoModelConverter converter = new AutoModelConverter(Result.class, Login.class);
        http.request(request, converter, callback);
    }

    /**
     * Both logout calls use DELETE with no params and parse only the Result wrapper. Which session
     * they target is chosen by path alone: member here, guest in logoutByGuest.
     */
    @Override
    public void logout(ResponseCallback<Result> callback) {
        Request request = new Request.Builder()
                .path("/v3/member/logout")
                .method("DELETE")
                .Build();
        AutoModelConverter converter = new AutoModelConverter(Result.class, null);
        http.request(request, converter, callback);
    }

    @Override
    public void logoutByGuest(ResponseCallback<Result> callback) {
        Request request = new Request.Builder()
                .path("/v3/guest/logout")
                .method("DELETE")
                .Build();
        AutoModelConverter converter = new AutoModelConverter(Result.class, null);
        http.request(request, converter, callback);
    }

    @Override
    public void modifyPassword(String password, String verificationKey, String verificationCode, ResponseCallback<Result> callback) {
        Request request = new Request.Builder()
                .path("/v3/member/resetPassword")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("password", password)
                .addParam("verification_key", verificationKey)
                .addParam("verification_code", verificationCode)
                .Build();
        AutoModelConverter converter = new AutoModelConverter(Result.class, null);
        http.request(request, converter, callback);
    }

    /**
     * All three QR calls send qr_key. Only qrCodePay expects a payload, a QrOrder, and only
     * qrCodePayStatus adds a caller-supplied status string.
     */
    @Override
    public void qrCodeLogin(String qrKey, ResponseCallback<Result> callback) {
        Request request = new Request.Builder()
                .path("/v3/member/qrLogin")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("qr_key", qrKey)
                .Build();
        AutoModelConverter converter = new AutoModelConverter(Result.class, null);
        http.request(request, converter, callback);
    }

    @Override
    public void qrCodePay(String qrKey, ResponseCallback<Result<QrOrder>> callback) {
        Request request = new Request.Builder()
                .path("/v3/member/qrPay")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("qr_key", qrKey)
                .Build();
        AutoModelConverter converter = new AutoModelConverter<>(Result.class, QrOrder.class);
        http.request(request, converter, callback);
    }

    @Override
    public void qrCodePayStatus(String qrKey, String status, ResponseCallback<Result> callback) {
        Request request = new Request.Builder()
                .path("/v3/member/qrPayStatus")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("qr_key", qrKey)
                .addParam("status", status)
                .Build();
        AutoModelConverter converter = new AutoModelConverter(Result.class, null);
        http.request(request, converter, callback);
    }

    /**
     * Sends the same fields as bindAccount, but the reply is parsed as Register rather than Login.
     */
    @Override
    public void register(String username, String password, String realName, String identityCard, ResponseCallback<Result<Register>> callback) {
        Request request = new Request.Builder()
                .path("/v3/member/register")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("username", username)
                .addParam("password", password)
                .addParam("real_name", realName)
                .addParam("identity_card", identityCard)
                .Build();
        AutoModelConverter converter = new AutoModelConverter(Result.class, Register.class);
        http.request(request, converter, callback);
    }

    @Override
    public void sendSmsCaptcha(String username, String phone, String scenario, ResponseCallback<Result<Sms>> callback) {
        // debug is TRUE only when env is DEV. In every other environment it is null rather than
        // FALSE, so the request never carries a false debug value.
        Boolean debug = env == Env.DEV ? Boolean.TRUE : null;
        Request request = new Request.Builder()
                .path("/v3/verificationCode/sms")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("username", username)
                .addParam("phone", phone)
                .addParam("scenario", scenario)
                .addParam("debug", debug)
                .Build();
        AutoModelConverter converter = new AutoModelConverter(Result.class, Sms.class);
        http.request(request, converter, callback);
    }

    /**
     * Sends the verification pair with DELETE. Unlike bindMobile, it sets no JSON Content-Type
     * header.
     */
    @Override
    public void unbindMobile(String verificationKey, String verificationCode, ResponseCallback<Result> callback) {
        Request request = new Request.Builder()
                .path("/v3/member/unbindPhone")
                .method("DELETE")
                .addParam("verification_key", verificationKey)
                .addParam("verification_code", verificationCode)
                .Build();
        AutoModelConverter converter = new AutoModelConverter(Result.class, null);
        http.request(request, converter, callback);
    }

    /**
     * Posted as JSON with zone, player, time and uid fields. The upgrade and role uploads below
     * send their fields with GET instead.
     */
    @Override
    public void uploadPlayerCreateEvent(String zoneId, String zoneName, String playerId, String playerName, String time, String uid, String extra, ResponseCallback<Result> callback) {
        Request request = new Request.Builder()
                .path("/v3/player/create")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("zone_id", zoneId)
                .addParam("zone_name", zoneName)
                .addParam("player_id", playerId)
                .addParam("player_name", playerName)
                .addParam("time", time)
                .addParam("uid", uid)
                .Build();
        AutoModelConverter converter = new AutoModelConverter(Result.class, null);
        http.request(request, converter, callback);
    }

    /**
     * level is a primitive int and is boxed when added, so unlike the String params it is never
     * null. A zero level is still sent as 0.
     */
    @Override
    public void uploadPlayerUpgradeEvent(String playerId, int level, String time, String uid, String extra, ResponseCallback<Result> callback) {
        Request request = new Request.Builder()
                .path("/v3/player/upgrade")
                .method("GET")
                .addParam("player_id", playerId)
                .addParam("level", level)
                .addParam("time", time)
                .addParam("uid", uid)
                .Build();
        AutoModelConverter converter = new AutoModelConverter(Result.class, null);
        http.request(request, converter, callback);
    }

    /**
     * Every role field, including the int roleLevel, is sent with GET, and the reply carries no
     * payload.
     */
    @Override
    public void uploadRoleInfo(String uid, String zoneId, String zoneName, String roleId, String roleName, int roleLevel, String professionId, String professionName, ResponseCallback<Result> callback) {
        Request request = new Request.Builder()
                .path("/v3/role/info")
                .method("GET")
                .addParam("uid", uid)
                .addParam("zone_id", zoneId)
                .addParam("zone_name", zoneName)
                .addParam("role_id", roleId)
                .addParam("role_name", roleName)
                .addParam("role_level", roleLevel)
                .addParam("profession_id", professionId)
                .addParam("profession_name", professionName)
                .Build();
        AutoModelConverter converter = new AutoModelConverter(Result.class, null);
        http.request(request, converter, callback);
    }

    /**
     * idNumber is sent under identity_card, the key register and bindAccount also use, and the
     * reply is parsed as IdInfo.
     */
    @Override
    public void verifyIdInfo(String realName, String idNumber, ResponseCallback<Result<IdInfo>> callback) {
        Request request = new Request.Builder()
                .path("/v3/member/idCard")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("real_name", realName)
                .addParam("identity_card", idNumber)
                .Build();
        AutoModelConverter converter = new AutoModelConverter<>(Result.class, IdInfo.class);
        http.request(request, converter, callback);
    }

    /**
     * Like getUser, it parses a User from a GET with no params, but from /v3/service/verify.
     */
    @Override
    public void verifyToken(ResponseCallback<Result<User>> callback) {
        Request request = new Request.Builder()
                .path("/v3/service/verify")
                .method("GET")
                .Build();
        AutoModelConverter converter = new AutoModelConverter<>(Result.class, User.class);
        http.request(request, converter, callback);
    }
}
