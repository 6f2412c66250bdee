/*
 * Plain data holder with a single public field, the click type.
 */
package com.u17173.game.operation.event.bi.data.model;

public class ClickEvent {
    /**
     * 点击类型
     */
    public String clickType;
}
