/*
 * Receives a payment's final SGResult; isOK means code 1000.
 */
package com.pelritec.game.interf;

import com.pelritec.game.model.SGResult;

public interface SGPayCallBackInf {

    void onPay(SGResult result);
}
