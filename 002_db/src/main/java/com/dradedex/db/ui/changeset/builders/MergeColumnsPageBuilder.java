/*
 * Builds and validates the wizard page for merging two columns of one table into a new column.
 * Unlike the other builders, build lays out its own page instead of calling super.build. The page
 * has a filter box that narrows the table list, the table list itself, two column combos, fields
 * for the new column name and type, and a Join SQL text area. bind then wires the viewers by hand:
 * choosing a table writes its name to the change object and loads its columns into both combos,
 * and choosing a column writes that column's name. updatePageComplete adds second-column,
 * distinctness and text checks on top of the inherited ones.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.db.ui.util.ChangeSetWizardUtils;
import com.dradedex.dbsim.model.Table;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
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

public class MergeColumnsPageBuilder extends ChooseColumnPageBuilder {
	/**
	 * These static attributes are passed to the superclass through the constructor and reused in
	 * bind's listeners, so both write the same features.
	 */
	private static final EAttribute tableNameAttr = DbchangelogPackage.eINSTANCE.getMergeColumnsType_TableName();
	private static final EAttribute schemaNameAttr = DbchangelogPackage.eINSTANCE.getMergeColumnsType_SchemaName();
	private static final EAttribute col1NameAttr = DbchangelogPackage.eINSTANCE.getMergeColumnsType_Column1Name();
	private DataBindingContext context;
	private Text newColNameText;
	private Viewer object2Viewer;
	private Text newColTypeText;
	private Text joinText;

	public MergeColumnsPageBuilder() {
		super(tableNameAttr, schemaNameAttr, col1NameAttr);
	}

	public Composite build(ChangeObjectPage page, Composite parent) {
		Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);

		parent.setBackground(white);

		// Stores the page in the inherited field by hand, since super.build is not called;
		// updatePageComplete reads it.
		this.page = page;

		Composite composite = page.getToolkit().createComposite(parent);
		// Two equal-width columns: the filter label and filter box span both, then the table group
		// and the column group sit side by side.
		composite.setLayout(new GridLayout(2, true));

		Label filterLabel = new Label(composite, SWT.NONE);
		filterLabel.setText("Filter:");
		filterLabel.setBackground(white);
		GridData gd = new GridData(SWT.LEFT, SWT.NONE, false, false);
		gd.horizontalSpan = 2;
		filterLabel.setLayoutData(gd);

		Text filterText = new Text(composite, SWT.BORDER);

		gd = new GridData(GridData.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		filterText.setLayoutData(gd);
		filterText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// The filter text goes into a regular expression with regex characters escaped, so
				// characters such as '.' or '(' in the text match literally. Typing "ord", for
				// example, gives ".*ord.*".
				searchString = ".*" + ChangeSetWizardUtils.escapeRegex(filterText.getText()) + ".*";
				// The table list is rebuilt from getTables after searchString changes on each edit
				// of the filter text.
				tableViewer.setInput(getTables());
			}
		});

		Group tableGroup = new Group(composite, SWT.NONE);
		tableGroup.setText("Available Tables");
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.heightHint = tableChooserHeightHint;
		tableGroup.setLayoutData(gd);
		tableGroup.setLayout(new GridLayout());
		page.getToolkit().adapt(tableGroup);

		tableViewer = createTableViewer(tableGroup);
		tableViewer.getTable().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		page.getToolkit().adapt(tableViewer.getTable());

		Group objectGroup = new Group(composite, SWT.NONE);
		objectGroup.setText(getObjectTypeLabel());
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.heightHint = tableChooserHeightHint;
		objectGroup.setLayoutData(gd);
		// Two columns, with each label to the left of its control; the Join SQL group spans both.
		objectGroup.setLayout(new GridLayout(2, false));
		page.getToolkit().adapt(objectGroup);

		page.getToolkit().createLabel(objectGroup, "First Merge Column");
		// createObjectViewer is overridden below, so both column selectors on this page are
		// drop-down combos.
		objectViewer = createObjectViewer(objectGroup);
		gd = new GridData(GridData.FILL, GridData.CENTER, true, false);
		objectViewer.getControl().setLayoutData(gd);

		page.getToolkit().createLabel(objectGroup, "Second Merge Column");
		object2Viewer = createObjectViewer(objectGroup);
		gd = new GridData(GridData.FILL, GridData.CENTER, true, false);
		object2Viewer.getControl().setLayoutData(gd);

		page.getToolkit().createLabel(objectGroup, "New Column Name");
		newColNameText = page.getToolkit().createText(objectGroup, "", SWT.BORDER);
		newColNameText.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));

		page.getToolkit().createLabel(objectGroup, "New Column Type");
		newColTypeText = page.getToolkit().createText(objectGroup, "", SWT.BORDER);
		newColTypeText.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));

		Group joinGroup = new Group(objectGroup, SWT.NONE);
		joinGroup.setText("Join SQL");
		joinGroup.setLayout(new GridLayout());
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.horizontalSpan = 2;
		joinGroup.setLayoutData(gd);
		page.getToolkit().adapt(joinGroup);
		// Multi-line text, so the join SQL can span several lines.
		joinText = page.getToolkit().createText(joinGroup, "", SWT.BORDER | SWT.MULTI);
		joinText.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		return composite;
	}

	protected Viewer createObjectViewer(Composite parent) {
		// override to create combo box column selector
		ComboViewer viewer = new ComboViewer(parent, SWT.BORDER | SWT.SINGLE);
		// Each call makes a new ComboViewer that takes an array or collection as input and shows
		// it with the inherited label provider; build calls this once per merge column.
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(createTableObjectLabelProvider());
		return viewer;
	}

	public void bind(DataBindingContext ctx, final EObject changeObj) {
		// table viewer
		tableViewer.setInput(getTables());
		// Selecting a table writes its name, fills both column combos with that table's objects
		// and re-runs the completion check. The table's schema is written only later, when the
		// first column is picked.
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				Table table = getSelectedTable(event);
				changeObj.eSet(tableNameAttr, getTableValue(table));

				defaultJoinStringIfEmpty(changeObj);

				// Both combos get the same list, so the same column can be picked twice;
				// updatePageComplete rejects that case.
				objectViewer.setInput(getTableObjects(table));
				object2Viewer.setInput(getTableObjects(table));

				updatePageComplete();
			}

			// Gives joinString a single space only when it is still null; an empty string or any
			// other existing value is left as is.
			private void defaultJoinStringIfEmpty(final EObject changeObj) {
				// Looks the feature up by the name joinString on the change object's class; bind
				// also binds the JoinString attribute to joinText.
				EStructuralFeature esf = changeObj.eClass().getEStructuralFeature("joinString");
				String value = (String) changeObj.eGet(esf);
				if (value == null)
					changeObj.eSet(esf, " ");
			}
		});

		objectViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				Object selObj = getSelectedTableObject(event);
				// The selected object is stored as-is in Column1Name. The schema is then taken
				// from the table currently selected in the table list, read through an
				// IStructuredSelection cast.
				changeObj.eSet(col1NameAttr, selObj);

				ISelection selection = tableViewer.getSelection();
				IStructuredSelection sel = (IStructuredSelection) selection;
				Table table = (Table) sel.getFirstElement();
				changeObj.eSet(schemaNameAttr, table.getSchemaName());

				updatePageComplete();
			}
		});

		object2Viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				Object selObj = getSelectedTableObject(event);
				// The second column goes to Column2Name; the schema is not written here, because
				// the first-column listener sets it.
				changeObj.eSet(DbchangelogPackage.eINSTANCE.getMergeColumnsType_Column2Name(), selObj);

				updatePageComplete();
			}
		});

		context = ctx;

		// The three text fields are bound after the listeners are added, each with OnModelChange
		// for widget-to-model updates.
		ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(newColNameText),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getMergeColumnsType_FinalColumnName()),
				new OnModelChange(), new UpdateValueStrategy());

		ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(newColTypeText),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getMergeColumnsType_FinalColumnType()),
				new OnModelChange(), new UpdateValueStrategy());

		ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(joinText),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getMergeColumnsType_JoinString()),
				new OnModelChange(), new UpdateValueStrategy());
	}

	/**
	 * After the inherited checks pass, the second combo must have a selection that differs from
	 * the first by equals, and then the name and type fields must be filled in. The first failing
	 * check sets its message and marks the page incomplete. For example, picking the same column
	 * in both combos gives "Merge columns must differ.", which is set through setErrorMessage,
	 * unlike the other prompts, which use setMessage.
	 */
	protected void updatePageComplete() {
		super.updatePageComplete();

		if (!page.isPageComplete()) {
			return;
		}

		if (object2Viewer.getSelection().isEmpty()) {
			page.setMessage("Choose the second merge column.");
			page.setPageComplete(false);
			return;
		} else if (((IStructuredSelection) objectViewer.getSelection()).getFirstElement()
				.equals(((IStructuredSelection) object2Viewer.getSelection()).getFirstElement())) {
			page.setErrorMessage("Merge columns must differ.");
			page.setPageComplete(false);
			return;
		}

		if (newColNameText.getText().isEmpty()) {
			page.setMessage("Specify a new column name.");
			page.setPageComplete(false);
			return;
		}

		if (newColTypeText.getText().isEmpty()) {
			page.setMessage("Specify a new column Type.");
			page.setPageComplete(false);
			return;
		}
	}
}
