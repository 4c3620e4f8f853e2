/*
 * Labels ObjectTypeTreeNode items with their label text and chooses an icon by shape: nodes with
 * children show an open or closed image depending on isExpanded, and leaves share one image. Other
 * elements fall back to the LabelProvider defaults.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.ui.DradedexUiPlugin;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class PermissionObjectsLabelProvider extends LabelProvider {
    
    @Override
    public String getText(Object element) {
        if(element instanceof ObjectTypeTreeNode node) {
            return node.label;
        }
        return super.getText(element);
    }

    @Override
    public Image getImage(Object element) {
        if(element instanceof ObjectTypeTreeNode node) {
            if(node.children != null && node.children.size() > 0) {
                if(node.isExpanded) {
                    return DradedexUiPlugin.getImage("project.gif");
                } else {
                    return DradedexUiPlugin.getImage("project_closed.gif");
                }
            } else {
                return DradedexUiPlugin.getImage("change.gif");
            }
        }
        return super.getImage(element);
    }

}
