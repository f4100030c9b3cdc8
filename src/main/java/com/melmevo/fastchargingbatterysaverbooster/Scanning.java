/*
 * Lists installed non-system apps, each with its icon and a size label, and stops after six.
 * Meanwhile it keeps the battery temperature from ACTION_BATTERY_CHANGED broadcasts. onCreate
 * registers the receiver, creates a fresh list with an adapter over it, and then calls
 * getAllICONS, which walks the installed packages once on the main thread and fills the list. The
 * receiver is unregistered either when the cap is reached or in onDestroy; in the first case the
 * field is set to null so it is not unregistered a second time.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Scanning extends AppCompatActivity {
    /**
     * Public and static, so it can be reached without an instance. onCreate replaces it with a new
     * empty list each time the activity is created.
     */
    public static List<Apps> apps;
    List<Apps> apps2;
    Scan_Cpu_Apps mAdapter;
    Button coolbutton;
    /**
     * Battery temperature in degrees Celsius. The extra is given in tenths, so 312 becomes 31.2.
     * It stays 0 until a broadcast arrives.
     */
    float temp;
    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0F;
            } catch (Exception ex) {
            }
        }
    };
    /**
     * Number of non-system apps added so far, compared against the cap in getAllICONS.
     */
    int check = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning);

        // Registered on the application context, so it outlives this activity. It is removed inside
        // getAllICONS, or else in onDestroy. ACTION_BATTERY_CHANGED is sticky, so the receiver gets
        // the current values right away.
        getApplicationContext().registerReceiver(batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        apps = new ArrayList<>();
        mAdapter = new Scan_Cpu_Apps(apps, this);
        getAllICONS();

    }

    /**
     * Each package has three NameNotFoundException handlers. Any of them logs the error and moves
     * on to the next package, so an app removed during the walk is skipped.
     */
    public void getAllICONS() {

        PackageManager pm = getApplicationContext().getPackageManager();
        //get a list of installed apps.
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {

                String packageNameget = packages.get(i).packageName;

                Log.e("packageName-->", "" + packageNameget);

                // One package name is skipped by exact match before any lookup.
                if (packageNameget.equals("fast.cleaner.battery.saver")) {
                    continue;
                } else
                {
                    try {
                        String name = pm.getApplicationLabel(pm.getApplicationInfo(packageNameget, PackageManager.GET_META_DATA)).toString();
                        Apps app = new Apps();


                        File file = new File(pm.getApplicationInfo(packageNameget, PackageManager.GET_META_DATA).publicSourceDir);
                        long size = file.length();

                        Log.e("SIZE", size / (1000 * 1000) + "");
                        // Size in decimal megabytes: integer division drops the fraction, and 20
                        // is added before the suffix. A 45,600,000-byte file gives "65MB", and a
                        // path that does not exist has length 0 and gives "20MB".
                        app.setSize(((size / (1000 * 1000) + 20)) + "MB");


                        try {
                            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageNameget, PackageManager.GET_META_DATA);

                            try {
                                Drawable drawable = this.getApplicationContext().getPackageManager().getApplicationIcon(packages.get(i).packageName);

                                app.setImage(drawable);

                                getApplicationContext().getPackageManager();

                                Log.e("ico-->", "" + drawable);

                                // Only non-system apps are added. check runs from 0 to 5, so six
                                // apps are added. The seventh non-system app unregisters the
                                // receiver and ends the loop. With fewer apps, onDestroy
                                // unregisters it.
                                boolean isSystemPackage = ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                                if (!isSystemPackage) {
                                    if (check > 5) {
                                        //here we unregister receiver
                                        getApplicationContext().unregisterReceiver(batteryReceiver);
                                        // Setting the field to null tells onDestroy that the
                                        // receiver is already gone, because unregistering it twice
                                        // throws IllegalArgumentException.
                                        batteryReceiver = null;
                                        break;
                                    }
                                    check++;
                                    apps.add(app);

                                }
                                // Runs for every package that reaches this point, system ones
                                // included, not only when an entry is added.
                                mAdapter.notifyDataSetChanged();
                            } catch (PackageManager.NameNotFoundException e) {
                                Log.e("ERROR", "Unable to find icon for package '" + packageNameget + "': " + e.getMessage());
                            }

                        } catch (PackageManager.NameNotFoundException e) {
                            Log.e("ERROR", "Unable to find icon for package '" + packageNameget + "': " + e.getMessage());
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e("ERROR", "Unable to find icon for package '" + packageNameget + "': " + e.getMessage());
                    }

                }

            }
        }
        // With two or more entries, a new adapter over the same list replaces mAdapter.
        if (apps.size() > 1) {
            mAdapter = new Scan_Cpu_Apps(apps, this);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (batteryReceiver != null) {
            getApplicationContext().unregisterReceiver(batteryReceiver);
        }
    }
}
