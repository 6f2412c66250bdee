/*
 * Each test calls init with a product id, which starts StandInServer, builds an activity and runs
 * SGGameProxy.initWithConfig with a cn config, then reads the static SGVar fields that init filled
 * in. The product id decides which properties file is looked for, so an id with no file anywhere
 * falls through to the defaults.
 */
package com.pelritec.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pelritec.game.model.SGGameConfig;
import com.pelritec.game.model.SGVar;
import com.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The channel and its ids come from the APK's META-INF properties, else the assets' ones, else defaults. */
@RunWith(RobolectricTestRunner.class)
public class SGGameProxyChannelTest {

    private void init(String productId) throws Exception {
        StandInServer.start();
        // SGGameProxy.instance() is shared by every test in the run, so its mProperties is cleared
        // before each init; otherwise properties left by an earlier test could decide the channel.
        SGGameProxy.instance().mProperties = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SGGameConfig config = new SGGameConfig();
        config.setLocation("cn");
        config.setProductId(productId);
        // The callback is ignored: the assertions read SGVar as soon as this call returns.
        SGGameProxy.instance().initWithConfig(activity, config, (result, info) -> { });
    }

    @Test
    public void assetsPropertiesChooseTheChannel() throws Exception {
        init("YOUR_PRODUCT_ID");
        assertEquals("pelritec", SGVar.channel);
        assertEquals("0", SGVar.advertiseId);
        assertEquals("1.0", SGVar.version);
    }

    @Test
    public void metaInfPropertiesComeFirst() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The entry's name carries the same product id that init is given below, so the two
            // must match for this file to be found.
            zip.putNextEntry(new ZipEntry("META-INF/pelritec_YOUR_PRODUCT_ID.properties"));
            zip.write("channel=mengbao\npartner=mb01\nadChannelId=77\nversion=2.0\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The APK path comes from the application's package info, so pointing its sourceDir at the
        // temporary zip makes init read this entry.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.sourceDir = apk.getPath();
        init("YOUR_PRODUCT_ID");
        assertEquals("mengbao", SGVar.channel);
        assertEquals("mb01", SGVar.partner);
        assertEquals("77", SGVar.advertiseId);
        assertEquals("2.0", SGVar.version);
    }

    @Test
    public void withoutPropertiesTheDefaultChannel() throws Exception {
        // A product id with no properties file in the APK or the assets leaves the default channel
        // and version.
        init("NO_SUCH_PRODUCT");
        assertEquals("pelritec", SGVar.channel);
        assertEquals("2.3.24", SGVar.version);
    }
}
