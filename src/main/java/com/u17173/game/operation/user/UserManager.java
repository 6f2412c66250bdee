/*
 * Holds the signed-in user in memory, backed by the "user" entry of the G17173 config, and keeps
 * the list of recent login accounts under "accounts". getUser loads the stored user lazily,
 * saveUser and cleanUser keep the memory copy and the stored one in step, and fetchUser refreshes
 * the current user from the server and saves the merged result.
 */
package com.u17173.game.operation.user;

import android.support.annotation.Nullable;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.DataManager;
import com.u17173.game.operation.data.exception.DataServiceExceptionHandler;
import com.u17173.game.operation.data.model.Result;
import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.util.TimeUtil;
import com.u17173.game.operation.util.UserUtil;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class UserManager {
    private static UserManager instance;
    @Nullable
    private User user;

    private UserManager() {
    }

    /**
     * The single instance is created on the first call.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }

        return instance;
    }

    /**
     * Clears both copies, so a later getUser reads the config again and finds nothing unless a
     * user is saved again.
     */
    public void cleanUser() {
        this.user = null;
        G17173.getInstance().getConfig().remove("user");
    }

    /**
     * With no current user the method returns at once and the callback is never called.
     */
    public void fetchUser(final FetchUserCallback callback) {
        final User user = getUser();
        if (user != null) {
            ResponseCallback<Result<User>> responseCallback = new ResponseCallback<Result<User>>() {
                @Override
                public void onSuccess(Response<Result<User>> response) {
                    // The server model is merged into the existing user object, which is then
                    // saved with a fresh cache time and passed to the callback, so holders of that
                    // object see the new values.
                    User model = response.getModel().data;
                    UserUtil.updateUser(user, model);
                    UserManager.getInstance().saveUser(user);

                    if (callback != null) {
                        callback.onSuccess(user);
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    e.printStackTrace();
                    DataServiceExceptionHandler.handle(e);
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            };

            // Guest users are refreshed through a separate endpoint from signed-in users.
            if (user.isGuest()){
                DataManager.getInstance().getUserService().getGuestUser(responseCallback);
            } else {
                // 请求服务端获取用户最新数据
                DataManager.getInstance().getUserService().getUser(responseCallback);
            }
        }
    }

    @Nullable
    public String getLatestLoginAccount() {
        String[] loginAccounts = getLoginAccounts();
        // The newest account is first because saveLoginAccount always inserts at index 0.
        return loginAccounts.length == 0 ? null : loginAccounts[0];
    }

    public String[] getLoginAccounts() {
        List<String> accountList = G17173.getInstance().getConfig().readObjects("accounts", String.class);
        String[] accounts;

        // A missing or empty list and an ArrayStoreException all give an empty array, never null.
        if (accountList == null || accountList.size() == 0) {
            accounts = new String[0];
        } else {
            try {
                accounts = new String[accountList.size()];
                accountList.toArray(accounts);
            } catch (ArrayStoreException e) {
                e.printStackTrace();
                accounts = new String[0];
            }
        }

        return accounts;
    }

    @Nullable
    public User getUser() {
        // Only a null field triggers a read, so once a user has been loaded the config is not read
        // again until cleanUser.
        if (this.user == null) {
            this.user = G17173.getInstance().getConfig().readObject("user", User.class);
        }

        return this.user;
    }

    /**
     * 保存记录登录过的账号，将其放到记录的最前并设置为最近登录的账号，最多只记录最近 5 个账号。
     *
     * @param account 登录的账号
     */
    public void saveLoginAccount(String account) {
        List<String> accounts = G17173.getInstance().getConfig().readObjects("accounts", String.class);
        if (accounts == null) {
            accounts = new ArrayList<>(5);
        }

        // Removing first moves an account already listed to the front instead of storing it twice;
        // e.g. [a,b,c,d,e] with c becomes [a,b,d,e] and then [c,a,b,d,e].
        accounts.remove(account);

        // When five are stored the fifth is dropped before inserting: [a,b,c,d,e] with f gives
        // [a,b,c,d] and then [f,a,b,c,d].
        if (accounts.size() >= 5) {
            accounts.remove(4);
        }

        accounts.add(0, account);
        G17173.getInstance().getConfig().saveObjects("accounts", accounts);
    }

    public void saveUser(User newUser) {
        this.user = newUser;
        // 记录存储的缓存时间
        this.user.cacheTime = TimeUtil.getCurrentTimeSecondValue();
        G17173.getInstance().getConfig().saveObject("user", this.user);
    }

    public interface FetchUserCallback {
        void onSuccess(User user);
        void onFail();
    }
}
