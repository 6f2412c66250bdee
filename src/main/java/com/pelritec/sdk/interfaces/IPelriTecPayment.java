package com.pelritec.sdk.interfaces;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.sdk.model.PelriTecPayInfo;

/**
 * One payment channel (PelriTec plus the channel's name): pays the order in info with the values
 * of type, and answers through callBack.
 */
public interface IPelriTecPayment {

    void pay(Activity activity, PelriTecPayInfo info, Bundle type, IPelriTecCallBack callBack);
}
