/*
 * Finishes the WarningActivity given at construction whenever the view it is attached to is
 * clicked.
 */
package org.dravetia.androidphotowidgetfree;

import android.view.View;

/**
 * Closes the launcher screen.
 */
class ExitButtonListener implements View.OnClickListener {

    final WarningActivity activity;

    ExitButtonListener(WarningActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
