/*
 * Lets the user build a list of database objects, picking object categories, tables and views from
 * a tree on the left into a sorted list on the right. The constructor parses the incoming
 * comma-separated string into targetSet, createDialogArea builds the category tree from the
 * DbModel and wires every listener, and getObjects joins the set back into one string for the
 * caller. Every add and remove action changes targetSet directly and then refreshes the right-hand
 * table, because the table does not track the set by itself. Whether a tree node can be added
 * depends on the include or exclude mode, and custom paint listeners grey out nodes that cannot. A
 * filter field narrows the tree with a case-insensitive substring match on node labels.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.View;
import com.dradedex.hammer.dbsim.service.model.SchemaImpl;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.TransformerUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

public class AddModifyObjectsDialog extends TitleAreaDialog {

	private TreeViewer treeViewer;
	/**
	 * Kept as a field so the filter text listener can update this same instance's search text
	 * before it refreshes the tree.
	 */
	private ChooseObjectsFilter chooseTypeFilter;
	private TableViewer targetTableViewer;
	private final DbModel dbModel;
	/**
	 * A TreeSet keeps the chosen entries sorted and drops duplicates, so adding an entry that is
	 * already present changes nothing. The set is also the direct input of the right-hand table,
	 * so that table must be refreshed after every change to it.
	 */
	private SortedSet<String> targetSet = new TreeSet<String>();

	private Button addButton;
	private Button removeButton;
	private Text filterText;

	private String dialogTitle;

	private Text unsupportedText;
	private Button unsupportedButton;

	private final AddModifyObjectsDialogType dialogType;

	/**
	 * Chooses the dialog title and whether the category nodes are enabled: in Include mode they
	 * can be added, in Exclude mode they are shown but disabled.
	 */
	private final ForIncludeOrExclude includeOrExclude;

	/**
	 * Pixel offsets added to the item's origin when customTreePainter draws the label of a
	 * disabled node itself.
	 */
	protected static final int TEXT_MARGIN = 19;
	protected static final int TEXT_Y_OFFSET = 2;

	public AddModifyObjectsDialog(final Shell parentShell, final AddModifyObjectsDialogType dialogType, final ForIncludeOrExclude includeOrExclude, final String title,
			final DbModel dbModel, final String existingObjects) {
		super(parentShell);
		this.dialogType = dialogType;
		this.includeOrExclude = includeOrExclude;
		this.dialogTitle = title;
		// The incoming text is a comma-separated list. Blank entries are dropped, and non-blank
		// entries are trimmed. For example, "A, B," yields "A" and "B". This reads back what
		// getObjects later writes, which joins with ", ".
		for (String existing : existingObjects.split(",")) {
			if ( !StringUtils.isEmpty(existing.trim()) ) {
				this.targetSet.add(existing.trim());
			}
		}
		this.dbModel = dbModel;
	}

	@Override
	protected void configureShell(final Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(this.dialogTitle);
	}

	@Override
	protected Control createContents(final Composite parent) {
		Control contents = super.createContents(parent);
		// The title is set here, after super.createContents, because that call builds the title
		// area the text goes into.
		if (this.includeOrExclude.equals(ForIncludeOrExclude.Include)) {
			setTitle("Select Objects to Include");
		} else {
			setTitle("Select Objects to Exclude");
		}
		setMessage("Add one or more object categories or objects from the list on the left to the list on the right.\n"
				+ "Disabled items cannot be added, but may have children that can be added.");
		return contents;
	}

	@Override
	public void create() {
		super.create();
	}

	@Override
	protected void setShellStyle(final int newShellStyle) {
		// Adds resizing and a maximize button to whatever style the base dialog requests, so both
		// lists can be enlarged.
		super.setShellStyle(newShellStyle | SWT.RESIZE | SWT.MAX);
	}

	/**
	 * Creates the dialog's contents.
	 * 
	 * @param parent the parent composite
	 * @return the dialog area control
	 */
	@Override
	protected Control createDialogArea(final Composite parent) {

		Composite body = new Composite(parent, SWT.NONE);
		// The three columns hold the source tree, the button column and the target table. The
		// filter row and the unsupported-objects group each span all three.
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 15;
		layout.marginHeight = 10;
		body.setLayout(layout);
		GridData bodyGd = new GridData(SWT.FILL, SWT.FILL, true, true);
		body.setLayoutData(bodyGd);

		Label filterLabel = new Label(body, SWT.NONE);
		filterLabel.setText("Filter:");

		filterText = new Text(body, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		// Because the text spans all three columns, it cannot share the label's row and wraps onto
		// a full-width row of its own.
		gd.horizontalSpan = 3;
		filterText.setLayoutData(gd);

		filterText.addModifyListener(filterModifyListener());

		// Create left tree-viewer that contains all available objects for the
		// change set
		this.treeViewer = new TreeViewer(body, SWT.SINGLE);
		// Level 1 shows the category nodes with their children collapsed, until the user expands
		// them or the filter calls expandAll.
		this.treeViewer.setAutoExpandLevel(1);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 400;
		gd.widthHint = 350;
		this.treeViewer.getTree().setLayoutData(gd);

		// If no schema is found this list is empty and the tree stays empty.
		List<ObjectTypeTreeNode> allObjects = allObjectsAvailable();

		// Populate the tree
		this.treeViewer.setContentProvider(new PermissionObjectsContentProvider(allObjects));
		this.treeViewer.setLabelProvider(new PermissionObjectsLabelProvider());
		this.treeViewer.setInput(allObjects);

		// Add the filter
		this.chooseTypeFilter = new ChooseObjectsFilter();
		// Until the user types in the filter field, the search string is null and every node
		// passes the filter.
		this.treeViewer.addFilter(this.chooseTypeFilter);

		// Track expand/collapse state, draw disabled items greyed out and follow the selection
		this.treeViewer.getTree().addTreeListener(customTreeExpandCollapseListener());
		this.treeViewer.getTree().addListener(SWT.PaintItem, customTreePainter());
		this.treeViewer.getTree().addListener(SWT.EraseItem, customTreeEraser());
		this.treeViewer.addSelectionChangedListener(treeSelectionChangedListener());

		// Handle double clicks
		this.treeViewer.addDoubleClickListener(treeDoubleClickListener());

		// Add the middle buttons column
		Group buttonsGroup = new Group(body, SWT.NONE);
		buttonsGroup.setLayout(new GridLayout(1, false));
		gd = new GridData(SWT.FILL, SWT.FILL, false, true);
		gd.widthHint = 45;
		gd.minimumWidth = 45;
		buttonsGroup.setLayoutData(gd);

		this.addButton = new Button(buttonsGroup, SWT.PUSH);
		Image image = DradedexUiPlugin.getImage("arrowright.gif");
		this.addButton.setImage(image);
		gd = new GridData(SWT.CENTER, SWT.TOP, true, false);
		gd.horizontalIndent = 0;
		gd.verticalIndent = 20;
		this.addButton.setLayoutData(gd);
		// Both buttons start disabled. The selection listeners turn them on only while something
		// valid is selected.
		this.addButton.setEnabled(false);
		this.addButton.addSelectionListener(addButtonListener());

		this.removeButton = new Button(buttonsGroup, SWT.PUSH);
		image = DradedexUiPlugin.getImage("arrowleft.gif");
		this.removeButton.setImage(image);
		gd = new GridData(SWT.CENTER, SWT.TOP, true, false);
		gd.horizontalIndent = 0;
		gd.verticalIndent = 25;
		this.removeButton.setLayoutData(gd);
		this.removeButton.setEnabled(false);
		this.removeButton.addSelectionListener(removeButtonListener());

		// Add right column which contains the selected objects
		int style = SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER;
		this.targetTableViewer = UIUtils.createTableViewerAndSize(body, style);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 400;
		gd.widthHint = 350;
		this.targetTableViewer.getTable().setLayoutData(gd);

		TableViewerColumn targetLabelColumn = new TableViewerColumn(this.targetTableViewer, SWT.LEFT);
		targetLabelColumn.getColumn().setWidth(250);
		targetLabelColumn.getColumn().setResizable(false);
		targetLabelColumn.setLabelProvider(createColumnLabelProvider());
		this.targetTableViewer.setContentProvider(new ArrayContentProvider());
		// ArrayContentProvider accepts a Collection, so the set itself is the input and its sorted
		// order is the display order.
		this.targetTableViewer.setInput(this.targetSet);

		this.targetTableViewer.addSelectionChangedListener(targetSelectionChangedListener());
		this.targetTableViewer.addDoubleClickListener(targetDoubleClickListener());

		Group unsupportedGroup = new Group(body, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.horizontalSpan = 3;
		unsupportedGroup.setLayoutData(gd);
		// The four columns hold the label, the text field, the add button and the help icon.
		unsupportedGroup.setLayout(new GridLayout(4, false));

		Label unsupportedLabel = new Label(unsupportedGroup, SWT.NONE);
		unsupportedLabel.setText("Unsupported Objects:");
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		unsupportedLabel.setLayoutData(gd);

		unsupportedText = new Text(unsupportedGroup, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		unsupportedText.setLayoutData(gd);

		this.unsupportedButton = new Button(unsupportedGroup, SWT.PUSH);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		unsupportedButton.setLayoutData(gd);
		unsupportedButton.setText("Add Unsupported Objects");
		unsupportedButton.addSelectionListener(addUnsupportedButtonListener());

		Label unsupportedHelpLabel = new Label(unsupportedGroup, SWT.FLAT | SWT.SHADOW_OUT);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		unsupportedHelpLabel.setLayoutData(gd);
		image = DradedexUiPlugin.getImage("question.gif");
		unsupportedHelpLabel.setImage(image);
		// The category list shown in the help tooltip depends on the dialog type.
		String supportedTypes = null;
		if (this.dialogType.equals(AddModifyObjectsDialogType.Permissions)) {
			supportedTypes = "DIRECTORY, FUNCTION, MATERIALIZED VIEW,\n"
					+ "OPERATOR, PACKAGE, PROCEDURE, SEQUENCE,\n"
					+ "TABLE, TYPE, VIEW";
		} else if (this.dialogType.equals(AddModifyObjectsDialogType.Synonyms)) {
			supportedTypes = "FUNCTION, JAVA CLASS, MATERIALIZED VIEW,\n"
					+ "PACKAGE, PROCEDURE, SEQUENCE, SYNONYM,\n"
					+ "TABLE, TYPE, VIEW.";
		}
		unsupportedHelpLabel
				.setToolTipText("Specific objects that are currently not \n"
						+ "recorded by Liquibase Enterprise but that are required \n"
						+ "in the change can be added to the list by \n"
						+ "typing in the object category and object \n"
						+ "name like this: 'objectCategory:objectName'\n"
						+ "where the objectCategory is one of the following:\n" 
						+ supportedTypes);
		return body;
	}

	public String getObjects() {
		// The result reads back through the constructor. For example, a set holding "B" and "A"
		// yields "A, B", because the TreeSet iterates in sorted order.
		return StringUtils.join(this.targetSet, ", ");
	}

	private IDoubleClickListener targetDoubleClickListener() {
		return new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {//remove from target table
				// Only the first selected entry is removed on a double click, whereas the remove
				// button takes every selected entry.
				StructuredSelection selection = (StructuredSelection) event.getSelection();
				Object selected = selection.getFirstElement();
				if (selected != null) {
					AddModifyObjectsDialog.this.targetSet.remove(selected);
					AddModifyObjectsDialog.this.targetTableViewer.refresh();
				}
			}
		};
	}

	private SelectionListener addUnsupportedButtonListener() {
		return new SelectionListener() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				// The trimmed text is added exactly as typed, without checking the category:name
				// form that the tooltip describes. Blank input does nothing and leaves the field
				// as it is. The field is cleared only when an entry is added.
				String textValue = unsupportedText.getText().trim();
				if (!StringUtils.isEmpty(textValue)) {
					unsupportedText.setText("");
					AddModifyObjectsDialog.this.targetSet.add(textValue);
					AddModifyObjectsDialog.this.targetTableViewer.refresh();
				}
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				// Pressing Enter on the button fires a default selection, which is handled the
				// same way as a click.
				widgetSelected(e);
			}
		};
	}

	private Listener customTreeEraser() {
		return new Listener() {
			@Override
			public void handleEvent(final Event event) {
				// Clearing the FOREGROUND bit tells SWT not to draw this item's text, so
				// customTreePainter can draw it in grey without the default text showing
				// underneath. Enabled items keep the normal drawing.
				TreeItem item = (TreeItem) event.item;
				ObjectTypeTreeNode data = (ObjectTypeTreeNode) item.getData();
				if (!data.isEnabled) {
					event.detail &= ~SWT.FOREGROUND;
				}
			}
		};
	}

	private Listener customTreePainter() {
		return new Listener() {
			@Override
			public void handleEvent(final Event event) {
				TreeItem item = (TreeItem) event.item;
				String text = item.getText(event.index);
				// The current colour is saved so it can be restored after drawing. Otherwise later
				// drawing on this GC would inherit the grey.
				Color foreground = event.gc.getForeground();
				ObjectTypeTreeNode node = (ObjectTypeTreeNode) item.getData();

				if (!node.isEnabled) {
					// A selected disabled node uses the selection text colour so it stays readable
					// on the selection highlight. Unselected disabled nodes use the inactive title
					// colour.
					Color disabledColor = Display.getDefault().getSystemColor(SWT.COLOR_TITLE_INACTIVE_FOREGROUND);
					Color disabledSelectedColor = Display.getDefault()
							.getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
					IStructuredSelection selection = (IStructuredSelection) AddModifyObjectsDialog.this.treeViewer
							.getSelection();
					ObjectTypeTreeNode selected = (ObjectTypeTreeNode) selection.getFirstElement();
					if (selected == node) {
						event.gc.setForeground(disabledSelectedColor);
					} else {
						event.gc.setForeground(disabledColor);
					}
					// The last argument, true, draws the text transparently, so the background or
					// selection highlight already painted stays visible behind it.
					event.gc.drawText(text, event.x + TEXT_MARGIN, event.y + TEXT_Y_OFFSET, true);
					event.gc.setForeground(foreground);
				}

			}
		};
	}

	private IDoubleClickListener treeDoubleClickListener() {
		return new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {//add to target table
				TreeSelection treeSelection = (TreeSelection) event.getSelection();
				Object selected = treeSelection.getFirstElement();
				// Double-clicking follows the same rule as the add button: disabled nodes are
				// ignored, and only an enabled node's full name goes into the set.
				if (selected != null && selected instanceof ObjectTypeTreeNode) {
					ObjectTypeTreeNode node = (ObjectTypeTreeNode) selected;
					if (node.isEnabled) {
						AddModifyObjectsDialog.this.targetSet.add(node.getFullName());
						AddModifyObjectsDialog.this.targetTableViewer.refresh();
					}
				}
			}
		};
	}

	private ISelectionChangedListener treeSelectionChangedListener() {
		return new ISelectionChangedListener() {

			@Override
			public void selectionChanged(final SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				Object selected = selection.getFirstElement();
				// The button is reset to disabled first, so clearing the selection or selecting a
				// disabled node leaves it off. Only an enabled node turns it back on.
				AddModifyObjectsDialog.this.addButton.setEnabled(false);
				if (selected != null) {
					ObjectTypeTreeNode node = (ObjectTypeTreeNode) selected;
					if (node.isEnabled) {
						AddModifyObjectsDialog.this.addButton.setEnabled(true);
					}
				}
			}
		};
	}
	
	private ISelectionChangedListener targetSelectionChangedListener() {
		return new ISelectionChangedListener() {

			@Override
			public void selectionChanged(final SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				Object selected = selection.getFirstElement();
				// The button is reset first, so it stays enabled only while at least one entry is
				// selected in the target table.
				AddModifyObjectsDialog.this.removeButton.setEnabled(false);
				if (selected != null) {
					AddModifyObjectsDialog.this.removeButton.setEnabled(true);
				}
			}
		};
	}

	private SelectionListener removeButtonListener() {
		return new SelectionListener() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				IStructuredSelection selection = (IStructuredSelection) AddModifyObjectsDialog.this.targetTableViewer
						.getSelection();
				// Every selected entry is removed, and the table is refreshed once after the loop.
				for(Object selected: selection.toArray()) {
					AddModifyObjectsDialog.this.targetSet.remove(selected);
				}
				AddModifyObjectsDialog.this.targetTableViewer.refresh();
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				widgetSelected(e);
			}
		};
	}

	private SelectionListener addButtonListener() {
		return new SelectionListener() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				IStructuredSelection selection = (IStructuredSelection) AddModifyObjectsDialog.this.treeViewer
						.getSelection();
				// This relies on the button being enabled only while an enabled node is selected,
				// which treeSelectionChangedListener arranges. The isEnabled test repeats that
				// rule.
				ObjectTypeTreeNode selected = (ObjectTypeTreeNode) selection.getFirstElement();
				if (selected.isEnabled) {
					AddModifyObjectsDialog.this.targetSet.add(selected.getFullName());
					AddModifyObjectsDialog.this.targetTableViewer.refresh();
				}
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				widgetSelected(e);
			}
		};
	}

	private ModifyListener filterModifyListener() {
		return new ModifyListener() {

			@Override
			public void modifyText(final ModifyEvent e) {
				// expandAll runs before refresh so that children inside collapsed categories
				// become visible when they match. Without it, matches under a collapsed category
				// would stay hidden.
				AddModifyObjectsDialog.this.chooseTypeFilter.setSearchText(filterText.getText());
				AddModifyObjectsDialog.this.treeViewer.expandAll();
				AddModifyObjectsDialog.this.treeViewer.refresh();
			}
		};
	}

	private TreeListener customTreeExpandCollapseListener() {
		return new TreeListener() {
			@Override
			public void treeExpanded(final TreeEvent e) {
				TreeItem item = (TreeItem) e.item;
				ObjectTypeTreeNode node = (ObjectTypeTreeNode) item.getData();
				if (node != null) {
					// The state is recorded on the node, and update(node, null) makes the viewer
					// ask the label provider again for this item. Passing null for the properties
					// requests a full label update.
					node.isExpanded = true;
					AddModifyObjectsDialog.this.treeViewer.update(node, null);
				}
			}

			@Override
			public void treeCollapsed(final TreeEvent e) {
				TreeItem item = (TreeItem) e.item;
				ObjectTypeTreeNode node = (ObjectTypeTreeNode) item.getData();
				if (node != null) {
					node.isExpanded = false;
					AddModifyObjectsDialog.this.treeViewer.update(node, null);
				}
			}
		};
	}

	private List<ObjectTypeTreeNode> allObjectsAvailable() {
		List<ObjectTypeTreeNode> list = Lists.newArrayList();

		// Common parent of all category nodes. It is not added to the returned list, so it never
		// appears as a tree item.
		ObjectTypeTreeNode root = new ObjectTypeTreeNode(null, "root", null);

		// With more than one schema, the result of getSchema(null, null) is replaced by new
		// SchemaImpl(null, "fake"), and the categories are then filled from that object. So schema
		// can only be null when there is at most one schema.
		Schema schema = dbModel.getSchema(null, null);
		if (dbModel.getSchemas().size() > 1) {
			schema = new SchemaImpl(null, "fake");
		}
		if (schema == null) {
			return list;
		}

		// Each add call appends one category node, and the order of the calls is the order of the
		// tree's top level. The two blocks cannot both run, and any other dialog type gets an
		// empty list.
		if (this.dialogType == AddModifyObjectsDialogType.Synonyms) {
			if (this.includeOrExclude.equals(ForIncludeOrExclude.Include)) {
				// add ALL only for include synonyms
				list.add(new ObjectTypeTreeNode(root, "all", "ALL"));
			}
			addFunctions(list, root, schema);
			addJavaClasses(list, root);
			addMaterializedViews(list, root);
			addPackages(list, root, schema);
			addProcedures(list, root, schema);
			addSequences(list, root, schema);
			addSynonyms(list, root);
			addTables(list, root, schema);
			addTypes(list, root);
			addViews(list, root, schema);
		}

		if (this.dialogType == AddModifyObjectsDialogType.Permissions) {
			addDirectories(list, root);
			addFunctions(list, root, schema);
			addMaterializedViews(list, root);
			addOperators(list, root);
			addPackages(list, root, schema);
			addProcedures(list, root, schema);
			addSequences(list, root, schema);
			addTables(list, root, schema);
			addTypes(list, root);
			addViews(list, root, schema);
		}
		return list;
	}

	private void addDirectories(final List<ObjectTypeTreeNode> list, final ObjectTypeTreeNode root) {
		// Unlike the other categories, this node's isEnabled is not overwritten after
		// construction. Its state therefore rests on the constructor flag alone, which is false in
		// both modes.
		boolean shouldBeEnabled = false;
		list.add(new ObjectTypeTreeNode(root, "directories", "DIRECTORY", shouldBeEnabled));
	}

	private void addFunctions(final List<ObjectTypeTreeNode> list, final ObjectTypeTreeNode root, final Schema schema) {
		// invokerTransformer("getName") calls getName reflectively on each function. The resulting
		// name strings are handed to the category node, and the package, procedure and sequence
		// methods do the same.
		Collection<String> functionNames = CollectionUtils.collect(schema.getFunctions(),
				TransformerUtils.invokerTransformer("getName"));
		ObjectTypeTreeNode node = new ObjectTypeTreeNode(root, "functions", "FUNCTION", functionNames);
		// Include mode enables the category and Exclude mode disables it. Every category method
		// except addDirectories applies this same rule.
		node.isEnabled = this.includeOrExclude.equals(ForIncludeOrExclude.Include) ? true : false;
		list.add(node);
	}

	private void addJavaClasses(final List<ObjectTypeTreeNode> list, final ObjectTypeTreeNode root) {
		// The constructor receives true, but the explicit isEnabled assignment that follows means
		// the mode decides the final state.
		ObjectTypeTreeNode node = new ObjectTypeTreeNode(root, "java classes", "JAVA CLASS", true);
		node.isEnabled = this.includeOrExclude.equals(ForIncludeOrExclude.Include) ? true : false;
		list.add(node);
	}

	private void addMaterializedViews(final List<ObjectTypeTreeNode> list, final ObjectTypeTreeNode root) {
		ObjectTypeTreeNode node = new ObjectTypeTreeNode(root, "materialized views", "MATERIALIZED VIEW", true);
		node.isEnabled = this.includeOrExclude.equals(ForIncludeOrExclude.Include) ? true : false;
		list.add(node);
	}

	private void addOperators(final List<ObjectTypeTreeNode> list, final ObjectTypeTreeNode root) {
		ObjectTypeTreeNode node = new ObjectTypeTreeNode(root, "operators", "OPERATOR", true);
		node.isEnabled = this.includeOrExclude.equals(ForIncludeOrExclude.Include) ? true : false;
		list.add(node);
	}

	private void addPackages(final List<ObjectTypeTreeNode> list, final ObjectTypeTreeNode root, final Schema schema) {
		Collection<String> packageNames = CollectionUtils.collect(schema.getPackages(),
				TransformerUtils.invokerTransformer("getName"));
		ObjectTypeTreeNode node = new ObjectTypeTreeNode(root, "packages", "PACKAGE", packageNames);
		node.isEnabled = this.includeOrExclude.equals(ForIncludeOrExclude.Include) ? true : false;
		list.add(node);
	}

	private void addProcedures(final List<ObjectTypeTreeNode> list, final ObjectTypeTreeNode root,
			final Schema schema) {
		Collection<String> procedureNames = CollectionUtils.collect(schema.getProcedures(),
				TransformerUtils.invokerTransformer("getName"));
		ObjectTypeTreeNode node = new ObjectTypeTreeNode(root, "procedures", "PROCEDURE", procedureNames);
		node.isEnabled = this.includeOrExclude.equals(ForIncludeOrExclude.Include) ? true : false;
		list.add(node);
	}

	private void addSequences(final List<ObjectTypeTreeNode> list, final ObjectTypeTreeNode root, final Schema schema) {
		Collection<String> sequenceNames = CollectionUtils.collect(schema.getSequences(),
				TransformerUtils.invokerTransformer("getName"));
		ObjectTypeTreeNode node = new ObjectTypeTreeNode(root, "sequences", "SEQUENCE", sequenceNames);
		node.isEnabled = this.includeOrExclude.equals(ForIncludeOrExclude.Include) ? true : false;
		list.add(node);
	}

	private void addSynonyms(final List<ObjectTypeTreeNode> list, final ObjectTypeTreeNode root) {
		ObjectTypeTreeNode node = new ObjectTypeTreeNode(root, "synonyms", "SYNONYM", true);
		node.isEnabled = this.includeOrExclude.equals(ForIncludeOrExclude.Include) ? true : false;
		list.add(node);
	}

	private void addTypes(final List<ObjectTypeTreeNode> list, final ObjectTypeTreeNode root) {
		ObjectTypeTreeNode node = new ObjectTypeTreeNode(root, "types", "TYPE", true);
		node.isEnabled = this.includeOrExclude.equals(ForIncludeOrExclude.Include) ? true : false;
		list.add(node);
	}

	private void addTables(final List<ObjectTypeTreeNode> list, final ObjectTypeTreeNode root, final Schema schema) {
		// Builds the tables category. It gets the usual mode-based enabled state, while its
		// per-table children keep whatever enabled state the constructor gives them.
		ObjectTypeTreeNode tablesRootNode = new ObjectTypeTreeNode(root, "tables", "TABLE");
		tablesRootNode.isEnabled = this.includeOrExclude.equals(ForIncludeOrExclude.Include) ? true : false;
		list.add(tablesRootNode);

		// Each table becomes one child node, with the table name as both label and name and its
		// column names attached. For example, tables A and B give a "tables" node with children
		// "A" and "B".
		for (Table table : schema.getTables()) {
			Collection<String> columnNames = CollectionUtils.collect(table.getColumns(),
					TransformerUtils.invokerTransformer("getName"));
			tablesRootNode.children.add(new ObjectTypeTreeNode(tablesRootNode, table.getName(), table.getName(),
					columnNames));
		}
	}

	private void addViews(final List<ObjectTypeTreeNode> list, final ObjectTypeTreeNode root, final Schema schema) {
		// Views are built the same way as tables: one child per view, carrying that view's column
		// names.
		ObjectTypeTreeNode viewsRootNode = new ObjectTypeTreeNode(root, "views", "VIEW");
		viewsRootNode.isEnabled = this.includeOrExclude.equals(ForIncludeOrExclude.Include) ? true : false;
		list.add(viewsRootNode);

		for (View view : schema.getViews()) {
			Collection<String> columnNames = CollectionUtils.collect(view.getColumns(),
					TransformerUtils.invokerTransformer("getName"));
			viewsRootNode.children.add(new ObjectTypeTreeNode(viewsRootNode, view.getName(), view.getName(),
					columnNames));
		}
	}

	private ColumnLabelProvider createColumnLabelProvider() {
		return new ColumnLabelProvider() {
			@Override
			public String getText(final Object element) {
				// The table's elements are the Strings held in targetSet, so the cast holds and
				// each name is shown unchanged.
				String name = (String) element;
				return name;
			}
		};
	}

	public static class ChooseObjectsFilter extends ViewerFilter {

		private String searchString;

		/**
		 * The text is lowercased here and the label in select, which makes the match
		 * case-insensitive. For example, "Emp" becomes ".*\Qemp\E.*", which matches "EMPLOYEES".
		 * Empty input still produces a pattern, and that pattern matches every label.
		 */
		public void setSearchText(final String s) {
			// the typed text is matched literally as a substring
			this.searchString = ".*" + Pattern.quote(s.toLowerCase()) + ".*";
		}

		@Override
		public boolean select(final Viewer viewer, final Object parentElement, final Object element) {
			// The search string is null only before the first setSearchText call. After that it is
			// never empty.
			if (this.searchString == null || this.searchString.length() == 0) {
				return true;
			}

			ObjectTypeTreeNode node = (ObjectTypeTreeNode) element;
			// A node with children passes whatever its own label is, so categories stay visible
			// and their matching children can still be reached. A filtered-out parent would hide
			// all its children.
			if (node.children != null && node.children.size() > 0) {
				return true;
			}

			// String.matches must match the whole label, which is why setSearchText wraps the
			// quoted text in ".*" on both sides.
			if (node.label.toLowerCase().matches(this.searchString)) {
				return true;
			}
			return false;
		}
	}
}
