/*
 * Abstract signing hooks the interceptor calls: one per request over the path and parameters, one
 * for the User-Agent.
 */
package com.u17173.game.operation.data;

public abstract class Lib {
    public abstract String sign(String path, String stringRaw);
    public abstract String signUa(String stringRaw);
}
