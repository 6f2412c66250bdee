/*
 * Checks GSProxyBridge.sign on its own by comparing it with Md5Util applied to the text the bridge
 * is expected to sign.
 */
package com.ixraro.mgp.sdk.gameassistant;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixraro.mgp.sdk.gameassistant.ui.bridge.GSProxyBridge;
import com.ixraro.mgp.sdk.gameassistant.utils.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GSProxyBridgeTest {

    /** The query's pairs sorted by name, a value that holds "=" kept whole, a bare name as empty, then the secret. */
    @Test
    public void signSortsTheQueryPairsBeforeTheSecret() {
        // A null activity and a null web view are enough, because only the secret and the url take
        // part in sign.
        GSProxyBridge bridge = new GSProxyBridge(null, null, "S");
        assertEquals(Md5Util.getMd5Value("a=x==&b=2&c=&serviceSecret=S"), bridge.sign("https://api.example/p?c&b=2&a=x=="));
    }
}
