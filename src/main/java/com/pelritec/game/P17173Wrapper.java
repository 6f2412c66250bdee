/*
 * Holds a lazily created singleton that links G17173 login to the game. init is called from the
 * activity stub's onCreate: it finishes SDK setup, reports init success to the game, and installs
 * a login-state listener that turns G17173 login and logout events into SGResult callbacks on
 * P17173UserManagerImpl.userListener. login and logout only start the SDK flows, and results
 * arrive through that listener. The activity given to init is kept and used to show or hide the
 * float menu.
 */
package com.pelritec.game;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.model.PelriTecConfig;
import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.model.LoginResult;
import com.u17173.game.operation.user.LoginStateListener;

import org.json.JSONException;
import org.json.JSONObject;

public class P17173Wrapper {
    private Activity mActivity;

    public static P17173Wrapper instance() {
        return P17173WrapperHolder.instance;
    }

    private static class P17173WrapperHolder {
        /**
         * The holder class loads on the first call to instance(), so creation is lazy, and JVM
         * class initialisation makes it happen once.
         */
        private static final P17173Wrapper instance = new P17173Wrapper();
    }


    void init(Activity paramActivity) {
        this.mActivity = paramActivity;
        G17173.getInstance().afterPermissionResultInit(paramActivity.getApplication());
        PelriTecConfig.gameId = SGVar.productId;
        // Init success goes to the game right away, without waiting for any result from G17173.
        SGGameProxy.instance().initCallBack(SGResult.succ);

        G17173.getInstance().setLoginStateListener(new LoginStateListener() {
            @Override
            public void onLogin(LoginResult loginResult) {
                try {
                    // The result must be JSON carrying "app_id", "authorization" and "user_agent";
                    // if any is missing, the game gets a failed login.
                    JSONObject jsonObject = new JSONObject(loginResult.getResult());
                    // app_id becomes the user name in PelriTecConfig and is also put in the
                    // bundle.
                    PelriTecConfig.user.setUserName(jsonObject.getString("app_id"));

                    Bundle paramBundle = new Bundle();
                    paramBundle.putString("authorization", jsonObject.getString("authorization"));
                    paramBundle.putString("userAgent", jsonObject.getString("user_agent"));
                    paramBundle.putString("app_id", jsonObject.getString("app_id"));

                    String loginSuccString = SGGameProxy.instance().getLoginSuccString(paramBundle);
                    // The string from getLoginSuccString fills both text arguments of the result
                    // with code 1000.
                    SGResult loginSucc = new SGResult(1000, loginSuccString, loginSuccString);
                    P17173UserManagerImpl.userListener.onLogin(loginSucc);
                    // The float menu is shown only after a successful login and is hidden again on
                    // logout.
                    G17173.getInstance().showFloatMenu(mActivity);
                } catch (JSONException throwables) {
                    throwables.printStackTrace();
                    P17173UserManagerImpl.userListener.onLogin(SGResult.unknown);
                }
            }

            @Override
            public void onLogout() {
                P17173UserManagerImpl.userListener.onLogout(SGResult.succ);
                G17173.getInstance().hideFloatMenu(mActivity);
            }
        });
    }

    /**
     * The parameter named mActivity hides the field, so this activity starts the login rather than
     * the one stored by init; the bundle is ignored.
     */
    public void login(Activity mActivity, Bundle paramBundle) {
        G17173.getInstance().login(mActivity);
    }

    public void logout(Activity paramActivity, Bundle paramBundle) {
        G17173.getInstance().logout(paramActivity);
    }
}
