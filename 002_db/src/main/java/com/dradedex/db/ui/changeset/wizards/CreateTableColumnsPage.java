/*
 * Edits the column list of a Liquibase createTable change as a grid in which each row is one
 * ColumnType from the change's live column list, so edits, additions and removals write straight
 * into the model. A label provider shows text cells and checked or unchecked images for the three
 * constraint flags. One editing support per grid column maps cell edits back onto the column and
 * its lazily created constraints object. setChange supplies the CreateTableType and makes its
 * column list the viewer input, and after each change updatePageComplete checks names, types and
 * duplicates to decide whether the page can finish.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.changelog.ChangelogUiUtils;
import com.dradedex.db.ui.util.UIUtils;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.widgets.Form;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.CreateTableType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;

public class CreateTableColumnsPage extends ChangeObjectPage implements ICreateTablePage {

	/**
	 * New columns get this type and a name made of DEFAULT_COLUMN_NAME plus a 1-based position,
	 * e.g. COLUMN3.
	 */
	private static final String DEFAULT_COLUMN_TYPE = "TEXT";
	private static final String DEFAULT_COLUMN_NAME = "COLUMN";
	
	/**
	 * Grid column indexes; they must match the positions in COL_TITLES and COL_BOUNDS, because
	 * createColumns uses one loop index to pick the title and width and to set the column an
	 * editing support works on.
	 */
	private static final int COL_NAME = 0;
	private static final int COL_DATATYPE = 1;
	private static final int COL_IS_PK = 2;
	private static final int COL_IS_NOTNULL = 3;
	private static final int COL_IS_UNIQUE = 4;
	private static final int COL_DEFAULT_VALUE = 5;
	private static final int COL_DEFAULT_VALUE_COMPUTED = 6;
	private static final int COL_REMARKS_VALUE = 7;

	private static final String[] COL_TITLES = new String[] {
			"Column Name", "Datatype", "Primary Key", "Non-Null", "Unique",
			"Default Value", "Default Value Computed", "Remarks" };

	/**
	 * Initial widths in pixels, one per title, in the same order.
	 */
	private static final int[] COL_BOUNDS = { 120, 120, 85, 65, 60, 120, 150, 110 };

	/**
	 * One instance is set on every grid column; the cell's column index picks which field of the
	 * ColumnType is shown.
	 */
	private static class ColumnColumnLabelProvider extends CellLabelProvider implements ITableLabelProvider {

		/**
		 * Only the three flag columns set result, so every other column returns null and draws no
		 * image.
		 */
		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			ColumnType col = (ColumnType) element;
			Boolean result = null;
			switch (columnIndex) {
			case COL_IS_NOTNULL:
				// A column loaded with no constraints or no nullable flag counts as nullable.
				result = col.getConstraints() != null && Boolean.FALSE.equals(col.getConstraints().getNullable());
				break;
			// Absent constraints or a null flag shows as unchecked, the same rule getValue uses
			// for the editor.
			case COL_IS_PK:
				result = col.getConstraints() != null && Boolean.TRUE.equals(col.getConstraints().getPrimaryKey());
				break;
			case COL_IS_UNIQUE:
				result = col.getConstraints() != null && Boolean.TRUE.equals(col.getConstraints().getUnique());
				break;
			}
			if (result != null) {
				return result ? DradedexUiPlugin.getImage("checked.png") : DradedexUiPlugin
						.getImage("unchecked.png");
			}
			return null;
		}

		/**
		 * The flag columns fall through to null, so those cells show only their image.
		 */
		@Override
		public String getColumnText(Object element, int columnIndex) {
			ColumnType col = (ColumnType) element;
			switch (columnIndex) {
			case COL_NAME:
				return col.getName();
			case COL_DATATYPE:
				return col.getType();
			case COL_DEFAULT_VALUE:
				return col.getDefaultValue();
			case COL_DEFAULT_VALUE_COMPUTED:
				return col.getDefaultValueComputed();
			case COL_REMARKS_VALUE:
				return col.getRemarks();
			}
			return null;
		}

		/**
		 * Fills both text and image from the table-provider methods, so each cell gets null for
		 * whichever part its column does not use.
		 */
		@Override
		public void update(ViewerCell cell) {
			cell.setText(getColumnText(cell.getElement(), cell.getColumnIndex()));
			cell.setImage(getColumnImage(cell.getElement(), cell.getColumnIndex()));
		}
	}

	/**
	 * One instance per grid column, whose index fixes the field read and written; cell editors are
	 * built on first use and then reused.
	 */
	private class ColumnEditingSupport extends EditingSupport {

		private int column;
		private TextCellEditor textEditor;
		private TextCellEditor remarksEditor;
		private TextCellEditor defaultValueComputedTextCellEditor;
		private CheckboxCellEditor checkboxEditor;

		public ColumnEditingSupport(int column, ColumnViewer viewer) {
			super(viewer);
			this.column = column;
		}

		@Override
		protected CellEditor getCellEditor(Object element) {
			CellEditor editor = null;
			switch (column) {
			case COL_NAME:
			case COL_DEFAULT_VALUE:
			case COL_DATATYPE:
				// Name, default value and datatype share one text editor.
				if (textEditor == null) {
					textEditor = new TextCellEditor(getTable());
				}
				editor = textEditor;
				break;
			case COL_IS_NOTNULL:
			case COL_IS_PK:
			case COL_IS_UNIQUE:
				if (checkboxEditor == null) {
					checkboxEditor = new CheckboxCellEditor(getTable());
				}
				editor = checkboxEditor;
				break;
			case COL_DEFAULT_VALUE_COMPUTED:
				if (defaultValueComputedTextCellEditor == null) {
					defaultValueComputedTextCellEditor = new TextCellEditor(getTable());
				}
				// fall-through
			case COL_REMARKS_VALUE:
				if (remarksEditor == null) {
					remarksEditor = new TextCellEditor(getTable());
				}
				editor = remarksEditor;
				break;
			}
			return editor;
		}

		private Table getTable() {
			return ((TableViewer) getViewer()).getTable();
		}

		/**
		 * Constraint flags live on a separate constraints object that loaded columns may lack, so
		 * it is created before the first flag is written.
		 */
		private void ensureConstraints(ColumnType col) {
			if (col.getConstraints() == null) {
				col.setConstraints(DbchangelogFactory.eINSTANCE.createConstraintsType());
			}
		}

		@Override
		protected boolean canEdit(Object element) {
			return element instanceof ColumnType;
		}

		/**
		 * Text fields turn null into an empty string for the text editor; flags use the
		 * absent-means-false rule, with Non-Null read as nullable being exactly FALSE.
		 */
		@Override
		protected Object getValue(Object element) {
			ColumnType col = (ColumnType) element;
			switch (column) {
			case COL_NAME:
				return StringUtils.defaultString(col.getName(), "");
			case COL_DATATYPE:
				return StringUtils.defaultString(col.getType(), "");
			case COL_IS_PK:
				return col.getConstraints() != null && Boolean.TRUE.equals(col.getConstraints().getPrimaryKey());
			case COL_IS_NOTNULL:
				return col.getConstraints() != null && Boolean.FALSE.equals(col.getConstraints().getNullable());
			case COL_IS_UNIQUE:
				return col.getConstraints() != null && Boolean.TRUE.equals(col.getConstraints().getUnique());
			case COL_DEFAULT_VALUE:
				return StringUtils.defaultString(col.getDefaultValue(), "");
			case COL_DEFAULT_VALUE_COMPUTED:
				return StringUtils.defaultString(col.getDefaultValueComputed(), "");
			case COL_REMARKS_VALUE:
				return StringUtils.defaultString(col.getRemarks(), "");
			}
			return null;
		}

		@Override
		protected void setValue(Object element, Object value) {
			ColumnType col = (ColumnType) element;
			switch (column) {
			case COL_NAME:
				col.setName(value.toString());
				textEditor.deactivate();
				break;
			case COL_DATATYPE:
				col.setType(value.toString());
				textEditor.deactivate();
				break;
			// The checkbox editor's value is turned into a boolean through its string form before
			// it is stored.
			case COL_IS_PK:
				ensureConstraints(col);
				col.getConstraints().setPrimaryKey(Boolean.parseBoolean(value.toString()));
				break;
			// The grid shows Non-Null while the model stores nullable, so the value is inverted:
			// ticking the box stores nullable = false.
			case COL_IS_NOTNULL:
				ensureConstraints(col);
				col.getConstraints().setNullable(!Boolean.parseBoolean(value.toString()));
				break;
			case COL_IS_UNIQUE:
				ensureConstraints(col);
				col.getConstraints().setUnique(Boolean.parseBoolean(value.toString()));
				break;
			case COL_DEFAULT_VALUE:
				col.setDefaultValue(value.toString());
				// a non-empty default value replaces any computed default
				if (!value.toString().isEmpty())
					col.setDefaultValueComputed(null);
				break;
			case COL_DEFAULT_VALUE_COMPUTED:
				col.setDefaultValueComputed(value.toString());
				// a non-empty computed default replaces any plain default value
				if (!value.toString().isEmpty())
					col.setDefaultValue(null);
				break;
			case COL_REMARKS_VALUE:
				col.setRemarks(value.toString());
				break;
			}
			// Redraws only this row's labels, then re-checks the page, since a new name or type
			// can make it complete or incomplete.
			getViewer().update(element, null);
			updatePageComplete();
		}
	}

	private TableViewer tableViewer;
	/**
	 * The change being edited; set by setChange and read by the add and remove buttons and by
	 * validation, so those need setChange to have run first.
	 */
	private CreateTableType createTable;

	public CreateTableColumnsPage() {
		super("changeSet.createTableColumns");
	}

	@Override
	public void createControl(Composite parent) {
		Form form = this.getToolkit().createForm(parent);
		form.setText("Create Table: Add Columns");

		Composite body = form.getBody();
		body.setLayout(new GridLayout());

		tableViewer = UIUtils.createTableViewerAndSize(body, SWT.FULL_SELECTION | SWT.BORDER);
		Table table = tableViewer.getTable();
		table.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		getToolkit().adapt(table);

		// ArrayContentProvider lists the collection given as input, so the rows are the model's
		// ColumnType objects themselves.
		tableViewer.setContentProvider(new ArrayContentProvider());
		createColumns(tableViewer);

		Composite buttons = getToolkit().createComposite(body, SWT.NONE);
		buttons.setLayout(new GridLayout(2,false));
		buttons.setLayoutData(new GridData(GridData.FILL, SWT.NONE, true, false));
		
		final Button addColumn = getToolkit().createButton(buttons, "Add Column", SWT.PUSH);
		addColumn.setLayoutData(new GridData(SWT.END, SWT.NONE, true, false));
		addColumn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Every new column gets a constraints object with all three flags set explicitly.
				ColumnType newCol = DbchangelogFactory.eINSTANCE.createColumnType();
				// The suffix is the current column count plus one: with two columns the new one is
				// COLUMN3; existing names are not consulted, and validation reports any clash as a
				// duplicate.
				newCol.setName(DEFAULT_COLUMN_NAME+(createTable.getColumn().size()+1));
				newCol.setType(DEFAULT_COLUMN_TYPE);
				newCol.setConstraints(DbchangelogFactory.eINSTANCE.createConstraintsType());
				newCol.getConstraints().setNullable(true);
				newCol.getConstraints().setPrimaryKey(false);
				newCol.getConstraints().setUnique(false);
				createTable.getColumn().add(newCol);
				// refresh(true) re-reads the list and updates every label so the new row appears.
				tableViewer.refresh(true);
				updatePageComplete();
			}
		});
		
		final Button removeColumn = getToolkit().createButton(buttons, "Remove Column", SWT.PUSH);
		removeColumn.setLayoutData(new GridData(SWT.END, SWT.NONE, false, false));
		// Stays disabled until the selection listener sees a ColumnType selected.
		removeColumn.setEnabled(false);
		removeColumn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection sel = (IStructuredSelection) tableViewer.getSelection();
				// Because the rows are the model objects, removing the selection from the list
				// deletes those columns from the change.
				createTable.getColumn().removeAll(sel.toList());
				tableViewer.refresh(true);
				updatePageComplete();
			}
		});
		
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// An empty selection gives a null first element, which fails instanceof and
				// disables the button.
				removeColumn.setEnabled(((IStructuredSelection)event.getSelection()).getFirstElement() instanceof ColumnType);
			}
		});
		
		// No rows until setChange passes in a column list.
		tableViewer.setInput(null);
		setControl(form);
	}

	/**
	 * Clears messages and marks the page incomplete first, then stops at the first problem, so one
	 * message shows at a time; an empty list gets an info message rather than an error.
	 */
	@Override
	public void updatePageComplete() {
		setMessage(null);
		setErrorMessage(null);
		setPageComplete(false);
		if (createTable.getColumn().isEmpty()) {
			setMessage("Add columns for the new table.");
		} else {
			// The set matches names through this comparator: when allowKeywordsToDifferInCase is
			// true only exact matches count as duplicates, otherwise case is ignored; the setting
			// is read once per call.
			Set<String> colNames = new TreeSet<String>(new Comparator<String>() {
				private boolean allow = ChangelogUiUtils.allowKeywordsToDifferInCase();
				@Override
				public int compare(String str1, String str2) {
					if (allow) {
						return str1.compareTo(str2);
					}
					return str1.compareToIgnoreCase(str2);
				}
			});
			for (ColumnType col: createTable.getColumn()) {
				if (col.getName().isEmpty()) {
					setErrorMessage("A column name is missing.");
					return;
				}
				if (col.getType().isEmpty()) {
					setErrorMessage("A column data type is missing.");
					return;
				}
				// Example: with case ignored, columns ID then id stop on the second with
				// "Duplicate column name 'id'.".
				if (colNames.contains(col.getName())) {
					setErrorMessage("Duplicate column name '"+col.getName()+"'.");
					return;
				}
				colNames.add(col.getName());
			}
			setPageComplete(true);
		}
	}
	
	/**
	 * The loop index i serves both as the position for title and width and as the editing
	 * support's column, tying each header to its field.
	 */
	private void createColumns(TableViewer viewer) {
		for (int i = 0; i < COL_TITLES.length; i++) {
			TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);
			final TableColumn column = viewerColumn.getColumn();
			column.setText(COL_TITLES[i]);
			column.setWidth(COL_BOUNDS[i]);
			column.setResizable(true);
			column.setMoveable(false);
			viewerColumn.setLabelProvider(new ColumnColumnLabelProvider());
			viewerColumn.setEditingSupport(new ColumnEditingSupport(i, viewer));
		}
	}


	/**
	 * Null clears the grid and marks the page incomplete but keeps the old createTable; otherwise
	 * the change must be a CreateTableType, and its column list becomes the input before the page
	 * is checked.
	 */
	@Override
	public void setChange(EObject currentChange) {
		if (currentChange == null) {
			tableViewer.setInput(null);
			setPageComplete(false);
		} else {
			createTable = (CreateTableType) currentChange;
			tableViewer.setInput(createTable.getColumn());
			updatePageComplete();
		}
	}

}
