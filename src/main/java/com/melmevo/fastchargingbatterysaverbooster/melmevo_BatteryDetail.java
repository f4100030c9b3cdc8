/*
 * Shows live battery details and three animated gauges, with an interstitial ad requested after a
 * delay. onCreate binds the views, then subscribes a receiver that runs updateBatteryData for each
 * battery broadcast. That method fills the text views and, on the first reading with a level and
 * scale, hands temperature, volts and current charge to setPrograssValues, which animates the
 * gauges once. Full capacity comes from the platform's internal PowerProfile through reflection.
 * onDestroy undoes the receiver, the pending ad wait, the dialog and the ad.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.tenclouds.gaugeseekbar.GaugeSeekBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class melmevo_BatteryDetail extends AppCompatActivity {

    private static final String TAG = "melmevo_BatteryDetail";

    private TextView cap_val, temp_val, volt_val, health_tv, tech_tv, status_tv, tv_percent, full;
    private melmevo_PrefManager melmevoPrefManager;
    /**
     * Set once by setPrograssValues, so the gauges animate only on the first complete reading and
     * later broadcasts refresh only the text.
     */
    private Boolean isValueSet = false;

    /**
     * pb1 shows temperature, pb2 voltage and pb3 the share of full capacity, each fed a
     * two-decimal fraction.
     */
    public GaugeSeekBar pb1, pb2, pb3;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_detail);
        // init must run first so the views and the preference manager exist before any broadcast
        // reaches updateBatteryData.
        init();
        registerReceiver();


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tellfriend();
            }
        });
        // Shown at once and cancelable, so the user can close it with back while the ad wait runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait Ad Loading...");
        progressDialog.setCancelable(true);
        progressDialog.show();

        // After 3 s the ad is requested only when a network is up. Offline, the dialog is closed
        // so it does not stay on screen. Leaving the screen first cancels the wait (onDestroy).
        adHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isOnline()) {
                    showFbFullAd();
                } else {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                }
            }
        },3000);

    }

    /**
     * Counts a network that is still connecting as online; no active network gives null, which
     * counts as offline.
     */
    private boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    /**
     * Kept as a field so onDestroy can drop the delayed ad check.
     */
    private final Handler adHandler = new Handler();
    private InterstitialAd facebookAd1;
    /**
     * Creates and loads a new interstitial. A successful load closes the dialog and shows the ad,
     * and an error only closes the dialog. The ad is kept in facebookAd1 so onDestroy can destroy
     * it.
     */
    private void showFbFullAd(){
        facebookAd1 = new InterstitialAd(this, getString(R.string.fb_interstitial));
        facebookAd1.loadAd();
        facebookAd1.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
            @Override
            public void onError(Ad ad, AdError adError) {
                progressDialog.dismiss();
            }
            @Override
            public void onAdLoaded(Ad ad) {
                if (facebookAd1 != null && facebookAd1.isAdLoaded()) {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                    facebookAd1.show();
                }
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }


    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery
     * state at once and then each change. The power connect and disconnect intents carry no
     * battery extras, so updateBatteryData ignores them.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void init() {
        cap_val = findViewById(R.id.cap_val);
        temp_val = findViewById(R.id.temp_val);
        volt_val = findViewById(R.id.volt_val);
        health_tv = findViewById(R.id.heatlh);
        tech_tv = findViewById(R.id.tech);
        status_tv = findViewById(R.id.status);
        tv_percent = findViewById(R.id.percent);
        full = findViewById(R.id.full);
        pb1 = findViewById(R.id.pb);
        pb2 = findViewById(R.id.pb2);
        pb3 = findViewById(R.id.pb3);
        melmevoPrefManager = new melmevo_PrefManager(getApplicationContext());
    }

    public void updateBatteryData(Intent intent) {
        // EXTRA_PRESENT defaults to false, so an intent without it, or a device that reports no
        // battery, leaves every view as it was.
        if (intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false)) {
            String health = "";
            // A health code not listed here, or a missing one (default 0), shows an empty string.
            switch (intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    health = "Cold";
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    health = "DEAD";
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    health = "Good";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    health = "Over Heath";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    health = "Over Voltahe";
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    health = "Failuer";
                    break;
            }
            health_tv.setText(health);

            // The plug type is only logged; no view shows it.
            String plugType = "NONE";
            int bPlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            switch (bPlug) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    plugType = "AC";
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    plugType = "USB";
                    break;
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    plugType = "Wirless";
                    break;
            }

            Log.d(TAG, "updateBatteryData:Plug " + plugType);

            // The default covers BATTERY_STATUS_NOT_CHARGING and a missing status (-1).
            String bStatus = "Not Charging";
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    bStatus = "Charging";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    bStatus = "Discharging";
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    bStatus = "Full";
                    break;
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    bStatus = "Unknown";
                    break;
            }

            status_tv.setText(bStatus);
            // getExtras can be null, in which case the technology view keeps its old text.
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String battTech = extras.getString(BatteryManager.EXTRA_TECHNOLOGY);
                tech_tv.setText(battTech);
            }
            // The extra is in tenths of a degree Celsius: 315 gives 31.5, shown as 32 ℃. For any
            // other saved scale it is converted to Fahrenheit, so 32 gives 90. A value of zero or
            // below, including a missing extra, leaves the view unchanged.
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            if (temperature > 0) {
                float temp = temperature / 10f;
                temp_val.setText(temp + "\nC");
                if (melmevoPrefManager.getTempScale().equals("℃")) {
                    temp_val.setText(Math.round(temp) + "\n" + melmevoPrefManager.getTempScale());
                } else {
                    temp_val.setText(convertToFornite(Math.round(temp), 1) + "\n" + melmevoPrefManager.getTempScale());
                }
            }

            // The extra is in millivolts and integer division truncates, so 4350 mV shows as 4 V.
            // That whole-volt value is also what the voltage gauge gets below.
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            if (voltage > 0) {
                Log.d(TAG, "updateBatteryData: Voltage : " + voltage + " mV");
                voltage = voltage / 1000;
                volt_val.setText(voltage + "\nV");
            }


            // Full design capacity in mAh, or 0 when the reflection fails.
            double batterCap = getBatteryCapacity(this);
            full.setText(Math.round(batterCap) + " mAh");

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level != -1 && scale != -1) {
                // Float division, then truncation to a whole percent: level 87 of scale 100 gives
                // 87.
                int batteryLevel = (int) (((float) level / scale) * 100.0f);
                tv_percent.setText(batteryLevel + "%");

                // Estimates the current charge as the percent times full capacity: 0.87 × 4000
                // gives 3480.0, and cutting at the point leaves 3480.
                float per = batteryLevel / 100f;
                double capacity = getBatteryCapacity(getApplicationContext());
                String s = per * capacity + "";
                s = s.substring(0, s.indexOf("."));
                cap_val.setText(s + "\nmAh");
                // Only the first complete reading starts the gauges. Temperature is passed as
                // whole degrees Celsius rounded from the raw tenths, whatever the display scale.
                if (!isValueSet) {
                    setPrograssValues(voltage, Float.parseFloat(s), Math.round(temperature / 10.0f));
                }
            }
        }
    }

    /**
     * Each gauge gets a fraction written with ".##": temp/100 (32 gives .32), volts/5 (4 gives
     * .8), and current over full capacity (3480/4000 gives .87). The leading zero is dropped, and
     * parseFloat accepts that. The US symbols keep the point in every locale.
     */
    private void setPrograssValues(float voltage, float capicaty, float temp) {
        isValueSet = true;
        // Full capacity as a whole-number string, so 4000.0 becomes 4000; it is the divisor for
        // the charge fraction.
        String s = getBatteryCapacity(getApplicationContext()) + "";
        s = s.substring(0, s.indexOf("."));
        Log.d(TAG, "setPrograssValues:temp " + temp);
        Log.d(TAG, "setPrograssValues:capicaty " + capicaty);
        Log.d(TAG, "setPrograssValues: " + voltage);
        Log.d(TAG, "setPrograssValues: " + s);

        float per2 = capicaty / Float.parseFloat(s);
        DecimalFormat formater = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));
        String s1 = formater.format(temp / 100);
        startAnimForPb(s1);
        String s2 = formater.format(voltage / 5);
        startAnimForPb2(s2);
        String s3 = formater.format(per2);
        startAnimForPb3(s3);
    }

    /**
     * Builds the hidden com.android.internal.os.PowerProfile with the context and calls its
     * getBatteryCapacity through reflection. Any failure, from a missing class or method to a null
     * or non-Double result, is printed and leaves the result at 0.
     */
    public double getBatteryCapacity(Context context) {

        double batteryCapacity = 0;

        try {
            String PowerProfile = "com.android.internal.os.PowerProfile";

            Object mPowerProfile = Class.forName(PowerProfile)
                    .getConstructor(Context.class)
                    .newInstance(context);

            batteryCapacity = (Double) Class.forName(PowerProfile)
                    .getMethod("getBatteryCapacity")
                    .invoke(mPowerProfile);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return batteryCapacity;
    }

    /**
     * Animates pb1 from 0 to the given fraction over 2 s. Each frame's value is rounded to two
     * decimals with the same US format before it is set, so the gauge moves in steps of 0.01.
     */
    private void startAnimForPb(String s) {
        Log.d(TAG, "startAnimForPb:end " + s);
        ValueAnimator va = ValueAnimator.ofFloat(0, Float.parseFloat(s));
        int mDuration = 2000;
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                DecimalFormat formater = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));
                String s1 = formater.format(value);
                float val = Float.parseFloat(s1);
                pb1.setProgress(val);
                pb1.setEnabled(false);
            }
        });
        va.start();


    }

    /**
     * Same animation as startAnimForPb, driving the voltage gauge pb2.
     */
    private void startAnimForPb2(String s) {
        Log.d(TAG, "startAnimForPb2:end " + s);
        ValueAnimator va = ValueAnimator.ofFloat(0, Float.parseFloat(s));
        int mDuration = 2000;
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                DecimalFormat formater = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));
                String s1 = formater.format(value);
                float val = Float.parseFloat(s1);
                pb2.setProgress(val);
                pb2.setEnabled(false);

            }
        });
        va.start();
    }

    /**
     * Same animation as startAnimForPb, driving the charge gauge pb3.
     */
    private void startAnimForPb3(String s) {
        Log.d(TAG, "startAnimForPb3:end " + s);
        ValueAnimator va = ValueAnimator.ofFloat(0, Float.parseFloat(s));
        int mDuration = 2000;
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                DecimalFormat formater = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));
                String s1 = formater.format(value);
                float val = Float.parseFloat(s1);
                pb3.setProgress(val);
                pb3.setEnabled(false);

            }
        });
        va.start();
    }

    /**
     * Runs on the main thread for each matching broadcast, so updateBatteryData can update views
     * directly.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBatteryData(intent);
        }
    };

    /**
     * Back only finishes the screen, the same as the back view's listener.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Type 1 converts Celsius to Fahrenheit and rounds, so 32 gives round(89.6) = 90. Any other
     * type returns the value unchanged.
     */
    private long convertToFornite(int temp, int type) {
        if (type != 1) {
            return temp;
        } else {
            return Math.round((temp * 1.8) + 32);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no broadcast reaches the views of a
        // destroyed screen.
        unregisterReceiver(mBroadcastReceiver);
        // Cancels a pending ad wait, closes its dialog and releases the ad.
        adHandler.removeCallbacksAndMessages(null);
        progressDialog.dismiss();
        if (facebookAd1 != null) {
            facebookAd1.destroy();
        }
    }

    /**
     * Opens a chooser to send a text with the store link for this package.
     */
    public void tellfriend() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "Battery Charger (Download it From play store)");
        share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(share, "Share with friends via "));
    }

    private class ProgressBarAnimation extends Animation {

        private float from, to;
        private int type;

        public ProgressBarAnimation(float from, float to, int type) {
            this.from = from;
            this.to = to;
            this.type = type;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            float value = from + (to - from) * interpolatedTime;
            if (type == 1) {
                pb1.setProgress((int) value);
            } else if (type == 2) {
                pb2.setProgress((int) value);
            } else {
                pb3.setProgress((int) value);
            }
        }
    }
}
