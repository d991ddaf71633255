/*
 * Receives the screen off and on broadcasts and sets the static ScreenStatusService.screenOn to
 * match; the service reference it keeps is not read here.
 */
package org.dravetia.androidphotowidgetfree;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.dravetia.androidphotowidgetfree.source.PhotoSource;
import org.dravetia.androidphotowidgetfree.storage.WidgetStore;

/**
 * Tracks the screen state for ScreenStatusService. When the screen turns on, each widget whose
 * change was deferred while it was off (MUST_REFRESH) is asked to change now.
 */
class ScreenReceiver extends BroadcastReceiver {

    final ScreenStatusService service;

    ScreenReceiver(ScreenStatusService service) {
        this.service = service;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            ScreenStatusService.screenOn = false;
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            ScreenStatusService.screenOn = true;
            // On screen on, each widget that WidgetStore lists as waiting for a refresh is sent
            // its own change broadcast.
            final WidgetStore store = WidgetStore.getInstance(context);

            for (final Object o : store.getWidgetsToRefresh()) {
                final PhotoSource source = (PhotoSource) o;
                final Intent change = new Intent(context, source.getWidgetClass());
                // The widget id is appended to the action, giving CHANGE_IMAGE_7 for widget 7, so
                // each widget's broadcast is distinct; the same id also goes in
                // EXTRA_APPWIDGET_ID.
                change.setAction("org.dravetia.androidphotoframe.CHANGE_IMAGE_"
                        + source.getWidgetId());
                change.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        source.getWidgetId());
                context.sendBroadcast(change);
                // Clearing the flag keeps a later screen-on from sending this widget the change
                // again unless it is marked anew.
                store.clearRefreshFlag(source.getWidgetId());
            }
        }
    }
}
