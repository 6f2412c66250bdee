/*
 * Receives the outcome of a data report kept in SGRoleParam.
 */
package com.pelritec.game.interf;

import com.pelritec.game.model.SGResult;

public interface SGReportDataBackInf {

    void onCallBack(SGResult result);
}
