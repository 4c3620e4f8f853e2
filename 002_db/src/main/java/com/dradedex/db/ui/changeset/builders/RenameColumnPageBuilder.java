/*
 * Builds and validates the wizard page for a rename-column change. The left column holds a
 * filterable list of tables, and the right column holds a combo of the chosen table's columns plus
 * new-name, type and remarks fields. build must run before bind, because bind observes the Text
 * fields that build creates. The column listener calls context.updateModels, which needs bind to
 * have stored the context first. updatePageComplete adds this page's checks after the inherited
 * ones.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.db.ui.databinding.validators.IfEmptySetToNull;
import com.dradedex.db.ui.util.ChangeSetWizardUtils;
import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.Table;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

public class RenameColumnPageBuilder extends ChooseColumnPageBuilder {
	
	/**
	 * Attribute handles of the renameColumn change type, passed to the ChooseColumnPageBuilder
	 * constructor as table, schema and object attributes.
	 */
	private static final EAttribute tableNameAttr = DbchangelogPackage.eINSTANCE.getRenameColumnType_TableName();
	private static final EAttribute schemaNameAttr = DbchangelogPackage.eINSTANCE.getRenameColumnType_SchemaName();
	private static final EAttribute objectNameAttr = DbchangelogPackage.eINSTANCE.getRenameColumnType_OldColumnName();
	
	/**
	 * Set by bind; the column-selection listener uses it to push widget values into the change
	 * object.
	 */
	private DataBindingContext context;
	private Text newColumnText;
	private Text columnTypeText;
	private Text remarksText;

	public RenameColumnPageBuilder() {
		super(tableNameAttr, schemaNameAttr, objectNameAttr);
	}
	
	@Override
	public Composite build(ChangeObjectPage page, final Composite parent) {
		// page is an inherited field; updatePageComplete reads it later, so it must be set before
		// any control can fire events.
		this.page = page;
		
		Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
		
		Composite baseContainer = page.getToolkit().createComposite(parent);
		// Two equal-width columns: the table group sits on the left and the column group on the
		// right. The filter row spans both through horizontalSpan = 2.
		baseContainer.setLayout(new GridLayout(2, true));
		
		//hbox that has filter textbox
		Composite filterComposite = page.getToolkit().createComposite(baseContainer);
		filterComposite.setLayout(new GridLayout(2, false));
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		filterComposite.setLayoutData(gd);
		
		Label filterLabel = new Label(filterComposite, SWT.NONE);
		filterLabel.setText("Filter:");
		filterLabel.setBackground(white);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		filterLabel.setLayoutData(gd);
		
		final Text filterText = new Text(filterComposite, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		filterText.setLayoutData(gd);
		filterText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// The filter text is wrapped as a regular expression, so typing "ord" matches any
				// table name containing "ord"; regex characters typed by the user are escaped and
				// match literally.
				searchString = ".*"+ChangeSetWizardUtils.escapeRegex(filterText.getText())+".*";
				// Replaces the viewer input on every keystroke, so the table list is recomputed by
				// getTables with the new searchString.
				tableViewer.setInput(getTables());
			}
		});
		
		Group tableGroup = new Group(baseContainer, SWT.NONE);
		tableGroup.setText("Available Tables");
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Both groups use the same inherited height hint, so the table list and column panel line
		// up.
		gd.heightHint = tableChooserHeightHint;
		tableGroup.setLayoutData(gd);
		tableGroup.setLayout(new GridLayout());
		page.getToolkit().adapt(tableGroup);
		
		tableViewer = createTableViewer(tableGroup);
		tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		page.getToolkit().adapt(tableViewer.getTable());
		
		Group objectGroup = new Group(baseContainer, SWT.NONE);
		objectGroup.setText(this.getObjectTypeLabel());
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = tableChooserHeightHint;
		objectGroup.setLayoutData(gd);
		objectGroup.setLayout(new GridLayout(1, false));
		page.getToolkit().adapt(objectGroup);

		page.getToolkit().createLabel(objectGroup, "Current Column Name");
		// This is the ComboViewer from the createObjectViewer override below, not the inherited
		// viewer type.
		objectViewer = createObjectViewer(objectGroup);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		objectViewer.getControl().setLayoutData(gd);
		
		Label newColumnLabel = page.getToolkit().createLabel(objectGroup, "New Column Name");
		newColumnLabel.setLayoutData(new GridData());
		newColumnText = page.getToolkit().createText(objectGroup, "", SWT.BORDER);
		newColumnText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		Label columnTypeLabel = page.getToolkit().createLabel(objectGroup, "Column Type");
		columnTypeLabel.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		columnTypeText = page.getToolkit().createText(objectGroup, "", SWT.BORDER);
		columnTypeText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		objectViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// getFirstElement is null when the selection is empty, which the check below
				// skips. Picking a column pre-fills its type; for example, a column of type
				// VARCHAR(50) puts VARCHAR(50) in Column Type. updateModels then pushes every
				// binding in the context, including those added by super.bind, to the model.
				Column col = (Column) ((IStructuredSelection)event.getSelection()).getFirstElement();
				if (col != null) {
					columnTypeText.setText( col.getType() );
					context.updateModels();
				}
			}
		});
		
		Label remarksLabel = page.getToolkit().createLabel(objectGroup, "Remarks");
		remarksLabel.setLayoutData(new GridData(SWT.NONE, SWT.TOP, false, false));
		remarksText = page.getToolkit().createText(objectGroup, "", SWT.MULTI|SWT.BORDER|SWT.V_SCROLL);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		remarksText.setLayoutData(gd);
		
		return baseContainer;
	}
	
	@Override
	protected Viewer createObjectViewer(Composite parent) {
		// A drop-down combo lets the user pick one column. ArrayContentProvider accepts an array
		// or a collection as input.
		ComboViewer viewer = new ComboViewer(parent, SWT.BORDER|SWT.DROP_DOWN);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(createTableObjectLabelProvider());
		return viewer;
	}
	
	@Override
	public void bind(DataBindingContext ctx, EObject changeObj) {
		// The inherited bindings for table, schema and old column name are created first, and then
		// the context is kept for the selection listener.
		super.bind(ctx, changeObj);
		
		this.context = ctx;

		// New column name and data type use OnModelChange from widget to model and a default
		// UpdateValueStrategy back to the widget.
		ctx.bindValue(
				WidgetProperties.text(SWT.Modify).observe(newColumnText),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getRenameColumnType_NewColumnName()),
				new OnModelChange(), 
				new UpdateValueStrategy()
		);
		ctx.bindValue(
				WidgetProperties.text(SWT.Modify).observe(columnTypeText),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getRenameColumnType_ColumnDataType()),
				new OnModelChange(), 
				new UpdateValueStrategy()				
		);
		// Only the remarks binding uses IfEmptySetToNull in both directions.
		ctx.bindValue(
				WidgetProperties.text(SWT.Modify).observe(remarksText),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getRenameColumnType_Remarks()),
				new IfEmptySetToNull(),
				new IfEmptySetToNull()
		);
	}
	
	@Override
	protected void updatePageComplete() {
		// If an inherited check already marked the page incomplete, its message stands and none of
		// the checks below run.
		super.updatePageComplete();
		
		if (!page.isPageComplete()) {
			return;
		}
		
		// Checks run in order: a missing name gives a plain message, a duplicate gives an error
		// message, and a missing type gives a plain message. Each one stops at the first failure.
		if (newColumnText.getText().isEmpty()) {
			page.setMessage("Specify a new column name.");
			page.setPageComplete(false);
			return;
		}
		
		// For example, if table ORDERS has columns ID and TOTAL, the new name TOTAL gives "Column
		// 'TOTAL' already exists in Table 'ORDERS'.". equals is case-sensitive, so "total" passes
		// this check.
		Table table = (Table) ((IStructuredSelection)tableViewer.getSelection()).getFirstElement();
		for (Column col : table.getColumns()) {
			if (col.getName().equals(newColumnText.getText())) {
				page.setErrorMessage("Column '"+newColumnText.getText()+"' already exists in Table '"+table.getName()+"'.");
				page.setPageComplete(false);
				return;
			}
		}
		
		if (columnTypeText.getText().isEmpty()) {
			page.setMessage("Specify the column type.");
			page.setPageComplete(false);
			return;
		}
	}

}
