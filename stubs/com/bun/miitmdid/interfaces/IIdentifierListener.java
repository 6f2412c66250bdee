/*
 * Stand-in for the MSA device-identifier SDK (not on Maven Central): receives the identifiers.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean supported, IdSupplier supplier);
}
