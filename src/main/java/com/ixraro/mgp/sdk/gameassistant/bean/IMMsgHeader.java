/*
 * Carries the routing and identity data of an instant message: sender and receiver IDs and OS
 * codes, session and message IDs, a sequence number, tenant, app key and socket client ID. All
 * sixteen fields are public and are set once through a single positional constructor. The getters
 * only return the stored values.
 */
package com.ixraro.mgp.sdk.gameassistant.bean;

public class IMMsgHeader {
    public String applicationType;
    public int fromOs;
    public int toOs;
    public long seq;
    public String msgId;
    public String sessionId;
    public String initBy;
    public String fromId;
    public String fromName;
    public String toId;
    public boolean notification;
    public String msgOwnerType;
    public String msgToType;
    /**
     * tenantId is a long here, while GsParam keeps its tenant ID as a String, so moving a value
     * between them needs a conversion.
     */
    public long tenantId;
    public String appkey;
    public String socketClientId;

    /**
     * Arguments are positional, and neighbouring ones share types: fromOs and toOs are both ints,
     * and the six strings from msgId through toId come one after another. Callers must match this
     * exact order, because a swap still compiles. Nothing is validated or null-checked.
     */
    public IMMsgHeader(String applicationType, int fromOs, int toOs, long seq, String msgId, String sessionId, String initBy, String fromId, String fromName, String toId, boolean notification, String msgOwnerType, String msgToType, long tenantId, String appkey, String socketClientId) {
        this.applicationType = applicationType;
        this.fromOs = fromOs;
        this.toOs = toOs;
        this.seq = seq;
        this.msgId = msgId;
        this.sessionId = sessionId;
        this.initBy = initBy;
        this.fromId = fromId;
        this.fromName = fromName;
        this.toId = toId;
        this.notification = notification;
        this.msgOwnerType = msgOwnerType;
        this.msgToType = msgToType;
        this.tenantId = tenantId;
        this.appkey = appkey;
        this.socketClientId = socketClientId;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public String getFromId() {
        return fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public int getFromOs() {
        return fromOs;
    }

    public String getInitBy() {
        return initBy;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgOwnerType() {
        return msgOwnerType;
    }

    public String getMsgToType() {
        return msgToType;
    }

    public long getSeq() {
        return seq;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSocketClientId() {
        return socketClientId;
    }

    public long getTenantId() {
        return tenantId;
    }

    public String getToId() {
        return toId;
    }

    public int getToOs() {
        return toOs;
    }

    public boolean isNotification() {
        return notification;
    }
}
