/*
 * Offers the columns of a chosen table as the objects for column-based changes and returns the
 * selected column's name as a string.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.Table;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;

public class ChooseColumnPageBuilder extends ChooseTableObjectPageBuilder {

    /**
     * Protected and null in this class, and clearSelectedColumnsData touches this viewer and the
     * map below only once something has set them.
     */
    protected TableViewer selectedColumnsViewer = null;
    
    protected Map<Object, Object> selectedColumnData = null;

    public ChooseColumnPageBuilder(EStructuralFeature tableNameAttr, EStructuralFeature schemaNameAttr,
            EStructuralFeature objectNameAttr) {
        super(tableNameAttr, schemaNameAttr, objectNameAttr);
    }

    @Override
    protected String getObjectTypeLabel() {
        return "Columns";
    }

    @Override
    protected Object getTableObjectValue(Object object) {
        return ((Column) object).getName();
    }

    /**
     * Columns keep the table's own order. Listing a table's columns also empties any
     * selected-column viewer and data, so choices from the previous table do not carry over.
     */
    @Override
    protected List<Object> getTableObjects(Table table) {
        List<Object> result = Lists.newArrayList();
        result.addAll(table.getColumns());
        clearSelectedColumnsData();
        return result;
    }

    @Override
    protected Object getSelectedTableObject(SelectionChangedEvent event) {
        Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
        // Checked here because getTableObjectValue casts and dereferences its argument without a
        // null check.
        if (selected == null) {
            return null;
        } else {
            Object value = getTableObjectValue(selected);
            return value != null ? value.toString() : null;
        }
    }

    private void clearSelectedColumnsData() {
        if (selectedColumnsViewer != null) {
            selectedColumnsViewer.setInput(Collections.emptySet());
        }
        if (selectedColumnData != null) {
            selectedColumnData.clear();
        }
    }
}
