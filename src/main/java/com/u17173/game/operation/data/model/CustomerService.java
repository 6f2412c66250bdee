/*
 * Model with one public message string for customer-service text.
 */
package com.u17173.game.operation.data.model;

public class CustomerService {

    public String message;

}
