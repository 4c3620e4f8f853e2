/*
 * Builds the wizard page where the user either picks an existing database definition from the
 * project or names a new one, picks a platform, and optionally sets a default context.
 * createControl lays out the widgets; their listeners copy user input into fields such as
 * databaseName, contexts, selectedPlatform and selectedExistingDbDefName, and then call
 * updatePageComplete to re-check the page. When the existing-selection group is shown, a
 * ChoosePlatformRadioButtonHandler switches which group is enabled. After the page completes,
 * createDatabaseDef turns the collected fields into a DatabaseDef: either a new one or the
 * matching one from the project.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.DbPlatformRegistry;
import com.dradedex.db.DbPlatformRegistry.DbPlatform;
import com.dradedex.db.DbPlatformRegistry.DbVendor;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.H2ConnectionType;
import com.dradedex.db.project.H2DbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.util.UIUtils;
import com.google.common.collect.Lists;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;

public class ChoosePlatformPage extends PlanWizardPage {

	private Text nameText;
	private Text contextText;

	private Group platformGroup;
	private Group selectExisting;
	private Group createNew;
	private Button radioSelectExisting;
	private Button radioCreateNew;
	private ComboViewer existingDbDefChooser;
	/**
	 * True only when a project is given and the page is not for the audit database; when false,
	 * selectExisting, radioSelectExisting, radioCreateNew and existingDbDefChooser are never
	 * created and stay null.
	 */
	private boolean showSelectExistingGroup;

	private final INewWizard parentWizard;
	/**
	 * Audit definition taken from the project; it is used only to prefill the name field.
	 */
	private DatabaseDef auditDbDef;
	/**
	 * A definition whose name is also treated as already taken by dbDefExists, in addition to the
	 * project's own definitions.
	 */
	private DatabaseDef previousDbDef;
	private Project project;
	/**
	 * Null while nothing is selected or while a vendor row rather than a platform row is selected.
	 */
	protected DbPlatform selectedPlatform;
	private String contexts;
	private String databaseName;
	/**
	 * Name of the definition chosen in the combo, or null while the placeholder entry is chosen.
	 */
	private String selectedExistingDbDefName;

	private boolean isAuditDB;

	public ChoosePlatformPage(String baseId, Project project, INewWizard parentWizard, boolean isAuditDB) {
		super("choosePlatform", MessageFormat.format("Select a Database", baseId), null);
		this.project = project;
		this.parentWizard = parentWizard;
		this.showSelectExistingGroup = project != null && !isAuditDB;
		this.isAuditDB = isAuditDB;
		if (this.isAuditDB && project != null) {
			this.auditDbDef = project.getAuditDB();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets
	 * .Composite)
	 */
	@Override
	public void createControl(Composite parent) {

		Composite baseContainer = new Composite(parent, SWT.NONE);
		baseContainer.setLayout(new GridLayout(1, false));

		if (this.showSelectExistingGroup) {
			selectExisting = new Group(baseContainer, SWT.NONE);
			selectExisting.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			FillLayout fillLayout = new FillLayout();
			fillLayout.type = 512;
			selectExisting.setLayout(fillLayout);

			radioSelectExisting = new Button(selectExisting, SWT.RADIO);
			radioSelectExisting.setText("Select an existing deployment step");
			// Both radios start selected because they sit in different Group parents, so SWT does
			// not deselect one for the other; addHandlers later forces create-new as the only
			// selection.
			radioSelectExisting.setSelection(true);

			createDbDefChooser(selectExisting);
			// The combo's first entry is a placeholder, so select(0) starts with no real
			// definition chosen.
			existingDbDefChooser.add(addDbDefsToComboBox(project.getDbDefs()));
			existingDbDefChooser.getCombo().select(0);
		}

		createNew = new Group(baseContainer, SWT.NONE);
		createNew.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		createNew.setLayout(new GridLayout(1, false));

		if (this.showSelectExistingGroup) {
			radioCreateNew = new Button(createNew, SWT.RADIO);
			radioCreateNew.setText("Define a new deployment step");
			GridData gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
			gd.horizontalSpan = 2;
			radioCreateNew.setLayoutData(gd);
			radioCreateNew.setSelection(true);
		}

		// Database name
		Label nameLabel = new Label(createNew, SWT.NONE);
		nameLabel.setText("Name:");
		nameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

		nameText = new Text(createNew, SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		String name = auditDbDef != null ? auditDbDef.getName() : null;
		// For the audit database with a known name, the field and databaseName are prefilled, so
		// the page can complete without the user typing.
		if (isAuditDB && name != null) {
			nameText.setText(name);
			databaseName = name;
		} else {
			nameText.setText("");
		}
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				databaseName = nameText.getText();
				updatePageComplete();
			}
		});

		// The audit page has no context field, so contexts stays null for it.
		if (!this.isAuditDB)
		{
			// Database Contexts
			nameLabel = new Label(createNew, SWT.NONE);
			nameLabel.setText("Default Context (Optional):");
			nameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
			
			contextText = new Text(createNew, SWT.BORDER);
			contextText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			contextText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					contexts = contextText.getText();
				}
			});
		}

		platformGroup = new Group(baseContainer, SWT.VERTICAL | SWT.SHADOW_IN);
		platformGroup.setText("Database Platform");

		GridData treeGd = new GridData(SWT.FILL, SWT.FILL, true, true);
		treeGd.heightHint = 275;
		platformGroup.setLayoutData(treeGd);

		platformGroup.setLayout(new GridLayout(1, false));

		TreeViewer treeViewer = new TreeViewer(platformGroup, SWT.SINGLE);
		treeViewer.setAutoExpandLevel(TreeViewer.ALL_LEVELS);
		treeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		treeViewer.setContentProvider(new DbPlatformContentProvider());
		treeViewer.setLabelProvider(new DbPlatformLabelProvider());
		// The input is an array of vendors; DbPlatformContentProvider shows them as roots with
		// their platforms as children, and all levels are expanded.
		treeViewer.setInput(DbPlatformRegistry.INSTANCE.getVendors());

		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				Object selected = selection.getFirstElement();
				// Choosing a vendor row clears the platform, so the page cannot complete until a
				// platform row is chosen.
				selectedPlatform = (selected instanceof DbPlatform) ? (DbPlatform) selected : null;
				updatePageComplete();
			}
		});

		if (this.showSelectExistingGroup) {
			addHandlers();
		}

		baseContainer.layout();
		baseContainer.pack();

		setControl(baseContainer);
		// The first check sets the initial prompt message.
		updatePageComplete();
	}

	private void createDbDefChooser(Composite parent) {
		existingDbDefChooser = new ComboViewer(parent, SWT.DROP_DOWN | SWT.BORDER);
		existingDbDefChooser.setContentProvider(new ArrayContentProvider());
		existingDbDefChooser.setLabelProvider(createDbLabelProvider());
		existingDbDefChooser.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Cleared first so that choosing the placeholder, whose value is null, leaves no
				// name set.
				selectedExistingDbDefName = null;
				ISelection sel = event.getSelection();
				IStructuredSelection selection = (IStructuredSelection) sel;
				Object firstElement = selection.getFirstElement();
				if (firstElement instanceof ComboEntry) {
					ComboEntry selectedItem = (ComboEntry) firstElement;
					if (selectedItem.getValue() != null) {
						selectedExistingDbDefName = selectedItem.getKey();
					}
				}
				updatePageComplete();
				// The wizard buttons are refreshed because page completion may have changed.
				parentWizard.getContainer().updateButtons();
			}
		});
	}

	private IBaseLabelProvider createDbLabelProvider() {
		return new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof ComboEntry) {
					ComboEntry entry = (ComboEntry) element;
					if (entry.getValue() != null) {
						// An entry named "dev" is shown as "dev - " followed by its URL; the
						// placeholder, whose value is null, shows only its key.
						return String.format("%s - %s", entry.getKey(), entry.getValue());
					}
					return entry.getKey();
				}
				return element != null ? element.toString() : "<nothing available>";
			}
		};
	}

	private Object[] addDbDefsToComboBox(EList<DatabaseDef> dbDefs) {
		List<ComboEntry> dbDefEntries = Lists.newArrayList();
		// The null value marks the placeholder; the selection listener and the label provider both
		// test for it.
		dbDefEntries.add(new ComboEntry("<not selected>", null));
		for (DatabaseDef dbDef : dbDefs) {
			String dbDefName = dbDef.getName();
			try {
				dbDefEntries.add(new ComboEntry(dbDefName, dbDef.getUrl()));
			} catch (Exception e) {
				dbDefEntries.add(new ComboEntry(dbDefName, "Unable to determine URL"));
			}
		}

		return dbDefEntries.toArray();
	}

	/**
	 * Starts from an incomplete page each time, then sets exactly one message. In existing mode,
	 * the page completes once a real definition is chosen. Otherwise a non-empty, unused name is
	 * needed first. After that, a selected platform completes the page. For example, a name that
	 * matches a project definition shows an error and stops the check, whatever platform is
	 * selected.
	 */
	void updatePageComplete() {
		setPageComplete(false);
		setErrorMessage(null);
		if (showSelectExistingGroup && radioSelectExisting.getSelection()) {
			if (userHasSelectedExistingDbDef()) {
				setMessage(null);
				setPageComplete(true);
				return;
			} else {
				setMessage("Select an existing deployment step");
				return;
			}
		} else if (databaseName != null && !databaseName.isEmpty()) {
			if (dbDefExists()) {
				setErrorMessage("The database name '" + databaseName + "' already exists in this project.");
				return;
			}
			setMessage("Choose a database platform.");
		} else {
			setMessage("Choose a name for your database");
			return;
		}

		if (selectedPlatform != null) {
			setMessage(null);
			setPageComplete(true);
		}
	}

	private boolean dbDefExists() {
		// Callers reach this only with a non-empty databaseName, so equals is called on a non-null
		// value.
		if (previousDbDef != null && databaseName.equals(previousDbDef.getName())) {
			return true;
		}
		// With no project or no definition list, only previousDbDef can collide.
		if (project == null || project.getDbDefs() == null) {
			return false;
		}
		for (DatabaseDef dbDef : project.getDbDefs()) {
			if (databaseName.equals(dbDef.getName())) {
				return true;
			}
		}
		return false;
	}

	private void addHandlers() {
		// The radio listener from UIUtils receives both groups and delegates to the handler.
		Composite[] composites = new Composite[] { selectExisting, createNew };
		ChoosePlatformRadioButtonHandler handler = new ChoosePlatformRadioButtonHandler(this, radioSelectExisting,
				radioCreateNew, platformGroup);
		Listener radioGroupListener = UIUtils.createRadioListener(composites, handler);
		radioSelectExisting.addListener(SWT.Selection, radioGroupListener);
		radioCreateNew.addListener(SWT.Selection, radioGroupListener);
		// Starts in create-new mode: the existing group is disabled, and the name field gets
		// focus.
		handler.updateOtherControls(radioCreateNew);
		nameText.setFocus();
	}

	private static class DbPlatformContentProvider implements ITreeContentProvider {

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public Object[] getElements(Object inputElement) {
			// Any other input gives null elements.
			if (inputElement instanceof DbVendor[]) {
				return (Object[]) inputElement;
			}
			return null;
		}

		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof DbVendor) {
				return DbPlatformRegistry.INSTANCE.getPlatforms((DbVendor) parentElement);
			}
			return null;
		}

		public Object getParent(Object element) {
			if (element instanceof DbPlatform) {
				return ((DbPlatform) element).vendor;
			}
			return null;
		}

		public boolean hasChildren(Object element) {
			return (element instanceof DbVendor);
		}
	}

	private static class DbPlatformLabelProvider extends LabelProvider {
		@Override
		public String getText(Object element) {
			if (element instanceof DbVendor) {
				return ((DbVendor) element).label;
			}
			if (element instanceof DbPlatform) {
				return ((DbPlatform) element).label;
			}
			return super.getText(element);
		}
	}

	/**
	 * Returns null in new mode until a platform is chosen, and in existing mode when no project
	 * definition has the chosen name. userHasSelectedExistingDbDef calls this too, so it must work
	 * before the page completes.
	 */
	public DatabaseDef createDatabaseDef() {
		DatabaseDef dbDef = null;
		// radioCreateNew is null when the existing group is hidden, and then the new path is
		// always taken.
		if (radioCreateNew == null || radioCreateNew.getSelection()) {
			if (selectedPlatform == null) {
				return null;
			}
			// Create new DatabaseDef
			EClass dbDefType = (EClass) selectedPlatform.getAdapter(EClass.class);
			// The platform adapts to an EMF EClass, and that class's package factory creates an
			// instance of the matching DatabaseDef subtype.
			dbDef = (DatabaseDef) dbDefType.getEPackage().getEFactoryInstance().create(dbDefType);

			// Make delayed credential DBDef
			dbDef = dbDef.createDelayedCredentialDbDef();

			// Only these two platform ids get an H2 connection type; the cast relies on their
			// EClass producing an H2DbDef.
			if (selectedPlatform.id.equals("h2mem")) {
				((H2DbDef) dbDef).setType(H2ConnectionType.MEM);
			} else if (selectedPlatform.id.equals("h2file")) {
				((H2DbDef) dbDef).setType(H2ConnectionType.FILE);
			}
			dbDef.setDriver(selectedPlatform.driverClass);
			dbDef.setName(databaseName);
			dbDef.setContexts(contexts);
		}
		// Return existing dbdef
		else {
			// The first definition whose name equals the chosen name wins.
			EList<DatabaseDef> dbDefs = project.getDbDefs();
			for (DatabaseDef databaseDef : dbDefs) {
				if (selectedExistingDbDefName != null && selectedExistingDbDefName.equals(databaseDef.getName())) {
					dbDef = databaseDef;
					break;
				}
			}
		}
		return dbDef;
	}

	public void setPreviousDbDef(DatabaseDef previousDbDef) {
		this.previousDbDef = previousDbDef;
	}

	/**
	 * Reports true only when the select-existing radio exists, is selected, and createDatabaseDef
	 * finds a project definition with the chosen name.
	 */
	public boolean userHasSelectedExistingDbDef() {
		boolean validDbDefSelected = false;
		if (radioSelectExisting != null && radioSelectExisting.getSelection()) {
			validDbDefSelected = this.createDatabaseDef() != null;
		}
		return validDbDefSelected;
	}
}
