/*
 * Shows the activity's existing browser dialog. browserDialog must already be set, since no dialog
 * is created here.
 */
package org.dravetia.androidphotowidgetfree;

class ShowDialogRunnable implements Runnable {

    final PreferencesActivity activity;

    ShowDialogRunnable(PreferencesActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.browserDialog.show();
    }
}
