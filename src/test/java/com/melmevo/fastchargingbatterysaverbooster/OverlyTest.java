/*
 * Checks the charging chooser. The normal and root buttons only finish the screen. Quick and max
 * open the optimization screen, quick with no extras and max with a "max" string extra, and both
 * finish the chooser. Pausing the chooser also finishes it.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import static com.melmevo.fastchargingbatterysaverbooster.Support.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The charging chooser. */
@RunWith(RobolectricTestRunner.class)
public class OverlyTest {

    private static melmevo_OverlyActivity open() {
        return Robolectric.buildActivity(melmevo_OverlyActivity.class).setup().get();
    }

    @Test
    public void choicesCloseOrOpenTheOptimization() {
        // A fresh chooser is built for each button, since each click finishes the screen.
        for (int id : new int[] {R.id.normal, R.id.root}) {
            melmevo_OverlyActivity chooser = open();
            chooser.findViewById(id).performClick();
            assertTrue(chooser.isFinishing());
            assertNull(nextActivity());
        }

        melmevo_OverlyActivity chooser = open();
        chooser.findViewById(R.id.quick).performClick();
        Intent quick = nextActivity();
        assertEquals(melmevo_OptimizationActivity.class.getName(), quick.getComponent().getClassName());
        // Quick passes no extras at all, so the optimization screen gets no max value from it.
        assertNull(quick.getExtras());
        assertTrue(chooser.isFinishing());

        chooser = open();
        chooser.findViewById(R.id.max).performClick();
        assertEquals("max", nextActivity().getStringExtra("max"));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void leavesWhenPaused() {
        // Pausing alone, with no click, is enough to finish the chooser.
        ActivityController<melmevo_OverlyActivity> controller = Robolectric.buildActivity(melmevo_OverlyActivity.class).setup();
        controller.pause();
        assertTrue(controller.get().isFinishing());
    }
}
