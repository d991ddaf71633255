/*
 * Dialog button handler that dismisses its dialog, whichever button was pressed.
 */
package org.dravetia.androidphotowidgetfree;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final PreferencesActivity activity;

    DismissDialogListener(PreferencesActivity activity) {
        this.activity = activity;
    }

    /**
     * The which argument is ignored, so a positive, negative or neutral button all behave the
     * same.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
