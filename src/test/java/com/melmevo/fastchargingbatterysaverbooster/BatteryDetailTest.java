/*
 * Checks the battery detail screen against one charging battery: level 45, temperature 315, status
 * charging, health good and technology Li-ion. That state is sent as a sticky broadcast before the
 * screen is built, so the screen reads it when it is created. The labels and gauges are checked
 * only after a 3000 ms wait. The first test then clicks share and back. The second repeats the
 * gauge check under a German locale.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import static com.melmevo.fastchargingbatterysaverbooster.Support.app;
import static com.melmevo.fastchargingbatterysaverbooster.Support.battery;
import static com.melmevo.fastchargingbatterysaverbooster.Support.idle;
import static com.melmevo.fastchargingbatterysaverbooster.Support.nextActivity;
import static com.melmevo.fastchargingbatterysaverbooster.Support.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Battery detail. */
@RunWith(RobolectricTestRunner.class)
public class BatteryDetailTest {

    /**
     * Casts whatever view the id finds, so an id that is not a TextView fails the test with a
     * ClassCastException instead of returning text.
     */
    private static String text(melmevo_BatteryDetail detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBatteryDetailsGaugesSharesAndGoesBack() {
        // Set before the build so the temperature label is in Fahrenheit. 90 agrees with
        // converting the rounded 32 °C, 32 × 1.8 + 32 = 89.6, rather than 31.5 °C, which gives
        // 88.7.
        prefs().setTempScale("℉");
        app().sendStickyBroadcast(battery(45, 315, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        melmevo_BatteryDetail detail = Robolectric.buildActivity(melmevo_BatteryDetail.class).setup().get();
        idle(3000);

        assertEquals("Good", text(detail, R.id.heatlh));
        assertEquals("Charging", text(detail, R.id.status));
        assertEquals("Li-ion", text(detail, R.id.tech));
        assertEquals("90\n℉", text(detail, R.id.temp_val));
        assertEquals("4\nV", text(detail, R.id.volt_val));
        assertEquals("1000 mAh", text(detail, R.id.full));
        assertEquals("45%", text(detail, R.id.percent));
        assertEquals("449\nmAh", text(detail, R.id.cap_val));
        // 0.32 matches the 32 degree reading and 0.45 the 45 % level. Progress is a fraction here,
        // not a percentage.
        assertEquals(0.32f, detail.pb1.getProgress(), 0.001f);
        assertEquals(0.8f, detail.pb2.getProgress(), 0.001f);
        assertEquals(0.45f, detail.pb3.getProgress(), 0.001f);

        // The share button wraps a send intent in a chooser. The text inside is the store link
        // built from this package's name.
        detail.findViewById(R.id.share).performClick();
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=" + app().getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());
    }

    /**
     * Under de-DE the decimal separator is a comma, so this pins that the same 0.32 and 0.45 fills
     * come out there too.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void gaugesFillWhereTheDecimalSeparatorIsAComma() {
        app().sendStickyBroadcast(battery(45, 315, BatteryManager.BATTERY_STATUS_CHARGING));
        melmevo_BatteryDetail detail = Robolectric.buildActivity(melmevo_BatteryDetail.class).setup().get();
        idle(3000);
        assertEquals(0.32f, detail.pb1.getProgress(), 0.001f);
        assertEquals(0.45f, detail.pb3.getProgress(), 0.001f);
    }
}
