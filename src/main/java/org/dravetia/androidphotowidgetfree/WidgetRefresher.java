package org.dravetia.androidphotowidgetfree;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import org.dravetia.androidphotowidgetfree.layout.PhotoWidgetBase;
import org.dravetia.androidphotowidgetfree.source.PhotoSource;
import org.dravetia.androidphotowidgetfree.storage.WidgetStore;

/**
 * Loads the next photo of a widget off the receiver thread and schedules the change after it.
 * While the screen is off nothing is loaded: the widget is marked for the screen-on refresh.
 * The changing flag is cleared last, whatever happens.
 */
class WidgetRefresher implements Runnable {

    private final AndroidPhotoFrame provider;
    private final PhotoWidgetBase layout;
    private final Context context;
    private final int widgetId;
    private final PhotoSource source;

    WidgetRefresher(AndroidPhotoFrame provider, PhotoWidgetBase layout, Context context,
                    int widgetId, PhotoSource source) {
        this.provider = provider;
        this.layout = layout;
        this.context = context;
        this.widgetId = widgetId;
        this.source = source;
    }

    public void run() {
        final AppWidgetManager manager = AppWidgetManager.getInstance(context);
        try {
            if (ScreenStatusService.isScreenOn()) {
                RemoteViews remoteView = layout.buildPhotoView(context, widgetId,
                        context.getResources().getDisplayMetrics());
                if (remoteView == null) {
                    remoteView = layout.buildPlaceholderView(context, widgetId);
                }
                manager.updateAppWidget(widgetId, remoteView);
                source.scheduleChange(context, widgetId, provider.getClass());
            } else {
                WidgetStore.getInstance(context).setRefreshReceiver(widgetId, provider.getClass());
                manager.updateAppWidget(widgetId, layout.buildPlaceholderView(context, widgetId));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Left set, the flag would keep every later change from running.
            if (source != null) {
                source.setChanging(false);
            }
        }
    }
}
