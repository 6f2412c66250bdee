/*
 * Receives role creation and role level-up results, each as SGResult.
 */
package com.pelritec.game.interf;

import com.pelritec.game.model.SGResult;

public interface SGRoleOptCallBackInf {

    void onCreate(SGResult result);

    void onUpgrade(SGResult result);
}
