/*
 * Spinner handler that picks the widget's photo source by position. Each handled position replaces
 * the activity's currentSource with a new source object, so settings from an earlier choice are
 * dropped. It also starts any picker or search the choice needs, and always ends by passing
 * currentSource to showSource. A position outside 0 to 5 leaves currentSource as it was and just
 * shows it again.
 */
package org.dravetia.androidphotowidgetfree;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import org.dravetia.androidphotowidgetfree.source.FolderPhotoSource;
import org.dravetia.androidphotowidgetfree.source.SingleImageSource;
import org.dravetia.androidphotowidgetfree.source.SingleFileSource;

class SourceSelectionListener implements AdapterView.OnItemSelectedListener {

    final PreferencesActivity activity;

    SourceSelectionListener(PreferencesActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> p, View v, int pos, long id) {
        // 0 is a folder at the storage root, 1 a single file from the gallery, 2 a folder via
        // search, 5 a single image via the chooser.
        if (pos == 0) {
            // Only the storage-root folder gets its path here, right away.
            activity.currentSource = new FolderPhotoSource();
            activity.currentSource.setPath(activity.externalStoragePath);
        } else if (pos == 1) {
            // The new source is in place before the gallery picker starts.
            activity.currentSource = new SingleFileSource();
            activity.pickImageFromGallery();
        } else if (pos == 5) {
            activity.currentSource = new SingleImageSource();
            activity.pickImageFromChooser();
        } else if (pos == 2) {
            // No path is set for this folder source, unlike position 0. It is created before
            // startSearch opens the browser.
            activity.currentSource = new FolderPhotoSource();
            activity.startSearch();
        } else if (pos == 3) {
            // Positions 3 and 4 only show a notice, then fall back to a storage-root folder and
            // reset the spinner to 0 without animation.
            new AlertDialog.Builder(activity)
                    .setTitle("")
                    .setMessage(R.string.msg_google_search_free)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setNeutralButton("Ok", null).show();
            // The replacement source matches position 0: a folder at the external storage path.
            activity.currentSource = new FolderPhotoSource();
            activity.currentSource.setPath(activity.externalStoragePath);
            // Passing false resets the spinner without animating the change.
            activity.widgetTypeSpinner.setSelection(0, false);
        } else if (pos == 4) {
            new AlertDialog.Builder(activity)
                    .setTitle("")
                    .setMessage(R.string.msg_picasa_free)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setNeutralButton("Ok", null).show();
            activity.currentSource = new FolderPhotoSource();
            activity.currentSource.setPath(activity.externalStoragePath);
            activity.widgetTypeSpinner.setSelection(0, false);
        }
        // Reached for every position, including 3 and 4 after their reset to the storage-root
        // folder.
        activity.showSource(activity.currentSource);
    }

    public void onNothingSelected(AdapterView<?> arg0) {
        return;
    }
}
