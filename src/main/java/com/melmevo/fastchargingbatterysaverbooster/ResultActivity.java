/*
 * Shows a screen of toggles for device settings (Wi-Fi, Bluetooth, brightness, ringer mode, screen
 * timeout and auto-sync), plus buttons that open the location and wireless settings screens, the
 * optimization screen and a share chooser. init binds the views and system services, then setData
 * reads each current setting into its icon and sets the cycle indices bright and mode. onResume
 * repeats setData, so the icons follow changes made on other screens. The Wi-Fi, Bluetooth and
 * sync handlers flip their setting from its current state, while brightness, ringer and timeout
 * pass their index field in and the called method advances it. setData and every handler depend on
 * the fields that init fills, so init must run first.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Method;

public class ResultActivity extends AppCompatActivity {
    /**
     * Status icons, one per setting. For on/off toggles, on is shown with the blue_bg background
     * and off with white_bg; the brightness and sound icons change only their drawable.
     */
    CircleImageView wifi_img, blue_img, bright_img, sync_img, sound_img, data_img, gps_img;
    private static final String TAG = "ResultActivity";
    AudioManager audioManager;
    WifiManager wifiManager;
    melmevo_prbar main_bar, pb, pb2, pb3;
    private TextView timer, sound, gps, sync, data, hours, mints;
    private EditText editText;
    LottieAnimationView max_opt;
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Index of the brightness step the next click applies: 0 is automatic, 1 is full, 2 is half
     * and any other value is low. setData sets it to the step after the one the screen shows, and
     * setBrightness advances it after each change.
     */
    public int bright = 0;
    private Boolean isValueSet = false;
    /**
     * Index of the ringer mode the next click applies: 0 is silent, 1 is vibrate and any other
     * value is normal. setData sets it to the index of the current mode, so when the ringer is
     * silent it holds 0, and a click re-applies silent and moves the index to 1.
     */
    public int mode = 0;
    /**
     * Index for setTimeout, starting at 0. setData shows the current timeout but never sets this
     * index, so the first click in a new activity always applies 15 s.
     */
    public int time_out = 0;
    /**
     * Source of the saved time string that setData splits into the hours and minutes labels.
     */
    melmevo_PrefManager melmevoPrefManager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // init must run before setData and before the listeners below, because they read the views
        // and services it assigns.
        init();
        setData();
        (findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        (findViewById(R.id.max_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), melmevo_OptimizationActivity.class);
                intent.putExtra("max", "max");
                startActivity(intent);
                finish();
            }
        });
        (findViewById(R.id.max_txt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), melmevo_OptimizationActivity.class);
                intent.putExtra("max", "max");
                startActivity(intent);
                finish();
            }
        });
        (findViewById(R.id.max_gif)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), melmevo_OptimizationActivity.class);
                intent.putExtra("max", "max");
                startActivity(intent);
                finish();
            }
        });
        (findViewById(R.id.share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tellfriend();
            }
        });
        // Flips the global auto-sync flag from its current value and repaints the icon for the new
        // value. The toast names the state that was read before the flip.
        sync_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContentResolver.getMasterSyncAutomatically()) {
                    Toast.makeText(ResultActivity.this, "Sync On", Toast.LENGTH_SHORT).show();
                    ContentResolver.setMasterSyncAutomatically(false);
                    sync_img.setBackground(getResources().getDrawable(R.drawable.white_bg));
                    sync_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_loop_gray));
                } else {
                    Toast.makeText(ResultActivity.this, "Sync Off", Toast.LENGTH_SHORT).show();
                    ContentResolver.setMasterSyncAutomatically(true);
                    sync_img.setBackground(getResources().getDrawable(R.drawable.blue_bg));
                    sync_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_loop));
                }
            }
        });
        // Passes the current step index; setBrightness applies that step and advances bright for
        // the next click.
        bright_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBrightness(bright);

            }
        });


        wifi_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                wifi();

            }
        });
        blue_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bluetooth();
            }
        });
        // Same pattern as brightness: the current index goes in, and setMode advances the field.
        sound_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setMode(mode);

            }
        });
        // The timer text is itself the control; each click applies the next timeout in the cycle.
        timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setTimeout(time_out);

            }
        });

        (findViewById(R.id.gps_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        (findViewById(R.id.data_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            }
        });
        (findViewById(R.id.max_opt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), melmevo_OptimizationActivity.class);
                intent.putExtra("max", "max");
                startActivity(intent);
                finish();
            }
        });


    }


    /**
     * Looks up views in the layout set by setContentView, so it must run after that call. Any id
     * missing from the layout comes back as null.
     */
    private void init() {
        sync = findViewById(R.id.sync);
        sound = findViewById(R.id.sound);
        gps = findViewById(R.id.gps_txt);
        timer = findViewById(R.id.timer_img);
        wifi_img = findViewById(R.id.wifi_img);
        blue_img = findViewById(R.id.bluetooth_img);
        bright_img = findViewById(R.id.brightness_img);
        sound_img = findViewById(R.id.sound_img);
        data_img = findViewById(R.id.data_img);
        gps_img = findViewById(R.id.gps_img);
        sync_img = findViewById(R.id.sync_img);
        main_bar = findViewById(R.id.main_bar);
        data = findViewById(R.id.data);
        pb = findViewById(R.id.pb);
        pb2 = findViewById(R.id.pb2);
        pb3 = findViewById(R.id.pb3);
        hours = findViewById(R.id.r_hours);
        mints = findViewById(R.id.r_mintues);
        max_opt = findViewById(R.id.max_opt);
        melmevoPrefManager = new melmevo_PrefManager(getApplicationContext());
        // This is null on a device without Bluetooth. setData checks for null, and bluetooth()
        // fetches its own adapter instead of using this field.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);


    }

    /**
     * Cycles the ringer through silent, vibrate and normal. The branches test the parameter but
     * write the field this.mode, and the caller passes the field, so each call moves it one step:
     * 0 gives silent and becomes 1, 1 gives vibrate and becomes 2, and any other value gives
     * normal and resets to 0.
     */
    public void setMode(int mode) {

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Changing the ringer mode, silent in particular, can require Do Not Disturb access.
        // Without it, the access settings screen opens, no mode is set and the index stays where
        // it was.
        if (!notificationManager.isNotificationPolicyAccessGranted()) {
            Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            startActivity(intent);
        } else {
            if (mode == 0) {
                this.mode++;
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                sound_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_off));
            } else if (mode == 1) {
                this.mode++;
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                sound_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_vibration));
            } else {
                this.mode = 0;
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                sound_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_up));
            }
        }
    }

    /**
     * The index picks the screen-off timeout: 0 is 15 s, 1 is 30 s, 2 is 1 min, 3 is 2 min, 4 is 5
     * min, and 5 is 10 min, after which the index resets to 0. For any other index, -1 is written,
     * and neither the label nor the index changes. Without the write-settings grant nothing changes
     * and the screen that gives it opens.
     */
    public void setTimeout(int timeoutvalue) {
        if (!SystemPermission.granted(this)) {
            return;
        }
        int ms;
        // Worked trace: with time_out at 4, a click applies 300000 ms, shows 5m and moves the
        // index to 5. The next click applies 600000 ms, shows 10m and wraps the index to 0.
        if (timeoutvalue == 0) {
            ms = 15000;
            timer.setText("15s");
            time_out++;
        } else if (timeoutvalue == 1) {
            ms = 30000;
            timer.setText("30s");
            time_out++;
        } else if (timeoutvalue == 2) {
            ms = 60000;
            timer.setText("1m");
            time_out++;
        } else if (timeoutvalue == 3) {
            ms = 120000;
            timer.setText("2m");
            time_out++;

        } else if (timeoutvalue == 4) {
            ms = 300000;
            timer.setText("5m");
            time_out++;
        } else if (timeoutvalue == 5) {
            ms = 600000;
            timer.setText("10m");
            time_out = 0;
        } else {
            ms = -1;
        }
        // Values are in milliseconds, so 60000 is 1 min.
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, ms);
    }

    /**
     * Toggles Wi-Fi from its reported state. Only WIFI_STATE_ENABLED counts as on, so the
     * enabling, disabling and unknown states all take the enable branch. The icon is painted for
     * the requested state.
     */
    public void wifi() {
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            wifiManager.setWifiEnabled(false);
            Toast.makeText(ResultActivity.this, "Wifi Disable", Toast.LENGTH_SHORT).show();
            wifi_img.setBackground(getResources().getDrawable(R.drawable.white_bg));
            wifi_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_wifi_gray));

        } else {
            Toast.makeText(ResultActivity.this, "Wifi Enable", Toast.LENGTH_SHORT).show();
            wifiManager.setWifiEnabled(true);
            wifi_img.setBackground(getResources().getDrawable(R.drawable.blue_bg));
            wifi_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_wifi_white));

        }
    }

    /**
     * Re-fetches the adapter on every click. enable and disable return before the radio actually
     * changes, so the icon follows the requested state. A device without Bluetooth has no adapter,
     * and the click does nothing.
     */
    public void bluetooth() {

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return;
        }

        if (mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.disable();
            Toast.makeText(ResultActivity.this, "Bluetooth Disable", Toast.LENGTH_SHORT).show();
            blue_img.setBackground(getResources().getDrawable(R.drawable.white_bg));
            blue_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_bluetooth_black_24dp));

        } else {
            Toast.makeText(ResultActivity.this, "Bluetooth Enabled", Toast.LENGTH_SHORT).show();
            mBluetoothAdapter.enable();
            blue_img.setBackground(getResources().getDrawable(R.drawable.blue_bg));
            blue_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_bluetooth_white));

        }

    }


    /**
     * Runs only on API 23 and above; on older versions a click changes nothing, and bright stays
     * put. The index picks the level: 0 is automatic mode, 1 is manual at 255, 2 is 130, and any
     * other value is 0 with the index reset. SCREEN_BRIGHTNESS ranges from 0 to 255. Without the
     * write-settings grant nothing changes and the screen that gives it opens.
     */
    public void setBrightness(int brightness) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && SystemPermission.granted(this)) {
            ContentResolver cResolver = getApplicationContext().getContentResolver();
            try {
                Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
                Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
            } catch (android.provider.Settings.SettingNotFoundException e) {
                e.printStackTrace();
                Log.d(TAG, "setBrightness:Exception " + e.getMessage());
            }


            // The branches test the parameter and write the field. Starting from low, bright 0
            // sets automatic and becomes 1. Then 1 sets manual at 255 and becomes 2. Then 2 writes
            // 130 and becomes 3. Finally 3 takes the last branch, writes 0 and resets to 0.
            if (brightness == 0) {
                bright++;
                bright_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_auto));
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                Toast.makeText(ResultActivity.this, "Auto Brightness", Toast.LENGTH_SHORT).show();
            } else if (brightness == 1) {
                bright++;
                bright_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_high));
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, 255);
                Toast.makeText(ResultActivity.this, "Full Brightness", Toast.LENGTH_SHORT).show();
            } else if (brightness == 2) {
                bright++;

                bright_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_half));
                // The half and low steps do not set the mode. In cycle order they follow the full
                // step, which has already switched to manual mode.
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, 130);
                Toast.makeText(ResultActivity.this, "Half Brightness", Toast.LENGTH_SHORT).show();
            } else {
                bright = 0;
                bright_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_low));
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, 0);
                Toast.makeText(ResultActivity.this, "Low Brightness", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Informs whether mobile data is enabled, read through the hidden
     * getMobileDataEnabled method; returns false if that call fails.
     */
    private boolean isMobileNetworkAvailable() {
        // getSystemService returns an Object here, and instanceof is false for null, so a missing
        // service returns false without a failed cast.
        Object connectivityService = getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);

        if (connectivityService instanceof ConnectivityManager) {
            ConnectivityManager cm = (ConnectivityManager) connectivityService;
            try {
                // getDeclaredMethod searches only the runtime class of cm, not its superclasses.
                // If the method is absent or inaccessible, or if it returns null so the unboxing
                // fails, the exception lands in the catch and the result is false.
                Class<?> c = Class.forName(cm.getClass().getName());
                Method m = c.getDeclaredMethod("getMobileDataEnabled");
                m.setAccessible(true);
                return (Boolean) m.invoke(cm);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Reads every setting into its icon and resets bright and mode to match. It is called from
     * onCreate and again from onResume, which also runs right after onCreate, so a fresh start
     * runs it twice and each return from another screen runs it again.
     */
    private void setData() {
        String currentTime = melmevoPrefManager.getCurrentTime();
        // The limit of 2 gives at most two parts, and anything after the first comma stays in the
        // second part: "3,45" shows 3 and 45. Without a comma there is only one part, so
        // timeValue[1] throws. By then the hours label is already set, and the minutes label keeps
        // its old text.
        String[] timeValue = currentTime.split(",", 2);
        try {
            Log.d(TAG, "onCreate: " + timeValue.length);
            hours.setText("" + timeValue[0]);
            mints.setText("" + timeValue[1]);
        } catch (Exception e) {
            Log.d(TAG, "onCreate: " + e.getMessage());
        }

        // A device without Bluetooth has no adapter and shows the off icon.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {

            blue_img.setBackground(getResources().getDrawable(R.drawable.white_bg));
            blue_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_bluetooth_black_24dp));

        } else {

            blue_img.setBackground(getResources().getDrawable(R.drawable.blue_bg));
            blue_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_bluetooth_white));
        }
        // Only WIFI_STATE_ENABLED is shown as on; a radio that is still enabling is shown as off.
        if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {

            wifi_img.setBackground(getResources().getDrawable(R.drawable.white_bg));
            wifi_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_wifi_gray));
        } else {
            wifi_img.setBackground(getResources().getDrawable(R.drawable.blue_bg));
            wifi_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_wifi_white));

        }
        ContentResolver cResolver = getApplicationContext().getContentResolver();
        try {
            // If either setting is missing, getInt throws, and both the icon and bright keep their
            // previous values.
            int brightnessMode = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            int screenBrightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);

            // Automatic mode comes first. Otherwise 255 counts as full, 130–254 as half,
            // and 0–129 as low, since 130 is already taken by the half branch. bright becomes the
            // step after the current one: 200 shows the half icon and sets bright to 3 (low).
            if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                bright = 1;
                bright_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_auto));
            } else if (screenBrightness == 255) {
                bright = 2;
                bright_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_high));
            } else if (screenBrightness >= 130) {
                bright = 3;
                bright_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_half));
            } else if (screenBrightness <= 130) {
                bright = 0;
                bright_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_low));
            }
        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
            Log.d(TAG, "setBrightness:Exception " + e.getMessage());
        }


        // Reads the hidden mobile-data flag; any reflection failure shows the off icon.
        if (!isMobileNetworkAvailable()) {

            data_img.setBackground(getResources().getDrawable(R.drawable.white_bg));
            data_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_swap_vert_gray));
        } else {

            data_img.setBackground(getResources().getDrawable(R.drawable.blue_bg));
            data_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_swap_vert));
        }
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Only the GPS provider is checked, so location that uses only network sources is shown as
        // off.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gps_img.setBackground(getResources().getDrawable(R.drawable.white_bg));
            gps_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_location_on_gray));

        } else {
            gps_img.setBackground(getResources().getDrawable(R.drawable.blue_bg));
            gps_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_location));
        }

        AccountManager.get(ResultActivity.this);
        // Reads the same global flag that the sync icon's handler flips.
        if (!ContentResolver.getMasterSyncAutomatically()) {
            sync_img.setBackground(getResources().getDrawable(R.drawable.white_bg));
            sync_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_loop_gray));
        } else {
            sync_img.setBackground(getResources().getDrawable(R.drawable.blue_bg));
            sync_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_loop));
        }
        // A ringer mode outside the three known values leaves both mode and the icon unchanged.
        int ringmode = audioManager.getRingerMode();
        if (ringmode == AudioManager.RINGER_MODE_SILENT) {
            mode = 0;
            sound_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_off));
        } else if (ringmode == AudioManager.RINGER_MODE_VIBRATE) {
            mode = 1;
            sound_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_vibration));
        } else if (ringmode == AudioManager.RINGER_MODE_NORMAL) {
            mode = 2;
            sound_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_up));
        }

        try {
            // The setting is in milliseconds. Under a minute the label shows seconds; otherwise it
            // shows whole minutes and drops the remainder: 30000 gives 30s, 120000 gives 2m and
            // 90000 gives 1m.
            int seconds = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT) / 1000;
            int range = seconds / 60;
            int sec = seconds % 60;
            if (range == 0) {
                timer.setText(sec + "s");
            } else {
                timer.setText(range + "m");
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            Log.d(TAG, "setTimeout: " + e.getMessage());
        }

    }

    /**
     * Share the app using other networking apps
     */
    public void tellfriend() {
        Intent i = new Intent(Intent.ACTION_SEND);
        // A text MIME type lets any app that accepts shared text appear in the chooser.
        i.setType("text/*");
        i.putExtra(Intent.EXTRA_SUBJECT, "Battery Charger (Download it From play store)");
        // The shared text is a store listing address built from getPackageName(), so it follows
        // the installed application id.
        String sAux = "http://play.google.com/store/apps/details?id=" + getPackageName();
        i.putExtra(Intent.EXTRA_TEXT, sAux);
        startActivity(Intent.createChooser(i, "Share with friends via "));
    }

    @Override
    public void onResume() {
        super.onResume();
        setData();

    }


}
