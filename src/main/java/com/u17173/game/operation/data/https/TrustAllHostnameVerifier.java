/*
 * Implements HostnameVerifier by returning whatever HttpsURLConnection's default verifier decides
 * for the same hostname and session, adding no rule of its own.
 */
package com.u17173.game.operation.data.https;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAllHostnameVerifier implements HostnameVerifier {

    // Hostnames are checked by the platform's default verifier.
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

}
