/*
 * Builds a dialog from a DirectoryNode tree. The root's path becomes the title, and each child of
 * the root gets a row from createNodeView, stacked in a vertical list inside a ScrollView. Each
 * row pairs an icon-and-name line with a hidden container for nested rows. Tapping the name
 * reports the node's path to the PathCallback, and the icon's FolderToggleListener is handed the
 * dialog, that container, the node and the icon. Cancelling reports null through the same
 * callback, so every caller must handle a null path.
 */
package org.dravetia.androidphotowidgetfree;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

/**
 * The folder browser: a scrolling tree of folders. A folder's icon opens and closes it, its name
 * picks it; cancelling picks nothing (null).
 */
class FileBrowserDialog extends Dialog {

    FileBrowserDialog(Context context, DirectoryNode root, final PathCallback callback) {
        super(context);
        // The root itself gets no row; only its path is shown, as the title.
        setTitle(root.getPath());
        final LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // Only the root's direct children get rows here; deeper levels are not built by this
        // constructor.
        for (DirectoryNode node : root.getChildren()) {
            list.addView(createNodeView(context, node, callback));
        }
        final ScrollView scrollView = new ScrollView(context);
        scrollView.addView(list);
        setContentView(scrollView);
        // Back or an outside tap cancels the dialog, and the callback then receives null rather
        // than being left without an answer.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                callback.onPathSelected(null);
            }
        });
    }

    /**
     * A row for node: its icon and name, over a closed container for its children's rows.
     */
    LinearLayout createNodeView(Context context, final DirectoryNode node, final PathCallback callback) {
        final LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);

        final LinearLayout line = new LinearLayout(context);
        // The left padding grows with depth so nested folders step right, for example 48 pixels at
        // depth 2 and 72 at depth 3.
        line.setPadding(node.getDepth() * 24, 8, 8, 8);
        final ImageView icon = new ImageView(context);
        icon.setBackgroundResource(R.drawable.folder_closed);
        final TextView name = new TextView(context);
        name.setText(new File(node.getPath()).getName());
        name.setPadding(16, 0, 0, 0);
        name.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callback.onPathSelected(node.getPath());
            }
        });
        line.addView(icon);
        line.addView(name);

        final LinearLayout childContainer = new LinearLayout(context);
        childContainer.setOrientation(LinearLayout.VERTICAL);
        // The container starts GONE, so a folder's nested rows stay hidden until something makes
        // it visible.
        childContainer.setVisibility(View.GONE);
        // The listener gets the dialog, so it can build further rows with createNodeView, and it
        // gets the icon, so it can change its drawable.
        icon.setOnClickListener(new FolderToggleListener(this, childContainer, node, context, callback, icon));

        row.addView(line);
        row.addView(childContainer);
        return row;
    }
}
