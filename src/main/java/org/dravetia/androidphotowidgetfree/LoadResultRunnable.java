/*
 * Scans the activity's current photo source and closes the progress dialog. It then either reports
 * that nothing was found or saves the source for the widget and finishes. Dialogs go through
 * runOnUiThread, and those dialog runnables reach the activity through this object's activity
 * field.
 */
package org.dravetia.androidphotowidgetfree;

import android.app.Activity;
import android.content.Intent;

import org.dravetia.androidphotowidgetfree.source.FolderPhotoSource;

class LoadResultRunnable implements Runnable {

    final PreferencesActivity activity;
    private final int widgetId;
    private final Intent resultIntent;

    LoadResultRunnable(PreferencesActivity activity, int widgetId, Intent resultIntent) {
        this.activity = activity;
        this.widgetId = widgetId;
        this.resultIntent = resultIntent;
    }

    public void run() {
        activity.currentSource.scan();
        activity.progressDialog.dismiss();
        if (activity.currentSource.getFiles().size() == 0) {
            // An empty non-recursive folder source gets the SD-card message, and any other empty
            // source gets the general one. The activity stays open in both cases.
            if (activity.currentSource instanceof FolderPhotoSource && !activity.recursiveToggle.isChecked()) {
                activity.runOnUiThread(new NoSdcardImagesDialogRunnable(this));
            } else {
                activity.runOnUiThread(new NoImagesDialogRunnable(this));
            }
        } else {
            // The count is read before reduceTo so the notice can report the original total. For
            // example, 35 files are cut to 20 and the notice says 35.
            final int originalAmount = activity.currentSource.getFiles().size();
            boolean trimmed = activity.currentSource.reduceTo(20);
            // The source is saved, registered with ScreenStatusService and the result set before
            // the activity finishes. Finishing happens either right away or later from the
            // notice's Ok button.
            activity.saveSource(widgetId, activity.currentSource);
            activity.setResult(Activity.RESULT_OK, resultIntent);
            ScreenStatusService.putSource(widgetId, activity.currentSource);
            activity.sendBroadcast(resultIntent);
            // When trimmed, finishing is left to FinishOnOkListener so the notice stays visible.
            if (trimmed) {
                activity.runOnUiThread(new ImageLimitDialogRunnable(this, originalAmount));
            } else {
                activity.finish();
            }
        }
    }
}
