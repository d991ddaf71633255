/*
 * Spinner handler that shows a preview bitmap of the chosen frame type, indexing the static
 * frameTypes array by spinner position.
 */
package org.dravetia.androidphotowidgetfree;

import android.view.View;
import android.widget.AdapterView;

class PreviewSelectionListener implements AdapterView.OnItemSelectedListener {

    final PreferencesActivity activity;

    PreviewSelectionListener(PreferencesActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> p, View v, int pos, long id) {
        // Any failure, such as a position past the array's end or a failed bitmap load, is
        // swallowed and the previous preview stays.
        try {
            activity.previewImage.setImageBitmap(
                    PreferencesActivity.frameTypes[pos].loadBitmap(activity.getApplicationContext()));
        } catch (Exception e) {
        }
    }

    public void onNothingSelected(AdapterView<?> arg0) {
        return;
    }
}
