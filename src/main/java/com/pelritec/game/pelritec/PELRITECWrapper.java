/*
 * Feeds SGVar settings into the SDK once an Activity is available, and routes every SDK result
 * through a single callback object. init must run first, because it stores the Activity that the
 * callback later needs for the login popup, the float menu and pay-failure logging. Init results
 * go to SGGameProxy.initCallBack, login and logout results to
 * PELRITECUserManagerImpl.userListener, and pay results to PELRITECCharger.payCallBack, so those
 * static listeners must be set before the matching SDK event arrives.
 */
package com.pelritec.game.pelritec;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelritec.game.SGFrameCore;
import com.pelritec.game.SGGameProxy;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.model.PelriTecGameSetting;
import com.pelritec.sdk.model.PelriTecUser;
import com.pelritec.sdk.utils.PelriTecPopupWindowHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton adapter between the PelriTec SDK and the game proxy: init passes settings to the SDK,
 * and callBack turns SDK result codes into SGResult codes (1000 success, -990000 failure).
 */
class PELRITECWrapper {
    /**
     * Null until init runs; set before the try block, so it stays set even when SDK setup throws.
     */
    private Activity mActivity;
    /**
     * Never assigned; the single instance comes from PELRITECWrapperHolder.
     */
    private static PELRITECWrapper uniqueInstance;

    private PELRITECWrapper() {
    }

    public static PELRITECWrapper getInstance() {
        return PELRITECWrapperHolder.instance;
    }

    /**
     * Package-private entry point. Any exception while building settings or calling the SDK is
     * caught and reported as init code -990000, so the caller gets an init result either way.
     * Otherwise the outcome arrives later through callBack codes 1 or -1.
     */
    void init(Activity activity) {
        mActivity = activity;
        try {
            PelriTecGameSetting gameSetting = new PelriTecGameSetting();
            gameSetting.setGameId(SGVar.productId);
            gameSetting.setSignKey(SGVar.signKey);
            gameSetting.setSupportLogout(SGVar.isSupportLogout);
            // Passes 1 through unchanged; every other value, such as 0 or 3, is sent as 2.
            if (SGVar.orientation == 1) {
                gameSetting.setOrientation(1);
            } else {
                gameSetting.setOrientation(2);
            }
            gameSetting.setChannel(SGVar.channel);
            gameSetting.setAdvertiseId(SGVar.advertiseId);
            gameSetting.setAdvertise_Child_Id(SGVar.adChannelChildId);
            PelriTecGameSDK.getInstance().init(activity, gameSetting, callBack);
        } catch (Exception e) {
            SGResult result = SGResult.withCode(-990000);
            SGGameProxy.instance().initCallBack(result);
        }
    }

    /**
     * The single wrapper is created on the first getInstance call.
     */
    private static class PELRITECWrapperHolder {
        private static final PELRITECWrapper instance = new PELRITECWrapper();
    }

    /**
     * Created along with the wrapper instance, so it is already non-null when init hands it to the
     * SDK.
     */
    private IPelriTecCallBack callBack = new IPelriTecCallBack() {
        // Handles every SDK result code; any code not listed falls to default and is ignored.
        @Override
        public void callBack(int code, Object o) {// SDK 回调
            // Used as the message whenever the payload is null for codes -1, 5 and -4. A non-null
            // payload is cast to String, so any other type throws ClassCastException.
            String unkownError = "未知错误";
            switch (code) {
                case 1:// 初始化成功
                    SGGameProxy.instance().initCallBack(SGResult.withCode(1000));
                    break;
                case -1:// 初始化失败
                    String initErrorMsg = null == o ? unkownError : (String) o;
                    SGGameProxy.instance().initCallBack(SGResult.withCodeMsg(-990000, initErrorMsg));
                    break;
                case 2:// 登录成功
                    // No null check: a success callback without a PelriTecUser payload throws at
                    // getToken.
                    PelriTecUser user = (PelriTecUser) o;
                    // The token is passed under the key "token" and turned into the success
                    // message by getLoginSuccString, which is then reported with code 1000.
                    Bundle bundle = new Bundle();
                    bundle.putString("token", user.getToken());
                    String loginMsg = SGGameProxy.instance().getLoginSuccString(bundle);
                    PELRITECUserManagerImpl.userListener.onLogin(SGResult.withCodeMsg(1000, loginMsg));

                    // Shown only after the listener is notified, and uses the Activity that init
                    // stored.
                    PelriTecPopupWindowHelper pelriTecPopupWindowHelper = new PelriTecPopupWindowHelper(mActivity);
                    pelriTecPopupWindowHelper.initView(user);
                    pelriTecPopupWindowHelper.showFromTop();
                    // SGVar.productId must be non-null here, because equals is called on it.
                    if (SGVar.productId.equals("tianlong") || SGVar.productId.equals("ylzj")) {

                        SGGameProxy.instance().showFloatMenu(mActivity);
                    }
                    break;
                case 3:// 登出成功
                    PELRITECUserManagerImpl.userListener.onLogout(SGResult.withCode(1000));
                    break;
                case -3:// 登出失败
                    PELRITECUserManagerImpl.userListener.onLogout(SGResult.withCode(-990000));
                    break;
                case 4:// 充值成功
                    // The listener is told first. The amount check that follows only prints to
                    // standard output.
                    PELRITECCharger.payCallBack.onPay(SGResult.withCode(1000));
                    if (mActivity != null && PELRITECCharger.amount > 0) {
                        System.out.println("payTest SGFramework GDT pay report success");
                    }
                    break;
                case 5:// 充值失败
                    String payErrorMsg = null == o ? unkownError : (String) o;
                    PELRITECCharger.payCallBack.onPay(SGResult.withCodeMsg(-990000, payErrorMsg));
                    // The event is logged only when init has stored an Activity and an order id is
                    // present; the map carries that id under the key "o".
                    if (mActivity != null && !TextUtils.isEmpty(PELRITECCharger.orderId)) {
                        Map<String, String> info = new HashMap<>(1);
                        info.put("o", PELRITECCharger.orderId);
                        SGFrameCore.instance().logEvent(mActivity, EVENT_PAY_FAILED, info);
                    }
                    break;
                // Reports failure like code 5 but logs no event, then falls into default, which
                // does nothing more.
                case -4:
                    String errorMsg = null == o ? unkownError : (String) o;
                    PELRITECCharger.payCallBack.onPay(SGResult.withCodeMsg(-990000, errorMsg));

                default:
                    break;
            }
        }
    };

    /**
     * This is the event name passed to logEvent on pay failure.
     */
    private static final String EVENT_PAY_FAILED = "reportAmount";
}
