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

    void logoutByGuest(ResponseCallback<Result> callback);

    void register(String username, String password, String confirmPassword, String smsCaptcha, ResponseCallback<Result<Register>> callback);

    void logout(ResponseCallback<Result> callback);

    void getUser(ResponseCallback<Result<User>> callback);

    void verifyToken(ResponseCallback<Result<User>> callback);

    void getGuestUser(ResponseCallback<Result<User>> callback);

    void sendSmsCaptcha(String mobile, @SmsCaptchaType String bizType, String authToken, ResponseCallback<Result<Sms>> callback);

    void getServerConfig(ResponseCallback<Result<ServerConfig>> callback);

    void getServerTime(ResponseCallback<Result<ServerTime>> callback);

    void modifyPassword(String oldPassword, String newPassword, String smsCaptcha, ResponseCallback<Result> callback);

    void forgetPassword(String mobile, String password, String confirmPassword, String smsCaptcha, ResponseCallback<Result> callback);

    void bindMobile(String mobile, String smsCaptcha, ResponseCallback<Result> callback);

    void bindAccount(String username, String password, String confirmPassword, String smsCaptcha, ResponseCallback<Result<Login>> callback);

    void uploadRoleInfo(String uid, String zoneId, String zoneName, String roleId, String roleName, int roleLevel, String professionId, String professionName, ResponseCallback<Result> callback);

    void uploadPlayerCreateEvent(String roleId, String serverId, String appId,String rolename, String extension, String eventName, String pid, ResponseCallback<Result> callback);

    void uploadPlayerUpgradeEvent(String roleId, int i, String serverid, String appId,String rolename, ResponseCallback<Result> callback);

    void unbindMobile(String mobile, String smsCaptcha, ResponseCallback<Result> callback);

    void getCustomerService(ResponseCallback<Result<CustomerService>> callback);

    void verifyIdInfo(final String name, final String idCard, ResponseCallback<Result<IdInfo>> callback);

    void qrCodeLogin(String token, ResponseCallback<Result> callback);

    void qrCodePay(String orderSign, ResponseCallback<Result<QrOrder>> callback);

    void qrCodePayStatus(String token, String orderId, ResponseCallback<Result> result);

    void cancelDeleteAccount(String token, ResponseCallback<Result> result);
}
