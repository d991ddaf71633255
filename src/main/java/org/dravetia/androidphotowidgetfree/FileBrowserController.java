/*
 * Builds a folder tree rooted at the activity's default path, closes the progress dialog, then
 * posts a ShowBrowserRunnable to the UI thread to show the browser. The chosen folder comes back
 * through onPathSelected.
 */
package org.dravetia.androidphotowidgetfree;

import android.content.Context;

class FileBrowserController implements PathCallback {

    final PreferencesActivity activity;

    FileBrowserController(PreferencesActivity activity, Context context) {
        this.activity = activity;
        DirectoryNode root = new DirectoryNode(activity.defaultPath, null, 0);
        // The tree is read from disk only while no browser dialog exists yet. An existing dialog
        // is reused by ShowBrowserRunnable along with its own tree.
        if (activity.browserDialog == null) {
            DirectoryNode.populate(root, false, root.getPath());
        }
        try {
            activity.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new ShowBrowserRunnable(this, context, root));
    }

    public void onPathSelected(String path) {
        // For null, the spinner resets to position 0, but the label and lastFolderPath below are
        // still updated.
        if (path == null) {
            //cancelled
            activity.widgetTypeSpinner.setSelection(0);
        }
        // Both "" and "/" are shown as Root, while for example "/sdcard" is shown as is.
        if (!("".equals(path)) && !("/".equals(path))) {
            activity.filePathLabel.setText(path);
        } else {
            activity.filePathLabel.setText("Root");
        }
        activity.lastFolderPath = path;
        // browserDialog was stored by ShowBrowserRunnable before the browser could report a
        // choice.
        activity.browserDialog.dismiss();
    }
}
