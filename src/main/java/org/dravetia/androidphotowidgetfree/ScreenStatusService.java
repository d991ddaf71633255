/*
 * Keeps a process-wide map from widget id to photo source and, while running, tracks screen on/off
 * through one static receiver. getSource reads the map, falls back to WidgetStore and caches what
 * it loads, and scans a source whose file list is empty. onCreate rebuilds the map from the store,
 * replaces any earlier receiver, then for each source that has a widget class sends a restore
 * broadcast, clears its refresh flag and starts an update thread.
 */
package org.dravetia.androidphotowidgetfree;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

import org.dravetia.androidphotowidgetfree.source.PhotoSource;
import org.dravetia.androidphotowidgetfree.storage.WidgetStore;

public class ScreenStatusService extends Service {
    /**
     * A raw HashMap keyed by autoboxed widget ids, shared by all callers through the static
     * methods.
     */
    private static final Map sources;
    private final IBinder binder;
    protected static ScreenReceiver screenReceiver;
    static boolean screenOn = true;

    static {
        sources = new HashMap();
    }

    public ScreenStatusService() {
        this.binder = new ServiceBinder(this);
    }

    public static PhotoSource getSource(final Context context, final int widgetId) {
        PhotoSource result = ((PhotoSource) ScreenStatusService.sources.get(widgetId));

        if (result == null) {
            try {
                result = WidgetStore.getInstance(context)
                        .loadWidget(widgetId);
                // The load result is stored even when it is null, so a later call with that id
                // loads from the store again.
                ScreenStatusService.sources.put(widgetId, result);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        // A source with no files is scanned before being returned, so callers get a populated list
        // when the scan finds any.
        if ((result != null) && (result.getFiles().size() == 0)) {
            result.scan();
        }

        return result;
    }

    public static void removeSource(final int widgetId) {
        ScreenStatusService.sources.remove(widgetId);
    }

    public static void putSource(final int widgetId, final PhotoSource newSource) {
        ScreenStatusService.sources.put(widgetId, newSource);
    }

    public static boolean isScreenOn() {
        return ScreenStatusService.screenOn;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cache is rebuilt from the store, keyed by each source's own widget id.
        ScreenStatusService.sources.clear();

        for (final Object obj : WidgetStore
                .getInstance(getApplicationContext()).getAllWidgets()) {
            final PhotoSource source = (PhotoSource) obj;
            ScreenStatusService.sources.put(source.getWidgetId(), source);
        }

        try {

            try {
                // The receiver left by an earlier instance is unregistered first; any error, such
                // as it not being registered with this context, is ignored.
                if (ScreenStatusService.screenReceiver != null)
                    unregisterReceiver(ScreenStatusService.screenReceiver);
            } catch (final Exception e) {/* Don't care */
            }

            ScreenStatusService.screenReceiver = new ScreenReceiver(this);
            final IntentFilter screenStateFilter = new IntentFilter(
                    Intent.ACTION_SCREEN_OFF);
            screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(ScreenStatusService.screenReceiver,
                    screenStateFilter);

            for (final Object o : ScreenStatusService.sources.values()) {
                final PhotoSource source = (PhotoSource) o;

                // Sources with no widget class are skipped because the restore intent is addressed
                // to that class.
                if ((source == null) || (source.getWidgetClass() == null)) {
                    continue;
                }

                final Intent intent = new Intent(getApplicationContext(),
                        source.getWidgetClass());
                // The action ends in the widget id, matching the CHANGE_IMAGE_ actions built by
                // the preferences screen.
                intent.setAction("org.dravetia.androidphotoframe.RESTORE_IMAGE_"
                        + source.getWidgetId());
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        source.getWidgetId());
                getApplicationContext().sendBroadcast(intent);
                WidgetStore.getInstance(getApplicationContext())
                        .clearRefreshFlag(source.getWidgetId());
                new ScreenStatusUpdateThread(this, source).start();
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            unregisterReceiver(ScreenStatusService.screenReceiver);
            // screenOn is reset to true only after the receiver is unregistered; if unregistering
            // throws, it keeps its last value.
            ScreenStatusService.screenOn = true;
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
