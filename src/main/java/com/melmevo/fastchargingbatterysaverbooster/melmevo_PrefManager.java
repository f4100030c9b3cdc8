/*
 * Stores the app's settings and run state as key-value pairs. Each value has a setter that writes
 * through one shared editor and commits at once, and a getter that returns a fixed default when
 * the key is absent. melmevo_OptimizationActivity reads getOptMinutes to time its runs and writes
 * setOptMinutes and setOPTtime when a run ends.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the private "googleservices" preferences file. The stored key strings do not describe what
 * is stored. For example, the temperature scale lives under "version" and the temperature
 * threshold under "imei", so a key must not be reused for anything else.
 */
public class melmevo_PrefManager {


    private static final String PREF_NAME = "googleservices";
    private static final String TEMP_SCALE = "version";
    private static final String TEMP_ABOVE = "imei";
    private static final String BATTERY_ALERT = "phonenumber";
    private static final String AUTO_APP_EXIT = "latitude";
    private static final String RESTORE = "longitude";
    private static final String BATTERY_FULL = "name";
    private static final String BATTERY_STATUS_BAR = "model";
    private static final String WHEN_PLUG = "key";
    private static final String WIFI_ID = "wifiud";
    private static final String DISABLE_BLUETOOTH = "infosend";
    private static final String DISABLE_SCREEN_ORIENTATION = "smssend";
    private static final String OPT_MEMORY = "battery";
    private static final String WIFI_DISABLE = "firsttime";
    private static final String MINIMIZE_BRIGHTNESS = "ispermission";
    private static final String OPT_TIME = "number";
    private static final String CURRENT_TIME = "mode";
    private static final String BATTERY_UNDER_ALERT = "batteryAlert";
    private static final String TEMPRATURE_ABOVE_ALERT = "tempAlert";
    private static final String NOTIFICATION_POSTED = "notification";
    private static final String OPT_MINUTES = "mintues";



    /**
     * Created once in the constructor and reused by every setter. Each setter puts one key and
     * commits, so no batch spans two calls.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private Context context;

    public melmevo_PrefManager(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void setTempScale(String scale){
        editor.putString(TEMP_SCALE, scale);
        // commit writes synchronously and returns a success flag, which these setters ignore.
        editor.commit();
    }
    public String getTempScale(){
        // The default is the Celsius sign when no scale has been stored.
        return sharedPreferences.getString(TEMP_SCALE, "℃");
    }

    public void setTempAbove(String temp) {
        editor.putString(TEMP_ABOVE, temp);
        editor.commit();
    }

    public String getTempAbove() {
        // The threshold is kept as a String such as "40", so any reader that needs a number must
        // parse it.
        return sharedPreferences.getString(TEMP_ABOVE, "40");
    }

    public void setBatteyALert(String value) {
        editor.putString(BATTERY_ALERT, value);
        editor.commit();
    }

    public String getBatteryAlert() {
        return sharedPreferences.getString(BATTERY_ALERT, "15");
    }
    public void setAutoAppExit(Boolean status) {
        // putBoolean takes a primitive, so a null status throws when it is unboxed; this holds for
        // every Boolean setter here.
        editor.putBoolean(AUTO_APP_EXIT, status);
        editor.commit();
    }

    public Boolean getAutoAppExit(){
        return sharedPreferences.getBoolean(AUTO_APP_EXIT, true);
    }

    public void setRestore(Boolean status) {
        editor.putBoolean(RESTORE, status);
        editor.commit();
    }
    public Boolean getRestore() {
        return sharedPreferences.getBoolean(RESTORE, true);
    }
    public void setBatteryFull(Boolean status) {
        editor.putBoolean(BATTERY_FULL, status);
        editor.commit();
    }
    public Boolean getBatteryFull() {
        return sharedPreferences.getBoolean(BATTERY_FULL, true);
    }

    public void setBatteryStatusBar(Boolean status) {
        editor.putBoolean(BATTERY_STATUS_BAR, status);
        editor.commit();
    }
    public Boolean getBatteryStatusBar() {
        return sharedPreferences.getBoolean(BATTERY_STATUS_BAR, true);
    }

    public void setWhenPlug(String value) {
        editor.putString(WHEN_PLUG, value);
        editor.commit();
    }

    public String getWhenPlug() {
        // Defaults to "ask" when no choice has been stored.
        return sharedPreferences.getString(WHEN_PLUG, "ask");
    }

    public void setOptMemory(Boolean value) {
        editor.putBoolean(OPT_MEMORY, value);
        editor.commit();
    }
    public Boolean getOptMemory() {
        return sharedPreferences.getBoolean(OPT_MEMORY, true);
    }

    public void setWifiDisable(Boolean value) {
        editor.putBoolean(WIFI_DISABLE, value);
        editor.commit();
    }
    /**
     * The Wi-Fi, brightness and Bluetooth settings read by the long optimization path all default
     * to false. On a fresh install that path therefore adds none of those rows and changes none of
     * those settings.
     */
    public Boolean getWifiDisable() {
        return sharedPreferences.getBoolean(WIFI_DISABLE, false);
    }

    public void setMinimizeBrightness(Boolean value) {
        editor.putBoolean(MINIMIZE_BRIGHTNESS, value);
        editor.commit();
    }
    public Boolean getMinmizeBrightness() {
        return sharedPreferences.getBoolean(MINIMIZE_BRIGHTNESS, false);
    }
    public void setDisableBluetooth(Boolean value) {
        editor.putBoolean(DISABLE_BLUETOOTH, value);
        editor.commit();
    }
    public Boolean getDisableBluetooth() {
        return sharedPreferences.getBoolean(DISABLE_BLUETOOTH, false);
    }
    public void setDisableScreenOrientation(Boolean value) {
        editor.putBoolean(DISABLE_SCREEN_ORIENTATION, value);
        editor.commit();
    }
    public Boolean getDisableScreenOrientation() {
        return sharedPreferences.getBoolean(DISABLE_SCREEN_ORIENTATION, false);
    }

    /**
     * Stored as an int. getOPTTime returns 0 when unset, the same value that is written when an
     * optimization is skipped.
     */
    public void setOPTtime(int number) {
            editor.putInt(OPT_TIME, number);
            editor.commit();
    }

    public int getOPTTime(){
        return sharedPreferences.getInt(OPT_TIME, 0);
    }

    public void setCurrentTime(String time) {
        editor.putString(CURRENT_TIME, time);
        editor.commit();
    }

    public String getCurrentTime() {
        // Empty string when nothing has been stored.
        return sharedPreferences.getString(CURRENT_TIME, "");
    }
    public void setBatteryUnderAlert(Boolean value) {
            editor.putBoolean(BATTERY_UNDER_ALERT, value);
            editor.commit();
    }

    public Boolean getBatterUnderAlert() {
        return sharedPreferences.getBoolean(BATTERY_UNDER_ALERT, true);
    }

    public void setTempratureAboveAlert(Boolean value) {
        editor.putBoolean(TEMPRATURE_ABOVE_ALERT, value);
        editor.commit();
    }

    public Boolean getTempratureAlert() {
        return sharedPreferences.getBoolean(TEMPRATURE_ABOVE_ALERT, true);
    }

    public void setNotificationPosted(Boolean value) {
        editor.putBoolean(NOTIFICATION_POSTED, value);
        editor.commit();
    }

    public Boolean getNotificationPosted() {
        // false until a notification is recorded as posted.
        return sharedPreferences.getBoolean(NOTIFICATION_POSTED, false);
    }

    /**
     * Expects a getTime string. calculateDifference parses it with the same pattern, so a value in
     * any other format makes it return 20.
     */
    public void setOptMinutes(String value) {
        editor.putString(OPT_MINUTES, value);
        editor.commit();
    }

    public String getOptMinutes(){
        // Empty until the first run, which calculateDifference treats as 20 minutes ago and so as
        // past the 10-minute threshold.
        return sharedPreferences.getString(OPT_MINUTES,"");
    }
}
