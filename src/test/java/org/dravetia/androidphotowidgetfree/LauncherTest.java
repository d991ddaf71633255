/*
 * Clicks the two buttons of the launcher screen, WarningActivity, and checks what the Robolectric
 * application recorded: a stop and a start of ScreenStatusService, then the activity finishing.
 */
package org.dravetia.androidphotowidgetfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** The launcher screen closes on Exit and restarts the service. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void restartServiceStopsAndStartsItThenExitCloses() {
        WarningActivity activity = Robolectric.setupActivity(WarningActivity.class);
        ShadowApplication host = shadowOf(Host.app());

        // The restart button stops the service and then starts it; the shadow queues each intent
        // separately.
        activity.findViewById(R.id.cmdRestartService).performClick();
        // Each getNext call consumes the oldest intent recorded, so the stop and the start are
        // read from their own queues.
        Intent stopped = host.getNextStoppedService();
        Intent started = host.getNextStartedService();
        assertEquals(ScreenStatusService.class.getName(), stopped.getComponent().getClassName());
        assertEquals(ScreenStatusService.class.getName(), started.getComponent().getClassName());

        // finish only marks the activity finishing here, so isFinishing is what the test checks.
        activity.findViewById(R.id.exitButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
