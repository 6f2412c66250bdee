/*
 * Stand-in for the iPaynow payment plugin's result receiver (the plugin is not on Maven Central).
 */
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {

    void onIpaynowTransResult(ResponseParams responseParams);

    void onPluginError(Throwable error);
}
