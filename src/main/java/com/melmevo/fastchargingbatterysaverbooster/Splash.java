/*
 * Shows the splash layout and initializes OneSignal push notifications. After 2.5 s it opens
 * SystemPermission when the app may not write system settings, and the main activity otherwise.
 * Either way the splash then finishes, so back never returns to it.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.onesignal.OneSignal;

public class Splash extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Notifications that arrive while the app is in front appear as system notifications, and
        // the device unsubscribes when the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Settings.System.canWrite(Splash.this)) {
                    startActivity(new Intent(getApplicationContext(), SystemPermission.class));
                    finish();
                } else {
                    startActivity(new Intent(getApplicationContext(), melmevo_MainActivity.class));
                    finish();
                }
            }
        }, 2500);
    }
}
