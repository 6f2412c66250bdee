/*
 * Real-name status, age and group kept as plain public fields without JSON key annotations.
 */
package com.u17173.game.operation.data.model;

public class RealNameInfo {

    public boolean isRealName;
    public int age;
    public String group;

}
