/*
 * Checks how SGFrameDataJson reads a server reply: an errno of 1000 makes it OK with its data
 * fields readable, any other errno keeps the server's code and message, and text that does not
 * parse as JSON gets a code of its own.
 */
package com.pelritec.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SGFrameDataJsonTest {

    @Test
    public void successReadsData() {
        SGFrameDataJson json = new SGFrameDataJson().init("{\"errno\":1000,\"errmsg\":\"\",\"data\":{\"display\":\"1\",\"n\":7,\"needReport\":true}}", true);
        assertTrue(json.isOK());
        assertEquals("1", json.getString("display"));
        // A key absent from data reads as an empty string, not as null.
        assertEquals("", json.getString("missing"));
        assertEquals(7, json.getInt("n"));
        assertTrue(json.getBoolean("needReport"));
    }

    @Test
    public void failureCarriesTheServersMessage() {
        SGFrameDataJson json = new SGFrameDataJson().init("{\"errno\":1001,\"errmsg\":\"签名错误\",\"data\":{\"display\":\"1\"}}", true);
        assertFalse(json.isOK());
        assertEquals(1001, json.getResult().getCode());
        assertEquals("签名错误", json.getResult().getMsg());
        // Once the reply is not OK its data is not read: even a key that is present gives an empty
        // string.
        assertEquals("", json.getString("display"));
    }

    @Test
    public void textThatIsNotJsonIsNotOk() {
        SGFrameDataJson json = new SGFrameDataJson().init("<html>502</html>", true);
        assertEquals(-990001, json.getResult().getCode());
    }
}
