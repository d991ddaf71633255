/*
 * Shown on the UI thread after the source was cut down to the cap. It tells the user how many
 * images were found and how many are kept, and its Ok button finishes the activity.
 */
package org.dravetia.androidphotowidgetfree;

import android.app.AlertDialog;

class ImageLimitDialogRunnable implements Runnable {

    private final int total;
    final LoadResultRunnable loader;

    ImageLimitDialogRunnable(LoadResultRunnable loader, int total) {
        this.loader = loader;
        this.total = total;
    }

    public void run() {
        final String templateMessage = loader.activity.getApplicationContext().getResources().getString(R.string.image_limit_message);
        // Plain text replacement fills the markers. For example, a total of 35 gives "35" and
        // "20", and that cap matches reduceTo(20) in LoadResultRunnable.
        final String filledMessage =
                templateMessage.replace("%TOT%", "" + total).replace("%MAX%",
                        "20");
        new AlertDialog.Builder(loader.activity)
                .setTitle("")
                .setMessage(filledMessage)
                .setNeutralButton("Ok", new FinishOnOkListener(this)).show();
    }
}
