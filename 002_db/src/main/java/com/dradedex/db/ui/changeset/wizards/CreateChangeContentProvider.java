/*
 * Feeds a JFace tree viewer from a fixed list of ChangeTypeTreeNode roots given at construction,
 * ignoring the viewer input. It walks down through each node's children list and up through its
 * parent field; any other element type is treated as a childless leaf with no parent.
 */
package com.dradedex.db.ui.changeset.wizards;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class CreateChangeContentProvider implements ITreeContentProvider {

    private final List<ChangeTypeTreeNode> categories;

    public CreateChangeContentProvider(List<ChangeTypeTreeNode> categories) {
        this.categories = categories;
    }

    @Override
    public void dispose() {
        // nothing to do
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        // nothing to do
    }

    @Override
    public Object[] getElements(Object inputElement) {
        // Returns the same roots whatever the input is, as a new array copied from the list on
        // each call.
        return categories.toArray();
    }

    @Override
    public Object[] getChildren(Object parentElement) {
        // Elements that are not nodes, and nodes with an empty children list, yield null rather
        // than an empty array.
        if (parentElement instanceof ChangeTypeTreeNode) {
            ChangeTypeTreeNode group = (ChangeTypeTreeNode) parentElement;
            if (group.children.size() > 0) {
                return group.children.toArray();
            }
        }
        return null;
    }

    @Override
    public Object getParent(Object element) {
        if (element instanceof ChangeTypeTreeNode) {
            ChangeTypeTreeNode node = (ChangeTypeTreeNode) element;
            // Returns the node's stored parent link as it is.
            return node.parent;
        }
        return null;
    }

    @Override
    public boolean hasChildren(Object element) {
        if (element instanceof ChangeTypeTreeNode) {
            ChangeTypeTreeNode node = (ChangeTypeTreeNode) element;

            // A node counts as expandable only with a non-null, non-empty children list;
            // getChildren returns children in exactly these cases.
            if (node.children != null && node.children.size() > 0) {
                return true;
            }
            return false;

        }
        return false;
    }


}
