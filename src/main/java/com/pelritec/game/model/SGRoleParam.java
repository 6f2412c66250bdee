/*
 * Holds the role level and exactly one callback, chosen by the constructor: the role-operation
 * callback or the report-data callback.
 */
package com.pelritec.game.model;

import com.pelritec.game.interf.SGReportDataBackInf;
import com.pelritec.game.interf.SGRoleOptCallBackInf;

/**
 * A role event for the channel: the role level and the callback. The other values are not used
 * by the channels.
 */
public class SGRoleParam {
    /**
     * level is kept as text, not a number.
     */
    private String level;
    private SGRoleOptCallBackInf callBack;
    private SGReportDataBackInf reportDataBack;

    /**
     * These two constructors set callBack and leave reportDataBack null.
     */
    public SGRoleParam(String name, String level, String extend, SGRoleOptCallBackInf callBack) {
        this.level = level;
        this.callBack = callBack;
    }

    public SGRoleParam(String name, String level, String createTime, String extend, SGRoleOptCallBackInf callBack) {
        this.level = level;
        this.callBack = callBack;
    }

    /**
     * This one sets reportDataBack and leaves callBack null, so a reader must check which getter
     * is non-null.
     */
    public SGRoleParam(String name, String id, String level, String type, String value1, String value2,
                       SGReportDataBackInf reportDataBack) {
        this.level = level;
        this.reportDataBack = reportDataBack;
    }

    public String getLevel() {
        return level;
    }

    public SGRoleOptCallBackInf getCallBack() {
        return callBack;
    }

    public SGReportDataBackInf getReportDataBack() {
        return reportDataBack;
    }
}
