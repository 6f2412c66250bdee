/*
 * Fetches the device OAID through MdidSdkHelper and reports the outcome to an OaidFetchCallback.
 * The certificate is read from the oaid_cert.json asset and registered, guarded by mIsCertInit, so
 * this happens once per instance once it succeeds. Then a global timeout is set and InitSdk starts
 * with a listener. InitSdk's return code is mapped to OaidFetchErrorCode values; for the two codes
 * that defer the result, the listener reports success or an error instead.
 */
package com.u17173.android.did.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.u17173.easy.common.EasyString;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OAID 获取实现类
 */

public class OaidFetcherImpl implements OaidFetcher {

    /**
     * 证书是否初始化
     */
    private boolean mIsCertInit;

    /**
     * The callback may be invoked from inside this method, for certificate, init or mapped
     * return-code errors, or from the SDK listener, so callers must handle both.
     */
    @Override
    public void fetchOaid(Context context, final OaidFetchCallback callback) {
        // 初始化证书
        if (!mIsCertInit) {
            // The asset is read again on every call while the certificate is not initialized,
            // including calls that follow an InitCert that returned false.
            String assetsName = "oaid_cert.json";
            String content = loadPemFromAssetFile(context, assetsName);
            if (EasyString.isEmpty(content)) {
                callback.onError(OaidFetchErrorCode.LOAD_CERT_ERROR, "load " + assetsName + " error");
                return;
            } else {
                try {
                    // The asset must be JSON with a string "cert" field. Invalid JSON or a missing
                    // field throws JSONException, which is reported as LOAD_CERT_ERROR.
                    JSONObject jsonObject = new JSONObject(content);
                    String cert = jsonObject.getString("cert");
                    // mIsCertInit takes InitCert's return value. A false result is not reported
                    // here: the fetch goes on to InitSdk, and the next call tries the certificate
                    // again. Only a thrown Throwable stops the fetch at this point.
                    try {
                        // 初始化证书
                        mIsCertInit = MdidSdkHelper.InitCert(context, cert);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        callback.onError(OaidFetchErrorCode.INIT_CERT_ERROR, "init cert error");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(OaidFetchErrorCode.LOAD_CERT_ERROR, "load " + assetsName +" error");
                    return;
                }
            }
        }

        // 设置超时
        try {
            // Only an Error from setGlobalTimeout is caught and logged, so the fetch still goes
            // ahead if setting the timeout fails that way.
            long timeout = 5000L;
            MdidSdkHelper.setGlobalTimeout(timeout);
        } catch (Error e) {
            e.printStackTrace();
        }

        // 获取 OAID
        int code;
        try {
            // Only Exception is caught around InitSdk, so an Error thrown here reaches the caller
            // without any callback.
            code = MdidSdkHelper.InitSdk(context, false, true, false, false, new IIdentifierListener() {
                @Override
                public void onSupport(IdSupplier idSupplier) {
                    // When the OAID is empty, "not supported" is checked before "limited". An
                    // empty OAID that is supported and not limited still goes to onSuccess, as
                    // does any non-empty OAID whatever its flags.
                    if (EasyString.isEmpty(idSupplier.getOAID())) {
                        // OAID 是否支持
                        if (!idSupplier.isSupported()) {
                            callback.onError(OaidFetchErrorCode.OAID_NOT_SUPPORT, "oaid not support");
                            return;
                        }
                        // OAID 是否受限
                        if (idSupplier.isLimited()) {
                            callback.onError(OaidFetchErrorCode.OAID_LIMITED, "oaid limited");
                            return;
                        }
                    }
                    callback.onSuccess(idSupplier.getOAID());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(OaidFetchErrorCode.INIT_SDK_ERROR, "init sdk error");
            return;
        }

        // 1008610 and 1008614 leave the outcome to the listener, and every other code is reported
        // at once. An unlisted code becomes UNKNOWN_ERROR with the raw code in the message.
        switch (code) {
            case 1008610:
            case 1008614:
                // 结果通过回调返回
                break;
            case 1008611:
                callback.onError(OaidFetchErrorCode.MANUFACTURER_NOT_SUPPORT, "manufacturer not support");
                break;
            case 1008612:
                // 设备不支持
                callback.onError(OaidFetchErrorCode.DEVICE_NOT_SUPPORT, "device not support");
                break;
            case 1008613:
                // 加载配置失败
                callback.onError(OaidFetchErrorCode.LOAD_CONFIG_ERROR, "load config error");
                break;
            case 1008615:
                // 调用错误
                callback.onError(OaidFetchErrorCode.SDK_CALL_ERROR, "sdk call error");
                break;
            case 1008616:
                // 证书错误
                callback.onError(OaidFetchErrorCode.INIT_CERT_ERROR, "init cert error");
                break;
            default:
                // 未知
                callback.onError(OaidFetchErrorCode.UNKNOWN_ERROR, "unknown error code=" + code);
                break;
        }
    }

    /**
     * 读取证书
     *
     * @param context       Context
     * @param assetFileName 文件名称
     * @return 证书文本
     */
    private String loadPemFromAssetFile(Context context, String assetFileName) {
        // Lines are joined again with '\n' so the JSON keeps its line structure. An IOException
        // yields an empty string, which fetchOaid reports as LOAD_CERT_ERROR.
        try {
            InputStream is = context.getAssets().open(assetFileName);
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
