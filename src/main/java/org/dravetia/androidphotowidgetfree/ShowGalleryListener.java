/*
 * Click handler that starts the activity's folder search, the same call that spinner position 2
 * makes.
 */
package org.dravetia.androidphotowidgetfree;

import android.view.View;

class ShowGalleryListener implements View.OnClickListener {

    final PreferencesActivity activity;

    ShowGalleryListener(PreferencesActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.startSearch();
    }
}
