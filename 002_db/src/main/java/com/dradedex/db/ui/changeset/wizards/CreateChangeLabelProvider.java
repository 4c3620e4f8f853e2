/*
 * Labels ChangeTypeTreeNode items with their label field and picks a folder or change icon by
 * whether they have children; other elements fall back to the default LabelProvider behaviour.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.ui.DradedexUiPlugin;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class CreateChangeLabelProvider extends LabelProvider {

    @Override
    public String getText(Object element) {
        if (element instanceof ChangeTypeTreeNode) {
            ChangeTypeTreeNode node = (ChangeTypeTreeNode) element;
            return node.label;
        }
        return super.getText(element);
    }

    @Override
    public Image getImage(Object element) {
        if (element instanceof ChangeTypeTreeNode) {
            ChangeTypeTreeNode node = (ChangeTypeTreeNode) element;
            // Nodes with at least one child get the folder image, and leaves get the change image,
            // both looked up by file name through the plugin.
            if (node.children != null && node.children.size() > 0) {
                return DradedexUiPlugin.getImage("folder.gif");
            }
            return DradedexUiPlugin.getImage("change.gif");

        }
        return super.getImage(element);
    }
}
