package com.ixraro.mgp.sdk.gameassistant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixraro.mgp.sdk.gameassistant.config.Config;
import com.ixraro.mgp.sdk.gameassistant.listener.OnRegisterListener;
import com.ixraro.mgp.sdk.gameassistant.utils.ThreadUtil;

public class MsgReceiver extends BroadcastReceiver {
    private final Config mConfig;
    private final OnRegisterListener registerListener;

    public MsgReceiver(Config mConfig, OnRegisterListener registerListener) {
        this.mConfig = mConfig;
        this.registerListener = registerListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.cyou.gameassistant.receiver.newMsg")) {
            ThreadUtil.executeUI(new Runnable() {
                @Override
                public void run() {
                    int unReadCount = 0;
                    if (mConfig != null) {
                        unReadCount = mConfig.getUnreadMsgCount();
                        mConfig.setUnreadMsgCount(unReadCount + 1);
                    }
                    registerListener.onNewMessage(unReadCount + 1);
                }
            });

        } else if (action.equals("com.cyou.gameassistant.receiver.removeIcon")) {
            if (mConfig != null) {
                mConfig.setHasCs(false);
            }
            ThreadUtil.executeUI(new Runnable() {
                @Override
                public void run() {
                    registerListener.onRemoveServiceIconMessage();
                }
            });
        }
    }
}
