/*
 * Receives the outcome of a registration request: either a decoded Config or the cause of the
 * failure.
 */
package com.ixraro.mgp.sdk.gameassistant.listener;

import com.ixraro.mgp.sdk.gameassistant.config.Config;

public interface OnGameAssistantListener {
    void onSuccess(Config config);
    void onError(Throwable e);
}
