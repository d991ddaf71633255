/*
 * Click handler for one folder row in the file browser. It expands or collapses that row's child
 * container and swaps the folder icon to match. On expand, child rows are rebuilt through the
 * dialog's createNodeView on every open. Collapsing only hides the container and keeps the rows
 * already built.
 */
package org.dravetia.androidphotowidgetfree;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

class FolderToggleListener implements View.OnClickListener {

    private final FileBrowserDialog dialog;
    private final DirectoryNode folder;
    private final LinearLayout childContainer;
    private final ImageView iconView;
    private final Context context;
    private final PathCallback listener;

    FolderToggleListener(FileBrowserDialog dialog, LinearLayout childContainer, DirectoryNode folder,
                         Context context, PathCallback listener, ImageView iconView) {
        this.dialog = dialog;
        this.childContainer = childContainer;
        this.folder = folder;
        this.context = context;
        this.listener = listener;
        this.iconView = iconView;
    }

    @Override
    public void onClick(View v) {
        // Only GONE and VISIBLE are handled, so a click on an INVISIBLE container does nothing.
        switch (childContainer.getVisibility()) {
            case View.GONE:
                // An empty child list is read from disk on expand. A folder without subfolders
                // stays empty, so populate runs again on each expand.
                if (folder.getChildren().size() == 0) {
                    DirectoryNode.populate(folder, false, folder.getPath());
                }
                // With no children the old rows are left in place and the empty container is
                // simply shown.
                if (folder.getChildren().size() > 0) {
                    childContainer.removeAllViews();
                    for (DirectoryNode node : folder.getChildren()) {
                        LinearLayout nodeLayout = dialog.createNodeView(context, node, listener);
                        // createNodeView may return null for a node, and such a node gets no row.
                        if (nodeLayout != null) {
                            childContainer.addView(nodeLayout);
                        }
                    }
                }
                childContainer.setVisibility(View.VISIBLE);
                iconView.setBackgroundResource(R.drawable.folder_open);
                break;
            case View.VISIBLE:
                childContainer.setVisibility(View.GONE);
                iconView.setBackgroundResource(R.drawable.folder_closed);
                break;
        }
    }
}
