package com.pelritec.sdk.zhichi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the chat's unread-message broadcast ("sobot_unreadCountBrocast", extra "noReadCount")
 * and hands the count to the game's listener.
 */
public class ZCReceiver extends BroadcastReceiver {

    public interface newMsgListener {
        void newMsg(int count);
    }

    /**
     * Static, so one listener serves every receiver instance, and setting a new one replaces the
     * old.
     */
    private static newMsgListener listener;

    public ZCReceiver(Activity activity) {
    }

    public static void setNewMsgListener(newMsgListener newMsgListener) {
        listener = newMsgListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            // A broadcast without the extra reports 0.
            listener.newMsg(intent.getIntExtra("noReadCount", 0));
        }
    }
}
