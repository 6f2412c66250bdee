/*
 * Stand-in for the MSA OAID SDK's listener (com.bun.miitmdid), not served by Maven Central: the
 * member that com.u17173.android.did.oaid.OaidFetcherImpl implements.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
