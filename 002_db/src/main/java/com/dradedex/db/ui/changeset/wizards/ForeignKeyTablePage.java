/*
 * Lets the user pick the base and referenced tables of a foreign key and name the constraint,
 * storing the choices on an AddForeignKeyConstraintType change. Two filter boxes above two table
 * lists narrow each list on its own, using a case-insensitive contains-match on the
 * schema-qualified name. setChange loads both lists from the database model and binds the name
 * field to the change's constraint name. A selection in either list reruns updatePageComplete.
 * That method checks the name and the pair of tables, then writes the table and schema names that
 * ForeignKeyColumnsPage uses to find columns.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.ui.util.ChangeSetWizardUtils;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Form;
import org.liquibase.xml.ns.dbchangelog.AddForeignKeyConstraintType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/*
Page in foreign key wizard for choosing the base and reference tables.
*/
public class ForeignKeyTablePage extends ChangeObjectPage implements IForeignKeyPage {
    private TableViewer baseTableViewer;
    private Text nameText;
    private TableViewer refTableViewer;
    private AddForeignKeyConstraintType addForeignKey;
    /**
     * Binding between nameText and the change's constraint name; it is replaced on each setChange
     * so that bindings to an earlier change object are dropped.
     */
    private DataBindingContext context;
    /**
     * Regex filter for the base list; it stays null until the user first types, and getTables
     * treats null as no filter.
     */
    private String leftSearchString;
    /**
     * Same as leftSearchString, but for the reference list.
     */
    private String rightSearchString;

    public ForeignKeyTablePage() {
        super("changeSet.foreignKeyTable");
    }

    @Override
    public void createControl(Composite parent) {
        Form form = getToolkit().createForm(parent);
        form.setText("Add Foreign Key: Choose Tables");

        Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
        parent.setBackground(white);

        Composite body = form.getBody();
        body.setLayout(new GridLayout());

        // Two-column grid: the two labels fill the first row and the two filter boxes the second,
        // each above its own list.
        Composite topComp = getToolkit().createComposite(body, SWT.NONE);
        topComp.setLayout(new GridLayout(2, false));
        topComp.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

        Label leftFilterLabel = new Label(topComp, SWT.NONE);
        leftFilterLabel.setText("Base Table Filter:");
        leftFilterLabel.setBackground(white);
        GridData gd = new GridData(SWT.LEFT, SWT.NONE, false, false);
        gd.horizontalSpan = 1;
        leftFilterLabel.setLayoutData(gd);

        Label rightFilterLabel = new Label(topComp, SWT.NONE);
        rightFilterLabel.setText("Reference Table Filter:");
        rightFilterLabel.setBackground(white);
        gd = new GridData(SWT.LEFT, SWT.NONE, false, false);
        gd.horizontalSpan = 1;
        rightFilterLabel.setLayoutData(gd);

        Text leftFilterText = new Text(topComp, SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.horizontalSpan = 1;
        // Only the left box gets a 130-pixel minimum width; the right box takes its width from the
        // shared grid.
        gd.minimumWidth = 130;
        leftFilterText.setLayoutData(gd);
        leftFilterText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // Wrapping in ".*" turns the text into a contains-match, e.g. "ord" becomes
                // ".*ord.*" and matches "SALES.ORDERS". Regex characters in the text are escaped, so
                // characters such as "." or "(" match literally.
                leftSearchString = ".*" + ChangeSetWizardUtils.escapeRegex(leftFilterText.getText()) + ".*";
                // Each keystroke rescans the whole model and replaces the list input, so the list
                // always reflects the current filter text.
                baseTableViewer.setInput(getTables(baseTableViewer));
            }
        });

        Text rightFilterText = new Text(topComp, SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.horizontalSpan = 1;
        rightFilterText.setLayoutData(gd);
        rightFilterText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // Mirrors the left filter but updates only rightSearchString and the reference
                // list.
                rightSearchString = ".*" + ChangeSetWizardUtils.escapeRegex(rightFilterText.getText()) + ".*";
                refTableViewer.setInput(getTables(refTableViewer));
            }
        });

        Composite bottomComp = getToolkit().createComposite(body, 0);
        // Equal-width columns give both lists the same share of the width.
        bottomComp.setLayout(new GridLayout(2, true));
        bottomComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        baseTableViewer = UIUtils.createTableViewerAndSize(bottomComp, SWT.BORDER);
        baseTableViewer.setContentProvider(new ArrayContentProvider());
        baseTableViewer.setLabelProvider(new DbTableLabelProvider());
        baseTableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        getToolkit().adapt(baseTableViewer.getTable());

        refTableViewer = UIUtils.createTableViewerAndSize(bottomComp, SWT.BORDER);
        refTableViewer.setContentProvider(new ArrayContentProvider());
        refTableViewer.setLabelProvider(new DbTableLabelProvider());
        refTableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        getToolkit().adapt(refTableViewer.getTable());

        // Only selection changes run updatePageComplete; no listener is added to the name field
        // here.
        baseTableViewer.addSelectionChangedListener(new OnSelected());
        refTableViewer.addSelectionChangedListener(new OnSelected());

        Label label = getToolkit().createLabel(bottomComp, "Constraint Name:");
        label.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));

        // Spanning both columns puts the label and the name field each on a full-width row below
        // the lists.
        gd = new GridData(SWT.FILL, SWT.NONE, false, false);
        gd.horizontalSpan = 2;
        label.setLayoutData(gd);

        nameText = getToolkit().createText(bottomComp, "", SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.NONE, true, false);
        gd.horizontalSpan = 2;
        nameText.setLayoutData(gd);

        setControl(form);
    }

    /**
     * Serves either list: the viewer reference decides the filter, so baseTableViewer gets
     * leftSearchString and any other viewer gets rightSearchString.
     */
    private List<Table> getTables(TableViewer tableViewer) {
        List<Table> results = Lists.newArrayList();

        for (Schema schema : getDbModel().getSchemas()) {
            String toLower = null;
            if (tableViewer == baseTableViewer) {
                // The pattern and each table name are both lowercased before matching, so the
                // filter ignores case: typing "ORD" still matches "sales.orders".
                toLower = leftSearchString != null ? leftSearchString.toLowerCase() : null;
            }
            else {
                toLower = rightSearchString != null ? rightSearchString.toLowerCase() : null;
            }

            Collection<Table> tables = schema.getTables();
            for (Table table : tables) {
                // String.matches must match the whole name, which is why the pattern is wrapped in
                // ".*" on both sides.
                if ((toLower != null) && (table.getSchemaAndObjectName().toLowerCase().matches(toLower) == false)) {
                    continue;
                }

                results.add(table);
            }
        }

        // Sorts with String.compareTo on the schema-qualified name, which is case-sensitive:
        // "HR.JOBS" comes before "hr.audit" because uppercase letters sort first.
        Collections.sort(results, new Comparator() {
            public int compare(Object arg0, Object arg1) {
                return ((Table) arg0).getSchemaAndObjectName().compareTo(((Table) arg1).getSchemaAndObjectName());
            }
        });

        return results;
    }

    @Override
    public void setChange(EObject changeObj) {
        // A null change empties both lists and leaves the previous change and binding in place.
        if (changeObj == null) {
            baseTableViewer.setInput(null);
            refTableViewer.setInput(null);
            setPageComplete(false);
            return;
        }
        addForeignKey = (AddForeignKeyConstraintType) changeObj;
        baseTableViewer.setInput(getTables(baseTableViewer));
        refTableViewer.setInput(getTables(refTableViewer));

        // Binding runs after addForeignKey is set, because the binding observes that object's
        // constraint name.
        bind();
    }

    private void bind() {
        // Disposing the old context removes its bindings before a new context is made for the
        // current change.
        if (context != null) {
            context.dispose();
        }
        context = new DataBindingContext();
        // Text flows from widget to model through OnModelUpdate and from model to widget through a
        // default strategy, so a constraint name already on the change fills the field when the
        // binding is made.
        context.bindValue(WidgetProperties.text(SWT.Modify).observe(nameText),
            EMFObservables.observeValue(addForeignKey,
                DbchangelogPackage.eINSTANCE.getAddForeignKeyConstraintType_ConstraintName()), new OnModelUpdate(),
            new UpdateValueStrategy());
    }

    @Override
    public void updatePageComplete() {
        setMessage(null);
        setErrorMessage(null);
        setPageComplete(false);

        // The name is checked first, so the name prompt shows even when no table is selected yet.
        if (nameText.getText().isEmpty()) {
            setMessage("Specify a constraint name.");
            return;
        }

        if (baseTableViewer.getSelection().isEmpty()) {
            setMessage("Select a base table.");
            return;
        }

        if (refTableViewer.getSelection().isEmpty()) {
            setMessage("Select a reference table.");
            return;
        }

        // Only the first selected element of each list is used.
        Table baseTable = (Table) ((IStructuredSelection) baseTableViewer.getSelection()).getFirstElement();
        Table refTable = (Table) ((IStructuredSelection) refTableViewer.getSelection()).getFirstElement();

        // Compares schema and name, so same-named tables in different schemas are allowed.
        if (baseTable.getName().equals(refTable.getName())
                && StringUtils.equals(baseTable.getSchemaName(), refTable.getSchemaName())) {
            setErrorMessage("Base and reference tables must differ.");
            return;
        }

        // ForeignKeyColumnsPage matches on these names and schemas to find each table's columns,
        // so they must be set before that page receives the change.
        addForeignKey.setConstraintName(nameText.getText());
        addForeignKey.setBaseTableName(baseTable.getName());
        addForeignKey.setBaseTableSchemaName(baseTable.getSchemaName());
        addForeignKey.setReferencedTableName(refTable.getName());
        addForeignKey.setReferencedTableSchemaName(refTable.getSchemaName());

        setPageComplete(true);
    }

    private class OnSelected implements ISelectionChangedListener {
        public void selectionChanged(SelectionChangedEvent event) {
            updatePageComplete();
        }
    }

    private static class DbTableLabelProvider extends LabelProvider {
        @Override
        public String getText(Object element) {
            // Tables are shown by schema-qualified name, the same text the filter matches against.
            return ((Table) element).getSchemaAndObjectName();
        }
    }
}
