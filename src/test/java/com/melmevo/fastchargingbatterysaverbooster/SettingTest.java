/*
 * Opens the settings activity under Robolectric, clicks its switches, labels, radios and list
 * dialogs, and checks both the saved preferences and the widget states. Reopening the activity
 * checks that each control is restored from those preferences. Threshold lists and the unit dialog
 * are driven through the latest dialog Robolectric has recorded.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import static com.melmevo.fastchargingbatterysaverbooster.Support.idle;
import static com.melmevo.fastchargingbatterysaverbooster.Support.nextActivity;
import static com.melmevo.fastchargingbatterysaverbooster.Support.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen's toggles and choices. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * The same preference store the activity writes, read back after each click.
     */
    private final melmevo_PrefManager prefs = prefs();

    private static Setting open() {
        // setup() runs create, start and resume, so views exist and listeners are wired; each call
        // builds a new activity.
        return Robolectric.buildActivity(Setting.class).setup().get();
    }

    private static CompoundButton button(Setting setting, int id) {
        return setting.findViewById(id);
    }

    private static String text(Setting setting, int id) {
        return ((TextView) setting.findViewById(id)).getText().toString();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(int position) {
        ListView list = latestDialog().getListView();
        // Taps a row of the latest dialog's list as a user would, passing the position as the row
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void togglesPersistShowAgainAndGreyOutPickers() {
        Setting setting = open();
        // Some steps change the switch itself and others click its label, so both paths must
        // update the preference.
        button(setting, R.id.opt_memry).setChecked(false);
        assertFalse(prefs.getOptMemory());
        setting.findViewById(R.id.wifi_disable_txt).performClick();
        assertTrue(prefs.getWifiDisable());
        button(setting, R.id.disable_bluetooth).setChecked(true);
        setting.findViewById(R.id.auto_exit_txt).performClick();
        assertFalse(prefs.getAutoAppExit());

        // Toggling the full-charge alert must leave the status-bar preference as it was, so the
        // two settings do not share state.
        boolean statusBar = prefs.getBatteryStatusBar();
        setting.findViewById(R.id.alert_txt).performClick();
        assertFalse(prefs.getBatteryFull());
        assertFalse(button(setting, R.id.alert).isChecked());
        assertEquals(statusBar, prefs.getBatteryStatusBar());

        // Turning a warning off greys out its threshold picker.
        button(setting, R.id.warning_off).setChecked(false);
        assertFalse(prefs.getBatterUnderAlert());
        assertFalse(setting.findViewById(R.id.warning).isEnabled());
        setting.findViewById(R.id.temp_off_txt).performClick();
        assertFalse(prefs.getTempratureAlert());
        assertFalse(setting.findViewById(R.id.temp_over).isEnabled());

        // A new activity instance, which can only show these states by reading them back from the
        // preferences.
        Setting again = open();
        assertFalse(button(again, R.id.opt_memry).isChecked());
        assertTrue(button(again, R.id.wifi_disable).isChecked());
        assertTrue(button(again, R.id.disable_bluetooth).isChecked());
        assertFalse(button(again, R.id.mini_brightness).isChecked());
        assertFalse(button(again, R.id.auto_exit).isChecked());
        assertFalse(button(again, R.id.alert).isChecked());
        assertTrue(button(again, R.id.battery_status).isChecked());
        assertFalse(button(again, R.id.warning_off).isChecked());
        assertFalse(again.findViewById(R.id.warning_txt).isEnabled());
        assertFalse(again.findViewById(R.id.temp_over).isEnabled());
    }

    @Test
    public void whenPlugRadiosAreExclusiveAndSaved() {
        Setting setting = open();
        // For auto and ask the test clicks the label text, while for the other two it clicks the
        // radio itself.
        int[] clicked = {R.id.do_nothing, R.id.auto_txt, R.id.maximum_auto, R.id.ask_dialoge_txt};
        int[] radios = {R.id.do_nothing, R.id.auto, R.id.maximum_auto, R.id.ask_dialoge};
        String[] saved = {"nothing", "auto", "max", "ask"};
        for (int i = 0; i < clicked.length; i++) {
            setting.findViewById(clicked[i]).performClick();
            assertEquals(saved[i], prefs.getWhenPlug());
            for (int radio : radios) {
                // After each click only the matching radio is checked.
                assertEquals(radio == radios[i], button(setting, radio).isChecked());
            }
        }
    }

    @Test
    public void thresholdListsAndUnitDialog() {
        Setting setting = open();
        setting.findViewById(R.id.warning_txt).performClick();
        // Position 19 saves "20" and the label shows it with a % sign.
        pick(19);
        assertEquals("20", prefs.getBatteryAlert());
        assertEquals("20%", text(setting, R.id.warning));

        prefs.setTempScale("℉");
        setting.findViewById(R.id.temp_over).performClick();
        assertEquals("34", latestDialog().getListView().getAdapter().getItem(0));
        pick(36);
        assertEquals("99℉", text(setting, R.id.temp_over));
        // The threshold stays saved in ℃ ("37") while the label shows it converted: 37 × 9/5 + 32
        // = 98.6, shown as 99℉.
        assertEquals("37", prefs.getTempAbove());

        // The unit dialog opens with ℉ checked because of the scale saved above. Choosing ℃ and
        // pressing the negative button saves it, and idle(0) runs the posted work first.
        setting.findViewById(R.id.uni_txt).performClick();
        AlertDialog unit = latestDialog();
        RadioButton celsius = unit.findViewById(R.id.celsious);
        assertTrue(((RadioButton) unit.findViewById(R.id.forn)).isChecked());
        celsius.setChecked(true);
        unit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals("℃", prefs.getTempScale());
        assertEquals("℃", text(setting, R.id.unit));
        // After the switch, the threshold label reads the same saved 37 in ℃.
        assertEquals("37℃", text(setting, R.id.temp_over));
    }

    @Test
    public void reportProblemOpensEmailChooser() {
        // Report a problem opens a chooser that wraps an ACTION_SEND email intent.
        open().findViewById(R.id.problem).performClick();
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
    }
}
