/*
 * Starts the real battery service under Robolectric after a sticky battery broadcast, then feeds
 * it further ACTION_BATTERY_CHANGED broadcasts and checks what it does. The tests read back the
 * activities it starts, the notifications it posts and the preferences it saves. Each test sets
 * preferences through the same application context and relies on the next broadcast picking them
 * up. The setup step resets the service's static notification flags so that no alert counts as
 * already posted, whatever an earlier test left behind.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import static com.melmevo.fastchargingbatterysaverbooster.Support.app;
import static com.melmevo.fastchargingbatterysaverbooster.Support.battery;
import static com.melmevo.fastchargingbatterysaverbooster.Support.idle;
import static com.melmevo.fastchargingbatterysaverbooster.Support.nextActivity;
import static com.melmevo.fastchargingbatterysaverbooster.Support.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/** The battery service, driven as Android drives it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    private static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;
    private static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
    private static final int NOT_CHARGING = BatteryManager.BATTERY_STATUS_NOT_CHARGING;

    /**
     * Built on the application context the service also runs in, so a setter here takes effect on
     * the next send.
     */
    private final melmevo_PrefManager prefs = prefs();
    private ServiceController<melmevo_Service> controller;
    private melmevo_Service service;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void startService() {
        // These four flags are static on the service and outlive a single service instance, so
        // each test sets them again before the service is created.
        melmevo_Service.isNotiShowing = true;
        melmevo_Service.isBatteryNotiPosted = false;
        melmevo_Service.isTempNotiPosted = false;
        melmevo_Service.isBatteryFullNotiPosted = false;
        // As on a device, the battery's last report is sticky: the receiver gets it when it registers.
        app().sendStickyBroadcast(battery(50, 300, DISCHARGING));
        // Runs onCreate and then onStartCommand with startId 1, so the receiver is already
        // registered and the sticky discharging report has been delivered before any test step.
        controller = Robolectric.buildService(melmevo_Service.class).create().startCommand(0, 1);
        service = controller.get();
        manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    private void send(int level, int temperature, int status) {
        app().sendBroadcast(battery(level, temperature, status));
        // Running the main looper's queued work delivers the broadcast to the receiver before the
        // caller asserts anything.
        idle(0);
    }

    private static View inflate(Notification notification) {
        // RemoteViews need a parent to inflate into; the throwaway FrameLayout only serves to read
        // the texts the notification shows.
        return notification.contentView.apply(app(), new FrameLayout(app()));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the one warning notification, or null; taking it clears it for the next step. */
    private String takeWarning() {
        Notification warning = notifications.getNotification(melmevo_Service.UniqueId3);
        // Without this cancel, the next getNotification would return the same warning again, and a
        // step that expects no new alert could not tell the difference.
        manager.cancel(melmevo_Service.UniqueId3);
        return warning == null ? null : text(inflate(warning), R.id.alarm_msg);
    }

    @Test
    public void startingAgainKeepsOneReceiverAndDestroyRemovesIt() {
        // A second start must not register a second battery receiver, and destroy must unregister
        // the one that is left.
        controller.startCommand(0, 2);
        assertEquals(1, batteryReceivers());
        controller.destroy();
        assertEquals(0, batteryReceivers());
    }

    private static int batteryReceivers() {
        return shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).size();
    }

    @Test
    public void runsInTheForeground() {
        assertEquals(melmevo_Service.UniqueId, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(melmevo_Service.ID1, shadowOf(service).getLastForegroundNotification().getChannelId());
        assertNotNull(manager.getNotificationChannel(melmevo_Service.ID1));
    }

    @Test
    public void plugActionsOncePerChargeAndHomeOnUnplug() {
        // The sticky report was discharging, so the service starts nothing when it comes up.
        assertNull(nextActivity());
        prefs.setWhenPlug("ask");
        send(50, 300, CHARGING);
        assertEquals(melmevo_OverlyActivity.class.getName(), nextActivity().getComponent().getClassName());
        // A second charging report in the same charge, even at a new level, starts nothing: the
        // plug action fires once per charge.
        send(51, 300, CHARGING);
        assertNull(nextActivity());

        // Unplugging sends the user to the home screen, once; the repeated discharging report
        // starts nothing.
        send(51, 300, DISCHARGING);
        Intent home = nextActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        send(50, 300, DISCHARGING);
        assertNull(nextActivity());

        prefs.setWhenPlug("auto");
        send(50, 300, CHARGING);
        Intent auto = nextActivity();
        assertEquals(melmevo_OptimizationActivity.class.getName(), auto.getComponent().getClassName());
        assertNull(auto.getStringExtra("max"));
        // A NOT_CHARGING report between two charging reports does not start the plug action again.
        send(50, 300, NOT_CHARGING);
        send(50, 300, CHARGING);
        assertNull(nextActivity());

        // With auto exit off, unplugging starts no home intent.
        prefs.setAutoAppExit(false);
        send(50, 300, DISCHARGING);
        assertNull(nextActivity());

        prefs.setWhenPlug("max");
        send(50, 300, CHARGING);
        Intent max = nextActivity();
        assertEquals(melmevo_OptimizationActivity.class.getName(), max.getComponent().getClassName());
        assertEquals("max", max.getStringExtra("max"));

        // Unplugging first re-arms the plug action, so the null that follows comes from "nothing"
        // and not from the once-per-charge rule.
        send(50, 300, DISCHARGING);
        prefs.setWhenPlug("nothing");
        send(50, 300, CHARGING);
        assertNull(nextActivity());
    }

    @Test
    public void temperatureAlertOnceAboveThresholdInTheSavedScale() {
        prefs.setTempAbove("40");
        prefs.setTempScale("℉");
        // Temperatures are in tenths of ℃: 415 is 41.5℃, over the 40℃ limit. In ℉ the message
        // shows that limit as 40 × 9/5 + 32 = 104.
        send(50, 415, DISCHARGING);
        assertEquals("Temperature of the battery is over than the allowed (104℉)", takeWarning());
        // At 42.0℃ the service is still above the limit, so it does not post the alert again;
        // dropping to 38.0℃ re-arms it.
        send(50, 420, DISCHARGING);
        assertNull(takeWarning());
        send(50, 380, DISCHARGING);
        prefs.setTempScale("℃");
        send(50, 415, DISCHARGING);
        assertEquals("Temperature of the battery is over than the allowed (40℃)", takeWarning());

        // Re-arming before switching the alert off means the null that follows comes from the
        // switch.
        send(50, 380, DISCHARGING);
        prefs.setTempratureAboveAlert(false);
        send(50, 415, DISCHARGING);
        assertNull(takeWarning());
    }

    @Test
    public void lowBatteryAndFullChargeAlertsOnceUntilReArmed() {
        prefs.setBatteyALert("15");
        // 10% is under the 15% limit; at 9% there is no repeat, and only a charging report re-arms
        // the low alert.
        send(10, 300, DISCHARGING);
        assertEquals("Battery level is under the allowed, please\nplug in the charger (15%)", takeWarning());
        send(9, 300, DISCHARGING);
        assertNull(takeWarning());
        send(20, 300, CHARGING);
        send(10, 300, DISCHARGING);
        assertTrue(takeWarning().startsWith("Battery level is under"));

        // The full-charge alert needs level 100; dropping back to 99 re-arms it for the next 100.
        send(99, 300, CHARGING);
        assertNull(takeWarning());
        send(100, 300, CHARGING);
        assertEquals("Charging Full.You can unplug know", takeWarning());
        send(100, 300, CHARGING);
        assertNull(takeWarning());
        send(99, 300, CHARGING);
        send(100, 300, CHARGING);
        assertEquals("Charging Full.You can unplug know", takeWarning());
    }

    @Test
    public void statusBarNotificationShowsEstimateAndTemperatureAndSavesIt() {
        prefs.setTempScale("℉");
        send(45, 315, DISCHARGING);
        // Robolectric's power profile gives 1000 mAh: 45 % is 449 mAh, 449 / (10 / 13) + 100 + 0
        // minutes is 11 h 24 m.
        assertEquals("11,24", prefs.getCurrentTime());
        Notification status = notifications.getNotification(melmevo_Service.UniqueId2);
        View views = inflate(status);
        assertEquals("11", text(views, R.id.hours));
        assertEquals("24", text(views, R.id.mintues));
        // This shows the service converts the same 315 reading to ℉ for the status-bar text.
        assertEquals("90℉", text(views, R.id.temp_value_noti));

        // Clicking the notification's optimise button opens the optimisation screen, while tapping
        // the notification body leads to Splash.
        views.findViewById(R.id.opt).performClick();
        assertEquals(melmevo_OptimizationActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(Splash.class.getName(), shadowOf(status.contentIntent).getSavedIntent().getComponent().getClassName());

        // With the status-bar setting off, the next broadcast removes the notification instead of
        // leaving it posted.
        prefs.setBatteryStatusBar(false);
        send(45, 315, DISCHARGING);
        assertNull(notifications.getNotification(melmevo_Service.UniqueId2));
    }
}
