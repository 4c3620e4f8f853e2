/*
 * Builds a wizard page where the user picks a database table and then one object belonging to it,
 * and writes both choices into an EMF change object. build lays out a filter field, a list of
 * tables and a list of the chosen table's objects. It must run before bind, which fills the table
 * list and hooks the selection listeners. Picking a table stores its value and reloads the object
 * list; picking an object stores the object and the table's schema name. Subclasses supply the
 * object label, the objects of a table and the value each object is shown as.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.db.ui.util.ChangeSetWizardUtils;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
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

public abstract class ChooseTableObjectPageBuilder extends ChangeSetPageBuilder {
	
	/**
	 * Feature set to the selected table's value, its bare name by default, whenever a table is
	 * picked.
	 */
	private EStructuralFeature tableNameAttr;
	/**
	 * Feature set to the selected table's schema name when an object is picked while a table is
	 * selected.
	 */
	private EStructuralFeature schemaNameAttr;
	/**
	 * Feature set to the selected object, or to null when the object selection becomes empty.
	 */
	protected EStructuralFeature objectNameAttr;
	protected TableViewer tableViewer;
	protected Viewer objectViewer;
	protected ChangeObjectPage page;
	/**
	 * Height hint shared by the table group and the object group.
	 */
	protected int tableChooserHeightHint = 400;
	protected Group columnsObjectGroup;
	/**
	 * Regex built from the filter field; it stays null until the user first types, and getTables
	 * then keeps every table.
	 */
	protected String searchString;
	/**
	 * Grid column count of the base container; the filter row spans all of them, and with the
	 * default of 2 the table and object groups sit side by side.
	 */
	protected int horizontalMaxColumnNum = 2;
	protected boolean makeColumnsEqualWidthBaseComposite = true;

	public ChooseTableObjectPageBuilder(EStructuralFeature tableNameAttr, EStructuralFeature schemaNameAttr, EStructuralFeature objectNameAttr) {
		this.tableNameAttr = tableNameAttr;
		this.schemaNameAttr = schemaNameAttr;
		this.objectNameAttr = objectNameAttr;
	}

	@Override
	public Composite build(ChangeObjectPage page, Composite parent) {
		// Kept for updatePageComplete, which sets the page's messages and completion state.
		this.page = page;
		
		Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
		parent.setBackground(white);
		Composite baseContainer = page.getToolkit().createComposite(parent);
		baseContainer.setLayout(new GridLayout(horizontalMaxColumnNum, makeColumnsEqualWidthBaseComposite));
		
		// Create a text control that can filter the results (contains)...
		Composite filterComposite = page.getToolkit().createComposite(baseContainer);
		filterComposite.setLayout(new GridLayout(horizontalMaxColumnNum, false));
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = horizontalMaxColumnNum;
		filterComposite.setLayoutData(gd);
		Label filterLabel = new Label(filterComposite, SWT.NONE);
		filterLabel.setText("Filter:"); //$NON-NLS-1$
		filterLabel.setBackground(white);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		filterLabel.setLayoutData(gd);
		final Text filterText = new Text(filterComposite, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		filterText.setLayoutData(gd);
		filterText.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				// The typed text is wrapped as a regex "contains" pattern, e.g. "ord" becomes
				// ".*ord.*". Regex characters are escaped, so characters such as "(" or "[" match
				// literally.
				searchString = ".*" + ChangeSetWizardUtils.escapeRegex(filterText.getText()) + ".*";
				// Only the table list is reloaded with the filtered tables; the object list keeps
				// what it showed.
				tableViewer.setInput(getTables());
			}
		});
		
		Group tableGroup = new Group(baseContainer, SWT.NONE);
		tableGroup.setText("Available Tables");
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = tableChooserHeightHint;
		tableGroup.setLayoutData(gd);
		tableGroup.setLayout(new GridLayout());
		page.getToolkit().adapt(tableGroup);
		
		// Assigned here and used by bind, the listeners and updatePageComplete, so build must run
		// before any of them.
		tableViewer = createTableViewer(tableGroup);
		tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		page.getToolkit().adapt(tableViewer.getTable());
		
		columnsObjectGroup = new Group(baseContainer, SWT.NONE);
		columnsObjectGroup.setText(getObjectTypeLabel());
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = tableChooserHeightHint;
		columnsObjectGroup.setLayoutData(gd);
		columnsObjectGroup.setLayout(new GridLayout());
		page.getToolkit().adapt(columnsObjectGroup);
		
		objectViewer = createObjectViewer(columnsObjectGroup);
		objectViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// The toolkit adapt call used here takes a Composite; a subclass viewer whose control is
		// not one is left unadapted.
		if (objectViewer.getControl() instanceof Composite) {
			page.getToolkit().adapt((Composite)objectViewer.getControl());
		}
		return baseContainer;
	}

	protected abstract String getObjectTypeLabel();

	/**
	 * Shows Table objects taken directly from the list given as input, each labelled by its
	 * schema-and-object name.
	 */
	protected TableViewer createTableViewer(Composite parent) {
		TableViewer viewer = UIUtils.createTableViewerAndSize(parent, SWT.BORDER);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(createTableLabelProvider());
		return viewer;
	}
	
	private IBaseLabelProvider createTableLabelProvider() {
		return new LabelProvider() {
			@Override
			public String getText(Object element) {
				Table table = (Table)element;
				return table.getSchemaAndObjectName();
			}
		};
	}

	/**
	 * Default object viewer; subclasses may return another viewer, and updatePageComplete asks for
	 * an object selection only while that viewer's control is enabled.
	 */
	protected Viewer createObjectViewer(Composite parent) {
		TableViewer viewer = UIUtils.createTableViewerAndSize(parent, SWT.BORDER);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(createTableObjectLabelProvider());
		return viewer;
	}
	
	protected IBaseLabelProvider createTableObjectLabelProvider() {
		return new LabelProvider() {
			@Override
			public String getText(Object element) {
				Object value = getTableObjectValue(element);
				// Placeholder text shown when getTableObjectValue yields null.
				return value != null ? value.toString() : "<nothing available>";
			}
		};
	}

	/**
	 * Value written to tableNameAttr; the default is the table name without its schema.
	 */
	protected Object getTableValue(Table table) {
		return table != null ? table.getName() : null;
	}

	protected abstract Object getTableObjectValue(Object object);

	protected abstract List<Object> getTableObjects(Table table);

	@Override
	public void bind(DataBindingContext ctx, final EObject changeObj) {
		// Fills the table list with every table, or with the filtered ones if the user typed in
		// the filter field before binding.
		tableViewer.setInput(getTables());
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				Table table = getSelectedTable(event);
				// An empty selection leaves the change object and the object list as they were.
				if (table == null) {
					return;
				}
				changeObj.eSet(tableNameAttr, getTableValue(table));
				// The new table's objects replace the object list's input.
				objectViewer.setInput(getTableObjects(table));
				updatePageComplete();
			}

		});
		objectViewer.addSelectionChangedListener(getSelectionChangeListener(changeObj));
	}

	protected ISelectionChangedListener getSelectionChangeListener(final EObject changeObj) {
		return new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				Object selObj = getSelectedTableObject(event);
				// Runs even on an empty selection, so deselecting an object writes null for it.
				changeObj.eSet(objectNameAttr, selObj);
				// The schema name is written only while a table is selected; with no table
				// selected the schema attribute keeps its old value.
				if (!tableViewer.getSelection().isEmpty()) {
					changeObj.eSet(schemaNameAttr, getSelectedTableSchemaName());
				}
				updatePageComplete();
			}
			
			private String getSelectedTableSchemaName() {
				ISelection selection = tableViewer.getSelection();
				IStructuredSelection sel = (IStructuredSelection)selection;
				// Called only while a table is selected, so getFirstElement is not null.
				Table table = (Table)sel.getFirstElement();
				return table.getSchemaName();
			}
			
		};
	}

	@Override
	protected void updatePageComplete() {
		page.setMessage(null);
		page.setErrorMessage(null);

		page.setPageComplete(false);

		if (tableViewer.getSelection().isEmpty()) {
			page.setMessage("Select a table.");
			return;
		}
		
		// A disabled object control means no object choice is needed, so a selected table alone
		// completes the page.
		if (objectViewer.getControl().isEnabled()) {
			ISelection selection = objectViewer.getSelection();
			if (selection.isEmpty()) {
				page.setMessage("Select an object.");
				return;
			}
		}
		
		page.setPageComplete(true);
	}
	
	/**
	 * Collects the tables of every schema whose lowercased schema-and-object name matches the
	 * whole lowercased pattern, e.g. ".*ord.*" keeps "Sales.Orders" because "sales.orders"
	 * matches; a null pattern keeps every table.
	 */
	protected List<Table> getTables() {
		List<Table> results = Lists.newArrayList();
		String toLower = searchString != null ? searchString.toLowerCase() : null;
		for (Schema schema : getDbModel().getSchemas()) {
			Collection<Table> tables = schema.getTables();
			for (Table table : tables) {
				if (toLower != null && !table.getSchemaAndObjectName().toLowerCase().matches(toLower)) {
					continue;
				}
				results.add(table);
			}
		}
		// Sorted by schema-and-object name with String.compareTo, so the order is case-sensitive
		// and uppercase letters sort before lowercase.
		Collections.<Table>sort(results, new Comparator<Table>() {

			@Override
			public int compare(Table arg0, Table arg1) {
				return arg0.getSchemaAndObjectName().compareTo(arg1.getSchemaAndObjectName());
			}
		});
		return results;
	}

	protected Table getSelectedTable(SelectionChangedEvent event) {
		// Only the first selected element counts; an empty selection gives null.
		return (Table)((IStructuredSelection)event.getSelection()).getFirstElement();
	}

	protected Object getSelectedTableObject(SelectionChangedEvent event) {
		// Same first-element rule for the object list; subclasses may convert the element before
		// it is stored.
		return ((IStructuredSelection)event.getSelection()).getFirstElement();
	}

}
