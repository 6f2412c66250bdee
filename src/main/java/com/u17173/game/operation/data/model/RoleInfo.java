/*
 * Role and zone fields without JSON annotations. rolePower is a boxed Long, so unlike roleLevel it
 * can be null.
 */
package com.u17173.game.operation.data.model;

public class RoleInfo {

    public String zoneId;

    public String zoneName;

    public String professionId;

    public String professionName;

    public int roleLevel;

    public Long rolePower;

    public String roleName;

    public String roleId;

}
