/*
 * Model with a single public uid string.
 */
package com.u17173.game.operation.data.model;

public class Register {

    public String uid;

}
