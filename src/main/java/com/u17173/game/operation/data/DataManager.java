/*
 * Builds and holds the single shared HTTP client and the remote user and pay services that use it.
 * init must run once before getInstance, which otherwise returns null. The constructor also reads
 * G17173's init config and UserManager's saved user, so both must be ready first. Both services
 * use the one client and its one G173Interceptor, so setAuthorization and logout change the header
 * for both at once.
 */
package com.u17173.game.operation.data;

import android.app.Application;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.https.SslSocketFactories;
import com.u17173.game.operation.data.https.TrustAllManager;

import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.data.remote.RemotePayService;
import com.u17173.game.operation.data.remote.RemoteUserService;
import com.u17173.game.operation.user.UserManager;
import com.u17173.http.EasyHttp;

import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

/**
 * 所有数据管理之统一管理
 */
public class DataManager {

    private static DataManager instance;

    private EasyHttp easyHttp;

    private G173Interceptor g173Interceptor;

    private UserService userService;

    private PayService payService;

    /**
     * The interceptor and retry controller are attached before the services are built on this
     * client. A saved user whose isValid() is true has its token restored, so requests carry
     * Authorization right after startup.
     */
    private DataManager(Application application, Env env, Lib lib) {
        easyHttp = new EasyHttp(application, env.getBaseUrl1());
        easyHttp.addBackupBaseUrl(env.getBaseUrl2());
        easyHttp.addBackupBaseIP(env.getIp(), env.getIpHost());
        easyHttp.setSSLSocketFactory(SslSocketFactories.createSocketFactory(new TrustManager[]{new TrustAllManager()}));
        easyHttp.setHostnameVerifier(createHostnameVerifier(env));

        g173Interceptor = new G173Interceptor(lib);
        easyHttp.addInterceptor(g173Interceptor);

        easyHttp.setDebug(G17173.getInstance().getInitConfig().debug);

        easyHttp.setRetryController(new ServerTimeRetryController(easyHttp));

        userService = new RemoteUserService(env, easyHttp);
        payService = new RemotePayService(env, easyHttp);
        User user = UserManager.getInstance().getUser();
        if (user != null && user.isValid()) {
            setAuthorization(user.token);
        }
    }

    public static DataManager getInstance() {
        return instance;
    }

    /**
     * The verifier first accepts whatever the platform default accepts. Failing that, if the
     * connection host equals the host of env.getIp(), the certificate is checked against the host
     * of the primary base URL instead, so reaching the server through its backup IP still matches
     * a certificate issued for its domain. If either host is null, this fallback is off.
     */
    private static HostnameVerifier createHostnameVerifier(Env env) {
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        final String backupIpHost = hostOf(env.getIp());
        final String ipHost = env.getIpHost();
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                if (defaultVerifier.verify(hostname, session)) {
                    return true;
                }
                // 备用IP访问时按对应域名校验证书
                return backupIpHost != null && ipHost != null
                        && backupIpHost.equalsIgnoreCase(hostname)
                        && defaultVerifier.verify(ipHost, session);
            }
        };
    }

    /**
     * Returns the host part of a URL, or null for null, empty or malformed input such as an
     * address without a scheme.
     */
    private static String hostOf(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        try {
            return new URL(url).getHost();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static void init(Application application, Env env, Lib lib) {
        instance = new DataManager(application, env, lib);
    }

    public EasyHttp getEasyHttp() {
        return easyHttp;
    }

    public G173Interceptor getG173Interceptor() {
        return g173Interceptor;
    }

    public PayService getPayService() {
        return payService;
    }

    public UserService getUserService() {
        return userService;
    }

    /**
     * Only drops the token held by the interceptor; no request is sent from here.
     */
    public void logout() {
        g173Interceptor.clearAuthorization();
    }

    public void setAuthorization(String token) {
        g173Interceptor.setAuthorization(token);
    }
}
