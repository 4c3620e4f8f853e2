/*
 * Lets the user pick the base and referenced columns of a foreign key and writes them,
 * comma-joined, onto an AddForeignKeyConstraintType change. setChange receives the change and
 * looks up the base and referenced tables by the table and schema names already stored on it. It
 * loads each table's columns into one of two side-by-side lists. A selection change in either list
 * reruns updatePageComplete, which checks both selections and then copies the names onto the
 * change. The table names must therefore be on the change before setChange is called.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.Form;
import org.liquibase.xml.ns.dbchangelog.AddForeignKeyConstraintType;

/*
Page in foreign key wizard for choosing the base and reference columns.
*/
public class ForeignKeyColumnsPage extends ChangeObjectPage implements IForeignKeyPage {
    /**
     * Left-hand list holding the base table's columns; setChange(null) empties it.
     */
    private TableViewer baseColViewer;
    private TableViewer refColViewer;
    /**
     * The change being edited, set by setChange; updatePageComplete writes to it once both lists
     * have a selection, so it must be non-null by then.
     */
    private AddForeignKeyConstraintType addForeignKey;

    public ForeignKeyColumnsPage() {
        super("changeSet.foreignKeyColumns");
    }

    @Override
    public void createControl(Composite parent) {
        Form form = getToolkit().createForm(parent);
        form.setText("Add Foreign Key: Choose Columns");

        Composite body = form.getBody();
        // Two grid columns place the base list on the left and the reference list on the right.
        body.setLayout(new GridLayout(2, false));

        baseColViewer = UIUtils.createTableViewerAndSize(body, SWT.BORDER);
        baseColViewer.setContentProvider(new ArrayContentProvider());
        baseColViewer.setLabelProvider(new DbColumnLabelProvider());
        baseColViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        getToolkit().adapt(baseColViewer.getTable());

        refColViewer = UIUtils.createTableViewerAndSize(body, SWT.BORDER);
        refColViewer.setContentProvider(new ArrayContentProvider());
        refColViewer.setLabelProvider(new DbColumnLabelProvider());
        refColViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        getToolkit().adapt(refColViewer.getTable());

        // Listeners are attached only after both lists exist, because OnSelected calls
        // updatePageComplete, which reads both lists.
        baseColViewer.addSelectionChangedListener(new OnSelected());
        refColViewer.addSelectionChangedListener(new OnSelected());

        setControl(form);
    }

    @Override
    public void updatePageComplete() {
        // Messages and completion are cleared first, so each early return below leaves the page
        // incomplete with at most one prompt.
        setMessage(null);
        setErrorMessage(null);
        setPageComplete(false);

        if (baseColViewer.getSelection().isEmpty()) {
            setMessage("Select one or more base columns.");
            return;
        }

        if (refColViewer.getSelection().isEmpty()) {
            setMessage("Select one or more reference columns.");
            return;
        }

        // Names are written only when both sides have a selection; if either side is empty the
        // method returns above and leaves any earlier values on the change untouched.
        addForeignKey.setBaseColumnNames(
                joinColumnNames(((IStructuredSelection) baseColViewer.getSelection()).toList()));
        addForeignKey.setReferencedColumnNames(
                joinColumnNames(((IStructuredSelection) refColViewer.getSelection()).toList()));

        setPageComplete(true);
    }

    /**
     * Joins names with a bare comma and no spaces, in list order: columns ID and CODE give
     * "ID,CODE", and an empty list gives an empty string.
     */
    private String joinColumnNames(List<Column> columns) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Column col : columns) {
            if (first) {
                first = false;
            }
            else {
                sb.append(',');
            }
            sb.append(col.getName());
        }
        return sb.toString();
    }

    private class OnSelected implements ISelectionChangedListener {
        public void selectionChanged(SelectionChangedEvent event) {
            updatePageComplete();
        }
    }

    private static class DbColumnLabelProvider extends LabelProvider {
        @Override
        public String getText(Object element) {
            return ((Column) element).getName();
        }
    }

    /**
     * Matches on table name and schema name, as the table page wrote them; no match yields an
     * empty list.
     */
    private List<? extends Column> getBaseColumns() {
        for (Schema schema : getDbModel().getSchemas()) {
            for (Table table : schema.getTables()) {
                // equals is called on the model table's name, so a null base table name on the
                // change never matches. StringUtils.equals treats two null schema names as equal.
                if (table.getName().equals(addForeignKey.getBaseTableName())
                        && StringUtils.equals(table.getSchemaName(), addForeignKey.getBaseTableSchemaName())) {
                    return table.getColumns();
                }
            }
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * Same lookup as getBaseColumns, keyed on the referenced table name and schema instead.
     */
    private List<? extends Column> getRefColumns() {
        for (Schema schema : getDbModel().getSchemas()) {
            for (Table table : schema.getTables()) {
                if (table.getName().equals(addForeignKey.getReferencedTableName())
                        && StringUtils.equals(table.getSchemaName(), addForeignKey.getReferencedTableSchemaName())) {
                    return table.getColumns();
                }
            }
        }
        return Collections.EMPTY_LIST;
    }

    @Override
    public void setChange(EObject changeObj) {
        // A null change empties both lists and marks the page incomplete; the previous
        // addForeignKey is kept.
        if (changeObj == null) {
            baseColViewer.setInput(null);
            refColViewer.setInput(null);
            setPageComplete(false);
            return;
        }
        addForeignKey = (AddForeignKeyConstraintType) changeObj;
        // Both inputs are loaded before updatePageComplete runs, so its check sees the newly
        // loaded columns.
        baseColViewer.setInput(getBaseColumns());
        refColViewer.setInput(getRefColumns());
        updatePageComplete();
    }
}
