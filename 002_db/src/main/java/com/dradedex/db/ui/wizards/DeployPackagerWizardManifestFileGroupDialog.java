/*
 * Shows a resizable dialog for editing one packager item: its author, comment, labels, contexts
 * and an ordered table of SQL files, each with a script type and an optional rollback file. The
 * constructor resolves the SCM root once, and every path is stored relative to it and shown back
 * as a full path. Before the table is filled, createDialogArea maps stored type codes to display
 * names and numbers the files 1..n. The add, remove, move and browse handlers change
 * packagerItem.files, re-sort it by order, dispose the per-row editor widgets and refresh the
 * viewer. okPressed copies the text fields back into the same PackagerItem instance, which
 * getPackagerItem returns.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.options.OptionsTwinBoxManager;
import com.dradedex.db.ui.options.OptionsUiUtils;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.SysUtil;
import com.dradedex.hammer.core.deploypackager.DeployPackagerUtils;
import com.dradedex.hammer.core.deploypackager.DeployPackagerWizardData;
import com.dradedex.hammer.core.deploypackager.PackagerFile;
import com.dradedex.hammer.core.deploypackager.PackagerItem;
import com.google.common.collect.Lists;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

@SuppressWarnings("restriction")
public class DeployPackagerWizardManifestFileGroupDialog extends TitleAreaDialog {

	/**
	 * Column count of the body grid: each label takes one cell and its field spans the other two.
	 */
	private int numCols = 3;
	private FormToolkit toolkit;
	/**
	 * The four column arrays below are parallel by index, and createDialogArea picks each column's
	 * label provider by comparing these titles as strings, so renaming a title changes which
	 * provider a column gets.
	 */
	private final String[] COL_TITLES = { "File", "Script Contents", "Rollback File", "Rollback File Path" };
	/**
	 * Relative weights handed to TableColumnLayout, each with a minimum width of 15 pixels.
	 */
	private final int[] COL_WIDTHS = { 40, 36, 27, 40 };
	/**
	 * Initial pixel widths set directly on each TableColumn.
	 */
	private final int[] COL_BOUNDS = { 150, 150, 150, 200 }; //TODO why?
	/**
	 * Choices for the per-row combo; index 0 is a placeholder that the combo listener never writes
	 * back to a file, and loadFileType maps stored type codes onto the other entries.
	 */
	private static final String[] FILE_TYPES = new String[]{
		"Select Script Type", //TODO mixed case?
		"SQL Direct",
		"Data DML",
		"DDL Convert",
		"Function",
		"Package",
		"Package Body",
		"Procedure",
		"View",
		"Trigger"
	};
	private Text authorText, commentText, contextsText, labelsText;
	private OptionsTwinBoxManager contextsTwinBoxManager, labelsTwinBoxManager;
	private TableViewer tableViewer;
	private Button addFileButton, removeButton, moveUpButton, moveDownButton;
	private PackagerItem packagerItem;
	private DeployPackagerWizardData wizardData;
	/**
	 * Parent shell size captured at construction; createDialogArea derives the body's size hints
	 * from it.
	 */
	private Point parentSize;
	/**
	 * Absolute, normalized SCM root, or null when no sqlScmPath property is set; when it is null,
	 * file paths are stored and shown unchanged.
	 */
	private Path sqlScmPath;

	/**
	 * The SCM root is resolved here, before any widgets exist, because the add and browse handlers
	 * and the label providers all depend on it.
	 */
	public DeployPackagerWizardManifestFileGroupDialog(Shell parentShell, PackagerItem packagerItem, DeployPackagerWizardData wizardData) {
		super(parentShell);
		this.setTitle("Deploy Packager");
		this.wizardData = wizardData;
		this.packagerItem = packagerItem;
		sqlScmPath = getSqlScmPath(DeployPackagerUtils.getDeployPackagerProperty(wizardData.project, "sqlScmPath"), wizardData.project);
		this.parentSize = parentShell.getSize();
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		setTitle("File Group Editor");
		setMessage("This dialog allows you to add a set of SQL files and their corresponding rollback files to the manifest.");
		return contents;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Deploy Packager Wizard");
	}

	@Override
	public void create() {
		super.create();
	}

	/**
	 * Builds the body: author, comment, file table with its button column, then the labels and
	 * contexts rows. The file list is normalized and renumbered before setInput, and labelsText
	 * and contextsText must exist before the twin-box managers are created with them. Size
	 * example: a 1000x800 parent shell gives width and height hints of 980x620.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite body = new Composite(parent, SWT.NONE);
		GridLayout containerLayout = new GridLayout(numCols, false);
		body.setLayout(containerLayout);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// set the size
		gd.heightHint = parentSize.y - 180; //TODO define those magic numbers somewhere
		gd.widthHint = parentSize.x - 20;
		body.setLayoutData(gd);

		toolkit = new FormToolkit(body.getDisplay());
		Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
		toolkit.setBackground(white);

		// Create the label and text-entry field for the Author
		Label label = toolkit.createLabel(body, "Author: "); //$NON-NLS-1$
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		label.setLayoutData(gd);
		label.setBackground(parent.getBackground());
		authorText = toolkit.createText(body, "", SWT.BORDER); //$NON-NLS-1$
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.horizontalSpan = 2;
		authorText.setLayoutData(gd);
		// A blank author defaults to the current system user name, so a new item never starts
		// without an author.
		if (packagerItem.author.equals("")){//$NON-NLS-1$
			authorText.setText(SysUtil.getUsername());
		} else {
			authorText.setText(packagerItem.author);
		}

		// Create the label and text-entry field for the Comment
		label = toolkit.createLabel(body, "Comment: "); //$NON-NLS-1$
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		label.setLayoutData(gd);
		label.setBackground(parent.getBackground());

		commentText = toolkit.createText(body, "", SWT.MULTI | SWT.V_SCROLL | SWT.BORDER); //$NON-NLS-1$
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.horizontalSpan = 2;
		gd.heightHint = 50; //TODO define magic numbers
		commentText.setLayoutData(gd);
		// populate comment text area
		if (packagerItem.comment != null) {
			commentText.setText(packagerItem.comment);
		}

		// Create the label and the table for the File List
		label = toolkit.createLabel(body, "File List: "); //$NON-NLS-1$
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		label.setLayoutData(gd);
		label.setBackground(parent.getBackground());

		Composite tableComposite = new Composite(body, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 150; //TODO define magic numbers
		tableComposite.setLayoutData(gd);

		final TableColumnLayout tableColumnLayout = new TableColumnLayout();

		tableViewer = UIUtils.createTableViewerAndSize(tableComposite, SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.BORDER | SWT.H_SCROLL);
		final Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		// Both steps mutate packagerItem.files in place and run before setInput, so the first
		// render already shows display type names and orders 1..n.
		loadFileType();
		addOrderToPackagerItemFiles();

		// Columns 1 and 2 get widget-drawing providers and the remaining columns get a text
		// provider indexed by i.
		for (int i = 0; i < COL_TITLES.length; i++) {
			TableViewerColumn viewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
			final TableColumn column = viewerColumn.getColumn();
			column.setText(COL_TITLES[i]);
			tableColumnLayout.setColumnData(column, new ColumnWeightData(COL_WIDTHS[i], 15, true));
			column.setWidth(COL_BOUNDS[i]);
			column.setResizable(true);
			column.setMoveable(false); //TODO why?
			if ("Rollback File".equals(COL_TITLES[i])) {
				viewerColumn.setLabelProvider(new PackagerFileButtonColumnLabelProvider());
			}
			else
			if ("Script Contents".equals(COL_TITLES[i])) {
				viewerColumn.setLabelProvider(new ColumnLabelProvider() {
				  	// Writes the placeholder into file.type when it is empty, so calling this
				  	// changes the model and not only the cell text.
				  	@Override
					public String getText(Object element) {
						PackagerFile file = (PackagerFile) element;
						if (file.type.equals("")){ //$NON-NLS-1$
							return file.type = FILE_TYPES[0]; // TODO i18n
						}
						return file.type;
					}

					// A new read-only Combo is placed over the cell each time the viewer updates
					// it; refresh() disposes these children before every tableViewer.refresh so
					// that the old combos do not pile up. A type matching no FILE_TYPES entry
					// leaves the combo with no selection; an empty type selects the placeholder.
					@Override
					public void update(ViewerCell cell) {
						// the file shown in this row
						final PackagerFile packagerFile = (PackagerFile) cell.getElement();
						Combo control = new Combo((Composite) cell.getViewerRow().getControl(), SWT.READ_ONLY);
						control.setItems(FILE_TYPES);
						// Example: a type of "View" matches at index 8, so the loop selects entry
						// 8 and stops.
						if (!StringUtils.isEmpty(packagerFile.type)) {
							int i = 0;
							for (String type : FILE_TYPES) {
								if (type.equals(packagerFile.type)) {
									control.select(i);
									break;
								}
								i++;
							}
						} else {
							control.select(0);
						}
						control.addSelectionListener(new SelectionListener() {
							@Override
							public void widgetSelected(SelectionEvent e) {
								Combo control = (Combo) e.getSource();
								if (control.getSelectionIndex() > 0) {
									//index > 0 excludes the placeholder item "Select Script Type"
									packagerFile.setType(control.getText());
								}
							}
							@Override
							public void widgetDefaultSelected(SelectionEvent e) {
								widgetSelected(e);
							}
						});
						// The TableEditor pins the combo to this row and column index and
						// stretches it to the cell width.
						TableItem item = (TableItem)cell.getItem();
						TableEditor editor = new TableEditor(item.getParent());
						editor.grabHorizontal = true;
						editor.setEditor(control, item, cell.getColumnIndex());
						editor.layout();
					}
					 
				});
			}
			else {
				viewerColumn.setLabelProvider(new PackagerFileColumnLabelProvider(i));
			}
		}

		// let the changed item be full cell height
		table.addListener(SWT.MeasureItem, new Listener() {
			
			@Override
			public void handleEvent(Event event) {
				event.height = 26;
			}

		});

		// TableColumnLayout only takes effect once it is the layout of the composite holding the
		// table.
		tableComposite.setLayout(tableColumnLayout);

		// rows are the packager item's files
		tableViewer.setContentProvider(new ArrayContentProvider());
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				setButtons();
			}
		});

		// The viewer holds the same list object as packagerItem.files, so handlers that edit that
		// list only need tableViewer.refresh() to show the change.
		tableViewer.setInput(packagerItem.files);

		// Add button on below the right of table
		Composite buttonContainer = toolkit.createComposite(body);
		GridLayout buttonContainerLayout = new GridLayout();
		buttonContainer.setLayout(buttonContainerLayout);
		gd = new GridData(SWT.FILL, SWT.NONE, false, false);
		buttonContainer.setLayoutData(gd);
		buttonContainer.setBackground(parent.getBackground());

		createAddFileButton(toolkit, buttonContainer);

		createRemoveFileButton(toolkit, buttonContainer);

		createMoveUpButton(toolkit, buttonContainer);

		createMoveDownButton(toolkit, buttonContainer);

		// Supplemental button for opening configuration dialogs for
		// config properties which cannot be edited directly,
		// such as selection multi-select lists.
		configureOptionalWidgets(true, body);
		
		// Release labels from the project feed the labels picker; the contexts picker starts with
		// an empty extra list.
		Project project = wizardData.project;
		List<String> additionalLabels = OptionsUiUtils.getReleaseLabels(project);
		List<String> additionalContexts = Lists.newArrayList();
		
		// This runs before the managers are built, so when the item has no saved labels,
		// labelsText is filled with the first database definition's labels of the plan whose
		// name matches the pipeline, when those labels are non-empty.
		if (StringUtils.isEmpty(packagerItem.labels)) {
			loadFirstDbDefLabel();
		}
		// Each manager takes the read-only text it fills and that text's current value as its
		// starting selection.
		labelsTwinBoxManager = new OptionsTwinBoxManager(project, labelsText, labelsText.getText(), true, false, additionalLabels, "Assign Default Labels", "Labels");
		contextsTwinBoxManager = new OptionsTwinBoxManager(project, contextsText, contextsText.getText(), true, false, additionalContexts, "Assign Default Contexts", "Contexts");

		return body;
	}

	/**
	 * Adds a push button that appends picked files to the end of the list, guessing each file's
	 * rollback file from a sibling file name.
	 */
	private void createAddFileButton(FormToolkit toolkit, Composite parent) {
		addFileButton = toolkit.createButton(parent, "Add File", SWT.PUSH); //TODO i18n
		GridData gd = new GridData(SWT.FILL, SWT.NONE, false, false);
		addFileButton.setLayoutData(gd);
		addFileButton.setBackground(parent.getBackground());
		addFileButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				List<PackagerFile> packagerFiles = packagerItem.files;
				// Adding is refused while any existing file still has an empty type, so types must
				// be set before more rows are added.
				if (!checkForScriptContentType(packagerFiles)) {
					return;
				}

				// SWT.SINGLE means getFileNames normally returns just one name, but the loop below
				// handles any count.
				FileDialog fileDialog = new FileDialog(getShell(), SWT.SINGLE);
				File resourcesPath = getLastUsedPath();
				fileDialog.setFilterPath(resourcesPath.getAbsolutePath());

				String[] filterExt = { "*.sql", "*.*"}; //$NON-NLS-1$ //$NON-NLS-2$
				String[] filterNames = {
					"*.sql", //$NON-NLS-1$
					"All Files (*.*)" //TODO i18n
				};
				fileDialog.setFilterNames(filterNames);
				fileDialog.setFilterExtensions(filterExt);
				String path = fileDialog.open();
				if (path == null) {
					return;
				}
				String[] files = fileDialog.getFileNames();
				// Each full path is the dialog's filter directory plus one returned name, with a
				// separator added only when the directory does not already end in one.
				for (int i = 0, n = files.length; i < n; i++) {
					StringBuffer buf = new StringBuffer();
					buf.append(fileDialog.getFilterPath());
					if (buf.charAt(buf.length()-1) != File.separatorChar) {
						buf.append(File.separatorChar);
					}
					buf.append(files[i]);
					// The new file's order is the list size plus one; with two files ordered 1 and
					// 2 it gets 3 and sorts last.
					int size = packagerItem.files.size();
					PackagerFile packagerFile = new PackagerFile();
					// TODO check that the file name is not already in the list
					packagerFile = packagerFile.
						packageFileName(
							getRelativeToScmPath(buf.toString())).
								order(size + 1);

					// Runs before the file is added, so the row is drawn with any rollback file
					// already found.
					loadRollBackFile(fileDialog.getFilterPath(), files[i], packagerFile);
					
					packagerItem.files.add(packagerFile);
				}

				// remember the selected location
				setLastUsedPath(path);
				// The Update button starts disabled when the item has no files, so adding one
				// enables it here.
				getButton(IDialogConstants.OK_ID).setEnabled(true);
				tableViewer.refresh();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}

	/**
	 * Returns false and warns about the first file whose type is empty; an empty list passes. Both
	 * adding a file and okPressed depend on this check.
	 */
	private boolean checkForScriptContentType(List<PackagerFile> packagerFiles) {
		for (PackagerFile packagerFile : packagerFiles) {
			if (StringUtils.isEmpty(packagerFile.getType())) {
				MessageDialog.openWarning(
					getShell(),
					"No script content type", //TODO i18n
					"You must provide a script content type for:" +  //TODO i18n
						"\n\n" + getNormalizedPath(packagerFile.getFilename())
				);
				return false;
			}
		}
		return true;
	}

	private void createRemoveFileButton(FormToolkit toolkit,	Composite parent) {
		removeButton = toolkit.createButton(parent, "Remove File", SWT.PUSH); //TODO i18n
		GridData gd = new GridData(SWT.FILL, SWT.NONE, false, false);
		removeButton.setLayoutData(gd);
		removeButton.setEnabled(false);
		removeButton.setBackground(parent.getBackground());
		removeButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only the first selected element is removed; remaining orders are left as they
				// are, and sortList keeps their relative order.
				ISelection selection = tableViewer.getSelection();
				IStructuredSelection sel = (IStructuredSelection) selection;
				PackagerFile packagerFile = (PackagerFile) sel.getFirstElement();
				packagerItem.files.remove(packagerFile);
				sortList();
				refresh();
				tableViewer.refresh();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}

	private void createMoveUpButton(FormToolkit toolkit,
			Composite parent) {
		moveUpButton = toolkit.createButton(parent, "Move Up", SWT.PUSH); //TODO i18n
		GridData gd = new GridData(SWT.FILL, SWT.NONE, false, false);
		moveUpButton.setLayoutData(gd);
		moveUpButton.setEnabled(false);
		moveUpButton.setBackground(parent.getBackground());
		moveUpButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				ISelection selection = tableViewer.getSelection();
				IStructuredSelection sel = (IStructuredSelection) selection;
				PackagerFile packagerFile = (PackagerFile) sel.getFirstElement();
				// moveUp only swaps order numbers, so sortList must follow to move the rows, then
				// refresh() drops the stale cell editors before the viewer rebuilds them and
				// setButtons updates for the row's new index.
				moveUp(packagerFile);
				sortList();
				refresh();
				tableViewer.refresh();
				setButtons();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}

	/**
	 * Renames OK to "Update" and enables it only when the item already has files; the add-file
	 * handler enables it later.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		Button okButton = getButton(IDialogConstants.OK_ID);
		okButton.setText("Update");  //TODO i18n
		if (!packagerItem.files.isEmpty()){
			okButton.setEnabled(true);
		}
		else {
			okButton.setEnabled(false);
		}
	}

	private void createMoveDownButton(FormToolkit toolkit,
			Composite parent) {
		moveDownButton = toolkit.createButton(parent, "Move Down", SWT.PUSH); //TODO i18n
		GridData gd = new GridData(SWT.FILL, SWT.NONE, false, false);
		moveDownButton.setLayoutData(gd);
		moveDownButton.setEnabled(false);
		moveDownButton.setBackground(parent.getBackground());
		moveDownButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				ISelection selection = tableViewer.getSelection();
				IStructuredSelection sel = (IStructuredSelection)selection;
				PackagerFile packagerFile = (PackagerFile)sel.getFirstElement();
				moveDown(packagerFile);
				sortList();
				refresh();
				tableViewer.refresh();
				setButtons();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}

	/**
	 * Text-only provider used for the file and rollback-path columns; the column index passed in
	 * selects the case below.
	 */
	class PackagerFileColumnLabelProvider extends ColumnLabelProvider {
		
		private int column;
		
		private PackagerFileColumnLabelProvider(int column) {
			this.column = column;
		}
		
		public String getText(Object element) {
			return getTextForColumn(element, this.column);
		}

		private String getTextForColumn(Object element, int column) {
			PackagerFile file = (PackagerFile)element;
			switch (column) {
			// Column 0 shows the script file, or the rollback file when the entry has no script
			// file name, and an empty string when it has neither.
			case 0:
				if (file.getFilename() != null)
					return getNormalizedPath(file.getFilename());
				// without a file name, the rollback file is shown
				if (file.getRollbackFile() != null)
					return getNormalizedPath(file.getRollbackFile());
				break;
			case 1:
				if (file.getType() != null)
					return file.type;
				break;
			// Column 2 has no text, since its cells hold a Browse button.
			case 2:
				break;
			case 3:
				if (file.getRollbackFile() != null)
					return getNormalizedPath(file.getRollbackFile());
				break;
			}
			return "";
		}

	}


	/**
	 * Draws a Browse button over each rollback cell; picking a file stores it as that row's
	 * rollback file, relative to the SCM root.
	 */
	class PackagerFileButtonColumnLabelProvider extends ColumnLabelProvider {

		@Override
		public void update(ViewerCell cell) {
			final PackagerFile packagerFile = (PackagerFile) cell.getElement();
			TableItem item = (TableItem) cell.getItem();
			// As with the type combo, a new button is created on each update and disposed by
			// refresh() before the next viewer refresh.
			Button button = new Button((Composite) cell.getViewerRow().getControl(), SWT.NONE);
			button.setText("Browse..."); //TODO i18n
			button.addSelectionListener(new SelectionListener() {
				
				@Override
				public void widgetSelected(SelectionEvent e) {
					FileDialog fd = new FileDialog(Display.getDefault()
							.getActiveShell());
					File resourcesPath = getLastUsedPath();
					fd.setFilterPath(resourcesPath.getAbsolutePath());
					String[] filterExt = { "*.sql", "*.*"}; //$NON-NLS-1$ //$NON-NLS-2$
					String[] filterNames = {
						"*.sql", //$NON-NLS-1$
						"All Files (*.*)" //TODO i18n
					};
					fd.setFilterNames(filterNames);
					fd.setFilterExtensions(filterExt);
					String path = fd.open();
					if (path == null) {
						return;
					}
					setLastUsedPath(path);
					// The chosen path also becomes the remembered browse directory, and refresh()
					// disposes every cell widget so the rebuild draws the new rollback path.
					packagerFile.setRollbackFile(getRelativeToScmPath(path));
					refresh();
					tableViewer.refresh();
				}
				
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
					widgetSelected(e);
				}
			});
			TableEditor editor = new TableEditor(item.getParent());
			editor.horizontalAlignment = SWT.CENTER;
			editor.minimumWidth = 100;
			editor.grabHorizontal = false;
			editor.grabVertical = true;
			editor.setEditor(button, item, cell.getColumnIndex());
			editor.layout();
		}
		
	}


	/**
	 * Adds two rows to the three-column grid: a control and a read-only text for labels, then the
	 * same for contexts. With true, each control is a button that opens its twin-box manager; with
	 * false it is a plain label. Both texts are prefilled from the packager item when its values
	 * are non-null.
	 */
	private void configureOptionalWidgets(boolean allowConfigureLabels, Composite body) {
		if (allowConfigureLabels) {
			Button button = toolkit.createButton(body, "Manage Labels...", SWT.PUSH); //TODO i18n
			GridData btngd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
			btngd.minimumWidth = 150;
			button.setLayoutData(btngd);
			button.setBackground(body.getBackground());
			
			button.addSelectionListener(new SelectionListener() {
				
				@Override
				public void widgetSelected(SelectionEvent e) {
					labelsTwinBoxManager.configureOptions();
				}
				
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
					widgetSelected(e);
				}
			});
		} else { //TODO i18n
			Label label = toolkit.createLabel(body,"Labels: "); //$NON-NLS-1$
			GridData ngd = new GridData(SWT.FILL, SWT.CENTER, false, false);
			label.setLayoutData(ngd);
			label.setBackground(body.getBackground());
		}

		labelsText = toolkit.createText(body, "", SWT.BORDER | SWT.READ_ONLY); //$NON-NLS-1$
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.horizontalSpan = 1;
		labelsText.setLayoutData(gd);
		labelsText.setBackground(body.getBackground());
		// populate the label
		if (packagerItem.labels != null) {
			labelsText.setText(packagerItem.labels);
		}
		if (allowConfigureLabels) {
			labelsText.setEditable(false);
		}

		if (allowConfigureLabels) {
			Button button = toolkit.createButton(body, "Manage Contexts...", SWT.PUSH); //TODO i18n
			button.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
			button.setBackground(body.getBackground());
			button.addSelectionListener(new SelectionListener() {
				
				@Override
				public void widgetSelected(SelectionEvent e) {
					contextsTwinBoxManager.configureOptions();
				}
				
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
					widgetSelected(e);
				}
			});
		} else {
			Label clabel = toolkit.createLabel(body, "Contexts: "); //$NON-NLS-1$ TODO i18n
			clabel.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
			clabel.setBackground(body.getBackground());
		}

		contextsText = toolkit.createText(body, "", SWT.BORDER | SWT.READ_ONLY); //$NON-NLS-1$
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.horizontalSpan = 1;
		contextsText.setLayoutData(gd);
		contextsText.setEditable(false);
		contextsText.setBackground(body.getBackground());
		if (allowConfigureLabels) {
			contextsText.setEditable(false);
		}
		// populate the contexts
		if (packagerItem.contexts != null) {
			contextsText.setText(packagerItem.contexts);
		}
	}

	/**
	 * Returns the saved browse directory if it still exists as a directory; otherwise the parent
	 * of the project's changelog path; otherwise the working directory ".".
	 */
	private File getLastUsedPath() {
		IPreferenceStore store = DradedexUiPlugin.getDefault().getPreferenceStore();
		// restore last location
		String lastBrowsedLocation = store.getString("DeployPackagerWizard.lastBrowsedLocation");
		File lastUsedPath;
		if (!StringUtils.isEmpty(lastBrowsedLocation)) {
			lastUsedPath = new File(lastBrowsedLocation);
			if (lastUsedPath.exists() && lastUsedPath.isDirectory()) {
				return lastUsedPath;
			}
		}

		Project project = wizardData.project;
		if (project != null) {
			String changelogPath = project.getChangelogPath();
			// getParentFile is null when the changelog path has no parent part, which falls
			// through to ".".
			File projectDirectory = new File(changelogPath).getParentFile();
			if (projectDirectory != null) {
				return projectDirectory;
			}
		} 
		return new File("."); //$NON-NLS-1$
	}

	/**
	 * Saves the directory of a picked path under the same preference key getLastUsedPath reads; a
	 * picked file is reduced to its parent folder, and a path that does not exist is not saved.
	 */
	private void setLastUsedPath(String path) {
		IPreferenceStore store = DradedexUiPlugin.getDefault().getPreferenceStore();
		// remember last location
		File lastUsedPath = new File(path);
		if (lastUsedPath.exists()) {
			if (lastUsedPath.isFile()) {
				lastUsedPath = lastUsedPath.getParentFile();
			}
			store.setValue("DeployPackagerWizard.lastBrowsedLocation", lastUsedPath.toString());
		}
	}

	/**
	 * Remove needs a selection; Move Up is disabled on the first row and Move Down on the last.
	 * Example: with 3 rows and index 2 selected, Remove and Move Up are enabled and Move Down is
	 * disabled.
	 */
	public void setButtons() {
		ISelection selection = tableViewer.getSelection();
		IStructuredSelection sel = (IStructuredSelection) selection;
		int selectedIndex = tableViewer.getTable().getSelectionIndex();
		int rowSize = tableViewer.getTable().getItemCount();

		if (!sel.isEmpty()) {
			removeButton.setEnabled(true);
			if (selectedIndex == 0) {
				moveUpButton.setEnabled(false);
			} else {
				moveUpButton.setEnabled(true);
			}

			if (selectedIndex == rowSize - 1) {
				moveDownButton.setEnabled(false);
			} else {
				moveDownButton.setEnabled(true);
			}
		} else {
			removeButton.setEnabled(false);
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);
		}
	}

	/**
	 * Finds the entry just before the given file by identity and swaps their order numbers; the
	 * first entry has no predecessor, so nothing changes. Example: orders 1, 2, 3 with the third
	 * moved up become 1, 3, 2, and sortList then reorders the rows.
	 */
	private void moveUp(PackagerFile packagerFile) {
		PackagerFile backPtr = null;
		for (PackagerFile file : packagerItem.files) {
			if (packagerFile == file) {
				break;
			}
			backPtr = file;
		}
		if (backPtr != null) {
			// swap order. numbers that we read off the dialog always have order
			int temp = backPtr.getOrder();
			backPtr.setOrder(packagerFile.getOrder());
			packagerFile.setOrder(temp);
		}

	}

	/**
	 * Finds the entry just after the given file by identity and swaps their order numbers; when
	 * the file is last the loop ends with no swap.
	 */
	private void moveDown(PackagerFile packagerFile) {
		PackagerFile backPtr = null;
		for (PackagerFile file : packagerItem.files) {
			// backPtr trails one step behind, so the match is detected when the loop reaches the
			// file that follows it.
			if (backPtr != null) {
				if (packagerFile == backPtr) {
					// swap order. numbers that we read off the dialog always have order
					int temp = packagerFile.getOrder();
					packagerFile.setOrder(file.getOrder());
					file.setOrder(temp);
					break;
				}
			}
			backPtr = file;
		}
	}

	/**
	 * Sorts packagerItem.files in place by ascending order number; Collections.sort is stable, so
	 * entries with equal orders keep their current sequence.
	 */
	private void sortList() {
		Collections.sort(packagerItem.files, new Comparator<PackagerFile>() {
			public int compare(PackagerFile o1, PackagerFile o2) {
				int order1 = o1.getOrder();
				int order2 = o2.getOrder();
				if (order1 < order2)
					return -1;
				if (order1 == order2)
					return 0;
				return 1;
			}
		});
	}

	public PackagerItem getPackagerItem() {
		return packagerItem;
	}
	
	/**
	 * When any file has an empty type, the warning is shown and the dialog stays open with the
	 * item untouched.
	 */
	@Override
	protected void okPressed() {
		// don't let them click OK if there are files that have no script contents type specified
		if (!checkForScriptContentType(packagerItem.files)) {
			return;
		}
		// Marks the manifest unsaved and copies all four text fields into the item before closing.
		wizardData.manifestIsSaved = false;
		packagerItem.author = authorText.getText();
		packagerItem.comment = commentText.getText();
		packagerItem.labels = labelsText.getText();
		packagerItem.contexts = contextsText.getText();
		super.okPressed();
	}

	/**
	 * Disposes every child control of the table, which are the combos and Browse buttons the
	 * providers created, so the next viewer refresh can make fresh ones for the new row positions.
	 */
	private void refresh() {
		if (tableViewer.getTable() != null &&
			tableViewer.getTable().getChildren() != null) {
			for (Control item : tableViewer.getTable().getChildren()) {
				if (item != null && !item.isDisposed()) {
					item.dispose();
				}
			}
		}
	}
	
	/**
	 * Only the first plan whose name equals the pipeline's name is read, and only its first
	 * database definition.
	 */
	private void loadFirstDbDefLabel() {
		Project project = wizardData.project;
		for (Plan plan : project.getPlans()) {
			if (plan.getName().equals(wizardData.pipeline.getName())) {
				DatabaseDef dbDef = plan.getDatabaseDefs().get(0);
				if (dbDef.getLabels() != null && !"".equals(dbDef.getLabels())){
					labelsText.setText(dbDef.getLabels());
				}
				break;
			}
		}
	}
	
	/**
	 * Looks in the script's own folder for a file named after the script without its extension
	 * plus "-rollback.sql", then "_rollback.sql". Example: picking orders.sql tries
	 * orders-rollback.sql, then orders_rollback.sql. When neither exists, the rollback file is
	 * left as it is.
	 */
	private void loadRollBackFile(String filterPath, String fileName, PackagerFile packagerFile){
		fileName = FilenameUtils.removeExtension(fileName);
		String rollBackDirectory = filterPath + File.separator;
		File rollBackFile = new File(rollBackDirectory + fileName + "-rollback.sql");
		
		if (rollBackFile.exists()){
			packagerFile.rollbackFile = getRelativeToScmPath(rollBackFile.getAbsolutePath());
		}
		else {
			rollBackFile = new File(rollBackDirectory + fileName + "_rollback.sql");
			if (rollBackFile.exists()){
				packagerFile.rollbackFile = getRelativeToScmPath(rollBackFile.getAbsolutePath());
			}
		}
	}

	/**
	 * Maps stored type codes, compared case-insensitively, to the display names in FILE_TYPES so
	 * the combo can select them; "sqlplus", "sql" and "sql_direct" all become "SQL Direct". Values
	 * with no mapping are left unchanged.
	 */
	private void loadFileType(){
		for (PackagerFile file : packagerItem.files) {
			if("data_dml".equalsIgnoreCase(file.type)){
				file.type = "Data DML"; //$NON-NLS-1$
			}
			else if("sqlplus".equalsIgnoreCase(file.type) || "sql".equalsIgnoreCase(file.type) || "sql_direct".equalsIgnoreCase(file.type)) {
				file.type = "SQL Direct"; //$NON-NLS-1$
			}
			else if("ddl".equalsIgnoreCase(file.type)){
				file.type = "DDL Convert"; //$NON-NLS-1$
			}
			else if("function".equalsIgnoreCase(file.type)){
				file.type = "Function"; //$NON-NLS-1$
			}
			else if("package".equalsIgnoreCase(file.type)){
				file.type = "Package"; //$NON-NLS-1$
			}
			else if("packagebody".equalsIgnoreCase(file.type)){
				file.type = "Package Body"; //$NON-NLS-1$
			}
			else if("procedure".equalsIgnoreCase(file.type)){
				file.type = "Procedure"; //$NON-NLS-1$
			}
			else if("view".equalsIgnoreCase(file.type)){
				file.type = "View"; //$NON-NLS-1$
			}
			else if("trigger".equalsIgnoreCase(file.type)){
				file.type = "Trigger"; //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Renumbers every file 1..n in its current list order, so later order swaps and sortList work
	 * on distinct consecutive numbers.
	 */
	private void addOrderToPackagerItemFiles(){
		int i=1;
		for (PackagerFile file : packagerItem.files) {
			file.order(i++);
		}
	}
	
	/**
	 * Turns an absolute path into one relative to the SCM root using forward slashes. Example:
	 * root /p/sql and file /p/sql/a/b.sql give "a/b.sql". With no root, or when relativize throws,
	 * the path is returned unchanged.
	 */
	private String getRelativeToScmPath(String filePath){
		if (sqlScmPath != null){
			try {
				filePath = sqlScmPath.relativize(Paths.get(filePath)).toString();
				// replaceAll takes a regex, so the four backslashes in Java source match one
				// literal backslash.
				filePath = filePath.replaceAll("\\\\", "/");
			} catch (IllegalArgumentException e) {
				// ignore at this point 
				// this will happen on windows if the sqlScm is on a different drive than the file
				// in that case, we should just use the filePath as is
			}
		}
		return filePath;
	}
	
	/**
	 * Resolves a stored relative path against the SCM root for display, such as "a/b.sql" under
	 * /p/sql giving /p/sql/a/b.sql. A stored absolute path is returned by resolve unchanged before
	 * normalizing.
	 */
	private String getNormalizedPath(String filePath) {
		if (sqlScmPath != null) {
			filePath = sqlScmPath.resolve(Paths.get(filePath)).normalize().toString();
		}
		return filePath;
	}
	
	/**
	 * Resolves the sqlScmPath property against the project's changelog resource path and
	 * normalizes it; a blank or null property yields null.
	 */
	private Path getSqlScmPath(String sqlScmPath, Project project) {
		if (StringUtils.isNotBlank(sqlScmPath)) {
			return Paths.get(project.getChangelogResourcePath()).resolve(Paths.get(sqlScmPath)).normalize();
		}
		return null;
	}

}
