/*
 * Plain mutable bean filled by a version check and passed to SGUpdateCallBackInf.onResult; its
 * fields are null and update is false until set.
 */
package com.pelritec.game.model;

/**
 * The answer of a version check: whether to update, the message (code), the download url and the
 * "at" notice or advert.
 */
public class UpdateInfo {
    /**
     * False by default, so an unfilled object means no update.
     */
    private boolean update;
    private String code;
    private String url;
    private String at;

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }
}
