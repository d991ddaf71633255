package org.dravetia.androidphotowidgetfree;

import org.dravetia.androidphotowidgetfree.source.PhotoSource;

/**
 * Calls the source's scheduleChange on its own thread, passing its widget id and widget class.
 */
class ScreenStatusUpdateThread extends Thread {

    final ScreenStatusService service;
    private final PhotoSource source;

    ScreenStatusUpdateThread(ScreenStatusService service, PhotoSource source) {
        this.service = service;
        this.source = source;
    }

    public void run() {
        source.scheduleChange(service.getApplicationContext(), source.getWidgetId(), source.getWidgetClass());
    }
}
