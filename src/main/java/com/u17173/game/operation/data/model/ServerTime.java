/*
 * Model with one long timestamp field.
 */
package com.u17173.game.operation.data.model;

public class ServerTime {

    public long timestamp;

}
