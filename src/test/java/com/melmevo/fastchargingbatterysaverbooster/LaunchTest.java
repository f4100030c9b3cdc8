/*
 * Checks the launch path and the write-settings grant. The package's launcher intent must point at
 * Splash. 2500 ms after Splash is created, it opens SystemPermission without the grant or the
 * dashboard with it, and finishes. The last test drives SystemPermission directly: its button
 * opens the system grant screen, and a resume after the grant opens the dashboard.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import static com.melmevo.fastchargingbatterysaverbooster.Support.app;
import static com.melmevo.fastchargingbatterysaverbooster.Support.grantWriteSettings;
import static com.melmevo.fastchargingbatterysaverbooster.Support.idle;
import static com.melmevo.fastchargingbatterysaverbooster.Support.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;

import com.facebook.ads.AudienceNetworkAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launch through the application class and Splash, and the write-settings grant. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Uptime taken just before Splash is built, so its delay can be measured from creation rather
     * than from the end of setup.
     */
    private long launchedAt;

    /**
     * Builds Splash from the package's own launcher intent, so a manifest that names another
     * launch screen fails here.
     */
    private Splash launch() {
        launchedAt = SystemClock.uptimeMillis();
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(Splash.class, launcher).setup().get();
    }

    @Test
    public void launchWithoutGrantLandsOnSystemPermission() {
        grantWriteSettings(false);
        Splash splash = launch();
        // The launch goes through the application class, which also initialises Audience Network
        // ads.
        assertTrue(app() instanceof application);
        assertTrue(AudienceNetworkAds.isInitialized(app()));

        // Drawing the first frame moves the clock on; the delay counts from onCreate.
        idle(launchedAt + 2499 - SystemClock.uptimeMillis());
        assertNull(nextActivity());
        // This last millisecond reaches the 2500 ms mark, and only now is SystemPermission opened.
        idle(1);
        assertEquals(SystemPermission.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchWithGrantLandsOnDashboard() {
        grantWriteSettings(true);
        Splash splash = launch();
        idle(2500);
        assertEquals(melmevo_MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void systemPermissionAsksForTheGrantThenOpensDashboard() {
        grantWriteSettings(false);
        // Without the grant, building the screen starts nothing. onResume acts only once the grant
        // is present.
        ActivityController<SystemPermission> controller = Robolectric.buildActivity(SystemPermission.class).setup();
        SystemPermission screen = controller.get();
        assertNull(nextActivity());

        // The button's intent carries a package: URI for this app, so the system opens the grant
        // page for this package.
        screen.findViewById(R.id.allow).performClick();
        Intent ask = nextActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
        assertEquals("package:" + app().getPackageName(), ask.getDataString());
        assertFalse(screen.isFinishing());

        grantWriteSettings(true);
        // onResume checks the grant again, so a pause and resume stands for returning from the
        // system screen.
        controller.pause().resume();
        assertEquals(melmevo_MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
