/*
 * Click handler that opens the gallery picker through the activity, the same call that spinner
 * position 1 makes.
 */
package org.dravetia.androidphotowidgetfree;

import android.view.View;

class ShowSourceListener implements View.OnClickListener {

    final PreferencesActivity activity;

    ShowSourceListener(PreferencesActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.pickImageFromGallery();
    }
}
