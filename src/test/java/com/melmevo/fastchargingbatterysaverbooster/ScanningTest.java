/*
 * Checks the app scan. Packages are installed with source APK files of a chosen length, and
 * Scanning lists only non-system apps as Apps rows, each with an icon and a size label. With eight
 * such apps the list stops at six and the battery receiver is already unregistered. With a single
 * app the receiver stays registered until the screen is destroyed.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import static com.melmevo.fastchargingbatterysaverbooster.Support.app;
import static com.melmevo.fastchargingbatterysaverbooster.Support.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

/** The app scan. */
@RunWith(RobolectricTestRunner.class)
public class ScanningTest {

    /**
     * Holds the APK files each test creates. JUnit removes them after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * setLength gives the file its size without writing any data, so the scan sees exactly the
     * chosen byte count.
     */
    private String apk(String name, long bytes) throws Exception {
        File file = folder.newFile(name + ".apk");
        try (RandomAccessFile apk = new RandomAccessFile(file, "rw")) {
            apk.setLength(bytes);
        }
        return file.getPath();
    }

    @Test
    public void gathersSixNonSystemAppsWithIconAndSizeThenUnregisters() throws Exception {
        // The system app is installed alongside the others. If it were listed, its row would read
        // 20MB and fail the 65MB check below.
        install("android.system.app", true, apk("system", 1000));
        for (int i = 0; i < 8; i++) {
            install("com.example.app" + i, false, apk("app" + i, 45_600_000L));
        }
        Scanning scanning = Robolectric.buildActivity(Scanning.class).setup().get();

        // Six of the eight non-system apps are listed.
        assertEquals(6, Scanning.apps.size());
        // 45,600,000 bytes show as 45 + 20 MB; the system app's 1,000 bytes would show as 20MB.
        for (Apps app : Scanning.apps) {
            assertNotNull(app.getImage());
            assertEquals("65MB", app.getSize());
        }
        // The adapter shows the same six rows as the static list.
        assertEquals(6, scanning.mAdapter.getItemCount());
        assertTrue(batteryReceivers().isEmpty());
    }

    @Test
    public void withFewerAppsLeavingUnregistersTheReceiver() throws Exception {
        // Only one app is installed, so the scan never reaches six and keeps its receiver.
        install("com.example.app", false, apk("app", 1000));
        ActivityController<Scanning> controller = Robolectric.buildActivity(Scanning.class).setup();
        BroadcastReceiver receiver = controller.get().batteryReceiver;
        assertTrue(batteryReceivers().contains(receiver));
        // Destroying the screen is what removes the receiver in this case.
        controller.pause().stop().destroy();
        assertFalse(batteryReceivers().contains(receiver));
    }

    /**
     * All receivers on the application that match ACTION_BATTERY_CHANGED, used to see whether
     * Scanning's receiver is still registered.
     */
    private static List<BroadcastReceiver> batteryReceivers() {
        return shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED));
    }
}
