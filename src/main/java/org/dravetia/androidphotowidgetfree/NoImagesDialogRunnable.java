/*
 * Shows an alert saying no images were found. Its Ok button only closes the alert, so the
 * preferences activity stays open.
 */
package org.dravetia.androidphotowidgetfree;

import android.app.AlertDialog;

class NoImagesDialogRunnable implements Runnable {

    final LoadResultRunnable loader;

    NoImagesDialogRunnable(LoadResultRunnable loader) {
        this.loader = loader;
    }

    public void run() {
        new AlertDialog.Builder(loader.activity)
                .setTitle("")
                .setMessage(R.string.error_no_images_found)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setNeutralButton("Ok", null).show();
    }
}
