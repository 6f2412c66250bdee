/*
 * Posts a Bundle through PelriTecHttpClient to a StandInServer route that records each request,
 * then checks the sign parameter against an MD5 computed here. It also checks that field values
 * arrive as they were, in multipart form data, and that a get with the same fields carries no
 * sign.
 */
package com.pelritec.sdk.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.pelritec.sdk.model.PelriTecConfig;
import com.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Rule: posts carry sign = md5 of the fields sorted by name (case aside), as k=urlencoded(v) joined by &, and the sign key. */
@RunWith(RobolectricTestRunner.class)
public class PelriTecHttpClientTest {

    @Test
    public void postsAreSignedAndGetsAreNot() throws Exception {
        // Server threads add to this list while the test thread polls it, hence a copy-on-write
        // list.
        List<StandInServer.Call> calls = new CopyOnWriteArrayList<>();
        StandInServer.start();
        StandInServer.route("*", "/signed", call -> {
            calls.add(call);
            return StandInServer.Reply.json(200, "{\"errno\":1000}");
        });
        PelriTecConfig.signKey = "KEY";
        Bundle fields = new Bundle();
        fields.putString("B", "x y&z");
        fields.putString("a", "1");
        // A, a and B test the case-insensitive sort; the values test the encoding, where the space
        // becomes +, the & becomes %26 and the non-ASCII character becomes its UTF-8 percent
        // escapes.
        fields.putString("A", "中");
        fields.putInt("n", 7);
        new PelriTecHttpClient().postAsync("https://user.sdk-vendor.example/signed", fields, response -> { });
        waitFor(calls, 1);
        assertEquals(md5("A=%E4%B8%AD&a=1&B=x+y%26z&n=7KEY"), calls.get(0).param("sign"));
        assertEquals("x y&z", calls.get(0).param("B"));
        assertTrue(calls.get(0).header("Content-Type").startsWith("multipart/form-data"));
        new PelriTecHttpClient().getAsync("https://user.sdk-vendor.example/signed", fields, response -> { });
        waitFor(calls, 2);
        assertNull(calls.get(1).param("sign"));
    }

    /**
     * Polls every 20 ms up to 250 times, about 5 s, and returns quietly either way; a request that
     * never came shows up as a failed assertion afterwards.
     */
    private static void waitFor(List<StandInServer.Call> calls, int count) throws InterruptedException {
        for (int i = 0; i < 250 && calls.size() < count; i++) {
            Thread.sleep(20);
        }
    }

    private static String md5(String text) throws Exception {
        // BigInteger(1, ...) reads the digest as a positive number, and %032x pads it with leading
        // zeros to 32 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }
}
