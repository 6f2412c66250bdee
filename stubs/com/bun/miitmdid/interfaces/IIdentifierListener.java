/*
 * Stand-in for the MSA OAID SDK's listener (com.bun.miitmdid), not served by Maven Central: the
 * callbacks that com.u17173.android.did.oaid.OaidFetcherImpl (newer API) and
 * com.pelritec.sdk.utils.MiitHelper (older API) implement, each overriding its own.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    default void onSupport(IdSupplier idSupplier) {
    }

    default void OnSupport(boolean supported, IdSupplier idSupplier) {
    }
}
