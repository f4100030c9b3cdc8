/*
 * Keeps a service running, in the foreground from Android O, that listens to battery broadcasts
 * and acts on each battery-changed report according to preferences read from melmevo_PrefManager.
 * onCreate builds the foreground notification and then registers mBroadcastReceiver, which
 * onDestroy removes. On each report the receiver can do several things: launch an activity when
 * charging starts or send the user home when it stops, post temperature, low-battery and
 * full-charge warnings through warningNotification, keep the ongoing status notification built by
 * notification(), and call time() to store and show an estimated time. Static flags record which
 * warnings are posted, so each one fires once until its condition clears.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

public class melmevo_Service extends Service {
    /**
     * Notification ids: UniqueId for the foreground notification, UniqueId2 for the ongoing status
     * notification, and UniqueId3 for every warning, so a new warning replaces the one already
     * shown.
     */
    public static final int UniqueId=123;
    /**
     * Latest battery temperature in whole degrees Celsius, written by the receiver and shown by
     * time().
     */
    public int temp;
    public static final int UniqueId2=18387;
    public static final int UniqueId3=5109;
    /**
     * Channel ids that pair with the three notification ids above; on Android O and later each
     * channel is created just before its notification is posted.
     */
    public static final String ID1 = "1234";
    public static final String ID2 = "14377";
    public static final String ID3 = "8812";
    /**
     * These are static, so they outlive one service instance within the process. isNotiShowing
     * true means the status notification still has to be built. The other three are set while the
     * matching warning is out and cleared once its condition has passed.
     */
    public static boolean isNotiShowing= true,isBatteryNotiPosted,isTempNotiPosted,isBatteryFullNotiPosted;
    private static final String TAG = "melmevo_Service";
melmevo_PrefManager melmevoPrefManager;
    private NotificationCompat.Builder notification;
    private NotificationCompat.Builder notification2;
    private NotificationCompat.Builder notification3;
    NotificationManager notificationManager;
    /**
     * Content view of the status notification. notification() creates it and time() updates it in
     * place; time() returns early while it is null.
     */
    RemoteViews views;
/**
 * Estimated remaining charge in mAh, which is the battery capacity scaled by the current
 * percentage; time() turns it into hours and minutes.
 */
public int current=0;
    /**
     * Set when a plug-in activity is launched and cleared on the next discharging report. Because
     * charging reports arrive repeatedly, this limits launches to at most one per plug-in.
     */
    public Boolean isDialogeShow=false ;
    private boolean wasCharging;

    @Override
    public void onCreate(){

        super.onCreate();
        melmevoPrefManager = new melmevo_PrefManager(getApplicationContext());
        // Only Android O and later get the channel and the foreground start; on older versions the
        // service runs as a plain started service.
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O){
            buildNotification();
            startForeground(UniqueId, notification.build());
        }
        // Registering for the sticky ACTION_BATTERY_CHANGED delivers the current battery state at
        // once, so the receiver runs right after creation.
        registerReceiver();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. The receiver is
        // registered once per instance, in onCreate, and removed in onDestroy.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver field holds the same instance for
        // the whole life of the service.
        unregisterReceiver(mBroadcastReceiver);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    private void buildNotification() {

        notification = new NotificationCompat.Builder(this,ID1);
        notification.setSmallIcon(R.drawable.logo)
                .setContentTitle("Running...")
                .setContentText("Keep app alive to receive new message on time")
                .setWhen(System.currentTimeMillis());
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O){
            // The ID1 channel must exist before startForeground, and onCreate calls
            // startForeground only after this method returns.
            NotificationChannel channel = new NotificationChannel(ID1, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            notification.setChannelId(ID1);
        }

    }

    private void registerReceiver(){
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        iFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        iFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mBroadcastReceiver, iFilter);
    }

    private String getBattery_percentage(){
        // Reads the sticky battery intent without registering a real receiver. The percentage is
        // level over scale, e.g. 45 of 100 gives 0.45 and the string "45".
        Intent batteryIntent = getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        float batteryPct = level / (float)scale;
        return String.valueOf(Math.round(batteryPct*100));
    }


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, final Intent intent)
        {
             // Power connected and disconnected broadcasts do not carry these battery extras. For
             // them status is -1, temperature 0 and level -1, so every branch below is skipped and
             // only battery-changed reports do the work.
             int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            // Plugged
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                Log.d(TAG, "onReceive: charging");
                wasCharging=true;
                // The plug-in preference picks the reaction. "nothing", or any value not matched
                // below, launches nothing and leaves isDialogeShow false.
                if (!isDialogeShow&&!melmevoPrefManager.getWhenPlug().equals("nothing")){
                if( melmevoPrefManager.getWhenPlug().equals("ask")) {
                    isDialogeShow=true;

                    Intent intent1 = new Intent(getApplicationContext(), melmevo_OverlyActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                }else if( melmevoPrefManager.getWhenPlug().equals("auto")){
                    isDialogeShow=true;

                    Intent intent2 = new Intent(getApplicationContext(), melmevo_OptimizationActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);

                }else if(melmevoPrefManager.getWhenPlug().equals("max")){
                    isDialogeShow=true;

                    Intent intent3 = new Intent(getApplicationContext(), melmevo_OptimizationActivity.class);
                    intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Same activity as for "auto"; this extra is the only difference.
                    intent3.putExtra("max","max");
                    startActivity(intent3);
                }

            }} else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                // Unplugged: go home only on the first discharging report after charging
                isDialogeShow=false;
                if (wasCharging&&melmevoPrefManager.getAutoAppExit()) {
                    Intent intent1 = new Intent(Intent.ACTION_MAIN);
                    intent1.addCategory(Intent.CATEGORY_HOME);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                }
                wasCharging=false;
            }
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, e.g. 368 becomes 37 after 36.8
            // is rounded. A missing or non-positive value skips all temperature handling.
            int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            if (temp>0){
                temp = Math.round(temp/10f);
                melmevo_Service.this.temp=temp;
                if (melmevoPrefManager.getTempratureAlert()){
                    Log.d(TAG, "onReceive:Temp noti posted "+isTempNotiPosted);

                    // The warning posts once the threshold is below the temperature, and it
                    // re-arms only after the temperature falls below the threshold. At exactly the
                    // threshold the state stays as it is.
                    if (!isTempNotiPosted) {

                        // Any scale other than "℃" compares both values in Fahrenheit. The
                        // conversion rises by 1.8 per degree, so it orders the values the same way
                        // Celsius does.
                        if (!melmevoPrefManager.getTempScale().equals("℃")
                                ){
                            if (convertToFornite(Integer.parseInt(melmevoPrefManager.getTempAbove()), 1) < convertToFornite(temp, 1)){
                                isTempNotiPosted = true;
                                warningNotification(0);
                            }

                        }else {

                            if(Integer.parseInt(melmevoPrefManager.getTempAbove()) < temp) {
                                isTempNotiPosted = true;
                                warningNotification(0);
                            }


                        }
                    } else {
                        if (    !melmevoPrefManager.getTempScale().equals("℃")){

                            if (  convertToFornite(Integer.parseInt(melmevoPrefManager.getTempAbove()), 1) > convertToFornite(temp, 1)){

                                isTempNotiPosted = false;
                            }
                        }else {

                            if (   Integer.parseInt(melmevoPrefManager.getTempAbove()) > temp)
                                isTempNotiPosted = false;
                        }
                    }
                }
           }
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level != -1 && scale != -1) {
                // The cast truncates rather than rounds, e.g. 199 of 200 gives 99, so the
                // full-charge warning below fires only at exactly 100.
                final int percentage = (int) ((level / (float) scale) * 100f);
                Log.d(TAG, "onReceive: " +percentage);
                if (melmevoPrefManager.getBatteryFull()){

                // Any reading other than 100 re-arms the full-charge warning; reaching 100 posts
                // it once.
                if (percentage!= 100)
                    isBatteryFullNotiPosted=false;
                else if (!isBatteryFullNotiPosted) {
                    Log.d(TAG, "onReceive: posted battery noti");
                    warningNotification(2);
                    isBatteryFullNotiPosted = true;
                }
               }
                    // With the status bar option off, the ongoing notification is cancelled and
                    // isNotiShowing is set, so the notification is rebuilt when the option is
                    // turned back on. notificationManager stays null until some notification has
                    // been posted.
                    if (!melmevoPrefManager.getBatteryStatusBar()) {
                        isNotiShowing = true;
                        if (notificationManager != null) {
                            notificationManager.cancel(UniqueId2);
                        }
                    } else {
                        if (isNotiShowing) {
                            notification();
                            isNotiShowing = false;
                        }
                    }


                // The low-battery alert follows the same pattern: it posts when the percentage
                // drops below the threshold and re-arms only once the percentage rises above it.
                if (melmevoPrefManager.getBatterUnderAlert()) {
                    if( !isBatteryNotiPosted){
                        Log.d(TAG, "onReceive:Battery  " +(Integer.parseInt(melmevoPrefManager.getBatteryAlert()) > percentage));
                        if (Integer.parseInt(melmevoPrefManager.getBatteryAlert()) > percentage) {
                            isBatteryNotiPosted = true;
                            warningNotification(1);
                        }
                    } else {
                        if (Integer.parseInt(melmevoPrefManager.getBatteryAlert()) < percentage) {
                            isBatteryNotiPosted = false;
                        }
                    }
                }
                    // Scales the capacity by the percentage and keeps only the digits before the
                    // decimal point, e.g. 50% of 4000 mAh gives "2000.0" and current becomes 2000.
                    String value = ""+percentage / 100.0f * getBatteryCapacity(getApplicationContext());

                    current = Integer.parseInt(value.substring(0, value.indexOf(".")));
                    time();

            }
        }
    };


    /**
     * Builds and posts the ongoing status notification. Tapping it opens Splash, and the opt
     * button in the custom layout opens the optimization activity. The distinct request codes 1
     * and 452 stop the two PendingIntents from replacing each other.
     */
    public void notification(){

       notification2=
       new NotificationCompat.Builder(this,ID2);
        Intent snoozeOpt = new Intent(this, melmevo_OptimizationActivity.class);
        PendingIntent snoozePendingOptimize = PendingIntent.getActivity(this, 1, snoozeOpt, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent snoozeOpen = new Intent(this, Splash.class);
        PendingIntent snoozePendingSwitchIntent = PendingIntent.getActivity(this, 452, snoozeOpen, PendingIntent.FLAG_UPDATE_CURRENT);
        // Kept in the field so time() can fill in hours, minutes and temperature and then repost
        // through notification2.
        views = new RemoteViews(getPackageName(), R.layout.custom_notification);

        notification2.setCustomContentView(views);

        notification2.setSmallIcon(R.drawable.logo);
        notification2.setAutoCancel(false);
        notification2.setOngoing(true);
        notification2.setContentIntent(snoozePendingSwitchIntent);
        views.setOnClickPendingIntent(R.id.opt, snoozePendingOptimize);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Channel human readable title";
            // Low importance with vibration off, since time() reposts this notification on each
            // battery report while the option is on.
            NotificationChannel channel = new NotificationChannel(ID2, name, NotificationManager.IMPORTANCE_LOW);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
          notification2.setChannelId(ID2);
        }
        notificationManager.notify(UniqueId2, notification2.build());



    }
    /**
     * A value of 1 selects the low-battery text and 2 the full-charge text. Any other value, and
     * the receiver passes 0, selects the temperature text, with the threshold shown in the chosen
     * scale.
     */
    public void warningNotification(int battery_or_temp_warning){
        notification3=
        new NotificationCompat.Builder(this,ID3);
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.custom_notification2);
        if(battery_or_temp_warning==1)
            views.setTextViewText(R.id.alarm_msg,"Battery level is under the allowed, please\nplug in the charger" + " (" + melmevoPrefManager.getBatteryAlert() + "%)");
           else if(battery_or_temp_warning==2)
            views.setTextViewText(R.id.alarm_msg,"Charging Full.You can unplug know" );
             else if (melmevoPrefManager.getTempScale().equals("℃")){
                     views.setTextViewText(R.id.alarm_msg,"Temperature of the battery is over than the allowed" +" (" + melmevoPrefManager.getTempAbove()+melmevoPrefManager.getTempScale()+")");
        }else{

            views.setTextViewText(R.id.alarm_msg,"Temperature of the battery is over than the allowed" +" (" + convertToFornite(Integer.parseInt(melmevoPrefManager.getTempAbove()),1)+melmevoPrefManager.getTempScale()+")");

        }
        notification3.setCustomContentView(views);

        notification3.setSmallIcon(R.drawable.logo);
        notification3.setAutoCancel(false);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Channel human readable title";

            NotificationChannel channel = new NotificationChannel(ID3, name, NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(channel);
            notification3.setChannelId(ID3);
        }


        // Every warning uses UniqueId3, so a new one replaces any warning still shown.
        notificationManager.notify(UniqueId3, notification3.build());

    }
    /**
     * Estimates a time from current and the capacity, saves it as "hours,minutes" and shows it in
     * the status notification. Example with 4000 mAh and current 2000: capacity/100 gives 40, and
     * 40/13 is about 3.08. Then 2000/3.08 rounds to 650, and adding 100 and an OPTTime of 0 gives
     * 750, stored as "12,30".
     */
    public void time(){
        double capacity = getBatteryCapacity(getApplicationContext());
       String value = ""+capacity/100.0 ;
        float current_hours = current/(Float.parseFloat(value.substring(0, value.indexOf(".")))/13f);
        int total = Math.round(current_hours)+100+ melmevoPrefManager.getOPTTime();
        int mintues = total%60;
        int hours = total/60;
        // This is saved before the views check, so the value is kept even while no status
        // notification exists.
        melmevoPrefManager.setCurrentTime(hours+","+mintues);
        // The status bar notification has not been built yet
        if (views == null)
            return;
        views.setTextViewText(R.id.hours, ""+hours);
               views.setTextViewText(R.id.mintues, ""+mintues);
        if (melmevoPrefManager.getTempScale().equals("℃"))
       views.setTextViewText(R.id.temp_value_noti, temp+""+melmevoPrefManager.getTempScale());
        else
            views.setTextViewText(R.id.temp_value_noti, convertToFornite(temp,1)+""+melmevoPrefManager.getTempScale());

        // views being non-null means notification() has run, so notification2 exists here.
        if (melmevoPrefManager.getBatteryStatusBar()&&notificationManager !=null)
        {
            notification2.setCustomContentView(views);
            notificationManager.notify(UniqueId2, notification2.build());

        }

    }

    // Reads the battery capacity (mAh) from the hidden PowerProfile class
    public double getBatteryCapacity(Context context) {
        Object mPowerProfile = null;
        double batteryCapacity = 0;
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {
            // Creates a PowerProfile for this context through reflection and calls its
            // getBatteryCapacity; the cast unboxes the returned Double.
            mPowerProfile = Class.forName(POWER_PROFILE_CLASS).getConstructor(Context.class).newInstance(context);

            batteryCapacity = (double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getBatteryCapacity")
                    .invoke(mPowerProfile);


        } catch (Exception e) {
            // On any failure the capacity stays 0, and callers receive 0 as the result.
            e.printStackTrace();
        }

        return batteryCapacity ;
    }
    /**
     * Scale 1 converts Celsius to Fahrenheit with rounding, e.g. 30 gives 86; any other scale
     * returns the value unchanged.
     */
    public long convertToFornite(int temp,int tempscale){

        long cfinto=temp;
        switch (tempscale){
            case 1:
                cfinto=Math.round((temp * 1.8) + 32);
                break;


        }
        return cfinto;
    }
}
