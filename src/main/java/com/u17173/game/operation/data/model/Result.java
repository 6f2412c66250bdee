/*
 * Generic response envelope. The exception handler reads its business code and message, while data
 * carries a typed payload.
 */
package com.u17173.game.operation.data.model;

import com.u17173.json.JsonProperty;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Result<T> {

    public int code;

    public String status;

    @JsonProperty("status_code")
    public int statusCode;

    public T data;

    public String message;

}
