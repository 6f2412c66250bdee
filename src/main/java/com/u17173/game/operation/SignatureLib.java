/*
 * Adapts the native signing library to Lib, fixing the signature version and secret at
 * construction so callers pass only the path and content.
 */
package com.u17173.game.operation;

import android.app.Application;

import com.u17173.game.operation.data.Lib;
import com.u17173.game.solib.G173Lib;
import com.u17173.game.solib.G173LibNative;

public class SignatureLib extends Lib {

    private G173Lib signLib;
    private int signVersion;
    private String signSecret;

    public SignatureLib(Application application, int signVersion, String signSecret) {
        // init must run with the application before getInstance is read.
        G173LibNative.init(application);
        signLib = G173LibNative.getInstance();
        this.signVersion = signVersion;
        this.signSecret = signSecret;
    }

    @Override
    public String sign(String path, String content) {
        return signLib.sign(signVersion, path, content, signSecret);
    }

    @Override
    public String signUa(String userAgent) {
        // User-agent signing uses the version only, not the secret.
        return signLib.signUa(signVersion, userAgent);
    }
}
