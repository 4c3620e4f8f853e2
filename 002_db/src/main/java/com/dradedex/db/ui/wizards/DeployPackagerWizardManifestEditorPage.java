/*
 * Builds and edits an ordered list of file groups for a deploy packager manifest, shows it in a
 * five-column table and saves it as a JSON file. The list in packagerItems is the table's input.
 * Add, remove and the move buttons keep each item's order at 1..n; a move swaps two orders and
 * then re-sorts the list by order. Every edit clears the shared manifestIsSaved flag and a
 * successful save sets it. That flag enables the save button and decides in setVisible whether the
 * list is reloaded from the named manifest. Before writing, file types become lowercase codes and
 * ignore or unignore actions are set from file names.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.navigator.DeploymentPlanNavigator;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.deploypackager.DeployPackagerMethod;
import com.dradedex.hammer.core.deploypackager.DeployPackagerUtils;
import com.dradedex.hammer.core.deploypackager.DeployPackagerWizardData;
import com.dradedex.hammer.core.deploypackager.PackagerFile;
import com.dradedex.hammer.core.deploypackager.PackagerItem;
import com.dradedex.hammer.core.utils.DradedexDateUtils;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deploy Packager wizard page that presents a table where users can create groups of files to run.
 *
 */
class DeployPackagerWizardManifestEditorPage extends WizardPage implements IWizardPage {

	private static final Logger logger = LoggerFactory.getLogger(DeployPackagerWizardManifestEditorPage.class);

	/**
	 * Left indent in pixels for each button; the table's top indent is this minus two, that is 8
	 * pixels.
	 */
	private static final int H_INDENT = 10;

	/**
	 * Column count of the body's grid; the pipeline label spans both, and the table and the button
	 * column fill the two cells of the next row.
	 */
	private int numCols = 2;
	private FormToolkit toolkit;

	/**
	 * Header text for each table column; a title's index is also the column number given to its
	 * label provider, so this order must match the cases in getTextForColumn.
	 */
	private final String[] COL_TITLES = {"Order", "Author", "Comment", "Contexts", "Labels"};

	/**
	 * Matches a lowercase file name in which "-ignore" or "_ignore" either ends the name or is
	 * followed by at least one more character, such as "seed_ignore.sql"; matches() requires the
	 * whole name to fit.
	 */
	private static String IGNORE_FILE_REGEX = ".*-ignore$|.*-ignore..*$|.*_ignore$|.*_ignore..*$";
	/**
	 * Same shape as the ignore pattern but for "-unignore" and "_unignore", for example
	 * "seed-unignore.sql".
	 */
	private static String UNIGNORE_FILE_REGEX = ".*-unignore$|.*-unignore..*$|.*_unignore$|.*_unignore..*$";

	/**
	 * Relative column weights in title order; the columns loop indexes this array and COL_BOUNDS
	 * by title index, so both need at least as many entries as COL_TITLES. With a total of 120,
	 * Comment gets 35 parts of the width.
	 */
	private final int[] COL_WIDTHS = {10, 25, 35, 25, 25};
	/**
	 * Initial pixel width set on each column, in title order.
	 */
	private final int[] COL_BOUNDS = {90, 150, 300, 200, 200};
	private TableViewer tableViewer;

	private Button addFileGroupButton;
	private Button editFileGroupButton;
	private Button removeButton;
	private Button saveManifestButton;
	private Button moveUpButton;
	private Button moveDownButton;
	private Button previewModeButton;
	private Text contextsText;
	private Text labelsText;
	/**
	 * Rows of the table and the manifest contents; setVisible can replace this with a new list
	 * object, so each replacement is followed by setInput.
	 */
	private List<PackagerItem> packagerItems;
	/**
	 * Method under which packagerItems was last filled, compared in setVisible so that coming back
	 * to the page keeps unsaved edits instead of reloading or clearing them.
	 */
	private DeployPackagerMethod loadedMethod;
	/**
	 * Manifest path the list was last read from or saved to; after a save it holds the dialog's
	 * path, so a later visit treats the list as that manifest.
	 */
	private String loadedManifestName;
	/**
	 * Shared wizard state; createControl reads its pipeline name, so the pipeline has to be set
	 * before the page's controls are built.
	 */
	private final DeployPackagerWizardData wizardData;

	/**
	 * Constructor
	 * 
	 * @param wizardData the {@link DeployPackagerWizardData} object for this wizard.
	 */
	protected DeployPackagerWizardManifestEditorPage(DeployPackagerWizardData wizardData) {
		super("Deploy Packager Manifest Editor"); // //$NON-NLS-1$
		this.wizardData = wizardData;
		setTitle("Specify Deployment Scripts"); // //$NON-NLS-1$
		setDescription("This page allows you to specify groups of SQL files that need to be packaged for use by Liquibase Enterprise. This information is saved in a file called a manifest."); // //$NON-NLS-1$
	}

	/**
	 * Lays out the pipeline label across the top, the table with a column of action buttons beside
	 * it, the save button, a read-only group with labels and contexts, and the preview checkbox.
	 * The list starts empty here and is filled by setVisible when the page is shown.
	 */
	@Override
	public void createControl(Composite parent) {
		
		Composite body = new Composite(parent, SWT.NONE);
		body.setLayout(new GridLayout(numCols, false));
		toolkit = new FormToolkit(body.getDisplay());
		toolkit.setBackground(parent.getBackground());

		// label area
		Label label = toolkit.createLabel(body, "Current pipeline - " + wizardData.pipeline.getName());
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd.horizontalSpan = numCols;
		label.setLayoutData(gd);

		// table area
		Composite tableComposite = new Composite(body, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.verticalIndent = H_INDENT - 2;
		gd.heightHint = 150;
		tableComposite.setLayoutData(gd);

		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		// Single selection, so getFirstElement in the handlers is the one selected item and
		// getSelectionIndex in setButtonStates gives its row.
		tableViewer = UIUtils.createTableViewerAndSize(tableComposite, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		// set up table columns based on column information
		for (int i = 0; i < COL_TITLES.length; i++) {
			TableViewerColumn viewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
			TableColumn column = viewerColumn.getColumn();
			column.setText(COL_TITLES[i]);
			// Weight from COL_WIDTHS, a minimum of 15 pixels and resizable; the column layout
			// sizes the columns from this data when it lays out the composite.
			tableColumnLayout.setColumnData(column, new ColumnWeightData(COL_WIDTHS[i], 15, true));
			column.setWidth(COL_BOUNDS[i]);
			column.setResizable(true);
			column.setMoveable(false);
			// Each column gets its own provider holding index i, which picks the item field to
			// show.
			viewerColumn.setLabelProvider(new PackagerItemColumnLabelProvider(i));
		}

		tableComposite.setLayout(tableColumnLayout);

		tableViewer.setContentProvider(new ArrayContentProvider());

		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Keeps the edit, remove and move buttons in step with the selected row.
				setButtonStates();
			}
		});

		// initialize an empty list
		packagerItems = Lists.newArrayList();
		// The viewer keeps this list object; later in-place changes appear after refresh, but a
		// different list needs setInput again.
		tableViewer.setInput(packagerItems);

		// button area
		Composite buttonContainer = toolkit.createComposite(body);
		buttonContainer.setLayout(new GridLayout());
		gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd.minimumWidth = 180;
		buttonContainer.setLayoutData(gd);
		
		createAddFileGroupButton(toolkit, buttonContainer);
		createEditFileGroupButton(toolkit, buttonContainer);
		createRemoveFileGroupButton(toolkit, buttonContainer);
		createMoveUpButton(toolkit, buttonContainer);
		createMoveDownButton(toolkit, buttonContainer);
		// The save button goes into the body rather than the button column, so it takes the first
		// cell of the row under the table and the empty label after it fills the second cell.
		createSaveManifestButton(toolkit, body);
		
		toolkit.createLabel(body, ""); // aesthetic spacer
		Group labelAndContextOptions = new Group(body, SWT.NONE);
		GridData foo = new GridData(SWT.FILL, SWT.FILL, true, false);
		foo.horizontalSpan = 3;
		labelAndContextOptions.setLayoutData(foo);
		GridLayout foobar = DradedexUiPlugin.setDefaultLayoutMargins(new GridLayout(2, false));
		labelAndContextOptions.setLayout(foobar);
		labelAndContextOptions.setText("Runtime Parameters"); // //$NON-NLS-1$
		
		// label explaining how the runtime parameters can be changed
		Label helpLabel = new Label(labelAndContextOptions, SWT.NONE);
		helpLabel.setText("Runtime parameters can be altered by selecting the 'Back' button."); // //$NON-NLS-1$
		helpLabel.setFont(parent.getFont());
		gd = new GridData(SWT.LEFT, SWT.FILL, false, false);
		gd.horizontalSpan = 3;
		helpLabel.setLayoutData(gd);    		
		
		// Labels
		Label labelsLabel = new Label(labelAndContextOptions, SWT.NONE);
		labelsLabel.setText("Labels:"); // //$NON-NLS-1$
		labelsLabel.setFont(parent.getFont());
		gd = new GridData(SWT.RIGHT, SWT.FILL, false, false);
		labelsLabel.setLayoutData(gd);
		// Read-only: labels and contexts are only shown here and are copied from the wizard data
		// each time setVisible runs.
		labelsText = toolkit.createText(labelAndContextOptions, "", SWT.BORDER | SWT.READ_ONLY); // //$NON-NLS-1$
		gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		labelsText.setLayoutData(gd);
		
		// Contexts
		Label contextsLabel = new Label(labelAndContextOptions, SWT.NONE);
		contextsLabel.setText("Contexts:"); // //$NON-NLS-1$
		contextsLabel.setFont(parent.getFont());
		gd = new GridData(SWT.RIGHT, SWT.FILL, false, false);
		contextsLabel.setLayoutData(gd);
		contextsText = toolkit.createText(labelAndContextOptions, "", SWT.BORDER | SWT.READ_ONLY); // //$NON-NLS-1$
		gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		contextsText.setLayoutData(gd);
		
		
		
		//Preview Mode Area
		Group previewModeBox = new Group(body, SWT.NONE);
 		GridData previewGD = new GridData(SWT.FILL, SWT.FILL, true, false);
		previewGD.horizontalSpan = 3;
		previewModeBox.setLayoutData(previewGD);
		GridLayout previewLayout = DradedexUiPlugin.setDefaultLayoutMargins(new GridLayout(3, false));
		previewLayout.marginHeight = 12;
		previewLayout.marginWidth = 12;
		previewModeBox.setLayout(previewLayout); 		
		previewModeBox.setText(" Preview Only "); // //$NON-NLS-1$
		
		Label previewDesc = new Label(previewModeBox, SWT.WRAP);
		previewDesc.setText("When Preview Mode is enabled, deploy packager will not actually deploy the packaged changes but will instead just show what changes would be packaged and deployed.");
		previewDesc.setFont(parent.getFont());
		gd = new GridData(SWT.LEFT, SWT.FILL, true, false);
		gd.horizontalSpan = 3;
		previewDesc.setLayoutData(gd);
		
		Composite previewModePane = new Composite(previewModeBox, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		GridLayout lo = new GridLayout(3, false);
		lo.marginLeft = 0;
		
		previewModePane.setLayoutData(gd);
		previewModePane.setLayout(lo);
		previewModeButton = toolkit.createButton(previewModePane, "Enable Preview Mode", SWT.CHECK);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		previewModeButton.setLayoutData(gd);
		
		
		previewModeButton.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The checkbox writes straight into the shared wizard data; setVisible sets the
				// checkbox back from it each time the page is shown.
				wizardData.previewMode = previewModeButton.getSelection();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
		// Marks the page incomplete before it is first shown; updatePageComplete always passes
		// false.
		updatePageComplete();
		setControl(body);
	}


	/**
	 * Creates the save button, disabled until setButtonStates sees unsaved edits. Its handler asks
	 * for a target path under the project's manifests folder, converts file types and actions,
	 * writes the list as JSON and records the chosen path as the current manifest.
	 */
	private void createSaveManifestButton(FormToolkit toolkit, Composite parent) {
		saveManifestButton = toolkit.createButton(parent, "  Save Manifest  ", SWT.PUSH);
		GridData gd = new GridData(SWT.RIGHT, SWT.BEGINNING, false, false);
		gd.horizontalIndent = H_INDENT;
		saveManifestButton.setLayoutData(gd);
		saveManifestButton.setEnabled(false);

		saveManifestButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				DeployPackagerWizard wizard = (DeployPackagerWizard)getWizard();
				// Reads the data through the wizard rather than the field, and it is this object
				// that the handler updates.
				DeployPackagerWizardData wizardData = wizard.getDeployPackagerWizardData();
				String manifestName = wizardData.manifestName;

				FileDialog fileDialog = new FileDialog(getContainer().getShell(), SWT.SAVE);

				File manifestsPath = ProjectStructure.getManifestsFolder(wizardData.project);
				if (!manifestsPath.exists()) {
					// mkdir creates only the last folder level.
					manifestsPath.mkdir();
				}
				String absoluteManifestsPath = manifestsPath.getAbsolutePath();

				fileDialog.setFilterPath(absoluteManifestsPath);

				// With no manifest name yet, the dialog proposes the pipeline name, an underscore,
				// the formatted current time and ".json", and the full path in the manifests
				// folder is stored even if the dialog is then cancelled. With a name already set,
				// the dialog is given that stored name as it is.
				if (StringUtils.isBlank(wizardData.manifestName)) {
					String timeStamp = DradedexDateUtils.getDradedexCommonDateFormat().format(Calendar.getInstance().getTime());
					manifestName = wizardData.pipeline.getName() + "_" + timeStamp + ".json";
					wizardData.manifestName = absoluteManifestsPath + File.separator + manifestName;
				}

				fileDialog.setFileName(manifestName);
				String path = fileDialog.open();

				// Null means the dialog was cancelled, so nothing is converted or written.
				if (path == null) {
					return;
				}

				if (!absoluteManifestsPath.endsWith(File.separator)) {
					absoluteManifestsPath = absoluteManifestsPath + File.separator;
				}

				// Type conversion changes the items in place, so they keep the lowercase codes
				// after saving. A RuntimeException from it, such as for a missing pipeline, is not
				// caught by the IOException handler and leaves this method.
				try {

					// convert the file types and set the ignore/unignore actions
					fixUpFileTypes();
					
					// now write the file
					DeployPackagerUtils.writeJsonFile(packagerItems, path);
					// The manifest name switches to the path actually chosen, so later saves and
					// the existing-manifest reader use that file, and edits made after this save
					// count as edits of that file.
					wizardData.manifestName = path;
					loadedManifestName = path;
					// Setting the flag before refresh makes setButtonStates disable the save
					// button until the next edit.
					wizardData.manifestIsSaved = true;
					refresh();
					
					// Refresh the project tree after saving.
					DeploymentPlanNavigator.setNoResourceLoad(true);
					Project project = wizardData.project;
					try {
						Job job = UIUtils.refreshTree(project);
						// join blocks until the tree refresh job ends, so the navigator flag is
						// cleared only after the job is done.
						job.join();
					} catch (Exception ex) {
						throw new RuntimeException(DradedexExceptionUtils.getFullStackTrace(ex));
					}
					DeploymentPlanNavigator.setNoResourceLoad(false);
					
				} catch (IOException ex) {
					// Only write failures reach this dialog; the name shown is the one stored
					// before the write, which may be the default path set above.
					reportError(ex, "Unable to write deploy packager manifest '" + wizardData.manifestName + "'");
				}

			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});


	}

	/**
	 * Creates the add button, always enabled. Its handler opens the file group dialog on a blank
	 * item whose order is one past the current count, for example 4 when three groups exist, and
	 * appends the dialog's item only on OK; a cancelled item is dropped.
	 */
	private void createAddFileGroupButton(FormToolkit toolkit, Composite parent) {
		addFileGroupButton = toolkit.createButton(parent, "Add File Group", SWT.PUSH);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
		gd.horizontalIndent = H_INDENT;
		addFileGroupButton.setLayoutData(gd);

		addFileGroupButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				// create list of packager files for filegroup
				List<PackagerFile> files = Lists.newArrayList();
				PackagerItem packagerItem = new PackagerItem("", "", "", "", files);
				packagerItem.order(packagerItems.size() + 1);				
				DeployPackagerWizardManifestFileGroupDialog fileGroupDialog =
						new DeployPackagerWizardManifestFileGroupDialog(getShell(), packagerItem, wizardData);

				int result = fileGroupDialog.open();

				if (result == Window.OK) {

					packagerItem = fileGroupDialog.getPackagerItem();

					packagerItems.add(packagerItem);
					wizardData.manifestIsSaved = false;
				}

				// refresh calls updatePageComplete too and resets the button states for the new
				// row count.
				updatePageComplete();
				refresh();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}

	/**
	 * Creates the edit button, enabled only while a row is selected. The dialog works on the
	 * selected item itself; on OK the manifest is marked unsaved, and the table is refreshed
	 * either way.
	 */
	private void createEditFileGroupButton(FormToolkit toolkit, Composite parent) {
		editFileGroupButton = toolkit.createButton(parent, "View/Edit File Group", SWT.PUSH);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
		gd.horizontalIndent = H_INDENT;
		editFileGroupButton.setLayoutData(gd);
		editFileGroupButton.setEnabled(false);

		editFileGroupButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				IStructuredSelection sel = (IStructuredSelection)tableViewer.getSelection();
				PackagerItem packagerItem = (PackagerItem)sel.getFirstElement();
				DeployPackagerWizardManifestFileGroupDialog fileGroupDialog =
						new DeployPackagerWizardManifestFileGroupDialog(getShell(), packagerItem, wizardData);

				int result = fileGroupDialog.open();

				if (result == Window.OK) {

					packagerItem = fileGroupDialog.getPackagerItem();
					wizardData.manifestIsSaved = false;
				}

				updatePageComplete();
				refresh();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}

	/**
	 * Creates the remove button, enabled only while a row is selected; after confirmation the item
	 * is removed and the rest are renumbered, otherwise the list stays as it is.
	 */
	private void createRemoveFileGroupButton(FormToolkit toolkit, Composite parent) {
		removeButton = toolkit.createButton(parent, "Remove File Group", SWT.PUSH);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
		gd.horizontalIndent = H_INDENT;
		removeButton.setLayoutData(gd);
		removeButton.setEnabled(false);

		removeButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection sel =  (IStructuredSelection)tableViewer.getSelection();
				PackagerItem packagerItem = (PackagerItem)sel.getFirstElement();

				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				// Confirmation uses the active workbench window's shell rather than the wizard's
				// own.
				boolean canRemove = MessageDialog.openConfirm(window.getShell(), "Deploy Packager Manifest", "selected file group will be removed."); // //$NON-NLS-1$ //$NON-NLS-2$

				if (canRemove) {
					removeFromListAndReorder(packagerItem);
					wizardData.manifestIsSaved = false;
				}
				refresh();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}

	/**
	 * Removes the item by equals and renumbers the rest 1..n in list order, so the orders have no
	 * gaps: orders 1, 2, 3, 4 with 2 removed become 1, 2, 3.
	 */
	private void removeFromListAndReorder(PackagerItem packagerItem) {
		packagerItems.remove(packagerItem);
		int i = 1;
		for (PackagerItem item : packagerItems) {
			item.setOrder(i);
			++i;
		}		
	}

	/**
	 * Creates the move-up button, whose handler swaps the selected item's order with the row
	 * above.
	 */
	private void createMoveUpButton(FormToolkit toolkit, Composite parent) {
		moveUpButton = toolkit.createButton(parent, "Move Up", SWT.PUSH);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
		gd.horizontalIndent = H_INDENT;
		moveUpButton.setLayoutData(gd);
		moveUpButton.setEnabled(false);

		moveUpButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				ISelection selection = tableViewer.getSelection();
				IStructuredSelection sel = (IStructuredSelection) selection;
				PackagerItem packagerItem = (PackagerItem) sel.getFirstElement();
				moveUp(packagerItem);
				wizardData.manifestIsSaved = false;
				// Sorting after the swap moves the rows to match their new orders; without it the
				// table would show swapped numbers in the old positions.
				sortList();
				refresh();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}

	/**
	 * Walks the list until the item itself, compared by identity, and keeps the element before it.
	 * With orders 1, 2, 3 and the third selected, backPtr is the second, the orders swap to 3 and
	 * 2, and sortList then puts the selected item second. For the first item backPtr stays null
	 * and nothing changes.
	 */
	private void moveUp(PackagerItem packagerItem) {
		// swap the order with the previous item, if there is one
		PackagerItem backPtr = null;
		for (PackagerItem item : packagerItems) {
			if (packagerItem == item) {
				break;
			}
			backPtr = item;
		}
		if (backPtr != null) {
			// swap order between backPtr and packagerItem
			int temp = backPtr.getOrder();
			backPtr.setOrder(packagerItem.getOrder());
			packagerItem.setOrder(temp);
		}
	}

	/**
	 * Sorts in place by ascending order, giving the same result as Integer.compare. The sort is
	 * stable, so items with equal orders keep their list positions.
	 */
	private void sortList() {

		Collections.sort(packagerItems, new Comparator<PackagerItem>() {
			@Override
			public int compare(PackagerItem o1, PackagerItem o2) {
				int order1 = o1.getOrder();
				int order2 = o2.getOrder();
				if (order1 < order2) {
					return -1;
				} else if (order1 == order2) {
					return 0;
				}
				return 1;
			}
		});
	}

	/**
	 * Creates the move-down button, mirroring move up but with the row below.
	 */
	private void createMoveDownButton(FormToolkit toolkit, Composite parent) {
		moveDownButton = toolkit.createButton(parent, "Move Down", SWT.PUSH);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
		gd.horizontalIndent = H_INDENT;
		moveDownButton.setLayoutData(gd);
		moveDownButton.setEnabled(false);

		moveDownButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				ISelection selection = tableViewer.getSelection();
				IStructuredSelection sel = (IStructuredSelection) selection;
				PackagerItem packagerItem = (PackagerItem) sel.getFirstElement();
				moveDown(packagerItem);
				wizardData.manifestIsSaved = false;
				sortList();
				refresh();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}

	/**
	 * Reloads or resets the list each time the page is shown, then copies labels, contexts and the
	 * preview flag from the wizard data into the read-only fields and the checkbox.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// on the visible method grab values if needed from other wizard pages
			DeployPackagerWizard wizard = (DeployPackagerWizard)getWizard();
			DeployPackagerWizardData wizardData = wizard.getDeployPackagerWizardData();

			// Loading from a manifest happens only when an existing manifest was chosen and named,
			// and not while the page holds unsaved edits of that same manifest, so those edits
			// survive Back and Next. Orders are not read from the file but assigned 1..n in file
			// order. For a new manifest, the list is replaced only when the page was not already
			// editing a new manifest.
			if (wizardData.selectedMethod == DeployPackagerMethod.ExistingManifest && StringUtils.isNotBlank(wizardData.manifestName)
					&& !(loadedMethod == DeployPackagerMethod.ExistingManifest && wizardData.manifestName.equals(loadedManifestName) && !wizardData.manifestIsSaved)) {
				// Example: after Back and Next with unsaved edits of manifest A, the exclusion
				// holds and the list is kept; after a save, manifestIsSaved is true and A is read
				// again from disk. If reading fails, the old list, loadedMethod and
				// loadedManifestName stay as they were.
				try {
					packagerItems = DeployPackagerUtils.readJsonFile(wizardData.manifestName);
					loadedMethod = wizardData.selectedMethod;
					loadedManifestName = wizardData.manifestName;
					addOrderToPackagerItems();
					tableViewer.setInput(packagerItems);
				} catch (Exception e) {
					reportError(e, "Unable to read deployment packager manifest '" + wizardData.manifestName + "'");
				}
			} else if (wizardData.selectedMethod == DeployPackagerMethod.NewManifest && loadedMethod != DeployPackagerMethod.NewManifest) {
				loadedMethod = wizardData.selectedMethod;
				packagerItems.clear();
				packagerItems = Lists.newArrayList();
				tableViewer.setInput(packagerItems);
			} 
			labelsText.setText(wizardData.labels);
			contextsText.setText(wizardData.contexts);
			
			previewModeButton.setSelection(wizardData.previewMode);
		}

	}

	/**
	 * Keeps the previous element in backPtr; when that is the item itself, the current element is
	 * the row below and their orders swap. With orders 1, 2, 3 and the second selected, the orders
	 * become 3 and 2, and sortList moves it to third. For the last item no later element exists,
	 * so nothing changes.
	 */
	private void moveDown(PackagerItem thisItem) {

		PackagerItem backPtr = null;
		for (PackagerItem item : packagerItems) {
			if (backPtr != null) {
				if (thisItem == backPtr) {
					// swap order between thisItem and item
					int temp = thisItem.getOrder();
					thisItem.setOrder(item.getOrder());
					item.setOrder(temp);
					break;
				}
			}
			backPtr = item;
		}		
	}

	/**
	 * Refresh the view and buttons. 
	 */
	private void refresh() {
		// dispose any editors because they will not be refreshed or updated
		if (tableViewer.getTable() != null && tableViewer.getTable().getChildren() != null) {
			for (Control item : tableViewer.getTable().getChildren()) {
				if (item != null && !item.isDisposed()) {
					item.dispose();
				}
			}
		}

		// Re-reads the same list object, so in-place changes from add, remove and sorting appear
		// without setInput.
		tableViewer.refresh();
		setButtonStates();
		updatePageComplete();
	}

	/**
	 * complete is never set to true here, so each call marks the page incomplete.
	 */
	private void updatePageComplete() {
		boolean complete = false;
	
		setPageComplete(complete);
	}

	@Override
	public void dispose() {
		toolkit.dispose();
		super.dispose();
	}

	/**
	 * Enables edit and remove whenever a row is selected. Move up is off on the first row and move
	 * down on the last, so with a single row both are off. The row index comes from the table,
	 * while emptiness comes from the viewer's selection.
	 */
	private void setButtonStates() {

		ISelection selection = tableViewer.getSelection();
		IStructuredSelection sel = (IStructuredSelection) selection;
		int selectedIndex = tableViewer.getTable().getSelectionIndex();
		int rowSize = tableViewer.getTable().getItemCount();

		if (!sel.isEmpty()) {
			editFileGroupButton.setEnabled(true);
			removeButton.setEnabled(true);

			if (selectedIndex == 0) { // first item
				moveUpButton.setEnabled(false);
			} else {
				moveUpButton.setEnabled(true);
			}

			if (selectedIndex == rowSize - 1) { // last item
				moveDownButton.setEnabled(false);
			} else {
				moveDownButton.setEnabled(true);
			}

		} else {
			editFileGroupButton.setEnabled(false);
			removeButton.setEnabled(false);
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);
		}

		// Save is enabled exactly while the manifest has unsaved changes.
		saveManifestButton.setEnabled(wizardData.manifestIsSaved ? false : true);
	}

	/**
	 * Numbers the items 1..n in their current list order; setVisible calls it after reading a
	 * manifest.
	 */
	private void addOrderToPackagerItems() {
		int i = 1;
		for (PackagerItem item : packagerItems) {
			item.order(i++);
		}
	}

	/**
	 * Label provider for one table column; the index passed in picks which item field is shown.
	 */
	static class PackagerItemColumnLabelProvider extends ColumnLabelProvider {

		private final int column;

		private PackagerItemColumnLabelProvider(int column) {
			this.column = column;
		}		

		@Override
		public String getText(Object element) {
			return getTextForColumn(element, column);
		}

		private String getTextForColumn(Object element, int column) {

			PackagerItem item = (PackagerItem)element;

			switch (column) {
			case 0: // Order
				// Order is the only numeric column, shown as a plain decimal such as "3"; the
				// other columns return the item's fields as they are.
				return String.format("%d", item.getOrder());
			case 1: // Author
				return item.author;
			case 2: // Comment
				return item.comment;
			case 3: // Contexts
				return item.contexts;
			case 4: // Labels
				return item.labels;	
			}

			// Any index outside 0 to 4 reaches here and shows an empty cell.
			return "";
		}

	}
	
	/**
	 * Reports an exception to the user.
	 * 
	 * @param e the exception that was thrown.
	 * @param message the message to display.
	 */
	private void reportError(Exception e, String message) {
		// Logs the exception with its stack trace, then shows the message in an error dialog
		// titled "JSON ERROR" on the active workbench window's shell.
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		logger.error("reporting an error", e);
		MessageDialog.openError(window.getShell(), "JSON ERROR", message);
	}
	
	/**
	 * Prepares items for writing. It finds the project plan whose name equals the wizard
	 * pipeline's name, and throws if none matches or if that plan's database list is null. Then it
	 * maps each file's display type to a lowercase code, and the file's name decides the ignore or
	 * unignore action.
	 */
	private void fixUpFileTypes() {
		
		// look up the current pipeline in the project
		Project project = wizardData.project;
		EList<Plan> plans = project.getPlans();
		Plan currentPlan = null;
		for (Plan plan : plans) {
			if (plan.getName().equals(wizardData.pipeline.getName())) {
				currentPlan = plan;
				break;
			}
		}

		if (currentPlan == null) {
			throw new RuntimeException("Could not find a pipeline named '" + wizardData.pipeline.getName() + "' in the current project.");
		}

		EList<DatabaseDef> databaseDefs = currentPlan.getDatabaseDefs();
		if (databaseDefs == null) {
			throw new RuntimeException("There are no databases in the current pipeline.");
		}
		
		//now fix up the file type and process the action to add ignore/unignore
		for (PackagerItem item : packagerItems) {
			List<PackagerFile> files = item.files;
			
			for (PackagerFile file : files) {
				// Types are matched without regard to case, so "sql direct" also becomes
				// "sql_direct"; an unknown type, or one already converted by an earlier save, is
				// left unchanged.
				if ("SQL Direct".equalsIgnoreCase(file.type)) {
					file.type = "sql_direct";
				} else if ("Data DML".equalsIgnoreCase(file.type)) {
					file.type = "data_dml";
				} else if ("DDL Convert".equalsIgnoreCase(file.type)) {
					file.type = "ddl";
				} else if ("Function".equalsIgnoreCase(file.type)) {
					file.type = "function";
				} else if ("Package".equalsIgnoreCase(file.type)) {
					file.type = "package";
				} else if ("Package Body".equalsIgnoreCase(file.type)) {
					file.type = "packagebody";
				} else if ("Procedure".equalsIgnoreCase(file.type)) {
					file.type = "procedure";
				} else if ("View".equalsIgnoreCase(file.type)) {
					file.type = "view";
				} else if ("Trigger".equalsIgnoreCase(file.type)) {
					file.type = "trigger";
				} 
				
				// "unignore" also contains "ignore", so it is checked first
				String toLower = file.filename.toLowerCase();
				// A name containing "unignore" is tested only against the unignore pattern:
				// "seed_unignore.sql" gets "unignore", while "unignore.sql" gets no action and is
				// not tried as ignore. A file that matches neither pattern keeps whatever action
				// it had.
				if (toLower.contains("unignore")) {
					Pattern pattern = Pattern.compile(UNIGNORE_FILE_REGEX);
					Matcher m = pattern.matcher(toLower);
					boolean b = m.matches();
					if (b) {
						file.action = "unignore";
					}
					
				} else if (toLower.contains("ignore")) {
					Pattern pattern = Pattern.compile(IGNORE_FILE_REGEX);
					Matcher m = pattern.matcher(toLower);
					boolean b = m.matches();
					if (b) {
						file.action = "ignore";
					}
				}
			}
		}
	}
}
