/*
 * Holds a message's content list and a separate size value; size is stored exactly as passed and
 * is not derived from the list's length.
 */
package com.ixraro.mgp.sdk.gameassistant.bean;

import java.util.List;

public class IMMsgBody {
    public List<IMMsgContent> content;
    public int size;

    public IMMsgBody(List<IMMsgContent> content, int size) {
        this.content = content;
        this.size = size;
    }

    public List<IMMsgContent> getContent() {
        return content;
    }

    public int getSize() {
        return size;
    }
}
