/*
 * Stand-in for the MSA OAID SDK's id supplier (com.bun.miitmdid), not served by Maven Central: the
 * members that com.u17173.android.did.oaid.OaidFetcherImpl and com.pelritec.sdk.utils.MiitHelper read.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    boolean isSupported();

    boolean isLimited();
}
