/*
 * Receives the UpdateInfo produced by a version check.
 */
package com.pelritec.game.interf;

import com.pelritec.game.model.UpdateInfo;

public interface SGUpdateCallBackInf {

    void onResult(UpdateInfo info);
}
