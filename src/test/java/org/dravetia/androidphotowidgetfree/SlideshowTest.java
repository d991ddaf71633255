/*
 * Drives a folder widget's slideshow under Robolectric and checks its timing. `fire` checks that
 * the next queued alarm falls within the widget's interval and carries its change action, then
 * sends it, and `shown` reads the centre colour of the widget's output file. The first test fires
 * changes in the source's file order, then turns the screen off and on to check that a change
 * waiting on the screen is held and then applied. The second test expects a single-file source to
 * show its image and queue no alarm. `alarms` is also used by `WidgetLifeTest`.
 */
package org.dravetia.androidphotowidgetfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import java.io.File;
import java.util.List;

import org.dravetia.androidphotowidgetfree.frames.NoFrame;
import org.dravetia.androidphotowidgetfree.source.PhotoSource;
import org.dravetia.androidphotowidgetfree.source.SingleFileSource;
import org.dravetia.androidphotowidgetfree.storage.WidgetStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Timed changes, in order, deferred while the screen is off. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the next alarm, which must be the widget's change at the given interval. */
    static void fire(int id, int seconds) throws Exception {
        // `getNextScheduledAlarm` removes the alarm from the shadow's queue, so each call moves on
        // to the next pending change.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        long delay = alarm.triggerAtTime - System.currentTimeMillis();
        // The five-second slack allows for time passing between scheduling and this check: with 60
        // seconds, any delay over 55000 ms and up to 60000 ms passes.
        assertTrue(delay > (seconds - 5) * 1000L && delay <= seconds * 1000L);
        assertEquals("org.dravetia.androidphotoframe.CHANGE_IMAGE_ALARM_" + id,
                shadowOf(alarm.operation).getSavedIntent().getAction());
        // Sending the saved `PendingIntent` delivers the change broadcast; idling the looper and
        // waiting on the widget lets the new file be written before callers read it.
        alarm.operation.send();
        Host.idle();
        Host.awaitChange(id);
    }

    static int shown(int id) {
        // For id 61 this reads the centre pixel of "61.jpeg" in the app's files.
        return WidgetPhotoTest.centre(WidgetPhotoTest.file(id + ".jpeg"));
    }

    @Test
    public void alarmsChangeThePhotosInOrderAndWaitForTheScreen() throws Exception {
        Robolectric.buildService(ScreenStatusService.class).create();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        File folder = Host.photos("slideshow", 200, 150, colors);
        PhotoSource source = Host.configureFolder(AndroidPhotoFrame_2_2.class, 61, folder, new NoFrame(), 60);
        // The slideshow is expected to follow this list, so after k firings the widget shows
        // `files.get(k)`, and entry 0 is the photo shown at configuration.
        List files = source.getFiles();

        for (int k = 1; k <= 2; k++) {
            fire(61, 60);
            String next = new File((String) files.get(k)).getName();
            // This relies on each name's first character being a 1-based index into `colors`: a
            // name starting with "2" expects `colors[1]`, green.
            int expected = colors[Integer.parseInt(next.substring(0, 1)) - 1];
            assertTrue(next, WidgetPhotoTest.near(shown(61), expected));
        }
        int before = shown(61);

        Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.idle();
        // With the screen off the alarm still fires at the interval, but the image must stay
        // unchanged and the widget must wait, as the single entry in the refresh list.
        fire(61, 60);
        assertEquals(before, shown(61));
        assertEquals(1, WidgetStore.getInstance(Host.app()).getWidgetsToRefresh().size());

        Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Host.idle();
        // Turning the screen on by itself, with no alarm fired, must apply the held change and
        // empty the refresh list.
        Host.awaitChange(61);
        assertFalse(WidgetPhotoTest.near(shown(61), before));
        assertTrue(WidgetStore.getInstance(Host.app()).getWidgetsToRefresh().isEmpty());
    }

    @Test
    public void aSingleImageSchedulesNoChange() throws Exception {
        Host.place(AndroidPhotoFrame_2_2.class, 62);
        File photo = new File(Host.photos("single", 200, 150, Color.RED), "1.jpg");
        SingleFileSource source = new SingleFileSource();
        source.setPath(photo.getPath());
        source.setFrame(new NoFrame());
        source.setIntervalSeconds(60);
        source.setWidgetClass(AndroidPhotoFrame_2_2.class);
        source.setWidgetId(62);
        WidgetStore.getInstance(Host.app()).saveWidget(source);
        ScreenStatusService.putSource(62, source);

        // `CHANGE_IMAGE` is sent straight to the provider; with one image it must show that image
        // and schedule no alarm.
        Host.send(AndroidPhotoFrame_2_2.class, "CHANGE_IMAGE", 62);
        Host.awaitChange(62);
        assertTrue(WidgetPhotoTest.near(shown(62), Color.RED));
        assertNull(alarms().getNextScheduledAlarm());
    }
}
