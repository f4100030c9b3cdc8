/*
 * Checks the optimization screen's three outcomes. The outcome is picked by melmevo_Constant.temp,
 * by the "max" extra and by the last run time saved in melmevo_PrefManager. The quick pass is
 * three steps over 3000 ms. The long pass lists app rows and enabled toggle rows at one second a
 * row. With no pass, the result screen opens at once. Each run stores a value read back through
 * getOPTTime: 70, 35 or 0 in these cases. Before each test the grant is given, both radios are on
 * and brightness is full, so any change seen comes from the pass.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import static com.melmevo.fastchargingbatterysaverbooster.Support.app;
import static com.melmevo.fastchargingbatterysaverbooster.Support.grantWriteSettings;
import static com.melmevo.fastchargingbatterysaverbooster.Support.idle;
import static com.melmevo.fastchargingbatterysaverbooster.Support.install;
import static com.melmevo.fastchargingbatterysaverbooster.Support.nextActivity;
import static com.melmevo.fastchargingbatterysaverbooster.Support.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The optimization passes. */
@RunWith(RobolectricTestRunner.class)
public class OptimizationTest {

    private final melmevo_PrefManager prefs = prefs();
    private final WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

    @Before
    public void radiosOn() {
        grantWriteSettings(true);
        wifi.setWifiEnabled(true);
        shadowOf(bluetooth).setEnabled(true);
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    private static melmevo_OptimizationActivity start(Intent intent) {
        return Robolectric.buildActivity(melmevo_OptimizationActivity.class, intent).setup().get();
    }

    /**
     * Takes the next started activity off the queue, so each call checks a new start.
     */
    private static void assertResultOpened() {
        assertEquals(ResultActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void quickPassWithMaxSwitchesRadiosAndBrightnessOffForThreeSeconds() {
        // A temperature of 27 with the max extra gives the quick pass. Its rows name the three
        // steps in order.
        melmevo_Constant.temp = 27;
        melmevo_OptimizationActivity optimization = start(
                new Intent(app(), melmevo_OptimizationActivity.class).putExtra("max", "max"));
        assertEquals("bluetooth off", optimization.apps.get(0).getSize());
        assertEquals("Wifi off", optimization.apps.get(1).getSize());
        assertEquals("Brightness low", optimization.apps.get(2).getSize());

        // By 2900 ms every step has run, but the result screen is still pending. It opens within
        // the last 100 ms of the 3000.
        idle(2900);
        assertFalse(bluetooth.isEnabled());
        assertFalse(wifi.isWifiEnabled());
        assertEquals(0, Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertNull(nextActivity());

        idle(100);
        // The run time is saved in the same yyyy-MM-dd HH:mm form that the next-but-one test
        // writes by hand.
        assertTrue(prefs.getOptMinutes().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals(70, prefs.getOPTTime());
        assertResultOpened();
        assertTrue(optimization.isFinishing());
    }

    @Test
    public void longPassWhenHotListsAppsAndEnabledTogglesOneSecondEach() {
        // 35 without the extra gives the long pass. Only the Wi-Fi setting is turned on, so no
        // Bluetooth row is listed and Bluetooth stays on.
        melmevo_Constant.temp = 35;
        prefs.setWifiDisable(true);
        for (int i = 0; i < 10; i++) {
            install("com.example.app" + i, false, "/data/app/app" + i + ".apk");
        }
        melmevo_OptimizationActivity optimization = start(new Intent(app(), melmevo_OptimizationActivity.class));
        int rows = optimization.apps.size();
        // The bounds allow four to eight app rows, followed by one toggle row.
        assertTrue(rows >= 5 && rows <= 9);
        for (int i = 0; i < rows - 1; i++) {
            assertTrue(optimization.apps.get(i).getSize().startsWith("com.example.app"));
        }
        assertEquals("Wifi off", optimization.apps.get(rows - 1).getSize());
        // Wi-Fi is already off, and 35 already stored, as soon as the screen is built, before any
        // row time has passed.
        assertFalse(wifi.isWifiEnabled());
        assertTrue(bluetooth.isEnabled());
        assertEquals(35, prefs.getOPTTime());

        // Each row takes a second, and the result screen opens one second after the last row.
        idle(rows * 1000L);
        assertNull(nextActivity());
        idle(1000);
        assertResultOpened();
        assertTrue(optimization.isFinishing());
    }

    @Test
    public void whenHotARunWithinTenMinutesGivesTheQuickPassAndOneADayOldTheLongPass() {
        melmevo_Constant.temp = 35;
        SimpleDateFormat written = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Written in the same format the quick pass saves. Five minutes ago is within ten, so even
        // at 35 the quick pass's 70 is stored.
        prefs.setOptMinutes(written.format(new Date(System.currentTimeMillis() - 5 * 60_000L)));
        start(new Intent(app(), melmevo_OptimizationActivity.class).putExtra("max", "max"));
        idle(3000);
        assertEquals(70, prefs.getOPTTime());

        // A run a day old, with no extra, gives the long pass, and its 35 is stored right on
        // start.
        prefs.setOptMinutes(written.format(new Date(System.currentTimeMillis() - 24 * 3600_000L)));
        start(new Intent(app(), melmevo_OptimizationActivity.class));
        assertEquals(35, prefs.getOPTTime());
    }

    @Test
    public void quickPassRunsOnADeviceWithoutBluetooth() {
        // Without a Bluetooth adapter the quick pass still ends on the result screen after 3000
        // ms.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        melmevo_Constant.temp = 27;
        start(new Intent(app(), melmevo_OptimizationActivity.class).putExtra("max", "max"));
        idle(3000);
        assertResultOpened();
    }

    @Test
    public void noPassWhenCoolOpensResultAtOnce() {
        // At 20 no pass runs: 0 is stored, the result screen opens at once, and Bluetooth is left
        // on.
        melmevo_Constant.temp = 20;
        melmevo_OptimizationActivity optimization = start(new Intent(app(), melmevo_OptimizationActivity.class));
        assertEquals(0, prefs.getOPTTime());
        assertResultOpened();
        assertTrue(optimization.isFinishing());
        assertTrue(bluetooth.isEnabled());
    }
}
