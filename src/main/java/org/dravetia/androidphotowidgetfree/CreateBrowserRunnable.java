/*
 * Puts a new FileBrowserController into the activity's searchTask field. Building the controller
 * reads the folder tree and posts the browser dialog to be shown.
 */
package org.dravetia.androidphotowidgetfree;

class CreateBrowserRunnable implements Runnable {

    final PreferencesActivity activity;

    CreateBrowserRunnable(PreferencesActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.searchTask = new FileBrowserController(activity, activity);
    }
}
