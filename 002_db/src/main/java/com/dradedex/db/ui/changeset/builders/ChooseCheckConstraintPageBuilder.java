/*
 * Offers the check constraints of a table for the drop, enable and disable check constraint
 * changes. It decides which constraints to show from the EClass that owns the constraint-name
 * feature given at construction. getTables keeps only tables that have check constraints,
 * getTableObjects filters a table's constraints by mode and sorts them by name, and a selection
 * event is turned back into the constraint's name as a string.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.dbsim.model.CheckConstraint;
import com.dradedex.dbsim.model.Table;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class ChooseCheckConstraintPageBuilder extends ChooseTableObjectPageBuilder {

    /**
     * The EClass of the change type that the name feature belongs to. Its name, compared with
     * three literal type names, sets the mode.
     */
    private EClass eContainer;

    public ChooseCheckConstraintPageBuilder(EStructuralFeature tableNameAttr, EStructuralFeature schemaNameAttr,
            EStructuralFeature objectNameAttr) {
        super(tableNameAttr, schemaNameAttr, objectNameAttr);
        eContainer = objectNameAttr.getEContainingClass();
    }

    @Override
    protected String getObjectTypeLabel() {
        return "Check Constraints";
    }

    @Override
    protected Object getTableObjectValue(Object object) {
        CheckConstraint checkConstraint = (CheckConstraint) object;
        if (checkConstraint != null) {
            return checkConstraint.getName();
        } else {
            return null;
        }
    }

    /**
     * Example: for an enable change, a table with constraints B (disabled) and A (enabled) yields
     * just [B], while for a drop change it yields [A, B] after sorting by name.
     */
    @Override
    protected List<Object> getTableObjects(Table table) {
        List<Object> results = Lists.newArrayList();
        for (CheckConstraint constraint : table.getCheckConstraints()) {
            addConstraintToResults(results, constraint);
        }
        Collections.sort(results, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((CheckConstraint) o1).getName().compareTo(((CheckConstraint) o2).getName());
            }
        });
        return results;
    }

    /**
     * getTableObjectValue accepts null, so an empty selection gives null instead of failing.
     */
    @Override
    protected Object getSelectedTableObject(SelectionChangedEvent event) {
        Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
        Object value = getTableObjectValue(selected);
        return value != null ? value.toString() : null;
    }

    /**
     * When the owning class matches none of the three names, no branch fires and every constraint
     * is skipped.
     */
    public void addConstraintToResults(List<Object> results, CheckConstraint constraint) {
        if (isEnableCheckConstraint() && constraint.isDisabled()) {
            results.add(constraint);
        } else if (isDisableCheckConstraint() && !constraint.isDisabled()) {
            results.add(constraint);
        } else if (isDropCheckConstraint()) {
            results.add(constraint);
        }
    }
    
    /**
     * Keeps any table with at least one check constraint whatever the mode, removing the rest in
     * place, through the iterator, from the list that super.getTables() returns.
     */
    @Override
    protected List<Table> getTables() {
        List<Table> tables = super.getTables();
        Iterator<Table> i = tables.iterator();
        while (i.hasNext()) {
            Table t = i.next();
            if (t.getCheckConstraints().isEmpty()) {
                i.remove();
            }
        }
        return tables;
    }

    public boolean isDisableCheckConstraint() {
        return eContainer.getName().equals("DisableCheckConstraintType");
    }

    public boolean isEnableCheckConstraint() {
        return eContainer.getName().equals("EnableCheckConstraintType");
    }

    public boolean isDropCheckConstraint() {
        return eContainer.getName().equals("DropCheckConstraintType");
    }
}
