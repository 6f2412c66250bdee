/*
 * Server and role identifiers, names and level, all held as private strings.
 */
package com.u17173.game.operation.data.model;

public class UserGameInfo {

    private String serverId;

    private String serverName;

    private String roleId;

    private String roleName;

    private String roleLevel;

}
