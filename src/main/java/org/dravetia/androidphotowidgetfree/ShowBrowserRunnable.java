/*
 * Shows the folder browser dialog on the UI thread. The dialog is created from the given tree and
 * controller only while none exists; later runs reuse the stored dialog and its tree.
 */
package org.dravetia.androidphotowidgetfree;

import android.content.Context;

class ShowBrowserRunnable implements Runnable {

    final FileBrowserController controller;
    private final Context context;
    private final DirectoryNode folder;

    ShowBrowserRunnable(FileBrowserController controller, Context context, DirectoryNode folder) {
        this.controller = controller;
        this.context = context;
        this.folder = folder;
    }

    public void run() {
        if (controller.activity.browserDialog == null) {
            controller.activity.browserDialog = new FileBrowserDialog(context, folder, controller);
        }
        // A failure to show the dialog is only printed and not rethrown, so the caller's run ends
        // normally.
        try {
            controller.activity.browserDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
