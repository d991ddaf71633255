package org.dravetia.androidphotowidgetfree;

import android.content.Intent;
import android.view.View;

/**
 * Stops ScreenStatusService and starts it again, so that it reloads every saved widget.
 */
class RestartServiceListener implements View.OnClickListener {

    final WarningActivity activity;

    RestartServiceListener(WarningActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        final Intent service = new Intent(activity, ScreenStatusService.class);
        activity.stopService(service);
        activity.startService(service);
    }
}
