/*
 * Lets the user view and change the charging and battery-alert preferences held by
 * melmevo_PrefManager, and shows a full-screen Facebook interstitial a few seconds after the
 * screen opens. onCreate binds every view in init, attaches listeners in setListners and only then
 * loads stored values in setupPreviousData, so restoring a box also runs its listener and writes
 * the same value back. Threshold lists and the temperature unit are picked in AlertDialogs built
 * on demand, and the four plug-in radios are kept exclusive by setWhenPlug. Saving a new threshold
 * also clears a static flag on melmevo_Service.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Settings screen: each switch, check box or radio has a matching text label that toggles it too,
 * and every change is written straight to melmevo_PrefManager. Temperature thresholds
 * are always stored on the scale-0 value (1..100) and converted only for display.
 */
public class Setting extends AppCompatActivity {

    private static final String TAG = "Setting";
    /**
     * The four plug-in choices. setWhenPlug unchecks all four before one is rechecked, and that is
     * what keeps exactly one of them checked after a tap.
     */
    RadioButton do_nothing, show_ask, auto, maxmium_auto;
    Switch opt_memory, disable_wifi, minimize_brightness, disbale_bluetooth, disable_screen_orientation, alert_off, temp_off;
    CheckBox unplug_charger, full_charge, restore_state, battery_status;
    /**
     * battery_under, tempratue_above and unit show the current battery threshold, temperature
     * threshold and scale symbol. Their _txt labels open the same dialogs they do.
     */
    TextView show_ask_txt, do_nothing_txt, auto_txt, maxmium_auto_txt, opt_memory_txt, disable_wifi_txt, minimize_brightness_txt,
            disbale_bluetooth_txt, disable_screen_orientation_txt, unplug_charger_txt, restore_state_txt, full_charge_txt, battery_status_txt, battery_under,
            unit, alert_off_txt, temp_off_txt, more, tempratue_above, unit_txt, battery_under_txt, tempratue_above_txt, rate, problem, pro_version, share;
    /**
     * Created in init from the application context. Every listener and setupPreviousData read and
     * write through it, so nothing may touch it before init has run.
     */
    public melmevo_PrefManager melmevoPrefManager;
    /**
     * Rebuilt on each showDialoge call and read again in that dialog's item-click callback to get
     * the tapped text. Replacing it while a list dialog is open would change what that callback
     * reads.
     */
    public ArrayAdapter<String> arrayAdapter;
    private AlertDialog.Builder builderSingle;
    /**
     * Carries the delayed ad check posted in onCreate. onDestroy removes everything queued on it.
     */
    private final Handler adHandler = new Handler();
    /**
     * Stays null until showFbFullAd runs, which is why onDestroy checks it before destroying it.
     */
    private InterstitialAd facebookAd1;
    /**
     * Shown in onCreate just before the delayed ad check. It is closed on ad error, on ad load,
     * when offline, or in onDestroy.
     */
    private ProgressDialog progressDialog;
    /**
     * Reassigned every time unitDialoge inflates its layout, so they point at the radios of the
     * latest unit dialog.
     */
    RadioButton fahrenheit;
    RadioButton celsius;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before init, whose findViewById calls need this layout in place.
        setContentView(R.layout.activity_setting);

        // The order matters. init fills the fields that setListners and setupPreviousData use
        // without null checks, and listeners go on before restoring, so the restore also runs
        // them.
        init();
        setListners();
        // Each box checked here fires its listener. The listener stores the same value again, and
        // for the two alert switches it enables or disables the matching threshold row.
        setupPreviousData();
        // Same effect as onBackPressed: the activity just finishes.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Opens an email chooser through reportProblem.
        problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportProblem();
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait Ad Loading...");
        // Cancelable, so the user can close the wait with the back key. The delayed task still
        // runs afterwards and can still show the ad.
        progressDialog.setCancelable(true);
        progressDialog.show();
        // The 3000 ms delay keeps the wait dialog up for three seconds before any ad request is
        // made. The Handler posts to the thread that created it, which here is the UI thread.
        // Leaving the screen first cancels the wait (onDestroy).
        adHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Offline means no ad request at all; the wait dialog is simply closed.
                if (isOnline())
                    showFbFullAd();
                else {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                }
            }
        }, 3000);

    }
    /**
     * Returns true when an active network exists and is connected or still connecting.
     * getActiveNetworkInfo returns null when there is no network, which yields false.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * Creates and loads a new interstitial and keeps it in facebookAd1 so onDestroy can release
     * it. On load the wait dialog closes and the ad shows; on error only the dialog closes. The
     * remaining callbacks do nothing.
     */
    private void showFbFullAd() {
        facebookAd1 = new InterstitialAd(Setting.this, getString(R.string.fb_interstitial));
        facebookAd1.loadAd();
        facebookAd1.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                progressDialog.dismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown only if the field still holds an ad and that ad reports itself
                // loaded.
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

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
    }

    /**
     * Binds every field to its view and then creates the preference manager. Fields not found here
     * (such as more, rate, share) stay null.
     */
    private void init() {
        opt_memory = findViewById(R.id.opt_memry);
        disable_wifi = findViewById(R.id.wifi_disable);
        minimize_brightness = findViewById(R.id.mini_brightness);
        disbale_bluetooth = findViewById(R.id.disable_bluetooth);
        disable_screen_orientation = findViewById(R.id.disable_screen_rotation);
        alert_off = findViewById(R.id.warning_off);
        temp_off = findViewById(R.id.temp_off);
        do_nothing = findViewById(R.id.do_nothing);
        show_ask = findViewById(R.id.ask_dialoge);
        auto = findViewById(R.id.auto);
        maxmium_auto = findViewById(R.id.maximum_auto);
        unplug_charger = findViewById(R.id.auto_exit);
        restore_state = findViewById(R.id.restore);
        full_charge = findViewById(R.id.alert);
        battery_status = findViewById(R.id.battery_status);
        opt_memory_txt = findViewById(R.id.opt_memry_txt);
        disable_wifi_txt = findViewById(R.id.wifi_disable_txt);
        minimize_brightness_txt = findViewById(R.id.mini_brightness_txt);
        disbale_bluetooth_txt = findViewById(R.id.disable_bluetooth_txt);
        disable_screen_orientation_txt = findViewById(R.id.disable_screen_rotation_txt);
        do_nothing_txt = findViewById(R.id.do_nothing_txt);
        show_ask_txt = findViewById(R.id.ask_dialoge_txt);
        auto_txt = findViewById(R.id.auto_txt);
        maxmium_auto_txt = findViewById(R.id.maximum_auto_txt);
        unplug_charger_txt = findViewById(R.id.auto_exit_txt);
        restore_state_txt = findViewById(R.id.restore_txt);
        full_charge_txt = findViewById(R.id.alert_txt);
        battery_status_txt = findViewById(R.id.battery_status_txt);

        battery_under = findViewById(R.id.warning);
        tempratue_above = findViewById(R.id.temp_over);
        unit = findViewById(R.id.unit);

        battery_under_txt = findViewById(R.id.warning_txt);
        tempratue_above_txt = findViewById(R.id.temp_over_txt);
        unit_txt = findViewById(R.id.uni_txt);
        alert_off_txt = findViewById(R.id.warning_off_txt);
        temp_off_txt = findViewById(R.id.temp_off_txt);
        problem = findViewById(R.id.problem);

        melmevoPrefManager = new melmevo_PrefManager(getApplicationContext());
    }

    private void setListners() {

        // Switch listener. Calling setChecked with the state the switch already has does not fire
        // the listener again, so this does not loop; the net effect is to store b.
        opt_memory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    opt_memory.setChecked(false);
                    melmevoPrefManager.setOptMemory(false);
                } else {
                    opt_memory.setChecked(true);
                    melmevoPrefManager.setOptMemory(true);
                }
            }
        });

        // A label tap flips the switch. setChecked to a new state also fires the switch's listener
        // above, so the preference is written twice with the same value.
        opt_memory_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (opt_memory.isChecked()) {
                    opt_memory.setChecked(false);
                    melmevoPrefManager.setOptMemory(false);
                } else {
                    opt_memory.setChecked(true);
                    melmevoPrefManager.setOptMemory(true);
                }
            }
        });

        // Same pattern as opt_memory, with the new state also logged. Stored through
        // setWifiDisable.
        disable_wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    Log.d(TAG, "onClick:wifi false");
                    disable_wifi.setChecked(false);
                    melmevoPrefManager.setWifiDisable(false);
                } else {
                    Log.d(TAG, "onClick: wifi true");
                    disable_wifi.setChecked(true);
                    melmevoPrefManager.setWifiDisable(true);

                }
            }
        });
        // Flips disable_wifi. Its listener then logs and stores the same value again.
        disable_wifi_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (disable_wifi.isChecked()) {
                    disable_wifi.setChecked(false);
                    melmevoPrefManager.setWifiDisable(false);
                } else {
                    disable_wifi.setChecked(true);
                    melmevoPrefManager.setWifiDisable(true);
                }
            }
        });

        // Brightness switch, stored through setMinimizeBrightness and read back by
        // getMinmizeBrightness in setupPreviousData.
        minimize_brightness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    minimize_brightness.setChecked(false);
                    melmevoPrefManager.setMinimizeBrightness(false);
                } else {
                    minimize_brightness.setChecked(true);
                    melmevoPrefManager.setMinimizeBrightness(true);
                }
            }
        });

        minimize_brightness_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (minimize_brightness.isChecked()) {
                    minimize_brightness.setChecked(false);
                    melmevoPrefManager.setMinimizeBrightness(false);
                } else {
                    minimize_brightness.setChecked(true);
                    melmevoPrefManager.setMinimizeBrightness(true);
                }
            }
        });
        // Bluetooth switch, stored through setDisableBluetooth. Same self-setChecked pattern,
        // which does not re-fire the listener.
        disbale_bluetooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    disbale_bluetooth.setChecked(false);
                    melmevoPrefManager.setDisableBluetooth(false);
                } else {
                    disbale_bluetooth.setChecked(true);
                    melmevoPrefManager.setDisableBluetooth(true);
                }
            }
        });
        disbale_bluetooth_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (disbale_bluetooth.isChecked()) {
                    disbale_bluetooth.setChecked(false);
                    melmevoPrefManager.setDisableBluetooth(false);
                } else {
                    disbale_bluetooth.setChecked(true);
                    melmevoPrefManager.setDisableBluetooth(true);
                }
            }
        });
        // Rotation switch, stored through setDisableScreenOrientation.
        disable_screen_orientation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    disable_screen_orientation.setChecked(false);
                    melmevoPrefManager.setDisableScreenOrientation(false);
                } else {
                    disable_screen_orientation.setChecked(true);
                    melmevoPrefManager.setDisableScreenOrientation(true);
                }
            }
        });
        disable_screen_orientation_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (disable_screen_orientation.isChecked()) {
                    disable_screen_orientation.setChecked(false);
                    melmevoPrefManager.setDisableScreenOrientation(false);
                } else {
                    disable_screen_orientation.setChecked(true);
                    melmevoPrefManager.setDisableScreenOrientation(true);
                }
            }
        });

        // Radio taps call setWhenPlug first, which unchecks all four radios, and then recheck the
        // tapped one. Reversing the order would leave nothing checked.
        do_nothing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWhenPlug(0);
                do_nothing.setChecked(true);
            }
        });

        // A label tap does the same as tapping the radio itself, storing "nothing".
        do_nothing_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWhenPlug(0);
                do_nothing.setChecked(true);
            }
        });
        // Position 1 is stored as "ask".
        show_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWhenPlug(1);
                show_ask.setChecked(true);
            }
        });

        show_ask_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWhenPlug(1);
                show_ask.setChecked(true);
            }
        });

        // Position 2 is stored as "auto".
        auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWhenPlug(2);
                auto.setChecked(true);
            }
        });

        auto_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWhenPlug(2);
                auto.setChecked(true);
            }
        });
        // Position 3 is stored as "max".
        maxmium_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWhenPlug(3);
                maxmium_auto.setChecked(true);
            }
        });
        maxmium_auto_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWhenPlug(3);
                maxmium_auto.setChecked(true);
            }
        });
        // showDialoge(0) opens the battery-percentage list, 1 to 100.
        battery_under.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialoge(0);
            }
        });
        battery_under_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialoge(0);
            }
        });
        // showDialoge(1) opens the temperature list in the current unit. The row is disabled while
        // temp_off is off, so taps do nothing then.
        tempratue_above.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialoge(1);
            }
        });
        tempratue_above_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialoge(1);

            }
        });
        // Opens the Celsius/Fahrenheit picker, which refreshes the labels when Ok is pressed.
        unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unitDialoge();
            }
        });
        unit_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unitDialoge();

            }
        });

        // The unplug check box is stored through setAutoAppExit.
        unplug_charger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    unplug_charger.setChecked(false);
                    melmevoPrefManager.setAutoAppExit(false);
                } else {
                    unplug_charger.setChecked(true);
                    melmevoPrefManager.setAutoAppExit(true);
                }
            }
        });

        unplug_charger_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (unplug_charger.isChecked()) {
                    unplug_charger.setChecked(false);
                    melmevoPrefManager.setAutoAppExit(false);

                } else {
                    unplug_charger.setChecked(true);
                    melmevoPrefManager.setAutoAppExit(true);
                }
            }
        });
        // Unlike the other switches, this one does not call setChecked. It enables or disables the
        // battery threshold row, so taps there stop working while the alert is off, and then
        // stores the flag.
        alert_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    battery_under.setEnabled(false);
                    battery_under_txt.setEnabled(false);
                    melmevoPrefManager.setBatteryUnderAlert(false);
                } else {
                    battery_under.setEnabled(true);
                    battery_under_txt.setEnabled(true);
                    melmevoPrefManager.setBatteryUnderAlert(true);
                }
            }
        });
        // The label flips alert_off. That change fires the listener above, which repeats the
        // enable and store steps already done here.
        alert_off_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alert_off.isChecked()) {
                    alert_off.setChecked(false);
                    battery_under.setEnabled(false);
                    battery_under_txt.setEnabled(false);
                    melmevoPrefManager.setBatteryUnderAlert(false);

                } else {
                    alert_off.setChecked(true);
                    battery_under.setEnabled(true);
                    battery_under_txt.setEnabled(true);
                    melmevoPrefManager.setBatteryUnderAlert(true);
                }
            }
        });
        // Same scheme as alert_off, applied to the temperature threshold row and
        // setTempratureAboveAlert.
        temp_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    tempratue_above.setEnabled(false);
                    tempratue_above_txt.setEnabled(false);
                    melmevoPrefManager.setTempratureAboveAlert(false);
                } else {
                    tempratue_above.setEnabled(true);
                    tempratue_above_txt.setEnabled(true);
                    melmevoPrefManager.setTempratureAboveAlert(true);
                }
            }
        });
        // The label flips temp_off. The switch's listener then runs the same enable and store
        // steps again.
        temp_off_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (temp_off.isChecked()) {
                    temp_off.setChecked(false);
                    tempratue_above.setEnabled(false);
                    tempratue_above_txt.setEnabled(false);
                    melmevoPrefManager.setTempratureAboveAlert(false);
                } else {
                    temp_off.setChecked(true);
                    tempratue_above.setEnabled(true);
                    tempratue_above_txt.setEnabled(true);
                    melmevoPrefManager.setTempratureAboveAlert(true);
                }
            }
        });
        // Restore check box, stored through setRestore.
        restore_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    restore_state.setChecked(false);
                    melmevoPrefManager.setRestore(false);

                } else {
                    restore_state.setChecked(true);
                    melmevoPrefManager.setRestore(true);
                }
            }
        });

        restore_state_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (restore_state.isChecked()) {
                    restore_state.setChecked(false);
                    melmevoPrefManager.setRestore(false);
                } else {
                    restore_state.setChecked(true);
                    melmevoPrefManager.setRestore(true);
                }
            }
        });

        // Full-charge check box, stored through setBatteryFull.
        full_charge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    full_charge.setChecked(false);
                    melmevoPrefManager.setBatteryFull(false);

                } else {
                    full_charge.setChecked(true);
                    melmevoPrefManager.setBatteryFull(true);
                }
            }
        });
        full_charge_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (full_charge.isChecked()) {
                    full_charge.setChecked(false);
                    melmevoPrefManager.setBatteryFull(false);
                } else {
                    full_charge.setChecked(true);
                    melmevoPrefManager.setBatteryFull(true);
                }
            }
        });
        // Status-bar check box, stored through setBatteryStatusBar.
        battery_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    battery_status.setChecked(false);
                    melmevoPrefManager.setBatteryStatusBar(false);

                } else {
                    battery_status.setChecked(true);
                    melmevoPrefManager.setBatteryStatusBar(true);
                }
            }
        });

        battery_status_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (battery_status.isChecked()) {
                    battery_status.setChecked(false);
                    melmevoPrefManager.setBatteryStatusBar(false);
                } else {
                    battery_status.setChecked(true);
                    melmevoPrefManager.setBatteryStatusBar(true);
                }
            }
        });
    }

    /**
     * The back key finishes the activity directly, matching the back view.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Cancels a pending ad wait, closes its dialog and releases the ad.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        adHandler.removeCallbacksAndMessages(null);
        progressDialog.dismiss();
        if (facebookAd1 != null) {
            facebookAd1.destroy();
        }
    }

    /**
     * A value of 1 lists temperature thresholds; any other value lists battery percentages. For
     * temperature, the tapped position is stored, not the text. Tapping 100 in the Fahrenheit list
     * (position 37) stores "38".
     */
    public void showDialoge(final int value) {
        arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        if (value == 1) {

            // Any stored scale other than "℃" is treated as Fahrenheit.
            if (melmevoPrefManager.getTempScale().equals("℃")) {
                fillArrayAdapter(0);
            } else {
                fillArrayAdapter(1);
            }
        } else {
            // The battery list always uses scale 0, giving the texts "1" to "100".
            fillArrayAdapter(0);
        }
        builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("Select One:-");
        builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        // Picking an item closes the dialog and runs this callback, which updates the label and
        // saves the value. Cancel saves nothing.
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Position which corresponds to value which+1, because fillArrayAdapter starts at
                // 1.
                String strName = arrayAdapter.getItem(which);
                if (value == 1) {
                    if (melmevoPrefManager.getTempScale().equals("℃"))
                        tempratue_above.setText(strName + melmevoPrefManager.getTempScale());
                    else {
                        // The Fahrenheit label is recomputed from the position. For position 37:
                        // 38, then round(1.8*38+32) = round(100.4) = 100, followed by the scale
                        // symbol. This matches strName.
                        tempratue_above.setText(convertToFornite(which + 1, 1) + melmevoPrefManager.getTempScale());
                    }
                    melmevoPrefManager.setTempAbove(which + 1 + "");
                    // The static flag on melmevo_Service is cleared every time a new temperature
                    // threshold is saved.
                    melmevo_Service.isTempNotiPosted = false;
                } else {
                    battery_under.setText(strName + "%");
                    // The battery threshold is saved as the item text, which for scale 0 equals
                    // the number. Position 14 saves "15".
                    melmevoPrefManager.setBatteyALert(strName);
                    melmevo_Service.isBatteryNotiPosted = false;
                }
            }
        });
        builderSingle.show();
    }

    /**
     * Clears the adapter and adds the values 1 to 100 converted to the given scale. With scale 1,
     * the first entry is round(33.8) = 34 and the last is 212.
     */
    private void fillArrayAdapter(int scale) {
        arrayAdapter.clear();

        for (int i = 1; i <= 100; i++) {
            arrayAdapter.add(convertToFornite(i, scale) + "");
        }
    }

    // Converts Celsius to Fahrenheit when scale is 1, otherwise returns the value unchanged
    public long convertToFornite(int c, int scale) {
        if (scale == 1) {
            // Math.round on a double returns long, hence the return type. c=37 gives 66.6+32 =
            // 98.6, which rounds to 99.
            return Math.round(1.8 * c + 32);
        } else {
            return c;

        }
    }

    /**
     * Shows a non-cancelable dialog with a Celsius and a Fahrenheit radio and saves the choice
     * when Ok is tapped. Stored thresholds stay unchanged; only their display changes.
     */
    public void unitDialoge() {
        final View inflate = LayoutInflater.from(this).inflate(R.layout.temp_dialoge_layout, null);
        fahrenheit = inflate.findViewById(R.id.forn);
        celsius = inflate.findViewById(R.id.celsious);
        final RadioGroup radioGroup = inflate.findViewById(R.id.radio_group);
        // Any stored scale other than "℃" preselects Fahrenheit.
        if (!melmevoPrefManager.getTempScale().equals("℃")) {
            fahrenheit.setChecked(true);
        } else {
            celsius.setChecked(true);
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Battery Charger");
        // Not cancelable, so only the Ok button closes it, and it always saves.
        dialog.setCancelable(false);
        dialog.setView(inflate);
        dialog.setNegativeButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Looks up the radio checked in the group when Ok is tapped. That radio's
                        // own text becomes the stored scale, which the rest of the screen compares
                        // with "℃".
                        RadioButton radioButton = inflate.findViewById(radioGroup.getCheckedRadioButtonId());
                        Log.d("scale", "onClick: " + radioButton.getText());
                        melmevoPrefManager.setTempScale(radioButton.getText().toString());
                        // Re-renders the unit and both thresholds in the new scale.
                        setupPreviousData();
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Unchecks all four radios, then stores the string for value; callers check the chosen radio
     * afterwards. A value outside 0..3 leaves all four unchecked and stores nothing.
     */
    public void setWhenPlug(int value) {
        do_nothing.setChecked(false);
        show_ask.setChecked(false);
        auto.setChecked(false);
        maxmium_auto.setChecked(false);
        if (value == 0) {
            melmevoPrefManager.setWhenPlug("nothing");
        } else if (value == 1) {
            melmevoPrefManager.setWhenPlug("ask");
        } else if (value == 2) {
            melmevoPrefManager.setWhenPlug("auto");
        } else if (value == 3) {
            melmevoPrefManager.setWhenPlug("max");
        }
    }

    /**
     * Copies stored values into the views. Apart from the two alert switches, it only checks boxes
     * whose stored flag is true, so a box already checked stays checked when this runs again from
     * unitDialoge.
     */
    public void setupPreviousData() {
        unit.setText(melmevoPrefManager.getTempScale());
        battery_under.setText(melmevoPrefManager.getBatteryAlert() + "%");
        if (melmevoPrefManager.getTempScale().equals("℃")) {
            tempratue_above.setText((melmevoPrefManager.getTempAbove()) + melmevoPrefManager.getTempScale());
        } else {
            // The Fahrenheit display converts the stored Celsius step: "38" shows as 100. parseInt
            // throws if the stored text is not an integer.
            tempratue_above.setText((convertToFornite(Integer.parseInt(melmevoPrefManager.getTempAbove()), 1)) + melmevoPrefManager.getTempScale());

        }
        // A stored value that matches none of the four strings leaves every radio as it is.
        if (melmevoPrefManager.getWhenPlug().equals("nothing")) {
            do_nothing.setChecked(true);
        } else if (melmevoPrefManager.getWhenPlug().equals("ask")) {
            show_ask.setChecked(true);
        } else if (melmevoPrefManager.getWhenPlug().equals("auto")) {
            auto.setChecked(true);
        } else if (melmevoPrefManager.getWhenPlug().equals("max")) {
            maxmium_auto.setChecked(true);
        }
        if (melmevoPrefManager.getBatteryStatusBar()) {
            battery_status.setChecked(true);
        }
        Log.d(TAG, "setupPreviousData: " + melmevoPrefManager.getBatteryFull());
        if (melmevoPrefManager.getBatteryFull()) {
            full_charge.setChecked(true);
        }
        if (melmevoPrefManager.getRestore()) {
            restore_state.setChecked(true);
        }
        if (melmevoPrefManager.getAutoAppExit()) {
            unplug_charger.setChecked(true);
        }
        Log.d(TAG, "setupPreviousData: pre" + melmevoPrefManager.getWifiDisable());
        Log.d(TAG, "setupPreviousData: pre" + melmevoPrefManager.getMinmizeBrightness());
        Log.d(TAG, "setupPreviousData: pre" + melmevoPrefManager.getDisableScreenOrientation());
        if (melmevoPrefManager.getOptMemory()) {
            opt_memory.setChecked(true);
        }

        if (melmevoPrefManager.getWifiDisable()) {
            disable_wifi.setChecked(true);
        }
        if (melmevoPrefManager.getMinmizeBrightness()) {
            minimize_brightness.setChecked(true);
        }
        if (melmevoPrefManager.getDisableBluetooth()) {
            disbale_bluetooth.setChecked(true);
        }
        if (melmevoPrefManager.getDisableScreenOrientation()) {
            disable_screen_orientation.setChecked(true);
        }
        // Disabling the row here matters on the first load. If the switch already starts
        // unchecked, setChecked(false) changes nothing and the listener does not run.
        if (!melmevoPrefManager.getBatterUnderAlert()) {
            alert_off.setChecked(false);
            battery_under.setEnabled(false);
            battery_under_txt.setEnabled(false);
        } else {
            // If this changes the switch, its listener runs, which enables the row and stores
            // true.
            alert_off.setChecked(true);
        }
        // Same reasoning as for the battery alert: the row is disabled directly, because
        // setChecked(false) may not reach the listener.
        if (!melmevoPrefManager.getTempratureAlert()) {
            tempratue_above.setEnabled(false);
            tempratue_above_txt.setEnabled(false);
            temp_off.setChecked(false);
        } else {
            temp_off.setChecked(true);
        }
    }

    /**
     * Opens a chooser for an email send intent with a fixed recipient and subject and an empty
     * body. The message/rfc822 type limits the choices to apps that accept that MIME type.
     */
    public void reportProblem() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report Problem");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(emailIntent, "Send Email via:"));
    }
}
