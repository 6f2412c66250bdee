/*
 * Stand-in: the game-assistant customer service's servers (com.ixraro.mgp.sdk.gameassistant). Not the real
 * service: the index endpoint (/api/v1/index on the four hosts that UploadHelper chooses from) and the push
 * server that MessagePushService connects to with socket.io: netty-socketio, which speaks the 1.x client's
 * protocol, plain on port 80 and TLS on 443 of the address that stubs/hosts gives the push-*.example hosts.
 * State in memory: the apps it knows (the keys GameMainActivity sets), and per app and role the unread
 * count and whether the role still has customer service. push() sends a chat or a remove to a role.
 */
package com.standin;

import com.corundumstudio.socketio.AckCallback;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.HandshakeData;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GameAssistantApi {

    /** appKey to {serviceKey, serviceSecret, tenantId}. */
    private static final Map<String, String[]> APPS = new ConcurrentHashMap<>();
    /** appKey/role to unread count. */
    private static final Map<String, Integer> UNREAD = new ConcurrentHashMap<>();
    /** appKey/role whose customer-service icon was removed. */
    private static final Set<String> NO_CS = ConcurrentHashMap.newKeySet();
    /** appKey/role to the live push connections and the host each came in on. */
    private static final Map<String, Map<SocketIOClient, String>> CONNECTED = new ConcurrentHashMap<>();
    /** Message ids that a client acknowledged. */
    private static final List<String> ACKED = new CopyOnWriteArrayList<>();

    static {
        APPS.put("YOUR_APP_KEY", new String[]{"YOUR_SERVICE_KEY", "YOUR_SERVICE_SECRET", "YOUR_TENANT_ID"});
    }

    private GameAssistantApi() {
    }

    static void install() throws Exception {
        for (String host : new String[]{"api.example", "intl.example", "staging.example", "staging-intl.example"}) {
            StandInServer.route(host, "/api/v1/index", GameAssistantApi::index);
        }
        if (pushUp) {
            return;
        }
        pushUp = true;
        // the address that the hosts file gives the push hosts
        String address = InetAddress.getByName("push-secure.example").getHostAddress();
        for (int port : new int[]{80, 443}) {
            Configuration config = new Configuration();
            config.setHostname(address);
            config.setPort(port);
            // a run right after another: the last run's connections may still wait on these ports
            config.getSocketConfig().setReuseAddress(true);
            if (port == 443) {
                config.setKeyStoreFormat("PKCS12");
                config.setKeyStore(new FileInputStream(System.getProperty("standin.keystore", "target/stub-server/server.p12")));
                config.setKeyStorePassword("changeit");
            }
            config.setAuthorizationListener(GameAssistantApi::authorized);
            SocketIOServer server = new SocketIOServer(config);
            server.addConnectListener(client -> {
                HandshakeData data = client.getHandshakeData();
                CONNECTED.computeIfAbsent(key(data.getSingleUrlParam("appkey"), data.getSingleUrlParam("user")),
                        k -> new ConcurrentHashMap<>()).put(client, data.getHttpHeaders().get("Host"));
            });
            server.addDisconnectListener(client -> CONNECTED.values().forEach(clients -> clients.remove(client)));
            server.start();
        }
        System.out.println("[stand-in] game-assistant push server up on " + address + ", ports 80 and 443");
    }

    /** The push server outlives a stop of the HTTP servers: it starts once. */
    private static boolean pushUp;

    /** Sends a "chat" or "remove" event to the role's connections; returns the message id. */
    public static String push(String appKey, String role, String event) {
        String key = key(appKey, role);
        if ("chat".equals(event)) {
            UNREAD.merge(key, 1, Integer::sum);
        } else {
            NO_CS.add(key);
        }
        String msgId = UUID.randomUUID().toString();
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("applicationType", "chat".equals(event) ? "IM_CHAT" : "IM_REMOVE");
        header.put("msgId", msgId);
        header.put("fromName", "客服");
        header.put("toId", role);
        header.put("appkey", appKey);
        Map<String, Object> text = new LinkedHashMap<>();
        text.put("type", "text");
        text.put("text", "chat".equals(event) ? "您好，您的问题已处理" : "");
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("content", Collections.singletonList(text));
        body.put("size", 1);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("imMsgHeader", header);
        message.put("imMsgProperty", Collections.singletonMap("createdTime", System.currentTimeMillis()));
        message.put("imMsgBody", body);
        for (SocketIOClient client : CONNECTED.getOrDefault(key, Collections.emptyMap()).keySet()) {
            client.sendEvent(event, new AckCallback<String>(String.class, 10) {
                @Override
                public void onSuccess(String id) {
                    ACKED.add(id);
                }
            }, message);
        }
        System.out.println("[stand-in] push " + event + " " + msgId + " to " + key);
        return msgId;
    }

    public static boolean acked(String msgId) {
        return ACKED.contains(msgId);
    }

    /** The hosts that the role's live push connections came in on. */
    public static List<String> connectedHosts(String appKey, String role) {
        return new java.util.ArrayList<>(CONNECTED.getOrDefault(key(appKey, role), Collections.emptyMap()).values());
    }

    private static StandInServer.Reply index(StandInServer.Call call) throws Exception {
        String appKey = call.param("appKey");
        String[] app = APPS.get(String.valueOf(appKey));
        if (app == null) {
            return StandInServer.Reply.json(200, new JSONObject().put("code", 0).put("message", "unknown appKey"));
        }
        Map<String, String> signed = new TreeMap<>(call.params);
        signed.remove("sign");
        StringBuilder text = new StringBuilder();
        signed.forEach((name, value) -> text.append(name).append('=').append(value).append('&'));
        if (!md5(text + "serviceSecret=" + app[1]).equals(call.param("sign"))) {
            return StandInServer.Reply.json(200, new JSONObject().put("code", 0).put("message", "sign error"));
        }
        String key = key(appKey, call.param("role_id"));
        JSONObject data = new JSONObject()
                .put("baseUrl", "https://" + call.host + "/cs/index.html")
                .put("unreadMsgCount", UNREAD.getOrDefault(key, 0))
                .put("hasCs", !NO_CS.contains(key))
                .put("gameLayout", new JSONObject().put("gameLayout", "0").put("showName", "客服中心"));
        return StandInServer.Reply.json(200, new JSONObject().put("code", 1).put("message", "success").put("data", data));
    }

    /** The push connection's sign: appkey, serviceKey, tenantId, time and user, then the app's secret. */
    private static boolean authorized(HandshakeData data) {
        String[] app = APPS.get(String.valueOf(data.getSingleUrlParam("appkey")));
        return app != null && md5(String.format("appkey=%s&serviceKey=%s&tenantId=%s&time=%s&user=%s&serviceSecret=%s",
                data.getSingleUrlParam("appkey"), data.getSingleUrlParam("serviceKey"), data.getSingleUrlParam("tenantId"),
                data.getSingleUrlParam("time"), data.getSingleUrlParam("user"), app[1])).equals(data.getSingleUrlParam("sign"));
    }

    private static String key(String appKey, String role) {
        return appKey + "/" + role;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
