/*
 * Checks the device id reader under Robolectric with a plain Application. The first test gives the
 * device an ANDROID_ID, the phone-state permission and an IMEI in slot 0, then reads the
 * DeviceIdInfo passed to the callback: the IMEI, the Android id, a did that decrypts back from the
 * IMEI, and the OAID error for a device without that service. The second test checks that the
 * emulator detector accepts cpuinfo whose processor count matches the cores.
 */
package com.u17173.android.did;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.u17173.android.did.emulator.EmulatorFeaturesDetector;
import com.u17173.android.did.oaid.OaidFetchErrorCode;
import com.u17173.android.did.util.AesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdFetcherTest {

    @Test
    public void idsAreReadAndTheDidIsTheEncryptedImei() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // The IMEI is read only with READ_PHONE_STATE granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, "867530912345678");

        DeviceIdFetcher.init();
        AtomicReference<DeviceIdInfo> result = new AtomicReference<>();
        // The result is read right after the call, so the callback is expected to have run by the
        // time it returns.
        DeviceIdFetcher.getInstance().getDeviceIdInfo(app, result::set);

        DeviceIdInfo info = result.get();
        assertNotNull(info);
        assertEquals("867530912345678", info.imei1);
        assertEquals("9774d56d682e549c", info.androidId);
        // The did decrypts to the IMEI number written as 32 lower-case hex digits, padded with
        // zeros on the left.
        assertEquals(String.format("%032x", 867530912345678L), AesUtil.decryptDid(info.did));
        // a device without the OAID service: the OAID is left empty with its error code
        assertEquals("", info.oaid);
        assertEquals(OaidFetchErrorCode.DEVICE_NOT_SUPPORT, info.oaidErrorCode);
    }

    @Test
    public void anArmv7PhonesCoresAreCountedFromItsProcessors() {
        // /proc/cpuinfo as readCpuInfo gives it: lines joined, in lower case
        StringBuilder cpuInfo = new StringBuilder();
        // Writes one processor entry per core the runtime reports, so the counts agree and the
        // check gives false.
        for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
            cpuInfo.append("processor\t: ").append(i).append("bogomips\t: 38.40cpu architecture: 7");
        }
        assertFalse(EmulatorFeaturesDetector.checkCpuCoresIncorrect(cpuInfo.toString()));
    }
}
