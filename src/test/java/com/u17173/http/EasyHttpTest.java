/*
 * Sends real requests from EasyHttp to StandInServer's /echo route and reads back what arrived:
 * method, host, Content-Type, and the name and count parameters. call() turns each asynchronous
 * request into a plain return value by polling, and treats any failure as a test error. The last
 * test shows that a refused connection makes EasyHttp retry on the backup base URL.
 */
package com.u17173.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.standin.StandInServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasyHttpTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
        // The route answers every method. String.valueOf turns a missing Content-Type into the
        // text null, so the key is kept rather than dropped by put.
        StandInServer.route("*", "/echo", call -> StandInServer.Reply.json(200, new JSONObject()
                .put("method", call.method).put("host", call.host).put("type", String.valueOf(call.header("Content-Type")))
                .put("name", call.param("name")).put("count", call.param("count"))));
    }

    @Test
    public void getSendsItsParamsInTheQuery() throws Exception {
        EasyHttp http = new EasyHttp(RuntimeEnvironment.getApplication(), "https://api.example");
        JSONObject reply = call(http, new Request.Builder().path("/echo").method(HttpMethod.GET)
                .addParam("name", "a b&c").Build());
        assertEquals("GET", reply.getString("method"));
        // The space and ampersand come back intact, so EasyHttp encodes the value in the query
        // rather than splitting it at the &.
        assertEquals("a b&c", reply.getString("name"));
    }

    @Test
    public void postSendsAJsonBody() throws Exception {
        EasyHttp http = new EasyHttp(RuntimeEnvironment.getApplication(), "https://api.example");
        JSONObject reply = call(http, new Request.Builder().path("/echo").method(HttpMethod.POST)
                .addHeader(Headers.CONTENT_TYPE, Headers.CONTENT_TYPE_APPLICATION_JSON)
                .addParam("name", "x").addParam("count", 3).Build());
        // The type is exactly application/json, with nothing such as a charset appended. getString
        // gives "3" whether the echo holds the count as a number or as a string.
        assertEquals("application/json", reply.getString("type"));
        assertEquals("x", reply.getString("name"));
        assertEquals("3", reply.getString("count"));
    }

    @Test
    public void connectionFailuresMoveOnToTheNextBaseUrl() throws Exception {
        // nothing listens on port 9 of the stand-in's address: the connection is refused
        EasyHttp http = new EasyHttp(RuntimeEnvironment.getApplication(), "http://api-dev.example:9");
        http.addBackupBaseUrl("https://api-test-backup.example");
        JSONObject reply = call(http, new Request.Builder().path("/echo").method(HttpMethod.GET).Build());
        // The echoed host is the backup's, so after the first base URL failed the request reached
        // /echo through the second.
        assertEquals("api-test-backup.example", reply.getString("host"));
    }

    private static JSONObject call(EasyHttp http, Request request) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // body -> body keeps the raw response text as the model, and call() parses it itself.
        http.request(request, body -> body, new ResponseCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                result.set(response.getModel());
            }

            @Override
            public void onFail(Throwable throwable) {
                result.set(throwable);
            }
        });
        // Up to 1000 rounds of 10 ms, about ten seconds. Each round idles the main looper so that
        // callbacks posted there get to run.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A Throwable, or null after the time runs out, ends the test with that value in the
        // message.
        if (!(result.get() instanceof String)) {
            throw new AssertionError("request failed: " + result.get());
        }
        return new JSONObject((String) result.get());
    }
}
