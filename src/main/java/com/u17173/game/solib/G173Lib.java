package com.u17173.game.solib;

/**
 * Signing entry points. The int argument selects the kind of signature.
 */
public interface G173Lib {

    String sign(int funType, String params1, String params2, String params3);

    String signUa(int type, String params);
}
