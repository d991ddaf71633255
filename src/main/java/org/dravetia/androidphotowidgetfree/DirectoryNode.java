package org.dravetia.androidphotowidgetfree;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One folder of the tree that the folder browser shows.
 */
class DirectoryNode {

    private final String path;
    private final DirectoryNode parent;
    private final int depth;
    private final List<DirectoryNode> children = new ArrayList<DirectoryNode>();

    DirectoryNode(String path, DirectoryNode parent, int depth) {
        this.path = path;
        this.parent = parent;
        this.depth = depth;
    }

    /**
     * Adds a child to node for each readable subfolder of path, in name order; with recursive,
     * the children are filled the same way.
     */
    static void populate(DirectoryNode node, boolean recursive, String path) {
        final File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory() && f.canRead()) {
                DirectoryNode child = new DirectoryNode(f.getPath(), node, node.depth + 1);
                node.children.add(child);
                if (recursive) {
                    populate(child, true, f.getPath());
                }
            }
        }
    }

    String getPath() {
        return path;
    }

    int getDepth() {
        return depth;
    }

    List<DirectoryNode> getChildren() {
        return children;
    }
}
