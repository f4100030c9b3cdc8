/*
 * Shows a chooser. Tapping the background or the normal button only closes it, while quick and max
 * open melmevo_OptimizationActivity and then close it. Quick sends no extras, so that screen skips
 * its short path. Max sends "max", which allows the short path and keeps that screen from jumping
 * straight to the result.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class melmevo_OverlyActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overly);
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.normal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), melmevo_OptimizationActivity.class);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.max).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), melmevo_OptimizationActivity.class);
                intent.putExtra("max", "max");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        // Leaving the screen for any reason finishes it, so it is not returned to later.
        super.onPause();
        finish();
    }
}
