/*
 * Stand-in for the MSA device-identifier SDK (not on Maven Central): the identifiers of a device.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
