/*
 * Callbacks for the registration result, the count of new messages and removal of the service
 * icon; the interface declares four of them.
 */
package com.ixraro.mgp.sdk.gameassistant.listener;

public interface OnRegisterListener {
    void registerSuccess(boolean hasCustomerService, int newMessageNum);
    void registerError(String errorMessage);
    void onRemoveServiceIconMessage();
    void onNewMessage(int newMessageNum);
}
