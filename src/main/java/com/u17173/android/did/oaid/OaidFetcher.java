package com.u17173.android.did.oaid;

import android.content.Context;

/**
 * OAID 获取者
 */

public interface OaidFetcher {

    /**
     * 获取 OAID
     *
     * @param context  Context
     * @param callback 获取回调
     */
    public void fetchOaid(Context context, OaidFetchCallback callback);
}
