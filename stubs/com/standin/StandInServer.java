/*
 * Stand-in: the servers that the code calls by name (all *.example). Not the real services: one plain
 * HTTP (port 80) and HTTPS (port 443, a self-signed certificate made by the build) server on this
 * machine (127.0.0.1, or -Dstandin.address), inside the JVM of the start or the tests. stubs/hosts points every name at it
 * (-Djdk.net.hosts.file) and a trust store holds its certificate. Each area adds the endpoints that
 * its jobs call as routes, with its state in memory.
 */
package com.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** Answers one endpoint. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** One request as the server received it. */
    public static final class Call {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** Query, form and multipart fields, and the top level of a JSON body. */
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;

        Call(String method, String host, String path, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }
    }

    /** The answer to a call. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, Object json) {
            return new Reply(status, "application/json; charset=utf-8",
                    String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    /** How many SMS codes each phone has been sent. */
    private static final Map<String, Integer> SMS_SENT = new ConcurrentHashMap<>();
    private static HttpServer http;
    private static HttpsServer https;

    private StandInServer() {
    }

    /** Starts both servers once, with every area's endpoints. */
    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        String address = System.getProperty("standin.address", "127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        // the areas' endpoints
        PelriTecApi.install();
        PelriTecUserApi.install();
        GameAssistantApi.install();
        U17173Api.install();
        PelriTecServicesApi.install();
        PelriTecUserCenterApi.install();
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", StandInServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "stand-in-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        print("stand-in server up on " + address + ", ports 80 and 443");
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            https = null;
        }
    }

    /** Adds or replaces an endpoint; host "*" answers for every host. */
    public static void route(String host, String path, Handler handler) {
        ROUTES.put(host + path, handler);
    }

    /** A new SMS code for a phone: the same codes each run (the n-th to a phone), so that a script can type them. */
    public static String smsCode(String phone) {
        int n = SMS_SENT.merge(phone, 1, Integer::sum);
        return String.format(Locale.ROOT, "%06d", new java.util.Random((phone + "#" + n).hashCode()).nextInt(1000000));
    }

    /** What a phone would receive by SMS, so that a person can type it. */
    public static void sms(String phone, String text) {
        print("[SMS to " + phone + "] " + text);
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        String file = System.getProperty("standin.keystore", "target/stub-server/server.p12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        // sets up the JDK's TLS tables now: once Robolectric puts Conscrypt first, their set-up fails
        context.createSSLEngine();
        return context;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            Call call = new Call(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath(),
                    new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            exchange.getRequestHeaders().forEach((name, values) ->
                    call.headers.put(name.toLowerCase(Locale.ROOT), values.get(0)));
            parseForm(exchange.getRequestURI().getRawQuery(), call.params);
            parseBody(call);
            Handler handler = ROUTES.get(host + call.path);
            if (handler == null) {
                handler = ROUTES.get("*" + call.path);
            }
            print("-> " + call.method + " " + host + call.path + " " + call.params);
            reply = handler == null ? Reply.json(404, "{\"message\":\"no such endpoint\"}") : handler.handle(call);
        } catch (Exception e) {
            reply = Reply.json(500, JSONObject.quote(String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static void parseBody(Call call) throws Exception {
        String type = String.valueOf(call.header("Content-Type"));
        if (call.body.isEmpty()) {
            return;
        }
        if (type.startsWith("application/json") || call.body.startsWith("{")) {
            JSONObject json = new JSONObject(call.body);
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                call.params.put(key, json.isNull(key) ? null : String.valueOf(json.get(key)));
            }
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : call.body.split(java.util.regex.Pattern.quote(boundary))) {
                int nameAt = part.indexOf("name=\"");
                int valueAt = part.indexOf("\r\n\r\n");
                if (nameAt >= 0 && valueAt > nameAt) {
                    String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                    String value = part.substring(valueAt + 4);
                    call.params.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
                }
            }
        } else {
            parseForm(call.body, call.params);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int at = pair.indexOf('=');
            String name = at < 0 ? pair : pair.substring(0, at);
            String value = at < 0 ? "" : pair.substring(at + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void print(String line) {
        System.out.println("[stand-in] " + line);
    }
}
