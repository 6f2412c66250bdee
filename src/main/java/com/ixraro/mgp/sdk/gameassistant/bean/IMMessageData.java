/*
 * Groups the three parts of an instant message (header, property and body) into one object; the
 * constructor stores the given references unchanged, and the fields stay public and mutable.
 */
package com.ixraro.mgp.sdk.gameassistant.bean;

public class IMMessageData {
    public IMMsgHeader imMsgHeader;
    public IMMsgProperty imMsgProperty;
    public IMMsgBody imMsgBody;

    public IMMessageData(IMMsgHeader imMsgHeader, IMMsgProperty imMsgProperty, IMMsgBody imMsgBody) {
        this.imMsgHeader = imMsgHeader;
        this.imMsgProperty = imMsgProperty;
        this.imMsgBody = imMsgBody;
    }

    public IMMsgBody getImMsgBody() {
        return imMsgBody;
    }

    public IMMsgHeader getImMsgHeader() {
        return imMsgHeader;
    }

    public IMMsgProperty getImMsgProperty() {
        return imMsgProperty;
    }
}
