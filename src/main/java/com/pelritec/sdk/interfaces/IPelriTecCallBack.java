package com.pelritec.sdk.interfaces;

/**
 * The SDK's answers to the game. code: 1 init done, -1 init failed, 2 logged in (a PelriTecUser),
 * 3 logged out, -3 logout failed, 4 paid, 5 and -4 payment failed (a message).
 */
public interface IPelriTecCallBack {

    void callBack(int code, Object obj);
}
