/*
 * Static entry points that move the SDK between logged-in and logged-out state through
 * DataManager's authorization, G17173's login flag, UserManager's cached user and EventTracker.
 * login expects a user with a token and an id. loginFail and logout share the clearing steps, but
 * only logout stops the game timer, tracks the logout and notifies the game.
 */
package com.u17173.game.operation.util;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.DataManager;
import com.u17173.game.operation.data.exception.G17173MonitorException;
import com.u17173.game.operation.data.model.LoginResult;
import com.u17173.game.operation.data.model.LoginResultParams;
import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.user.UserManager;
import com.u17173.game.operation.user.timer.GameTimer;
import com.u17173.json.exception.ModelConvertException;

/**
 * 登录调度：登录成功、登录失败与登出后 SDK 的状态切换与通知。
 */
public class LoginScheduler {

    /**
     * 登录成功：带上用户的授权，标记已登录，并把授权、User Agent 与应用编号通知游戏。
     */
    public static void login(User user) {
        // The authorization is set first, so DataManager already holds the token by the time the
        // game is notified.
        DataManager.getInstance().setAuthorization(user.token);
        G17173.getInstance().setLogin(true);
        // This path always reports existed as true.
        EventTracker.getInstance().trackLoginSuccess(user.id, true);

        LoginResultParams params = new LoginResultParams(user.token, UserAgent.getInstance().getValue(),
                G17173.getInstance().getInitConfig().appId);
        // If the params cannot be converted to JSON, the game gets no login notification and the
        // error is only uploaded, although the login flag stays true.
        try {
            G17173.getInstance().notifyLoginSuccess(new LoginResult(params.toJson()));
        } catch (ModelConvertException e) {
            G17173MonitorException.upload("login result", e);
        }
    }

    /**
     * 登录失败（含 Token 过期）：清除缓存用户与授权，下次登录不会再用这个用户自动登录。
     */
    public static void loginFail() {
        G17173.getInstance().setLogin(false);
        UserManager.getInstance().cleanUser();
        DataManager.getInstance().logout();
    }

    /**
     * 登出：保存限玩时长并停止计时，清除用户与授权，通知游戏。
     */
    public static void logout() {
        // The timer is cancelled while the user is still cached, before cleanUser runs.
        GameTimer.getInstance().cancelTimer(true);
        G17173.getInstance().setLogin(false);
        UserManager.getInstance().cleanUser();
        DataManager.getInstance().logout();
        EventTracker.getInstance().trackLogoutSuccess();
        G17173.getInstance().notifyLogoutSuccess();
    }
}
