/*
 * Checks the result screen: the saved estimate, the toggles it shares with the dashboard plus sync
 * and sound, the buttons that open system screens or share, and the four views that restart a max
 * optimization. The first test sets the grant, brightness, radios, sync and ringer before building
 * the screen. Each check then clicks one view and reads back the system value or the activity
 * started.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import static com.melmevo.fastchargingbatterysaverbooster.Support.app;
import static com.melmevo.fastchargingbatterysaverbooster.Support.drawableId;
import static com.melmevo.fastchargingbatterysaverbooster.Support.grantWriteSettings;
import static com.melmevo.fastchargingbatterysaverbooster.Support.nextActivity;
import static com.melmevo.fastchargingbatterysaverbooster.Support.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The result screen. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    private final ContentResolver resolver = app().getContentResolver();

    private static ResultActivity open() {
        return Robolectric.buildActivity(ResultActivity.class).setup().get();
    }

    @Test
    public void showsEstimateAndTogglesSettings() {
        grantWriteSettings(true);
        // The estimate is stored as hours and minutes joined by a comma, so "3,45" shows as 3
        // hours and 45 minutes.
        prefs().setCurrentTime("3,45");
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        // 200 in manual mode counts as half brightness in the cycle.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        // Sync starts on, so the sync click turns it off.
        ContentResolver.setMasterSyncAutomatically(true);
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        ResultActivity result = open();

        assertEquals("3", ((TextView) result.findViewById(R.id.r_hours)).getText().toString());
        assertEquals("45", ((TextView) result.findViewById(R.id.r_mintues)).getText().toString());

        result.findViewById(R.id.wifi_img).performClick();
        assertTrue(wifi.isWifiEnabled());
        result.findViewById(R.id.bluetooth_img).performClick();
        assertFalse(bluetooth.isEnabled());
        result.findViewById(R.id.sync_img).performClick();
        assertFalse(ContentResolver.getMasterSyncAutomatically());

        // 200 is half brightness, so the cycle goes on with low, then auto, full and half.
        int[] levels = {0, 0, 255, 130};
        // The first click is made before the loop. Each pass checks the state the previous click
        // left and then clicks again, so the screen ends one step past half, at low.
        int[] modes = {0, 1, 0, 0};
        result.findViewById(R.id.brightness_img).performClick();
        for (int i = 0; i < levels.length; i++) {
            assertEquals(levels[i], Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
            assertEquals(modes[i], Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
            result.findViewById(R.id.brightness_img).performClick();
        }

        // Without notification policy access, the sound click opens the access settings screen
        // instead of changing the ringer.
        result.findViewById(R.id.sound_img).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, nextActivity().getAction());
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        // After access is granted, four clicks give normal, silent, vibrate and normal again, each
        // with its own icon.
        int[] ringer = {AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL};
        int[] icons = {R.drawable.ic_volume_up, R.drawable.ic_volume_off, R.drawable.ic_vibration, R.drawable.ic_volume_up};
        ImageView sound = result.findViewById(R.id.sound_img);
        for (int i = 0; i < ringer.length; i++) {
            sound.performClick();
            assertEquals(ringer[i], audio.getRingerMode());
            assertEquals(icons[i], drawableId(sound.getDrawable()));
        }

        // With no timeout seeded, the first click gives 15 seconds and the second moves on to 30
        // seconds with the 30s label.
        result.findViewById(R.id.timer_img).performClick();
        assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        result.findViewById(R.id.timer_img).performClick();
        assertEquals(30000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        assertEquals("30s", ((TextView) result.findViewById(R.id.timer_img)).getText().toString());
    }

    @Test
    public void opensSystemScreensSharesAndRestartsMaxOptimization() {
        ResultActivity result = open();
        // GPS and mobile data are not switched in place. Their clicks open the location and
        // wireless system screens.
        result.findViewById(R.id.gps_img).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextActivity().getAction());
        result.findViewById(R.id.data_img).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextActivity().getAction());
        result.findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextActivity().getAction());

        // All four views start the optimization with the max extra and finish the screen. A fresh
        // screen is built for each because every click finishes the one before.
        for (int id : new int[] {R.id.max_button, R.id.max_txt, R.id.max_gif, R.id.max_opt}) {
            ResultActivity screen = open();
            screen.findViewById(id).performClick();
            Intent max = nextActivity();
            assertEquals(melmevo_OptimizationActivity.class.getName(), max.getComponent().getClassName());
            assertEquals("max", max.getStringExtra("max"));
            assertTrue(screen.isFinishing());
        }
    }
}
