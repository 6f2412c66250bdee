/*
 * Shows short, centred success or failure toasts through a lazily created singleton. Each call
 * inflates its layout, sets the message, and shows a new Toast built on the application context.
 * On Android 7.1, createToast hooks the toast so an exception thrown while it is displayed is
 * intercepted.
 */
package com.u17173.game.operation.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.u17173.easy.common.NougatToast;
import com.u17173.game.operation.G17173;
import com.u17173.game.operation.util.ResUtil;

public class G17173Toast {

    private static G17173Toast instance;

    private G17173Toast() {
    }

    /**
     * Lazy creation without locking; calls are expected on one thread.
     */
    public static G17173Toast getInstance() {
        if (instance == null) {
            instance = new G17173Toast();
        }
        return instance;
    }


    public void showFail(@Nullable String msg) {
        showFailToast(G17173.getInstance().getApp(), msg);
    }

    public void showSuccess(@Nullable String msg) {
        showSuccessToast(G17173.getInstance().getApp(), msg);
    }

    private void showFailToast(Context context, String msg) {
        // The failure layout's root view is itself the TextView, so it is cast directly.
        View toastView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "g17173_toast_fail"), null);
        TextView tvStateDesc = (TextView) toastView;
        tvStateDesc.setText(msg);
        Toast toast = createToast();
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }

    private void showSuccessToast(Context context, @Nullable String msg) {
        View toastView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "g17173_toast_success"), null);
        // The success layout wraps its text in a child view found by the id "tvStateDesc".
        TextView tvStateDesc = (TextView) toastView.findViewById(ResUtil.getId(context, "tvStateDesc"));
        tvStateDesc.setText(msg);
        Toast toast = createToast();
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }

    @NonNull
    private Toast createToast() {
        // The application context is used instead of any Activity, so a toast can be shown without
        // a live screen.
        Toast toast = new Toast(G17173.getInstance().getApp());

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            // 拦截 Android 7.1 上 Toast 显示时抛出的异常
            NougatToast.hook(toast);
        }

        return toast;
    }
}
