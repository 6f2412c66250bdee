/*
 * One queued event as stored by RoleEventCache; role stays null for plain events.
 */
package com.u17173.game.operation.event.bi.data.model;

import com.u17173.game.operation.data.model.RoleInfo;

/**
 * 角色事件，用来保存角色事件缓存
 */
public class RoleEvent {
    public String uid;
    public String name;
    public RoleInfo role;
    public long time;
    /**
     * Holds the joinParams output, not a map, and is split back into a map before upload.
     */
    public String params;
}
