package com.standin;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class SmokeTest {
    @Test
    public void smoke() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Nemou 3D", app.getString(app.getResources().getIdentifier("app_name", "string", app.getPackageName())));
        StandInServer.start();
        StandInServer.route("*", "/ping", call -> StandInServer.Reply.json(200, "{\"a\":\"" + call.param("q") + "\"}"));
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/ping?q=1").openConnection();
        assertEquals(200, c.getResponseCode());
        HttpURLConnection c2 = (HttpURLConnection) new URL("http://g.sdk-vendor.example/ping?q=1").openConnection();
        assertEquals(200, c2.getResponseCode());
        System.loadLibrary("g173lib");
    }
}
