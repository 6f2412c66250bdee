/*
 * Stand-in for the Sobot customer-service SDK (not on Maven Central): a plain chat kept in memory on
 * this device. Each user (partner id, or the device's guest when none) has a conversation; messages
 * from the service side (receive) stay unread until the chat screen shows them. The unread count is
 * broadcast as "sobot_unreadCountBrocast" with the extra "noReadCount".
 */
package com.sobot.chat;

import android.content.Context;
import android.content.Intent;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.api.model.Information;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZCSobotApi {

    public static final String UNREAD_ACTION = "sobot_unreadCountBrocast";
    private static final String GUEST = "";

    /** One line of a conversation. */
    public static final class Message {
        public final boolean fromService;
        public final String text;
        boolean read;

        Message(boolean fromService, String text) {
            this.fromService = fromService;
            this.text = text;
            this.read = !fromService;
        }
    }

    private static final Map<String, List<Message>> CONVERSATIONS = new HashMap<>();
    private static String appKey;
    private static boolean evaluationCompletedExit;

    public static void setShowDebug(boolean showDebug) {
    }

    /**
     * Empty here: the flag and both icons are ignored, and no notification is ever posted for a
     * message from the service side, while the SDK's flag turns on notification-bar alerts for new
     * messages with these icons.
     */
    public static void setNotificationFlag(Context context, boolean flag, int smallIcon, int largeIcon) {
    }

    public static void initSobotSDK(Context context, String appkey, String partnerid) {
        appKey = appkey;
    }

    public static void setEvaluationCompletedExit(Context context, boolean exit) {
        evaluationCompletedExit = exit;
    }

    /** The connection is local: nothing to check. */
    public static void checkIMConnected(Context context, String partnerid) {
    }

    /** Opens the chat screen of the user in info. */
    public static void openZCChat(Context context, Information info) {
        Intent intent = new Intent(context, SobotChatActivity.class);
        intent.putExtra(SobotChatActivity.EXTRA_PARTNER, key(info.getPartnerid()));
        intent.putExtra(SobotChatActivity.EXTRA_APP_KEY, info.getApp_key() == null ? appKey : info.getApp_key());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Counts the user's unread messages and broadcasts the count. */
    public static int getUnReadMessage(Context context, String partnerid) {
        int count = 0;
        for (Message message : conversation(partnerid)) {
            if (!message.read) {
                count++;
            }
        }
        Intent intent = new Intent(UNREAD_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("noReadCount", count);
        context.sendBroadcast(intent);
        return count;
    }

    /** The user leaves: the conversation of that user is dropped from this device. */
    public static void outCurrentUserZCLibInfo(Context context, String partnerid) {
        synchronized (CONVERSATIONS) {
            CONVERSATIONS.remove(key(partnerid));
        }
    }

    /** A message from the service side to a user: held unread, and the count broadcast. */
    public static void receive(Context context, String partnerid, String text) {
        synchronized (CONVERSATIONS) {
            conversation(partnerid).add(new Message(true, text));
        }
        getUnReadMessage(context, partnerid);
    }

    /** The chat screen's view of a conversation: shown messages become read. */
    public static List<Message> show(String partnerid) {
        synchronized (CONVERSATIONS) {
            List<Message> messages = conversation(partnerid);
            for (Message message : messages) {
                message.read = true;
            }
            return new ArrayList<>(messages);
        }
    }

    /** The user sends a message from the chat screen. */
    public static void send(String partnerid, String text) {
        synchronized (CONVERSATIONS) {
            conversation(partnerid).add(new Message(false, text));
        }
    }

    private static List<Message> conversation(String partnerid) {
        synchronized (CONVERSATIONS) {
            return CONVERSATIONS.computeIfAbsent(key(partnerid), k -> new ArrayList<>());
        }
    }

    private static String key(String partnerid) {
        return partnerid == null ? GUEST : partnerid;
    }
}
