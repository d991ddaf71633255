package org.dravetia.androidphotowidgetfree;

import android.os.Binder;

/**
 * The binder that ScreenStatusService hands to clients that bind to it.
 */
class ServiceBinder extends Binder {

    final ScreenStatusService service;

    ServiceBinder(ScreenStatusService service) {
        this.service = service;
    }
}
