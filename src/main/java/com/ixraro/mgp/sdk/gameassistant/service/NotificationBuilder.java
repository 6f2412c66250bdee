/*
 * Builds the ongoing notification shown while the message push service runs. From Android O it
 * first creates a channel, because notifications there must name one.
 */
package com.ixraro.mgp.sdk.gameassistant.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 前台服务的常驻通知
 */
public class NotificationBuilder {
    /**
     * Every notification built here goes to this one channel.
     */
    private static final String CHANNEL_ID = "gs_message_push";

    private final Context context;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    public Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists does not add a second one, so running this on
            // every build is harmless. Low importance keeps the notification silent.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "客服消息", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The title is the host app's label, read from its ApplicationInfo.
        return builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText("客服消息接收中")
                .build();
    }
}
