/*
 * Callback that receives one string of returned information.
 */
package com.pelritec.sdk.interfaces;

public interface SGHuaWeiPostInterface {

    void callBackinfo(String backinfo);
}
