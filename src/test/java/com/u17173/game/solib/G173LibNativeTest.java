/*
 * Checks that G173Lib's signatures are MD5 hex digests of plain concatenations. sign joins path,
 * parameter string and key, and signUa puts its number in front of the user-agent text, so
 * signUa(3, ua) equals md5("3" + ua).
 */
package com.u17173.game.solib;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class G173LibNativeTest {

    @Test
    public void theNativeLibrarySignsRequestsAndUserAgents() throws Exception {
        G173LibNative.init(RuntimeEnvironment.getApplication());
        G173Lib lib = G173LibNative.getInstance();

        assertEquals(md5("/v3/timeapp_id1timestamp9key"), lib.sign(0, "/v3/time", "app_id1timestamp9", "key"));
        assertEquals(md5("3ua02||an_2.8.00||+17"), lib.signUa(3, "ua02||an_2.8.00||+17"));
    }

    private static String md5(String text) throws Exception {
        // Lowercase and zero-padded to 32 hex digits, the form in which the library's answers are
        // compared.
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
