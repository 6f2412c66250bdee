/*
 * Model with one public content string for agreement text.
 */
package com.u17173.game.operation.data.model;

public class UserAgreement {

    public String content;

}
