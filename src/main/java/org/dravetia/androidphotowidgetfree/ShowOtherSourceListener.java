/*
 * Click handler that opens the image chooser through the activity, as spinner position 5 does for
 * a single image.
 */
package org.dravetia.androidphotowidgetfree;

import android.view.View;

class ShowOtherSourceListener implements View.OnClickListener {

    final PreferencesActivity activity;

    ShowOtherSourceListener(PreferencesActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.pickImageFromChooser();
    }
}
