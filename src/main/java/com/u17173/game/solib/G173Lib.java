/*
 * Contract for producing signature strings from a type code and request data.
 */
package com.u17173.game.solib;

public interface G173Lib {

    String sign(int type, String path, String content, String secret);

    String signUa(int type, String params);
}
