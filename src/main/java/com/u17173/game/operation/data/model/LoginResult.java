/*
 * Immutable wrapper around one string; the constructor stores it as given, including null.
 */
package com.u17173.game.operation.data.model;

/**
 * Login result handed to the game: the JSON text of {@link LoginResultParams}.
 */
public class LoginResult {

    private String result;

    public LoginResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

}
