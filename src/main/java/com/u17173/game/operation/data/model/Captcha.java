/*
 * Model with one public md5 string field.
 */
package com.u17173.game.operation.data.model;

public class Captcha {

    public String md5;

}
