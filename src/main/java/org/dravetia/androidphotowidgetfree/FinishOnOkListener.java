/*
 * Ok-button handler for the image-limit notice. It finishes the preferences activity, reaching it
 * through the runnable's loader.
 */
package org.dravetia.androidphotowidgetfree;

import android.content.DialogInterface;

class FinishOnOkListener implements DialogInterface.OnClickListener {

    final ImageLimitDialogRunnable parent;

    FinishOnOkListener(ImageLimitDialogRunnable parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        parent.loader.activity.finish();
    }
}
