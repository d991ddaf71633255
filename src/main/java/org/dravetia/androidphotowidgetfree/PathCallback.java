/*
 * Receives the folder path chosen in the file browser. FileBrowserController treats null as
 * cancelled.
 */
package org.dravetia.androidphotowidgetfree;

public interface PathCallback {
    void onPathSelected(String path);
}
