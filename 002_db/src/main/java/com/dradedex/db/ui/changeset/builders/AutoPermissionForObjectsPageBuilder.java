/*
 * Builds and drives a wizard page for editing an auto-permission change. The page has a granting
 * schema, a comma-separated grantee list and a table of rules. build creates the widgets; bind
 * then casts the change object, binds the two text fields to its schema name and grantees, feeds
 * its rules list to the table and hooks the add, edit and delete buttons, so bind relies on build
 * having run first. Rule additions and removals run as recorded commands on the shared editing
 * domain's command stack. After each button action the table is refreshed, page completeness is
 * re-checked and button enablement is reset; a nested label provider turns each rule into the four
 * table cells.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.db.ui.changeset.wizards.CreateAutoPermissionsPage;
import com.dradedex.db.ui.dialogs.AddAutoPermissionRuleDialog;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.xml.ns.appdba.AppdbaFactory;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.appdba.AutoPermissionForObjectsType;
import com.dradedex.xml.ns.appdba.PermissionOrSynonymRuleType;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class AutoPermissionForObjectsPageBuilder extends ChangeSetPageBuilder {

	/**
	 * Page given to build; it supplies the toolkit, shell, messages and completeness flag, and
	 * bind casts it to CreateAutoPermissionsPage.
	 */
	private ChangeObjectPage page;
	private Group requiredSettings;
	private Group rulesGroup;
	private Button addRuleButton;
	private TableViewer rulesTableViewer;
	/**
	 * Set only by bind and null until then, so updatePageComplete and every button listener depend
	 * on bind having run.
	 */
	private AutoPermissionForObjectsType autoPermissionChange;
	private Text grantingSchemaText;
	private Text granteesText;
	private Button editRuleButton;
	private Button deleteRuleButton;

	@Override
	public Composite build(ChangeObjectPage page, Composite parent) {
		this.page = page;
		FormToolkit toolkit = page.getToolkit();
		Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
		// The toolkit background applies to widgets it creates afterwards, so it is set before any
		// child is made.
		toolkit.setBackground(white);

		Composite baseContainer = toolkit.createComposite(parent);
		baseContainer.setLayout(new GridLayout(1, false));
		baseContainer.setBackground(white);
		
		/* ==================  Required Settings Group ============================= */
		requiredSettings = new Group(baseContainer, SWT.SHADOW_ETCHED_IN);
		requiredSettings.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Three columns give each row a right-aligned label, a stretching text field and a help
		// icon whose tooltip explains the field.
		requiredSettings.setLayout(new GridLayout(3, false));
		requiredSettings.setBackground(white);
		requiredSettings.setText("Required Settings");
		
		Label grantingSchemaLabel = toolkit.createLabel(requiredSettings, "Granting Schema");
		GridData gd = new GridData(SWT.END, SWT.CENTER, false, false);
		grantingSchemaLabel.setLayoutData(gd);
		grantingSchemaText = toolkit.createText(requiredSettings, "", SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		grantingSchemaText.setLayoutData(gd);
		Label help = toolkit.createLabel(requiredSettings, "", SWT.FLAT | SWT.PUSH);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		help.setLayoutData(gd);

		Image image = DradedexUiPlugin.getImage("question.gif");
		help.setImage(image);
		help.setToolTipText("Schema containing the objects to grant from.");

		Label granteesLabel = toolkit.createLabel(requiredSettings, "Grantees");
		gd = new GridData(SWT.END, SWT.CENTER, false, false);
		granteesLabel.setLayoutData(gd);
		granteesText = toolkit.createText(requiredSettings, "", SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		granteesText.setLayoutData(gd);
		help = toolkit.createLabel(requiredSettings, "", SWT.FLAT | SWT.PUSH);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		help.setLayoutData(gd);

		help.setImage(image);
		help.setToolTipText("Comma separated list of Roles and/or Schemas to grant to.");

		/* ==================  Rules Group ============================= */
		rulesGroup = new Group(baseContainer, SWT.SHADOW_ETCHED_IN);
		rulesGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		rulesGroup.setLayout(new GridLayout(1, false));
		rulesGroup.setBackground(white);
		rulesGroup.setText("Rules");

		Composite buttonGroup = new Composite(rulesGroup, SWT.NONE);
		buttonGroup.setLayout(new RowLayout());
		buttonGroup.setBackground(white);
		addRuleButton = toolkit.createButton(buttonGroup, "Add Rule", SWT.PUSH);
		editRuleButton = toolkit.createButton(buttonGroup, "Edit Selected Rule", SWT.PUSH);
		// Edit and delete start disabled because no row is selected yet; setRuleButtonEnablement
		// enables them once the selection is non-empty.
		this.editRuleButton.setEnabled(false);
		deleteRuleButton = toolkit.createButton(buttonGroup, "Delete Selected Rule", SWT.PUSH);
		this.deleteRuleButton.setEnabled(false);

		int style = SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER;
		rulesTableViewer = UIUtils.createTableViewerAndSize(rulesGroup, style);
		Table rulesTable = rulesTableViewer.getTable();
		rulesTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		rulesTable.setHeaderVisible(true);
		rulesTable.setLinesVisible(true);
		// ArrayContentProvider accepts the rules EList that bind sets as input, giving one row per
		// rule.
		rulesTableViewer.setContentProvider(new ArrayContentProvider());
		createRulesTableColumns();
		rulesTableViewer.addSelectionChangedListener(tableViewerSelectionListener());

		baseContainer.layout();
		baseContainer.pack();
		return baseContainer;
	}

	private ISelectionChangedListener tableViewerSelectionListener() {
		return new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				setRuleButtonEnablement();
			}
		};
	}

	/**
	 * Edit and delete read the table's selection index, so they are enabled only while something
	 * is selected.
	 */
	private void setRuleButtonEnablement() {
		if (rulesTableViewer.getSelection().isEmpty()) {
			this.editRuleButton.setEnabled(false);
			this.deleteRuleButton.setEnabled(false);
		} else {
			this.editRuleButton.setEnabled(true);
			this.deleteRuleButton.setEnabled(true);
		}
		
	}

	private void createRulesTableColumns() {
		// Titles and widths are matched by index, and index i is also the case the label provider
		// switches on, so all three must keep the same order.
		String[] COL_TITLES = new String[] { "Objects", "Excluded Objects", "Permissions", "With Grant" };
		int[] COL_BOUNDS = new int[] { 210, 210, 210, 75 };

		for (int i = 0; i < COL_TITLES.length; i++) {
			final TableViewerColumn viewerColumn = new TableViewerColumn(rulesTableViewer, SWT.NONE);
			TableColumn column = viewerColumn.getColumn();
			String columnTitle = COL_TITLES[i];

			column.setText(columnTitle);
			column.setWidth(COL_BOUNDS[i]);
			column.setResizable(true);
			column.setMoveable(false);
			viewerColumn.setLabelProvider(new AutoPermissionRulesTableColumnLabelProvider(i));
			// Tooltips for the cells come from the label provider's getToolTipText.
			ColumnViewerToolTipSupport.enableFor(viewerColumn.getViewer());
		}
	}

	@Override
	protected void updatePageComplete() {
		// Feedback from the previous check is cleared and the page is marked incomplete; the
		// checks then run in order and the first failure keeps its message and returns. For
		// example, schema "APP" with empty grantees shows the grantee message and the rules are
		// never counted. StringUtils.isEmpty treats null and "" alike.
		page.setMessage(null);
		page.setErrorMessage(null);
		page.setPageComplete(false);
		
		if (StringUtils.isEmpty(autoPermissionChange.getSchemaName())) {
			page.setMessage("Granting Schema must be set.");
			return;
		}
		
		if (StringUtils.isEmpty(autoPermissionChange.getGrantees())) {
			page.setMessage("At least one grantee must be set.");
			return;
		}
		
		EList<PermissionOrSynonymRuleType> rules = autoPermissionChange.getRules();
		int numRules = rules.size();
		if (numRules == 0) {
			page.setMessage("At least one Rule must be added.");
			return;
		}
		
		// Reached only when schema, grantees and at least one rule are all present.
		page.setPageComplete(true);
	}

	@Override
	public void bind(DataBindingContext ctx, EObject changeObj) {
		autoPermissionChange = (AutoPermissionForObjectsType) changeObj;

		//if the caller passed an already configured permissionChange it must be an edit
		if (autoPermissionChange.getRules().size() > 0) {
			Form form = ((CreateAutoPermissionsPage) page).getForm();
			if (form != null) 
				form.setText("Modify Existing Auto Permissions Change");
		}
		
		DataBindingContext context = ctx;
		// The OnModelChange strategy handles text-to-model updates and the default strategy
		// handles model-to-text, so values already in the model appear in the fields.
		context.bindValue(WidgetProperties.text(SWT.Modify).observe(grantingSchemaText),
				EMFObservables.observeValue(autoPermissionChange,
						AppdbaPackage.eINSTANCE.getAutoPermissionForObjectsType_SchemaName()),
				new OnModelChange(), new UpdateValueStrategy());
		
		context.bindValue(WidgetProperties.text(SWT.Modify).observe(granteesText),
				EMFObservables.observeValue(autoPermissionChange,
						AppdbaPackage.eINSTANCE.getAutoPermissionForObjectsType_Grantees()),
				new OnModelChange(), new UpdateValueStrategy());

		// The table shows the live rules list; the commands change that list in place and the
		// listeners call refresh to redraw it.
		rulesTableViewer.setInput(autoPermissionChange.getRules());
		
		// Listeners are attached here rather than in build because they act on
		// autoPermissionChange, which is known only from this point.
		addRuleButton.addSelectionListener(addButtonSelectionListener());
		editRuleButton.addSelectionListener(editButtonSelectionListener());
		deleteRuleButton.addSelectionListener(deleteButtonSelectionListener());
		// Sets the first message at once, e.g. "Granting Schema must be set." for a new change.
		updatePageComplete();
	}

	private SelectionListener deleteButtonSelectionListener() {
		return new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The index is read before the dialog opens; the delete button is enabled only
				// while a row is selected.
				final int selectedRule = rulesTableViewer.getTable().getSelectionIndex();
			    MessageBox messageBox = new MessageBox(page.getShell(),
				    SWT.ICON_WARNING | 
				    SWT.YES | 
				    SWT.NO);
			    messageBox.setText("Delete Rule?");
			    messageBox.setMessage("Are you sure you want to delete the selected rule?");
			    int result = messageBox.open();	
			    if (result == SWT.YES) {
			    	deleteRuleInTransaction(selectedRule);
			    	
				}
				// Refresh, re-check and enablement run whether or not the user confirmed; removing
				// the only rule brings back the "At least one Rule" message.
				rulesTableViewer.refresh();
				updatePageComplete();
				setRuleButtonEnablement();
			}

			private void deleteRuleInTransaction(final int selectedRule) {
				TransactionalEditingDomain ed = ProjectContainer.INSTANCE.getEditingDomain();
				CommandStack commandStack = ed.getCommandStack();
				// The removal runs inside a RecordingCommand so the transactional editing domain
				// permits the write and the command stack records it for undo.
				commandStack.execute(new RecordingCommand(ed) {
					@Override
					protected void doExecute() {
						autoPermissionChange.getRules().remove(selectedRule);					
					}});
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// A default selection is handled the same way as a click.
				widgetSelected(e);				
			}
		};
	}

	private SelectionListener editButtonSelectionListener() {
		return new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				final int selectedRule = rulesTableViewer.getTable().getSelectionIndex();
				// The table's input is this same list, so the selected row index picks the
				// matching rule, which is passed to the dialog with the database model.
				PermissionOrSynonymRuleType existingRule = autoPermissionChange.getRules().get(selectedRule);
				AddAutoPermissionRuleDialog editRuleDialog = new AddAutoPermissionRuleDialog(page.getShell(), existingRule, getDbModel());
				int result = editRuleDialog.open();	
				if(result == Dialog.OK)
				{
					existingRule = editRuleDialog.getRule();
					// Only a confirmed dialog refreshes the table; a cancelled one leaves the rows
					// as they were shown.
					rulesTableViewer.refresh();
				}
				updatePageComplete();
				setRuleButtonEnablement();

				
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);				
			}
		};
	}

	private SelectionListener addButtonSelectionListener() {
		return new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// A fresh rule from the factory is filled in by the dialog and joins the list only
				// on OK, so cancelling leaves the model unchanged.
				PermissionOrSynonymRuleType newRule = AppdbaFactory.eINSTANCE.createPermissionOrSynonymRuleType();
				AddAutoPermissionRuleDialog addRuleDialog = new AddAutoPermissionRuleDialog(page.getShell(), newRule, getDbModel());
				int result = addRuleDialog.open();			
				if(result == Dialog.OK)
				{
					newRule = addRuleDialog.getRule();
					addNewRuleInTransaction(newRule);
					rulesTableViewer.refresh();
				}
				updatePageComplete();
				setRuleButtonEnablement();

				
			}

			private void addNewRuleInTransaction(final PermissionOrSynonymRuleType newRule) {
				TransactionalEditingDomain ed = ProjectContainer.INSTANCE.getEditingDomain();
				CommandStack commandStack = ed.getCommandStack();
				// As with delete, the add is wrapped in a RecordingCommand so the write is
				// permitted and can be undone.
				commandStack.execute(new RecordingCommand(ed) {
					@Override
					protected void doExecute() {
						autoPermissionChange.getRules().add(newRule);
					}
				});
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);				
			}
		};
	}


	/**
	 * One instance is created per column, and the index fixed at construction picks which rule
	 * property getText returns.
	 */
	public static class AutoPermissionRulesTableColumnLabelProvider extends ColumnLabelProvider {
		private final int columnIndex;

		public AutoPermissionRulesTableColumnLabelProvider(int columnIndex) {
			this.columnIndex = columnIndex;
		}

		public String getToolTipText(Object element) {
			// Puts each comma-separated entry on its own line, e.g. "SELECT,INSERT" shows as
			// SELECT above INSERT.
			return wrapAtCommas(getText(element));
		}

		private String wrapAtCommas(String csvText) {
			if (csvText != null) {
				// String.split drops trailing empty pieces, so "A,B," becomes "A\nB"; null input
				// skips this and is returned as null.
				String wrappedText = StringUtils.join(csvText.split(","), "\n");
				return wrappedText;
			}
			return csvText;
		}

		public String getText(Object element) {
			PermissionOrSynonymRuleType rule = (PermissionOrSynonymRuleType) element;
			String value = null;
			switch (this.columnIndex) {
			case 0:
				value = rule.getObjects();
				// Empty strings become null, which leaves the cell blank and makes the tooltip
				// text null as well.
				return (StringUtils.isEmpty(value)) ? null : value;
			case 1:
				value = rule.getExcludedObjects();
				return (StringUtils.isEmpty(value)) ? null : value;
			case 2:
				value = rule.getPermissions();
				return (StringUtils.isEmpty(value)) ? null : value;
			case 3:
				// The boolean flag is shown as "yes" or "no".
				return (rule.isWithGrant()) ? "yes" : "no";
			}
			// Returned for any column index outside 0 to 3.
			return "unsupported";
		}
	}
}
