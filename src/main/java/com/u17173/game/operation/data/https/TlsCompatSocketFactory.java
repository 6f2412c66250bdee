/*
 * Wraps a default TLS socket factory so that every SSL socket it creates has only TLSv1.1 and
 * TLSv1.2 enabled. Each createSocket overload forwards its arguments unchanged to the delegate and
 * passes the result through enableTls. Cipher suite queries go straight to the delegate. The
 * delegate is built once, in the constructor.
 */
package com.u17173.game.operation.data.https;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsCompatSocketFactory extends SSLSocketFactory {

    private SSLSocketFactory delegate;

    public TlsCompatSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null arguments select the platform's default key managers, trust managers and secure
        // random source.
        sslContext.init(null, null, null);
        delegate = sslContext.getSocketFactory();
    }

    private Socket enableTls(Socket socket) {
        // Sockets that aren't SSLSockets are returned untouched. For SSL sockets, setting the
        // protocol list replaces whatever the delegate enabled, so TLSv1.0 is no longer offered.
        if (socket instanceof SSLSocket) {
            String[] protocols = new String[2];
            protocols[0] = "TLSv1.1";
            protocols[1] = "TLSv1.2";
            ((SSLSocket) socket).setEnabledProtocols(protocols);
        }
        return socket;
    }

    @Override
    public Socket createSocket(String s, int i) throws IOException {
        return enableTls(delegate.createSocket(s, i));
    }

    @Override
    public Socket createSocket(String s, int i, InetAddress inetAddress, int i2) throws IOException {
        return enableTls(delegate.createSocket(s, i, inetAddress, i2));
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
        return enableTls(delegate.createSocket(inetAddress, i));
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress1, int i2) throws IOException {
        return enableTls(delegate.createSocket(inetAddress, i, inetAddress1, i2));
    }

    @Override
    public Socket createSocket(Socket socket, String s, int i, boolean b) throws IOException {
        // This overload layers TLS over an already connected socket, and the boolean goes to the
        // delegate as its autoClose flag.
        return enableTls(delegate.createSocket(socket, s, i, b));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

}
