/*
 * Chooses a TLS socket factory by Android version. From Lollipop on, it builds a TLS context from
 * the given trust managers. Before that it uses TlsCompatSocketFactory, which ignores the trust
 * managers and uses platform defaults. A setup failure in either branch is printed and the method
 * returns null, so callers must handle a null factory.
 */
package com.u17173.game.operation.data.https;

import android.os.Build;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SslSocketFactories {

    public static SSLSocketFactory createSocketFactory(TrustManager[] trustManagers) {

        SSLSocketFactory factory = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustManagers, new SecureRandom());
                factory = sslContext.getSocketFactory();
            } else {
                factory = new TlsCompatSocketFactory();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return factory;
    }
}
