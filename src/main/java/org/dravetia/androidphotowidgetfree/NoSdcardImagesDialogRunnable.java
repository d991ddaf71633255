/*
 * Shows the alert used when a non-recursive folder source finds no images, with its own message
 * string. Ok only closes the alert and the activity stays open.
 */
package org.dravetia.androidphotowidgetfree;

import android.app.AlertDialog;

class NoSdcardImagesDialogRunnable implements Runnable {

    final LoadResultRunnable loader;

    NoSdcardImagesDialogRunnable(LoadResultRunnable loader) {
        this.loader = loader;
    }

    public void run() {
        new AlertDialog.Builder(loader.activity)
                .setTitle("")
                .setMessage(R.string.error_no_images_found_sdcard)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setNeutralButton("Ok", null).show();
    }
}
