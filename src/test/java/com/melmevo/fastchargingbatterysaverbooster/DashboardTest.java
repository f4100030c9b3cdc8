/*
 * Checks the dashboard's battery labels and gauges, its quick toggles, its navigation buttons and
 * its exit. Each test first fixes the outside state: a sticky battery broadcast, the
 * write-settings grant, Wi-Fi, Bluetooth and Settings.System values. It then builds
 * melmevo_MainActivity, clicks views and reads back the system values, the icons, the next started
 * activity or isFinishing. Most checks wait 3000 ms after the build, which is also when the
 * dashboard's wait dialog is seen closed.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import static com.melmevo.fastchargingbatterysaverbooster.Support.app;
import static com.melmevo.fastchargingbatterysaverbooster.Support.battery;
import static com.melmevo.fastchargingbatterysaverbooster.Support.drawableId;
import static com.melmevo.fastchargingbatterysaverbooster.Support.grantWriteSettings;
import static com.melmevo.fastchargingbatterysaverbooster.Support.idle;
import static com.melmevo.fastchargingbatterysaverbooster.Support.nextActivity;
import static com.melmevo.fastchargingbatterysaverbooster.Support.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The dashboard's live battery, quick toggles, navigation and exit. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Used to seed and read the system brightness, brightness mode and screen timeout that the
     * toggles write.
     */
    private final ContentResolver resolver = app().getContentResolver();

    /**
     * Waits 3000 ms after setup so the battery labels are filled and the wait dialog is gone
     * before any check.
     */
    private melmevo_MainActivity open() {
        melmevo_MainActivity dashboard = Robolectric.buildActivity(melmevo_MainActivity.class).setup().get();
        idle(3000);
        return dashboard;
    }

    private static String text(melmevo_MainActivity dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    @Test
    public void liveBatteryShowsLevelCapacityTemperatureVoltageAndEstimate() {
        app().sendStickyBroadcast(battery(45, 315, BatteryManager.BATTERY_STATUS_DISCHARGING));
        melmevo_MainActivity dashboard = open();

        assertEquals("45%", text(dashboard, R.id.current_percent));
        assertEquals("32\n℃", text(dashboard, R.id.temp_val));
        assertEquals("4\nV", text(dashboard, R.id.volt_val));
        // Besides the label, the dashboard stores the rounded temperature in the shared
        // melmevo_Constant.temp. OptimizationTest sets that same field by hand to choose a pass.
        assertEquals(32, melmevo_Constant.temp);
        // At 45 % the cell picture chosen is battery2.
        assertEquals(R.drawable.battery2, drawableId(((ImageView) dashboard.findViewById(R.id.battery_cell)).getDrawable()));
        // Robolectric's power profile gives 1000 mAh: 45 % is 449 mAh, 449 / (10 / 13) + 100
        // minutes is 11 h 24 m.
        assertEquals("449\nmAh", text(dashboard, R.id.cap_val));
        assertEquals("11", text(dashboard, R.id.hours));
        assertEquals("24", text(dashboard, R.id.mintues));
        assertEquals(0.45f, dashboard.main_bar.getProgress(), 0.001f);

        // The new scale is seen on a second dashboard opened after the change, not on the one
        // already built.
        prefs().setTempScale("℉");
        assertEquals("90\n℉", text(open(), R.id.temp_val));
    }

    /**
     * Guards the dashboard's gauge fills under a locale whose decimal separator is a comma.
     * main_bar holds the level and pb the temperature.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void gaugesFillWhereTheDecimalSeparatorIsAComma() {
        app().sendStickyBroadcast(battery(45, 315, BatteryManager.BATTERY_STATUS_DISCHARGING));
        melmevo_MainActivity dashboard = open();
        assertEquals(0.45f, dashboard.main_bar.getProgress(), 0.001f);
        assertEquals(0.32f, dashboard.pb.getProgress(), 0.001f);
    }

    @Test
    public void quickTogglesSwitchRadiosBrightnessAndTimeout() {
        // Brightness and timeout clicks write only with the grant. The test without the grant
        // shows them opening the system screen instead.
        grantWriteSettings(true);
        // Manual mode at 255 places the brightness cycle at full, so the first click steps down to
        // half.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255);
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(false);
        melmevo_MainActivity dashboard = open();
        ImageView wifiImg = dashboard.findViewById(R.id.wifi_img);
        ImageView bluetoothImg = dashboard.findViewById(R.id.bluetooth_img);
        ImageView brightnessImg = dashboard.findViewById(R.id.brightness_img);
        assertEquals(R.drawable.ic_wifi_white, drawableId(wifiImg.getDrawable()));
        assertEquals(R.drawable.ic_bluetooth_black_24dp, drawableId(bluetoothImg.getDrawable()));

        // Each Wi-Fi click flips the radio and its icon: off shows ic_wifi_gray, and on again sets
        // the blue_bg background.
        wifiImg.performClick();
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.ic_wifi_gray, drawableId(wifiImg.getDrawable()));
        wifiImg.performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.blue_bg, drawableId(wifiImg.getBackground()));

        // Bluetooth starts off, so the first click turns it on with the white icon and the second
        // turns it off again.
        bluetoothImg.performClick();
        assertTrue(bluetooth.isEnabled());
        assertEquals(R.drawable.ic_bluetooth_white, drawableId(bluetoothImg.getDrawable()));
        bluetoothImg.performClick();
        assertFalse(bluetooth.isEnabled());

        // Full brightness, so the cycle goes on with half and low, then auto and full again.
        int[] levels = {130, 0, 0, 255};
        int[] icons = {R.drawable.ic_brightness_half, R.drawable.ic_brightness_low, R.drawable.ic_brightness_auto, R.drawable.ic_brightness_high};
        // The auto step leaves the level at 0 and only sets the mode to automatic. The next step
        // puts manual mode back along with 255.
        int[] modes = {0, 0, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, 0};
        for (int i = 0; i < levels.length; i++) {
            brightnessImg.performClick();
            assertEquals(levels[i], Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
            assertEquals(modes[i], Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
            assertEquals(icons[i], drawableId(brightnessImg.getDrawable()));
        }

        TextView timer = dashboard.findViewById(R.id.timer_img);
        // Seven clicks walk the six timeouts from 15 seconds to 10 minutes and then wrap back to
        // 15 seconds. The label follows each value.
        int[] timeouts = {15000, 30000, 60000, 120000, 300000, 600000, 15000};
        String[] labels = {"15s", "30s", "1m", "2m", "5m", "10m", "15s"};
        for (int i = 0; i < timeouts.length; i++) {
            timer.performClick();
            assertEquals(timeouts[i], Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1));
            assertEquals(labels[i], timer.getText().toString());
        }
    }

    /** The dashboard and the result screen share these toggles. */
    @Test
    public void withoutBluetoothOrTheWriteGrantTogglesChangeNothingAndAskForTheGrant() {
        // Run on both screens that carry these toggles, with no Bluetooth adapter and no write
        // grant. The expected result is that nothing changes.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        grantWriteSettings(false);
        // Known starting values let the test see that nothing was written. 60000 also fixes the
        // timer label at 1m.
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        for (Class<? extends Activity> screen : Arrays.asList(melmevo_MainActivity.class, ResultActivity.class)) {
            Activity toggles = Robolectric.buildActivity(screen).setup().get();
            ImageView bluetoothImg = toggles.findViewById(R.id.bluetooth_img);
            assertEquals(R.drawable.ic_bluetooth_black_24dp, drawableId(bluetoothImg.getDrawable()));
            // With no adapter the Bluetooth click starts no activity and the icon keeps its off
            // picture.
            bluetoothImg.performClick();
            assertNull(nextActivity());

            for (int id : new int[] {R.id.timer_img, R.id.brightness_img}) {
                toggles.findViewById(id).performClick();
                // Each of these clicks opens the system write-settings screen instead of writing,
                // and each opening is taken off the queue here.
                assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextActivity().getAction());
            }
            assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1));
            assertEquals(200, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
            assertEquals("1m", ((TextView) toggles.findViewById(R.id.timer_img)).getText().toString());
        }
    }

    @Test
    public void navigationServiceAdDialogAndDoubleBackExit() {
        melmevo_MainActivity dashboard = Robolectric.buildActivity(melmevo_MainActivity.class).setup().get();
        // Building the dashboard starts melmevo_Service, which shows up as the next started
        // service.
        assertEquals(melmevo_Service.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertTrue(((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().isConnected());
        // A wait dialog shows when the dashboard is created and is closed once 3000 ms have
        // passed.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        idle(3000);
        assertFalse(wait.isShowing());

        // Parallel arrays: each button is paired with the screen its click must open.
        int[] buttons = {R.id.more, R.id.setting, R.id.getlist};
        Class<?>[] screens = {melmevo_BatteryDetail.class, Setting.class, melmevo_OptimizationActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextActivity().getComponent().getClassName());
        }

        // Two back presses more than 2000 ms apart do not exit. After the 2001 ms gap, the second
        // press only opens a new window, and the third press, inside that window, finishes the
        // dashboard.
        dashboard.onBackPressed();
        idle(2001);
        dashboard.onBackPressed();
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void leavingAnAdScreenBeforeItsWaitEndsClosesTheDialog() {
        // These three screens each show a wait dialog when created. Destroying one before its wait
        // ends must leave its latest dialog dismissed.
        for (Class<? extends Activity> screen : Arrays.asList(melmevo_MainActivity.class, melmevo_BatteryDetail.class, Setting.class)) {
            Robolectric.buildActivity(screen).setup().pause().stop().destroy();
            assertFalse(screen.getName(), ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
