package com.melmevo.fastchargingbatterysaverbooster;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks for the write-settings grant that the toggles need. Its button opens the system screen for
 * this package; once the grant is there, the dashboard opens and this screen finishes.
 */
public class SystemPermission extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_permission);
        findViewById(R.id.allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                granted(SystemPermission.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Settings.System.canWrite(this)) {
            startActivity(new Intent(getApplicationContext(), melmevo_MainActivity.class));
            finish();
        }
    }

    /**
     * Whether the app may write system settings. Without the grant the system screen that gives it
     * opens for this package, and the caller writes nothing.
     */
    static boolean granted(Activity activity) {
        if (Settings.System.canWrite(activity)) {
            return true;
        }
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
        return false;
    }
}
