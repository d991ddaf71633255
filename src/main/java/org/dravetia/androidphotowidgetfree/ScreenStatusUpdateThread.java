package org.dravetia.androidphotowidgetfree;

import org.dravetia.androidphotowidgetfree.source.PhotoSource;

/**
 * Calls the source's scheduleChange on its own thread, passing the current index and widget class.
 */
class ScreenStatusUpdateThread extends Thread {

    final ScreenStatusService service;
    private final PhotoSource task;

    ScreenStatusUpdateThread(ScreenStatusService service, PhotoSource task) {
        this.service = service;
        this.task = task;
    }

    public void run() {
        task.scheduleChange(service.getApplicationContext(), task.getIndex(), task.getWidgetClass());
    }
}
