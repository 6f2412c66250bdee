/*
 * Holds per-message delivery state, all public and set through the constructor: a qos level, a
 * creation time, and flags for pushed and read; no range for qos or unit for createdTime is
 * enforced.
 */
package com.ixraro.mgp.sdk.gameassistant.bean;

public class IMMsgProperty {
    public int qos;
    public long createdTime;
    public boolean pushed;
    public boolean read;

    public IMMsgProperty(int qos, long createdTime, boolean pushed, boolean read) {
        this.qos = qos;
        this.createdTime = createdTime;
        this.pushed = pushed;
        this.read = read;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getQos() {
        return qos;
    }

    public boolean isPushed() {
        return pushed;
    }

    public boolean isRead() {
        return read;
    }
}
