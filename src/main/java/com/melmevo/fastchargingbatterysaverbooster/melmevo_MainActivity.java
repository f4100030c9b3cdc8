/*
 * Runs the main battery screen. onCreate binds the views and system managers through init, starts
 * the background service if it is not already running, and shows a full-screen ad after a 3 s
 * wait. It also sets the quick toggles for Wi-Fi, Bluetooth, brightness and screen-off timeout
 * from the current system state. While the activity is resumed, a receiver passes power and
 * battery broadcasts to updateBatteryData, which works out percent, an mAh estimate, temperature
 * and voltage. The first valid reading starts one-time count-up and gauge animations, and every
 * valid reading refreshes the battery icon and the hours and minutes figures.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.onesignal.OneSignal;
import com.tenclouds.gaugeseekbar.GaugeSeekBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class melmevo_MainActivity extends AppCompatActivity {

    private static final String TAG = "melmevo_MainActivity";
    public TextView cap_val;
    public TextView temp_val;
    public TextView volt_val;
    public GaugeSeekBar pb;
    public GaugeSeekBar pb2,pb3;
    ImageView batteru_cell;
    CircleImageView wifi_img,blue_img,bright_img;
    GaugeSeekBar main_bar;
    WifiManager wifiManager;
    /**
     * Next step for setBrightness to apply, not the current level. onCreate seeds it from the
     * system settings, and each tap moves it one step on.
     */
    public int bright = 0;
    public int time_out = 0;
    private  TextView timer;
    private TextView hours,mints;
    private EditText editText;
    /**
     * Supplies the temperature scale string that decides whether the temperature text is shown as
     * read or converted.
     */
    melmevo_PrefManager melmevoPrefManager;
    private ProgressDialog progressDialog;
    public TextView current_percent;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();

        //one signal
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        myMelmevoService = new melmevo_Service();
        // Looks for a running service whose class name matches, so opening this screen again does
        // not start a second start request while the service is alive.
        if (!isMyServiceRunning(melmevo_Service.class)) {
            startService(new Intent(this, melmevo_Service.class));
        }

        //fb full ad
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait Ad Loading...");
        // Being cancelable lets the user close the wait dialog; the ad callbacks still run
        // afterwards and dismiss or show as usual.
        progressDialog.setCancelable(true);
        progressDialog.show();
        // Waits 3 s before trying the ad. When offline the dialog is closed here; when online the
        // ad listener closes it on a load error or just before the loaded ad is shown. Leaving
        // the screen first cancels the wait (onDestroy).
        adHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isOnline()){
                    showFbFullAd();
                }else {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                }
            }
        },3000);


        // Each of the three buttons below only opens another screen, through the application
        // context.
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),melmevo_BatteryDetail.class));
            }
        });




        findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),Setting.class));
            }
        });




        findViewById(R.id.getlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),melmevo_OptimizationActivity.class));
            }
        });



        //set-brightness
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        try {
            // If either setting is missing, the catch leaves bright at 0 and the icon as the
            // layout defines it, so the first tap switches to auto.
            int check = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            int brightness = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS);
            // The value stored in bright is the step setBrightness applies on the next tap (0
            // auto, 1 full, 2 half, else low), not the current level.
            if (check==Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC){
                bright=1;
                Log.d(TAG, "onCreate: auto");
                bright_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_auto));// auto
            } else if (brightness==255){
                bright=2;
                Log.d(TAG, "onCreate: high brightness");
                bright_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_high));
            }else if(brightness>=130){
                bright=3;
                Log.d(TAG, "onCreate: half brightesss");
                bright_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_half));
            }else if (brightness<130){
                bright=0;
                Log.d(TAG, "onCreate: low brightness");
                bright_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_low));
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            Log.d(TAG, "setBrightness:Exception "+e.getMessage());
        }
        bright_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBrightness(bright);
            }
        });
        // work on blutooth and wifi.....
        //check bluetooth off or on; a device without Bluetooth has no adapter and shows it off
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()){
            blue_img.setBackground(getResources().getDrawable(R.drawable.white_bg));
            blue_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_bluetooth_black_24dp));
        }else {
            blue_img.setBackground(getResources().getDrawable(R.drawable.blue_bg));
            blue_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_bluetooth_white));
        }

        //Check wifi on or off
        if (wifiManager.getWifiState()!=WifiManager.WIFI_STATE_ENABLED){
            wifi_img.setBackground(getResources().getDrawable(R.drawable.white_bg));
            wifi_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_wifi_gray));
        }else {
            wifi_img.setBackground(getResources().getDrawable(R.drawable.blue_bg));
            wifi_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_wifi_white));
        }
        wifi_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wifi();
            }
        });
        blue_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bluetooth();
            }
        });


        //set the timeout
        try {
            // SCREEN_OFF_TIMEOUT is in milliseconds. Example: 90000 gives 90 s, minutes 1 and
            // seconds 30, shown as "1m" with the remainder dropped; 30000 gives minutes 0 and is
            // shown as "30s".
            int  time = Settings.System.getInt(this.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
            final  int  timeout = time / 1000;
            final  int  seconds = timeout % 60;
            final  int  minutes = timeout / 60;

            if (minutes==0){
                timer.setText(seconds+"s");
            }else {
                timer.setText(minutes+"m");
            }

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            Log.d(TAG, "setTimeout: "+e.getMessage());
        }
        timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //set the  timeout of screen
                setTimeout(time_out);
            }
        });
    }

    /**
     * No active network gives null and counts as offline; a network that is still connecting
     * already counts as online.
     */
    private boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager)  getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }
    /**
     * True for 2 s after a first back press; onBackPressed finishes the activity only while it is
     * set.
     */
    Boolean isBackPressed=false;
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume on the same receiver instance, so the receiver
        // is registered at most once at a time.
        super.onPause();
        /** Unregister custom receiver */
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Built with the no-argument Handler while the activity is created on the main thread, so the
     * delayed ad check and the dialog calls run on the UI thread.
     */
    private final Handler adHandler = new Handler();
    private InterstitialAd facebookAd1;


    private void showFbFullAd() {
        // A new ad object is built on each call; onDestroy destroys only the one held in
        // facebookAd1.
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
                // The ad is shown only after the SDK reports it loaded, once the wait dialog is
                // closed.
                if (facebookAd1 == null || !facebookAd1.isAdLoaded()) {

                } else {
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
    melmevo_Service myMelmevoService;
    /**
     * Looks up all views and system services once; the fields set here are used by the click
     * handlers, the receiver and the animators.
     */
    private void init() {
        cap_val = findViewById(R.id.cap_val);
        temp_val = findViewById(R.id.temp_val);
        volt_val = findViewById(R.id.volt_val);
        timer = findViewById(R.id.timer_img);
        wifi_img = findViewById(R.id.wifi_img);
        blue_img = findViewById(R.id.bluetooth_img);
        bright_img= findViewById(R.id.brightness_img);
        main_bar = findViewById(R.id.main_bar);
        batteru_cell = findViewById(R.id.battery_cell);
        pb= findViewById(R.id.pb);
        pb2 = findViewById(R.id.pb2);
        pb3= findViewById(R.id.pb3);
        hours = findViewById(R.id.hours);
        mints =findViewById(R.id.mintues);
        current_percent = findViewById(R.id.current_percent);

        // The static list is replaced by a fresh empty list each time this activity is created.
        apps =new ArrayList<>();
        melmevoPrefManager =new melmevo_PrefManager(getApplicationContext());
        //BlueTooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        //get wifi from system
        wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }


    private static final int    PERMISSOION_REQUEST                                = 13341;
    private Boolean isValueSet=false;
    int check=0;
    /**
     * Listens for plug, unplug and battery-state broadcasts; all three reach the same receiver.
     */
    private void registerReceiver() {
        final IntentFilter theFilter = new IntentFilter();
        /** System Defined Broadcast */
        theFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        theFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        theFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        this.registerReceiver(mBroadcastReceiver, theFilter);
    }
    public static List<Apps> apps;
    /**
     * BlueeTooth
     */
    BluetoothAdapter mBluetoothAdapter;
    /*
     * Updates the battery data when the power is plugged/unplugged or the battery state changes
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBatteryData(intent);

        }
    };


    //open wifi with out user confirmation
    public void wifi(){
        if (wifiManager.getWifiState()==WifiManager.WIFI_STATE_ENABLED){
            wifiManager.setWifiEnabled(false);
            wifi_img.setBackground(getResources().getDrawable(R.drawable.white_bg));
            wifi_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_wifi_gray));
        }else {
            wifiManager.setWifiEnabled(true);
            wifi_img.setBackground(getResources().getDrawable(R.drawable.blue_bg));
            wifi_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_wifi_white));
        }
    }
    //For turn on/off blue tooth
    public void bluetooth() {
        BluetoothAdapter bluetoothAdapter =
                BluetoothAdapter.getDefaultAdapter();
        // Uses a fresh default adapter rather than the field. The icon is switched as soon as
        // enable or disable is requested. A device without Bluetooth has no adapter: nothing
        // happens.
        if (bluetoothAdapter == null) {
            return;
        }
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
            blue_img.setBackground(getResources().getDrawable(R.drawable.white_bg));
            blue_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_bluetooth_black_24dp));

        } else {
            // Enable Bluetooth
            bluetoothAdapter.enable();
            blue_img.setBackground(getResources().getDrawable(R.drawable.blue_bg));
            blue_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_bluetooth_white));

        }
    }


    //Setbrightness
    public void setBrightness(int bright) {
        // Below API 23, or without the write-settings grant, the method changes nothing, so the
        // icon and the field stay as they were; without the grant the screen that gives it opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && SystemPermission.granted(this)) {
            ContentResolver contentResolver = getApplicationContext().getContentResolver();
            // These reads are only for logging; the resolver declared above is what the branches
            // below write through.
            try {
                int check = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
                int brit = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);

                Log.d(TAG, "setBrightness: Brightness "+brit);
                Log.d(TAG, "setBrightness: Mode "+check);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                Log.d(TAG, "setBrightness:Exception "+e.getMessage());
            }
            if (bright==0) {
                this.bright=this.bright+1;
                bright_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_auto));
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                Toast.makeText(this,"Auto Brightness",Toast.LENGTH_SHORT).show();
            }else if (bright==1) {
                this.bright = this.bright + 1;
                bright_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_high));
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255);
                Toast.makeText(this,"Full Brightness",Toast.LENGTH_SHORT).show();
            }else if (bright==2){
                this.bright = this.bright + 1;
                bright_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_half));
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 130);
                Toast.makeText(this,"Half Brightness",Toast.LENGTH_SHORT).show();
            }else {
                this.bright=0;
                bright_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_low));
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0);
                Toast.makeText(this,"Low Brightness",Toast.LENGTH_SHORT).show();
            }
        }
    }

    //sleep time /Timeout of screen
    public void setTimeout(int time){
        // time_out cycles 0 to 5 (15 s, 30 s, 1 m, 2 m, 5 m, 10 m) and wraps after 10 m. It starts
        // at 0 whatever the current system timeout is, so the first tap always picks 15 s. Without
        // the write-settings grant nothing changes and the screen that gives it opens.
        if (!SystemPermission.granted(this)) {
            return;
        }
        // -1 is what gets written if time is outside 0 to 5; the cycle kept in time_out stays
        // within that range.
        int value=-1;
        if (time==0){
            value=15*1000;
            timer.setText("15s");
            this.time_out++;
        }
        else if (time==1){
            value=30*1000;
            timer.setText("30s");
            this.time_out++;
        }else if (time==2) {
            value = 60*1000;
            timer.setText("1m");
            this.time_out++;
        }else if (time==3) {
            value = 60*2*1000;
            timer.setText("2m");
            this.time_out++;
        }else if (time==4) {
            value = 60*5*1000;
            timer.setText("5m");
            this.time_out++;
        }else if(time==5){
            value = 60*10*1000;
            timer.setText("10m");
            this.time_out=0;
        }
        // The system setting takes milliseconds, so the steps above are built as seconds times
        // 1000, for example 60*2*1000 = 120000 for "2m".
        Settings.System.putInt(getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT,
                value );
    }

    /**
     * @param temp temperature in Celsius
     * @param unit 1 means to convert to F and any other value means no change.
     * @return the temperature in the requested unit
     */
    public long convertToFornite(int temp, int unit) {
        // to convert temperature to Fornite
        if (unit == 1) {
            //   to Fornite
            return Math.round(temp * 9.0 / 5.0 + 32.0);

        } else {
            return temp;
        }
    }

    /**
     * Temp Battery...
     * {@link #mBroadcastReceiver}
     *
     * @param batteryIntent Intent that contains all the intent Extras.
     */
    public void updateBatteryData(Intent batteryIntent) {
        boolean present = batteryIntent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);

        if (present) {

            // The extra is in tenths of a degree Celsius, so 312 becomes 31.2 and is rounded to 31
            // below.
            int tempInt = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // Only positive readings replace the shared constant; a zero reading keeps the last
            // value there, although it is still passed on to the animations below.
            if (tempInt > 0) {

                melmevo_Constant.temp = Math.round(tempInt / 10.0f);
            }
            int voltInt = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // -1 marks a missing extra, so a reading without level or scale is skipped as a whole.
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            if (level != -1 && scale != -1) {

                // Example: level 45 on scale 100 gives 45.
                int percent = (int) ((float) level / scale * 100);

                //set current capacity

                int capcity =(int) ((percent/100f)*getBatteryCapacity(getApplicationContext()));
                batteryImage(percent,capcity);

                // Nothing in this class resets isValueSet after setPrograssValues sets it, so
                // later broadcasts never restart the animations.
                if (!isValueSet) {
                    startAnimForCapacityText(Math.round(capcity));
                    // Voltage arrives in millivolts and is rounded to whole volts, so 4123 becomes
                    // 4. The mAh estimate is what goes into the capPercent parameter.
                    setPrograssValues(Math.round((float) voltInt / 1000), capcity, Math.round(tempInt / 10.0f), percent);
                }
            }
        }

    }
    /**
     * Picks one of six icons: 100 gives battery5, 80 to 99 battery4, 60 to 79 battery3, 40 to 59
     * battery2, 1 to 39 battery1, 0 battery0. A negative value leaves the icon unchanged.
     */
    private void batteryImage(int percent,int capty){
        if (percent==100){
            batteru_cell.setImageDrawable(getResources().getDrawable(R.drawable.battery5));
        }else if (percent>=80){
            batteru_cell.setImageDrawable(getResources().getDrawable(R.drawable.battery4));
        }else if (percent>=60){
            batteru_cell.setImageDrawable(getResources().getDrawable(R.drawable.battery3));
        }else if (percent>=40){
            batteru_cell.setImageDrawable(getResources().getDrawable(R.drawable.battery2));
        }else if (percent>0){
            batteru_cell.setImageDrawable(getResources().getDrawable(R.drawable.battery1));
        }else if (percent==0){
            batteru_cell.setImageDrawable(getResources().getDrawable(R.drawable.battery0));
        }
        // current drrawing
        String b = getBatteryCapacity(getApplicationContext())/100+"";
        float y = Float.parseFloat(b.substring(0,b.indexOf("."))+"");

        // Worked example: capty 1800 and y 40 give 1800/(40/13) = 585, total 685, shown as 11
        // hours and 25 minutes.
        int current = Math.round(capty/(y/13));
        int total = 100+current;
        int m = total%60;
        int h = total/60;
        hours.setText(h+"");
        mints.setText(m+"");
    }
    /**
     * Called once, from the first valid reading. It starts the three text count-ups and turns each
     * reading into a 0 to 1 fraction for the four gauges.
     */
    private void setPrograssValues(float vol, float capPercent, float temp, int percent) {
        // Set before the animations start, so a broadcast that arrives while they run does not
        // start a second set.
        isValueSet = true;

        startAnimForPercentText(percent);
        startAnimForTemperatureText(Math.round(temp));
        startAnimForVoltageText(Math.round(vol));
        // Unlike batteryImage, this y is the integer part of the full capacity itself. progress is
        // then estimate over capacity: 1800/4000 = 0.45, about the same as the percent fraction.
        String b = getBatteryCapacity(getApplicationContext())+"";
        float y= Float.parseFloat(b.substring(0,b.indexOf("."))+"");
        float progress = capPercent/y;
        // ".##" rounds to two decimals and drops the leading zero, e.g. 0.456 becomes ".46", which
        // Float.parseFloat still reads as 0.46. The US symbols keep the point in every locale.
        DecimalFormat df = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));

        // The scales are percent/100, temperature/100, volts/5 and the capacity ratio. Example:
        // 45%, 31 degrees and 4 V give ".45", ".31" and ".8".
        startAnimForMainProgress(df.format((float)percent/100));
        startAnimForPb(df.format(temp/100));
        startAnimForPb2(df.format(vol/5));
        startAnimForPb3(df.format(progress));
    }

    /**
     * Takes the target as a formatted string and parses it back. It animates main_bar from 0 over
     * 2 s and rounds each frame to two decimals with the same pattern.
     */
    private void startAnimForMainProgress(String end){
        // Calls setInteractive(false) on pb2 whichever view this animator drives; the text
        // animators below do the same.
        pb2.setInteractive(false);

        ValueAnimator anim = ValueAnimator.ofFloat(0, Float.parseFloat(end));
        anim.setDuration(2000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float)animation.getAnimatedValue();
                DecimalFormat df = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));
                main_bar.setProgress(Float.parseFloat(df.format(animatedValue)));
                main_bar.setEnabled(false);
            }
        });
        anim.start();
    }




    //percent cap
    private void startAnimForPercentText(int end){
        pb2.setInteractive(false);

        ValueAnimator anim = ValueAnimator.ofInt(0, end);
        anim.setDuration(2000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int)animation.getAnimatedValue();
                current_percent.setText(animatedValue+"%");
            }
        });
        anim.start();
    }


    //capacity text aniamtion

    private void startAnimForCapacityText(int end){
        pb2.setInteractive(false);

        ValueAnimator anim = ValueAnimator.ofInt(0, end);
        anim.setDuration(2000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int)animation.getAnimatedValue();
                cap_val.setText(animatedValue+"\nmAh");
            }
        });
        anim.start();
    }








    /**
     * Counts the temperature up over 1.5 s. The value animated is always Celsius, and any
     * conversion is applied to each frame.
     */
    private void startAnimForTemperatureText(int end){
        pb2.setInteractive(false);

        ValueAnimator anim = ValueAnimator.ofInt(0, end);
        anim.setDuration(1500);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int)animation.getAnimatedValue();
                // Only a stored scale equal to "℃" shows the Celsius value; any other string
                // converts each frame, for example 31 to 88, and appends that string.
                if (melmevoPrefManager.getTempScale().equals("℃")) {
                    temp_val.setText(Math.round(animatedValue) + "\n" + melmevoPrefManager.getTempScale());
                }else {
                    temp_val.setText(convertToFornite(Math.round(animatedValue),1)+"\n"+melmevoPrefManager.getTempScale());
                }
            }
        });
        anim.start();
    }

    /**
     * Counts whole volts up over 0.9 s, so a 4 V reading passes only through 0 to 4.
     */
    private void startAnimForVoltageText(int end){
        pb2.setInteractive(false);

        ValueAnimator anim = ValueAnimator.ofInt(0, end);
        anim.setDuration(900);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int)animation.getAnimatedValue();
                volt_val.setText(Math.round(animatedValue)+"\nV");
            }
        });
        anim.start();
    }



     


    /**
     * Animates pb from 0 to the temperature fraction over 2 s, logging the target and each rounded
     * frame.
     */
    private void startAnimForPb(String end){
        Log.d(TAG, "startAnimForPb:end "+end);
        ValueAnimator anim = ValueAnimator.ofFloat(0, Float.parseFloat(end));
        anim.setDuration(2000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float)animation.getAnimatedValue();
                DecimalFormat df = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));
                String val = df.format(animatedValue);
                Log.d(TAG, "onAnimationUpdate: "+val);
                pb.setProgress(Float.parseFloat(val));
                pb.setEnabled(false);
            }
        });
        anim.start();
    }
    /**
     * Disables pb2 once before starting, then animates it to the voltage fraction over 2 s.
     */
    private void startAnimForPb2(String end){
        pb2.setEnabled(false);
        ValueAnimator anim = ValueAnimator.ofFloat(0, Float.parseFloat(end));
        anim.setDuration(2000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float)animation.getAnimatedValue();
                DecimalFormat df = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));
                String val = df.format(animatedValue);
                pb2.setProgress(Float.parseFloat(val));
            }
        });
        anim.start();
    }
    /**
     * Animates pb3 to the capacity ratio over 2 s, rounding each frame to two decimals like the
     * other gauges.
     */
    private void startAnimForPb3(String end){
        Log.d(TAG, "startAnimForPb3:end "+end);
        ValueAnimator anim = ValueAnimator.ofFloat(0, Float.parseFloat(end));
        anim.setDuration(2000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float)animation.getAnimatedValue();
                DecimalFormat df = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));
                String val = df.format(animatedValue);
                pb3.setProgress(Float.parseFloat(val));
                pb3.setEnabled(false);
            }
        });
        anim.start();
    }

    /**
     * Gets the design capacity by reflection, by building the internal PowerProfile class with the
     * context and calling its getBatteryCapacity. Any failure, from lookup to the cast of the
     * boxed result, is caught and returns 0.
     */
    public double getBatteryCapacity(Context mContext) {
        Object mPowerProfile_ = null;

        double batteryCapacity = 0;

        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {
            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(mContext);

            batteryCapacity = (double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getBatteryCapacity")
                    .invoke(mPowerProfile_);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return batteryCapacity ;

    }
    /**
     * Scans the running services reported by ActivityManager and compares class names; an empty
     * list returns false.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels a pending ad wait, closes its dialog and releases the ad.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null argument removes every pending callback on this handler, so the 3 s ad check
        // cannot run after the activity is gone.
        adHandler.removeCallbacksAndMessages(null);
        progressDialog.dismiss();
        if (facebookAd1 != null) {
            facebookAd1.destroy();
        }

    }


    /**
     * A second press within 2 s finishes the activity. The first press shows a hint and posts a
     * reset that clears the flag 2 s later.
     */
    @Override
    public void onBackPressed() {
        if (isBackPressed) {
            finish();
        } else {
            Toast.makeText(this, "Back Press again to exit", Toast.LENGTH_SHORT).show();
            isBackPressed = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isBackPressed = false;
                }
            }, 2000);
        }
    }
}
