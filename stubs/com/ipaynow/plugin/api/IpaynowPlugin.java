/*
 * Stand-in for the iPaynow payment plugin (billing, not on Maven Central). No money moves: an order
 * is answered unpaid (respCode "02"), unless a test has called setPaid for that order text, which
 * is then answered paid ("00"). The answer reaches the receiver on the main thread.
 */
package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class IpaynowPlugin {

    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private static final Set<String> PAID = Collections.synchronizedSet(new HashSet<>());

    private Context context;
    private IpaynowLoading loading;
    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    /** Only a test's own call sets an order paid. */
    public static void setPaid(String order) {
        PAID.add(order);
    }

    public IpaynowPlugin init(Context context) {
        this.context = context;
        return this;
    }

    public IpaynowLoading getDefaultLoading() {
        return new IpaynowLoading(context);
    }

    public IpaynowPlugin setCustomLoading(IpaynowLoading loading) {
        this.loading = loading;
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String order) {
        ResponseParams params = new ResponseParams();
        if (PAID.remove(order)) {
            params.respCode = "00";
            params.respMsg = "支付成功";
        } else {
            params.respCode = "02";
            params.respMsg = "未支付";
        }
        ReceivePayResult target = receiver;
        // Unlike the iPaynow plugin, which hands the order to a payment app or page, this stub
        // answers without any screen and never calls onPluginError.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            if (target != null) {
                target.onIpaynowTransResult(params);
            }
        });
    }

    public void onActivityDestroy() {
        receiver = null;
        loading = null;
    }
}
