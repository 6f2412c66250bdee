/*
 * Update model with content text and a download URL string.
 */
package com.u17173.game.operation.data.model;

public class Update {

    public String content;

    public String downloadUrl;

}
