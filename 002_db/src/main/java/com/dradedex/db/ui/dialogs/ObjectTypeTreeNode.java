/*
 * Tree node for object types, holding a display label, an SQL type name, a parent link and a child
 * list. The fields are package-visible so the permission content and label providers read them
 * directly.
 */
package com.dradedex.db.ui.dialogs;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

public class ObjectTypeTreeNode {
    
    boolean isExpanded = false;
    boolean isEnabled = true;
    
    String label;
    String sqlTypeName;
    
    ObjectTypeTreeNode parent;
    List<ObjectTypeTreeNode> children = Lists.newArrayList();
    
    public ObjectTypeTreeNode(ObjectTypeTreeNode parent, String displayName, String sqlTypeName) {
        this.parent = parent;
        this.label = displayName;
        this.sqlTypeName = sqlTypeName;
    }
    
    public ObjectTypeTreeNode(ObjectTypeTreeNode parent, String displayName, String sqlTypeName, Collection<String> children) {
        this(parent, displayName, sqlTypeName);
        for (String childName : children) {
            // Each child name becomes a leaf whose label and SQL type name are both that name,
            // with this node as its parent.
            this.children.add(new ObjectTypeTreeNode(this, childName, childName));
        }
    }
    
    public ObjectTypeTreeNode(ObjectTypeTreeNode parent, String label, String sqlTypeName, boolean isEnabled) {
        this(parent, label, sqlTypeName);
        this.isEnabled = isEnabled;
    }
    
    @Override
    public String toString() {
        return String.format("%s (%d)", label, children.size());
    }
    
    /**
     * Prefixes the SQL type names of ancestors, colon-separated, stopping at an ancestor labelled
     * "root" (left out) or at the top. Example: root → "TABLE" → "T1" gives "TABLE:T1".
     */
    public String getFullName() {
        StringBuilder fullName = new StringBuilder();
        fullName.append(sqlTypeName);
        ObjectTypeTreeNode currentParent = parent;
        while (currentParent != null && !currentParent.label.equals("root")) {
            fullName.insert(0, String.format("%s:", currentParent.sqlTypeName));
            currentParent = currentParent.parent;
        }
        return fullName.toString();
    }

}
