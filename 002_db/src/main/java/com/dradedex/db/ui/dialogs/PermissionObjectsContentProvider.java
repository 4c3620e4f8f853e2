/*
 * Feeds a JFace tree viewer from a fixed list of ObjectTypeTreeNode roots, walking each node's
 * package-visible children and parent fields. The viewer's input object is ignored.
 */
package com.dradedex.db.ui.dialogs;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class PermissionObjectsContentProvider implements ITreeContentProvider {
    private final List<ObjectTypeTreeNode> objectTypes;

    public PermissionObjectsContentProvider(List<ObjectTypeTreeNode> objectTypes) {
        this.objectTypes = objectTypes;
    }

    @Override
    public void dispose() {

    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

    }

    @Override
    public Object[] getElements(Object inputElement) {
        // Top-level elements always come from the constructor list, whatever input the viewer was
        // given.
        return objectTypes.toArray();
    }

    @Override
    public Object[] getChildren(Object parentElement) {
        if(parentElement instanceof ObjectTypeTreeNode group) {
            if(group.children.size() > 0) {
                return group.children.toArray();
            }
        }
        // Leaves and elements that are not nodes get null rather than an empty array.
        return null;
    }

    @Override
    public Object getParent(Object element) {
        if(element instanceof ObjectTypeTreeNode node) {
            return node.parent;
        }
        return null;
    }

    @Override
    public boolean hasChildren(Object element) {
        if(element instanceof ObjectTypeTreeNode node) {
            if(node.children != null && node.children.size() > 0) {
                return true;
            }
            return false;
        }
        return false;
    }

}
