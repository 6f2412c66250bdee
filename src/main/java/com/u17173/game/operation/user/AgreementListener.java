/*
 * Callbacks for the agreement dialogs: accepting, or confirming the exit.
 */
package com.u17173.game.operation.user;

public interface AgreementListener {

    void onAgree();
    void onReject();
}
