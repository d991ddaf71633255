/*
 * Covers a widget's removal and its return after a boot. `toProvider` sends a broadcast aimed
 * directly at one provider class, and `alarmActions` lists the actions of the queued alarms
 * without consuming them. Deletion must clear every cached file, the stored row and the service's
 * source, including a single image copied into app files. Boot must ask for `ScreenStatusService`,
 * whose creation is expected to broadcast a restore for each saved widget, empty the refresh list
 * and schedule change alarms. Enabling and disabling a provider must start and stop the service.
 */
package org.dravetia.androidphotowidgetfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dravetia.androidphotowidgetfree.frames.NoFrame;
import org.dravetia.androidphotowidgetfree.source.SingleImageSource;
import org.dravetia.androidphotowidgetfree.storage.WidgetStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

/** Removing a widget, and restoring widgets after a restart or boot. */
@RunWith(RobolectricTestRunner.class)
public class WidgetLifeTest {

    /**
     * Setting the component makes the intent explicit, so it reaches this provider alone; idling
     * runs its receiver before the caller asserts.
     */
    static void toProvider(Class<?> provider, Intent intent) {
        Host.app().sendBroadcast(intent.setComponent(new ComponentName(Host.app(), provider)));
        Host.idle();
    }

    /**
     * Unlike `getNextScheduledAlarm`, `getScheduledAlarms` leaves the queue intact, so this can be
     * called repeatedly while polling.
     */
    static List<String> alarmActions() {
        List<String> actions = new ArrayList<String>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : SlideshowTest.alarms().getScheduledAlarms()) {
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        return actions;
    }

    @Test
    public void deletingRemovesFilesRowSourceAndCopiedImage() throws Exception {
        File folder = Host.photos("removed", 200, 150, Color.RED);
        Host.configureFolder(AndroidPhotoFrame_2_2.class, 71, folder, new NoFrame(), 60);
        // A copy that was cut short leaves its temporary file behind.
        Host.app().openFileOutput("71_temp.jpeg", 0).close();
        // Every per-widget file must go on delete: the shown image, the leftover temporary copy,
        // and the orig, working and loading files.
        String[] cached = {"71.jpeg", "71_temp.jpeg", "71_orig.jpeg", "71_working.jpeg", "71_loading.jpeg"};

        toProvider(AndroidPhotoFrame_2_2.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 71));
        for (String name : cached) {
            assertFalse(name, Host.app().getFileStreamPath(name).exists());
        }
        // Both the stored row and the service's source must be gone, so neither lookup finds
        // widget 71.
        assertNull(WidgetStore.getInstance(Host.app()).loadWidget(71));
        assertNull(ScreenStatusService.getSource(Host.app(), 71));

        // A single image copied from another app lives in the app's files and goes with its widget.
        Host.place(AndroidPhotoFrame_4_2.class, 72);
        // A file created in the app's own storage and referenced by a `SingleImageSource`;
        // deleting widget 72 must remove it.
        File copy = Host.app().getFileStreamPath("1234.jpeg");
        Host.jpeg(copy, 100, 100, Color.BLUE);
        SingleImageSource single = new SingleImageSource();
        single.setPath(copy.getPath());
        single.setFrame(new NoFrame());
        single.setWidgetId(72);
        WidgetStore.getInstance(Host.app()).saveWidget(single);
        toProvider(AndroidPhotoFrame_4_2.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 72));
        assertFalse(copy.exists());
    }

    @Test
    public void serviceRestoresEverySavedWidget() throws Exception {
        File folder = Host.photos("restored", 200, 150, Color.RED, Color.GREEN);
        Host.configureFolder(AndroidPhotoFrame_2_2.class, 73, folder, new NoFrame(), 60);
        Host.configureFolder(AndroidPhotoFrame_4_4.class, 74, folder, new NoFrame(), 60);
        WidgetStore store = WidgetStore.getInstance(Host.app());
        // Both widgets are placed on the refresh list with their provider classes; the restore
        // below is expected to empty it.
        store.setRefreshReceiver(73, AndroidPhotoFrame_2_2.class);
        store.setRefreshReceiver(74, AndroidPhotoFrame_4_4.class);
        // The empty body drains the queue, since each call removes one alarm, so any alarm found
        // later comes from the restore.
        while (SlideshowTest.alarms().getNextScheduledAlarm() != null) {
            // drop the alarms that configuring set
        }
        ShadowApplication host = shadowOf(Host.app());
        // Clearing the broadcasts means only those caused by boot and service creation are
        // inspected below.
        host.clearBroadcastIntents();

        // Boot asks for the service; the host creates it.
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.idle();
        // Robolectric records the start request but does not create the service, so the test
        // builds it from that same intent.
        Intent service = host.getNextStartedService();
        assertEquals(ScreenStatusService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ScreenStatusService.class, service).create();
        Host.idle();

        List<String> sent = new ArrayList<String>();
        for (Intent intent : host.getBroadcastIntents()) {
            sent.add(intent.getAction());
        }
        assertTrue(sent.contains("org.dravetia.androidphotoframe.RESTORE_IMAGE_73"));
        assertTrue(sent.contains("org.dravetia.androidphotoframe.RESTORE_IMAGE_74"));
        assertTrue(store.getWidgetsToRefresh().isEmpty());
        // Polls until both change alarms are queued, as they need not exist as soon as the looper
        // is idle.
        Host.await(() -> alarmActions().size() >= 2);
        assertTrue(alarmActions().contains("org.dravetia.androidphotoframe.CHANGE_IMAGE_ALARM_73"));
        assertTrue(alarmActions().contains("org.dravetia.androidphotoframe.CHANGE_IMAGE_ALARM_74"));
    }

    @Test
    public void updateOfAConfiguredWidgetShowsItsLastImageAndServiceFollowsTheWidgets() throws Exception {
        File folder = Host.photos("updated", 200, 150, Color.RED);
        Host.configureFolder(AndroidPhotoFrame_4_2.class, 75, folder, new NoFrame(), 60);
        // Placing the widget again after configuration is an update of a configured widget: it
        // must show a drawable at once and queue a `RESTORE_IMAGE` alarm for id 75.
        Host.place(AndroidPhotoFrame_4_2.class, 75);
        assertNotNull(((ImageView) Host.view(75).findViewById(R.id.image)).getDrawable());
        assertTrue(alarmActions().contains("org.dravetia.androidphotoframe.RESTORE_IMAGE_75"));

        ShadowApplication host = shadowOf(Host.app());
        // Cleared so the next started service can only come from the `ENABLED` broadcast.
        host.clearStartedServices();
        toProvider(AndroidPhotoFrame_4_2.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        assertEquals(ScreenStatusService.class.getName(), host.getNextStartedService().getComponent().getClassName());
        toProvider(AndroidPhotoFrame_4_2.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertEquals(ScreenStatusService.class.getName(), host.getNextStoppedService().getComponent().getClassName());
    }
}
