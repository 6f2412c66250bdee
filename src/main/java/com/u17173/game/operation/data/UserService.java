/*
 * Asynchronous account API. Each call takes a ResponseCallback that receives a Result, typed with
 * a data model when data comes back and raw when only the status matters. The calls cover account
 * and guest login, registration, SMS captcha, password and phone changes, role and player event
 * uploads, QR code login and pay, and server config and time.
 */
package com.u17173.game.operation.data;

import com.u17173.game.operation.data.enumtype.SmsCaptchaType;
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
import com.u17173.http.ResponseCallback;

public interface UserService {

    void login(String username, String password, ResponseCallback<Result<Login>> callback);

    void loginByGuest(String deviceId, ResponseCallback<Result<Login>> callback);

    /**
     * Raw Result callbacks, as here, carry no typed data model.
     */
    void logoutByGuest(ResponseCallback<Result> callback);

    void register(String username, String password, String realName, String identityCard, ResponseCallback<Result<Register>> callback);

    void logout(ResponseCallback<Result> callback);

    void getUser(ResponseCallback<Result<User>> callback);

    void verifyToken(ResponseCallback<Result<User>> callback);

    void getGuestUser(ResponseCallback<Result<User>> callback);

    /**
     * scenario should be one of the SmsCaptchaType strings; the annotation is source-only, so any
     * string still compiles.
     */
    void sendSmsCaptcha(String username, String phone, @SmsCaptchaType String scenario, ResponseCallback<Result<Sms>> callback);

    void getServerConfig(ResponseCallback<Result<ServerConfig>> callback);

    void getServerTime(ResponseCallback<Result<ServerTime>> callback);

    void modifyPassword(String password, String verificationKey, String verificationCode, ResponseCallback<Result> callback);

    void forgetPassword(String username, String password, String verificationKey, String verificationCode, ResponseCallback<Result> callback);

    void bindMobile(String verificationKey, String verificationCode, ResponseCallback<Result> callback);

    /**
     * Takes the same parameters as register, but the callback gets a Login result, as login does,
     * rather than a Register.
     */
    void bindAccount(String username, String password, String realName, String identityCard, ResponseCallback<Result<Login>> callback);

    /**
     * Unlike uploadPlayerCreateEvent, the uid comes first and no time is passed.
     */
    void uploadRoleInfo(String uid, String zoneId, String zoneName, String roleId, String roleName, int roleLevel, String professionId, String professionName, ResponseCallback<Result> callback);

    void uploadPlayerCreateEvent(String zoneId, String zoneName, String playerId, String playerName, String time, String uid, String extra, ResponseCallback<Result> callback);

    /**
     * level is an int while time is passed as a String, as in the create event.
     */
    void uploadPlayerUpgradeEvent(String playerId, int level, String time, String uid, String extra, ResponseCallback<Result> callback);

    void unbindMobile(String verificationKey, String verificationCode, ResponseCallback<Result> callback);

    void getCustomerService(ResponseCallback<Result<CustomerService>> callback);

    void verifyIdInfo(String realName, String idNumber, ResponseCallback<Result<IdInfo>> callback);

    void qrCodeLogin(String qrKey, ResponseCallback<Result> callback);

    void qrCodePay(String qrKey, ResponseCallback<Result<QrOrder>> callback);

    /**
     * Takes the same qrKey form as qrCodePay plus a status string, and returns only a raw Result.
     */
    void qrCodePayStatus(String qrKey, String status, ResponseCallback<Result> callback);

    void cancelDeleteAccount(String cancelKey, ResponseCallback<Result> callback);
}
