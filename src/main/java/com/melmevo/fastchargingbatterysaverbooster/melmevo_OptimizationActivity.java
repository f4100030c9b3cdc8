/*
 * Runs a timed optimization screen that switches off Bluetooth and Wi-Fi, lowers screen brightness
 * and steps a horizontal list of rows before opening ResultActivity. onCreate picks a path from
 * the launch extras, from the minutes since the last run (which calculateDifference works out from
 * getTime strings stored through melmevo_PrefManager) and from melmevo_Constant.temp. Each path
 * posts Handler callbacks that call remove and add to step the Scan_Cpu_Apps adapter over the
 * shared apps list. A final callback saves the run time and an OPT time value, starts
 * ResultActivity and finishes. The adapter is set before any callback is posted, because add and
 * remove both go through mAdapter.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class melmevo_OptimizationActivity extends AppCompatActivity {

    private static final String TAG = "melmevo_OptimizationActivity";
    /**
     * Rows shown by mAdapter, which is built on this list; remove deletes from it by position.
     */
    public List<Apps> apps;
    Button coolbutton;
    List<Apps> apps2;
    public melmevo_PrefManager pref;
    /**
     * Count of package rows that getApps has added. It is a field, so a second call on the same
     * instance carries on from the earlier count.
     */
    int check = 0;
    TextView msg;
    RecyclerView recyclerView;
    Scan_Cpu_Apps mAdapter;
    BluetoothAdapter mBluetoothAdapter;
    WifiManager wifiManager;
    /**
     * Holds the "max" extra. It stays empty when the activity starts without extras, which lets
     * the last branch of onCreate go straight to ResultActivity.
     */
    String max = "";
    float temp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimization);
        apps = new ArrayList<>();
        pref = new melmevo_PrefManager(getApplicationContext());
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        recyclerView = findViewById(R.id.recycler_view);

        // getExtras is null when the launching Intent carried no extras, as with the quick launch.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            max = bundle.getString("max");

        // When extras are present these three rows go in first, and they stay at the front of apps
        // even if the long path below also runs.
        if (bundle != null) {
            Apps bluetooth = new Apps();
            bluetooth.setSize("bluetooth off");
            apps.add(bluetooth);

            Apps wifi = new Apps();
            wifi.setSize("Wifi off");
            apps.add(wifi);

            Apps brightness = new Apps();
            brightness.setSize("Brightness low");
            apps.add(brightness);

            // Signed minutes since the last stored run, or 20 when none is stored.
            int diferrence = calculateDifference(pref.getOptMinutes());

            // Short path: a run within the last 10 minutes, or melmevo_Constant.temp at most 27.
            // For example, a run stored 5 minutes ago takes this path whatever the temperature.
            if (diferrence <= 10 || melmevo_Constant.temp <= 27) {
                recyclerView.setItemAnimator(new SlideInLeftAnimator());
                mAdapter = new Scan_Cpu_Apps(apps, this);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
                recyclerView.computeHorizontalScrollExtent();
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                // Steps at 100, 1000 and 1900 ms each act on one setting. The later two first drop
                // row 0, and the 3000 ms step closes the screen after all three have run.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        add("bluetooth off", 0);
                        bluetooth();
                    }
                }, 100);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        remove(0);
                        add("Wifi off", 1);
                        wifi();
                    }
                }, 1000);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        remove(0);
                        add("Brightnes", 2);
                        setBrightness();
                    }
                }, 1900);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // calculateDifference measures the next launch from the time saved here.
                        pref.setOptMinutes(getTime());

                        // The short path stores 70, the long path stores 35, and the case where
                        // nothing runs stores 0.
                        pref.setOPTtime(70);
                        Intent intent = new Intent(getApplicationContext(), ResultActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 3000);
            }
        }
        // Tested again outside the bundle check, so a launch with or without extras can take the
        // long path. The condition is the negation of the short path's, so both paths do not
        // normally run on one launch.
        if (calculateDifference(pref.getOptMinutes()) > 10 && melmevo_Constant.temp > 27) {

            // App rows go in before the optional setting rows, so the setting rows sit at the end
            // of apps.
            getApps();

            if (pref.getDisableBluetooth()) {
                Apps bluetooth = new Apps();
                bluetooth.setSize("bluetooth off");
                apps.add(bluetooth);
                bluetooth();
            }
            if (pref.getWifiDisable()) {
                Apps wifi = new Apps();
                wifi.setSize("Wifi off");
                apps.add(wifi);
                wifi();
            }
            if (pref.getMinmizeBrightness()) {
                Apps brightness = new Apps();
                brightness.setSize("Brightness off");
                apps.add(brightness);
                setBrightness();
            }
            pref.getDisableScreenOrientation();

            pref.setOPTtime(35);
            msg = findViewById(R.id.msg);

            recyclerView.setItemAnimator(new SlideInLeftAnimator());
            mAdapter = new Scan_Cpu_Apps(apps, this);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
            recyclerView.computeHorizontalScrollExtent();
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            Log.d(TAG, "onCreate:size " + apps.size());
            // setHandlers gets 1 through apps.size(). Only cases 1 to 11 schedule anything, so
            // rows past the eleventh get no step.
            for (int i = 1; i <= apps.size(); i++) {
                Log.d(TAG, "onCreate:i " + i);
                setHandlers(i);
            }
            // One second per row plus one more. With 7 rows this is 8000 ms, which comes after
            // that list's last step at 5300 ms.
            final int totaltime = (apps.size() + 1) * 1000;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pref.setOptMinutes(getTime());

                    Intent intent = new Intent(getApplicationContext(), ResultActivity.class);
                    startActivity(intent);
                    finish();

                }
            }, totaltime);

        } else if (max.isEmpty()) {
            // Reached when the long path does not run and no "max" extra came in, such as a quick
            // launch within 10 minutes of the last run. 0 is stored and ResultActivity opens at
            // once.
            pref.setOPTtime(0);
            Intent intent = new Intent(getApplicationContext(), ResultActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Only tells the adapter to show the row at pos again. The list itself is not changed here, so
     * the entry must already be in apps. Adapter errors are logged and swallowed.
     */
    public void add(String title, int pos) {
        try {
            mAdapter.notifyItemChanged(pos);
        } catch (Exception e) {
            Log.d(TAG, "add: " + e.getMessage());
        }
    }

    /**
     * Notifies the adapter first and then drops the list entry. A list index out of range is
     * swallowed, but an adapter failure is not caught. The scheduled steps remove index 0, so rows
     * leave from the front.
     */
    public void remove(int position) {
        mAdapter.notifyItemRemoved(position);
        try {
            apps.remove(position);
        } catch (Exception e) {
        }
    }

    /**
     * Collects names of non-system packages other than this app. The limit is 3 to 7. Rows
     * are added while check is at most limit, so one instance adds limit + 1 names, for example 6
     * when limit is 5. A package that throws is logged and skipped.
     */
    public void getApps() {
        Random r = new Random();
        int limit = r.nextInt(5) + 3;
        final PackageManager pm = getApplicationContext().getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        Log.d(TAG, "getApps: " + packages.size());
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                String name = packageInfo.packageName;
                try {
                    // This app's own package is never listed.
                    if (name.equals("com.melmevo.fastchargingbatterysaverbooster")) {

                    } else {
                        // Packages flagged FLAG_SYSTEM are skipped. A package with no
                        // applicationInfo throws here and is caught below.
                        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        } else if (check > limit) {
                        } else {
                            Apps app = new Apps();
                            app.setSize(name);
                            apps.add(app);
                            check = check + 1;
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, "getAllICONS: ");
                }
            }
        }
    }

    /**
     * Called from the short path's 1000 ms step, and from the long path when getWifiDisable is
     * true.
     */
    public void wifi() {
        // Only an enabled radio is switched off.
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            wifiManager.setWifiEnabled(false);
        }
    }

    /**
     * Called from the 100 ms step, and from the long path when getDisableBluetooth is true.
     */
    public void bluetooth() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no adapter, and there is nothing to switch off.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.disable();
        }
    }

    /**
     * Writing 1 turns on accelerometer-based auto-rotation; writing to Settings.System needs the
     * same WRITE_SETTINGS grant that setBrightness checks.
     */
    private void screenRotation() {
        Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
    }

    public void setBrightness() {
        // Applied only on API 23 and up, and only with the WRITE_SETTINGS grant that writing
        // Settings.System needs there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(this)) {
            // 0 is the bottom of the 0 to 255 SCREEN_BRIGHTNESS range.
            Settings.System.putInt(
                    getApplicationContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    0);
        }
    }

    public String getTime() {
        // The date and the 24-hour time, so runs on other days or either side of noon compare
        // right: "2026-12-17 13:05".
        String date_n_time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Calendar.getInstance().getTime());
        Log.d(TAG, "getTime: " + date_n_time);
        return date_n_time;
    }

    /**
     * Schedules the step for one list slot, with delays of 0, 900, 1800, 2700, 3600, 4500, 5300,
     * 6200, 7100, 8000 and 8500 ms for cases 1 to 11. Each case notifies position case minus one,
     * and the title passed to add is not used. All calls come from one loop, so the delays count
     * from about the same moment and the steps fire in case order.
     */
    private void setHandlers(final int case_number) {
        switch (case_number) {
            case 1:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Case 1 removes nothing, so the first row is only redrawn.
                        add("Limit Brightness Upto 80%", 0);
                    }
                }, 0);
                break;
            case 2:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        remove(0);
                        add("Decrease Device Performance", 1);
                    }
                }, 900);
                break;
            case 3:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        remove(0);
                        add("Close All Battery Consuming Apps", 2);
                    }
                }, 1800);
                break;
            case 4:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        remove(0);
                        add("Closes System Services like Bluetooth,Screen Rotation,Sync etc.", 3);
                    }
                }, 2700);
                break;
            case 5:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        remove(0);
                        add("Closes System Services like Bluetooth,Screen Rotation,Sync etc.", 4);
                    }
                }, 3600);
                break;
            case 6:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        remove(0);
                        add("Closes System Services like Bluetooth,Screen Rotation,Sync etc.", 5);
                    }
                }, 4500);
                break;
            case 7:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // From case 7 on, the notify comes before the removal, not after it.
                        add("Closes System Services like Bluetooth,Screen Rotation,Sync etc.", 6);
                        remove(0);
                    }
                }, 5300);
                break;
            case 8:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        add("Closes System Services like Bluetooth,Screen Rotation,Sync etc.", 7);
                        remove(0);
                    }
                }, 6200);
                break;
            case 9:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        add("Closes System Services like Bluetooth,Screen Rotation,Sync etc.", 8);
                        remove(0);
                    }
                }, 7100);
                break;
            case 10:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        add("Closes System Services like Bluetooth,Screen Rotation,Sync etc.", 9);
                        remove(0);
                    }
                }, 8000);
                break;
            case 11:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        add("Closes System Services like Bluetooth,Screen Rotation,Sync etc.", 10);
                        remove(0);
                    }
                }, 8500);
                break;
        }

    }

    /**
     * Returns minutes from activation_time to now. Both are parsed as getTime writes them, so a
     * stored "2026-12-17 10:20" read at 10:35 that day gives 15. Empty or unparsable input returns
     * 20, which is over the 10-minute threshold.
     */
    private int calculateDifference(String activation_time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date startDate = null;
        if (!activation_time.isEmpty()) {
            try {
                // startDate holds the current time. A stored time in the future gives a negative
                // count, which is at most 10 and so picks the short path.
                startDate = format.parse(getTime());
                Date endDate = format.parse(activation_time);
                long different = startDate.getTime() - endDate.getTime();
                long secondsInMilli = 1000;
                long minutesInMilli = secondsInMilli * 60;
                // Both dates come from strings with minute precision, so this division has no
                // remainder.
                long elapsedMinutes = different / minutesInMilli;
                // The log shows the absolute value, but the signed count is what gets returned.
                Log.d(TAG, "calculateDifference: " + Math.abs(elapsedMinutes));
                return (int) elapsedMinutes;

            } catch (Exception e) {
                Log.d(TAG, "calculateDifference: " + e.getMessage());
                return 20;
            }
        }
        return 20;
    }
}
