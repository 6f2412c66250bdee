package com.ixraro.mgp.sdk.gameassistant.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.gameassistant.bean.IMMessageData;
import com.ixraro.mgp.sdk.gameassistant.config.GsParam;
import com.ixraro.mgp.sdk.gameassistant.net.UploadHelper;
import com.ixraro.mgp.sdk.gameassistant.utils.MLog;
import com.ixraro.mgp.sdk.gameassistant.utils.Md5Util;
import com.google.gson.Gson;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

public class MessagePushService extends Service {

    private static String mAppKey;
    private static String mTenantId;
    private static String mServiceKey;
    private static String mServiceSecret;
    private static String mRoleId;

    private Socket mSocket;

    private final Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            MLog.e("connect success");
            UploadHelper.isRegistered = true;
        }
    };

    private final Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            MLog.e("connect stop");
            String errorMessage = args[0].toString();
            MLog.e(errorMessage);
            UploadHelper.isRegistered = false;
        }
    };

    private final Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            for (Object arg : args) {
                MLog.e(arg.toString());
                if (arg instanceof Throwable) {
                    ((Throwable) arg).printStackTrace();
                }
            }
            MLog.e("connect error");
        }
    };

    private final Emitter.Listener onConnectTimeoutError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            MLog.e("connect timeout");
        }
    };

    private final Emitter.Listener onReConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            MLog.e("connect restart");
        }
    };

    private final Emitter.Listener onPing = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            MLog.e("ping：");
        }
    };

    private final Emitter.Listener onPong = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            MLog.e("pong：" + args[0]);
        }
    };

    private final Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            MLog.e("服务器发来的消息" + args[0].toString());
            if (!TextUtils.isEmpty(args[0].toString())) {
                Gson gson = new Gson();
                IMMessageData imMessageData = gson.fromJson(args[0].toString(), IMMessageData.class);
                if (imMessageData.getImMsgHeader().getApplicationType().equals("IM_CHAT")) {
                    Intent intent = new Intent("com.cyou.gameassistant.receiver.newMsg");
                    sendBroadcast(intent);

                    // 最后一个参数为服务端的回执，回传消息 ID
                    try {
                        Ack ack = (Ack) args[args.length - 1];
                        ack.call(imMessageData.getImMsgHeader().getMsgId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private final Emitter.Listener onRemoveIcon = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            MLog.e("服务器发来删除客服图标的消息" + args[0].toString());
            if (!TextUtils.isEmpty(args[0].toString())) {
                Gson gson = new Gson();
                IMMessageData imMessageData = gson.fromJson(args[0].toString(), IMMessageData.class);
                Intent intent = new Intent("com.cyou.gameassistant.receiver.removeIcon");
                sendBroadcast(intent);
                try {
                    Ack ack = (Ack) args[args.length - 1];
                    ack.call(imMessageData.getImMsgHeader().getMsgId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static void start(Activity activity, GsParam gsParam) {
        Intent intent = new Intent(activity, MessagePushService.class);
        intent.putExtra("appKey", gsParam.getAppKey());
        intent.putExtra("tenantId", gsParam.getTenantId());
        intent.putExtra("role_id", gsParam.getRoleId());
        intent.putExtra("serviceKey", gsParam.getServiceKey());
        intent.putExtra("serviceSecretS", gsParam.getServiceSecret());
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                MLog.d("android 8.0+ startForegroundService");
                activity.startForegroundService(intent);
            } else {
                MLog.d("android 8.0- startService");
                activity.startService(intent);
            }
        } catch (Throwable ex) {
        }

    }

    public static void stop(Context context) {
        MLog.d("service stop");
        context.stopService(new Intent(context, MessagePushService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(54880, new NotificationBuilder(this).buildNotification());
        }
    }


    @Override
    public void onDestroy() {
        MLog.e("onDestroy");
        disConnectSocket();
        UploadHelper.isRegistered = false;
        super.onDestroy();
    }

    private void disConnectSocket() {
        if (mSocket != null) {
            mSocket.disconnect();
        }
    }

    private void connectSocket() {
        if (mSocket == null) {
            return;
        }
        mSocket.on("connect", onConnect);
        mSocket.on("disconnect", onDisconnect);
        mSocket.on("connect_error", onConnectError);
        mSocket.on("connect_timeout", onConnectTimeoutError);
        mSocket.on("reconnect", onReConnect);
        mSocket.on("ping", onPing);
        mSocket.on("pong", onPong);
        mSocket.on("chat", onNewMessage);
        mSocket.on("remove", onRemoveIcon);
        mSocket.connect();
    }

    private void initSocketHttp() {
        try {
            IO.Options opt = new IO.Options();
            opt.reconnection = true;
            opt.forceNew = true;
            opt.secure = false;
            opt.transports = new String[]{"websocket"};
            long now = System.currentTimeMillis();
            String sign = Md5Util.getMd5Value(String.format("appkey=%s&serviceKey=%s&tenantId=%s&time=%s&user=%s&serviceSecret=%s", mAppKey, mServiceKey, mTenantId, now, mRoleId, mServiceSecret));
            String httpUrl = "";
            if (UploadHelper.isDebug) {
                if (UploadHelper.isOverseas) {
                    httpUrl = "http://push-intl.example";
                } else {
                    httpUrl = "http://push-cn.example";
                }
            } else {
                if (UploadHelper.isOverseas) {
                    httpUrl = "https://push-secure-intl.example";
                } else {
                    httpUrl = "https://push-secure.example";
                }
            }
            httpUrl += String.format("?appkey=%s&serviceKey=%s&tenantId=%s&time=%s&user=%s&sign=%s", mAppKey, mServiceKey, mTenantId, now, mRoleId, sign);
            MLog.e("connect websocket");
            mSocket = IO.socket(httpUrl, opt);

        } catch (URISyntaxException e) {
            mSocket = null;
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mAppKey = intent.getStringExtra("appKey");
        mTenantId = intent.getStringExtra("tenantId");
        mRoleId = intent.getStringExtra("role_id");
        mServiceKey = intent.getStringExtra("serviceKey");
        mServiceSecret = intent.getStringExtra("serviceSecretS");
        disConnectSocket();
        initSocketHttp();
        connectSocket();

        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
