/*
 * Wizard page where the user builds an ordered list of SQL deploy scripts, each with an optional
 * rollback script. The list is shown in a four-column table with Select, Remove, Move Up and Move
 * Down buttons beside it. The list lives in the wizard, and every button edits it in place and
 * then calls refresh. refresh disposes the per-row buttons, reloads the table, sets the buttons
 * from the selection and recomputes page completion. New scripts get the next order number,
 * removal renumbers the rest from 1, and reordering swaps two neighbours' order values and then
 * sorts the list by them. File dialogs start in the last browsed directory, which is kept in the
 * plugin preference store.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.scripts.ConvertSqlParameterSet;
import com.dradedex.db.ui.util.UIUtils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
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
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Must be hosted by a ConvertSqlWizard, because several methods cast getWizard() to that type to
 * reach the parameter list, project, pipeline and script.
 */
class ConvertSqlListConfigPage extends WizardPage implements IWizardPage {
	private static final int H_INDENT = 10;
	private static final int V_INDENT = 15;
	/**
	 * Two grid columns: the table spans numCols-1 of them and the stack of buttons takes the last
	 * one.
	 */
	private int numCols = 2;
	private FormToolkit toolkit;
    /**
     * Entries at the same index in these three arrays describe one column; the first three line up
     * with ConvertSqlColumnLabelProvider's column constants, and the last one becomes the button
     * column.
     */
    private final String[] COL_TITLES = { "Order", " Deploy Script", "Rollback Script", "Select Rollback Script" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    /**
     * Relative weights for TableColumnLayout; they sum to 97, so each is roughly a percentage of
     * the table width.
     */
    private final int[] COL_WIDTHS = { 9, 35, 35, 18 };
    /**
     * Pixel widths set directly on each column as it is created.
     */
    private final int[] COL_BOUNDS = { 55, 400, 400, 220 };

    private TableViewer tableViewer;
    private Button selectButton;
    private Button removeButton;
    private Button moveUpButton;
    private Button moveDownButton;

	/**
	 * The message starts as the description; updatePageComplete later appends a hint to it while
	 * the list is empty.
	 */
	protected ConvertSqlListConfigPage() {
		super("SQL Conversion Wizard - select scripts"); //$NON-NLS-1$
		setTitle("Step 1 of 3 - Specify Deploy Scripts"); //$NON-NLS-1$
		setDescription("This wizard automates the process of executing SQL in the first Deployment Step of a Pipeline and creating the \n" //$NON-NLS-1$
				+ "Change Sets & Resources necessary to automate the deployment of those changes to other environments using Liquibase Enterprise."); //$NON-NLS-1$
		setMessage(this.getDescription());
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent,SWT.NONE);
		composite.setLayout(new GridLayout(numCols,false));
	    // Create a toolkit to control the look
	    this.toolkit = new FormToolkit(composite.getDisplay());
	    this.toolkit.setBackground(parent.getBackground());
	    
	    // The wizard supplies the pipeline shown in the label and the script, project and pipeline
	    // given to each new entry.
	    ConvertSqlWizard wizard = (ConvertSqlWizard) this.getWizard();
	    
	    Label label = this.toolkit.createLabel(composite, "Current pipeline - " + wizard.getPipeline().getName()); //$NON-NLS-1$
	    GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
	    gd.horizontalSpan = this.numCols;
		label.setLayoutData(gd);
		
    	Composite tableComposite = new Composite(composite,SWT.NONE);
    	gd = new GridData(SWT.FILL,SWT.FILL,true,true);
    	// With numCols = 2 the table takes one grid column, leaving the other for the button
    	// stack.
    	gd.horizontalSpan = this.numCols-1;    	
    	gd.verticalIndent = 8;
    	gd.heightHint = 150;
    	tableComposite.setLayoutData(gd);
	    TableColumnLayout tableColumnLayout = new TableColumnLayout();
	    
	    this.tableViewer = UIUtils.createTableViewerAndSize(tableComposite, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
	    Table table = this.tableViewer.getTable();
	    table.setHeaderVisible(true);
	    table.setLinesVisible(true);
	    

	    for (int i = 0; i < COL_TITLES.length; i++) {
	        TableViewerColumn viewerColumn = new TableViewerColumn(this.tableViewer, SWT.NONE);
	        TableColumn column = viewerColumn.getColumn();
	        column.setText(COL_TITLES[i]);
	        // ColumnWeightData takes weight, minimum width and resizable, so V_INDENT (15) also
	        // acts as each column's minimum pixel width here.
	        tableColumnLayout.setColumnData(column, new ColumnWeightData(COL_WIDTHS[i], V_INDENT, true));
	        column.setWidth(COL_BOUNDS[i]);
	        column.setResizable(true);
	        column.setMoveable(false);
	        // The last column shows a "..." button in every row instead of text.
	        if (i == COL_TITLES.length - 1) {
	        	viewerColumn.setLabelProvider(new ConvertSqlButtonColumnLabelProvider());	        	
	        } else {
		        viewerColumn.setLabelProvider(new ConvertSqlColumnLabelProvider(i));
	        }
	    }

	    tableComposite.setLayout(tableColumnLayout);
	    
	    this.tableViewer.setContentProvider(new ArrayContentProvider());
	    // Any change of selection re-enables or disables Remove, Move Up and Move Down.
	    this.tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
	        	setButtons();
	        }
	    });

	    // The viewer is given the wizard's list once; the buttons later change that list and only
	    // refresh the viewer, without setting a new input.
	    List<ConvertSqlParameterSet> convertSqlParameters = this.getParameters();
	    this.tableViewer.setInput(convertSqlParameters);

	    // button column beside the table
    	Composite row1 = this.toolkit.createComposite(composite);
    	row1.setLayout(new GridLayout(1,true));
    	gd = new GridData(SWT.BEGINNING, SWT.NONE, true, false);
    	row1.setLayoutData(gd);

	    createSelectSqlButton(this.toolkit,row1);
	    createRemoveSqlButton(this.toolkit,row1);
	    createMoveUpSqlButton(this.toolkit,row1);
	    createMoveDownSqlButton(this.toolkit,row1);
	    

	    // Sets the message and completion state from whatever the wizard's list already holds when
	    // the page is built.
	    this.updatePageComplete();
	    
	    this.setControl(composite);
	}

	private void createSelectSqlButton(FormToolkit toolkit, Composite parent) {
	    this.selectButton = toolkit.createButton(parent, "Select", SWT.PUSH); //$NON-NLS-1$
	    GridData gd = new GridData(SWT.FILL, SWT.NONE, false, false);
	    gd.horizontalIndent = H_INDENT;
	    this.selectButton.setLayoutData(gd);
	    this.selectButton.addSelectionListener(new SelectionListener() {
	        @Override
	        public void widgetSelected(SelectionEvent e) {
				// SWT.MULTI lets the user pick several scripts in one dialog.
				FileDialog fileDialog = new FileDialog(getContainer().getShell(), SWT.MULTI);
				File resourcesPath = getLastUsedPath();
				fileDialog.setFilterPath(resourcesPath.getAbsolutePath());
				String[] filterExt = { "*.sql", "*.*" }; //$NON-NLS-1$ //$NON-NLS-2$
				String[] filterNames = { "*.sql", "All Files (*.*)" }; //$NON-NLS-1$ //$NON-NLS-2$
				fileDialog.setFilterNames(filterNames);
				fileDialog.setFilterExtensions(filterExt);
				String path = fileDialog.open();	
				
				if (path == null) {
			        return;
			    }
				
		        // getFileNames returns bare names relative to getFilterPath, so each full path is
		        // rebuilt by joining the two, adding a separator only when the directory doesn't
		        // already end with one.
		        String[] files = fileDialog.getFileNames();
		        for(int i = 0, n = files.length; i < n; i++) {
		            StringBuffer buf = new StringBuffer();
		            buf.append(fileDialog.getFilterPath());
		            if (buf.charAt(buf.length() - 1) != File.separatorChar) {
		                buf.append(File.separatorChar);
		            }
		            buf.append(files[i]);
					// The size is read again on each pass, so with two entries already present,
					// three picked files get orders 3, 4 and 5.
					List<ConvertSqlParameterSet> convertSqlParameters = getParameters();
					int size = convertSqlParameters.size();
					ConvertSqlWizard wizard = (ConvertSqlWizard) getWizard();
					ConvertSqlParameterSet nextParameter = new ConvertSqlParameterSet(wizard.getScript(), wizard.getProject(), wizard.getPipeline());
					nextParameter = nextParameter.sqlScript(new File(buf.toString())).order(size + 1);
					convertSqlParameters.add(nextParameter);
		        }
		        // open() returns the path of the first selected file; setLastUsedPath stores that
		        // file's parent directory.
		        setLastUsedPath(path);
		        refresh();
	        }

	        @Override
	        public void widgetDefaultSelected(SelectionEvent e) {
	            this.widgetSelected(e);
	        }
	    });
	}


	/**
	 * Every add, remove and reorder on this page works on the list held by the wizard, which is
	 * the same data later steps read.
	 */
	private List<ConvertSqlParameterSet> getParameters() {
		return ((ConvertSqlWizard)this.getWizard()).getConvertSqlParameters();
	}

	private void createRemoveSqlButton(FormToolkit toolkit, Composite parent) {
	    this.removeButton = toolkit.createButton(parent, "Remove", SWT.PUSH); //$NON-NLS-1$
	    GridData gd = new GridData(SWT.FILL, SWT.NONE, false, false);
	    gd.horizontalIndent = H_INDENT;
	    gd.verticalIndent = V_INDENT;
	    this.removeButton.setLayoutData(gd);
	    // Starts disabled until a row is selected; setButtons toggles it from then on.
	    this.removeButton.setEnabled(false);
	    this.removeButton.addSelectionListener(new SelectionListener() {

	        @Override
	        public void widgetSelected(SelectionEvent e) {
        		ISelection selection = tableViewer.getSelection();
        		IStructuredSelection sel = (IStructuredSelection) selection;
        		// The table is SWT.SINGLE, so the first element is the only selected row.
        		ConvertSqlParameterSet parameters = (ConvertSqlParameterSet)sel.getFirstElement();
        		removeFromListAndReorder(parameters);
        		refresh();
	        }

	        @Override
	        public void widgetDefaultSelected(SelectionEvent e) {
	            this.widgetSelected(e);
	        }
	    });
	}


	/**
	 * Renumbers the remaining entries 1..n in list order; removing the entry with order 2 from
	 * orders 1, 2, 3 leaves orders 1, 2.
	 */
	private void removeFromListAndReorder(ConvertSqlParameterSet parameters) {
		List<ConvertSqlParameterSet> convertSqlParameters = this.getParameters();
		convertSqlParameters.remove(parameters);	
		int i = 1;
		for (ConvertSqlParameterSet convertParams : convertSqlParameters) {
			convertParams.setOrder(i);
			i++;			
		}
	}


	private void createMoveUpSqlButton(FormToolkit toolkit, Composite parent) {
	    this.moveUpButton = toolkit.createButton(parent, "Move Up", SWT.PUSH); //$NON-NLS-1$
	    GridData gd = new GridData(SWT.FILL, SWT.NONE, false, false);
	    gd.horizontalIndent = H_INDENT;
	    gd.verticalIndent = V_INDENT;
	    this.moveUpButton.setLayoutData(gd);
	    this.moveUpButton.setEnabled(false);
	    this.moveUpButton.addSelectionListener(new SelectionListener() {

	        @Override
	        public void widgetSelected(SelectionEvent event) {
        		ISelection selection = tableViewer.getSelection();
        		IStructuredSelection sel = (IStructuredSelection) selection;
        		ConvertSqlParameterSet parameters = (ConvertSqlParameterSet)sel.getFirstElement();
        		// moveUp only swaps order values; sortList then moves the entries within the list
        		// to match, so the table shows the new order.
        		moveUp(parameters);	
        		sortList();
        		refresh();
	        }

	        @Override
	        public void widgetDefaultSelected(SelectionEvent e) {
	            this.widgetSelected(e);
	        }
	    });
	}

	private void sortList() {
		List<ConvertSqlParameterSet> convertSqlParameters = getParameters();
		// Ascending by order. Collections.sort is stable, so entries with equal orders keep their
		// current list positions.
		Collections.sort(convertSqlParameters, new Comparator<ConvertSqlParameterSet>() {
		    @Override
		    public int compare(ConvertSqlParameterSet o1, ConvertSqlParameterSet o2) {
		    	int order1 = o1.getOrder();
		    	int order2 = o2.getOrder();
		        if(order1 < order2){
		            return -1;
		        } else if (order1 == order2) {
		            return 0;
		        }
		        return 1;
		    }
		});
	}

	/**
	 * Walks to the selected entry while remembering the one before it, then swaps their order
	 * values. With orders 1, 2, 3 and the third selected, the second and third swap to give 1, 3,
	 * 2, which sortList puts back into list order. On the first row backPtr stays null and nothing
	 * changes.
	 */
	private void moveUp(ConvertSqlParameterSet parameters) {
		List<ConvertSqlParameterSet> convertSqlParameters = this.getParameters();
		ConvertSqlParameterSet backPtr = null;
		for (ConvertSqlParameterSet convertParams : convertSqlParameters) {
			if (parameters == convertParams) {
				break;
			}
			backPtr = convertParams;
		}

		if (backPtr != null) {
			int temp = backPtr.getOrder();
			backPtr.setOrder(parameters.getOrder());
			parameters.setOrder(temp);
		}
	}

	
	private void createMoveDownSqlButton(FormToolkit toolkit, Composite parent) {
	    this.moveDownButton = toolkit.createButton(parent, "Move Down", SWT.PUSH); //$NON-NLS-1$
	    GridData gd = new GridData(SWT.FILL, SWT.NONE, false, false);
	    gd.horizontalIndent = H_INDENT;
	    gd.verticalIndent = V_INDENT;
	    this.moveDownButton.setLayoutData(gd);
	    this.moveDownButton.setEnabled(false);
	    this.moveDownButton.addSelectionListener(new SelectionListener() {

	        @Override
	        public void widgetSelected(SelectionEvent e) {
        		ISelection selection = tableViewer.getSelection();
        		IStructuredSelection sel = (IStructuredSelection) selection;
        		ConvertSqlParameterSet parameters = (ConvertSqlParameterSet)sel.getFirstElement();
        		moveDown(parameters);
        		sortList();
        		refresh();
	        }

	        @Override
	        public void widgetDefaultSelected(SelectionEvent e) {
	            this.widgetSelected(e);
	        }
	    });
	}

	
	/**
	 * Walks the list until the previous element is the selected one, then swaps order values with
	 * the current, following element. With orders 1, 2, 3 and the first selected, the first gets 2
	 * and the second gets 1. For the last row the loop ends without a match and nothing changes.
	 */
	private void moveDown(ConvertSqlParameterSet parameters) {
		List<ConvertSqlParameterSet> convertSqlParameters = this.getParameters();
		ConvertSqlParameterSet backPtr = null;
		for (ConvertSqlParameterSet convertParams : convertSqlParameters) {
			if (backPtr != null && parameters == backPtr) {
				int temp = parameters.getOrder();
				parameters.setOrder(convertParams.getOrder());
				convertParams.setOrder(temp);
				break;
			}
			backPtr = convertParams;
		}		
	}


	/**
	 * The table's child controls are disposed first because the button column's update creates a
	 * new Button for every row on each refresh; without this, old buttons would stack up over the
	 * cells.
	 */
	private void refresh() {
		if( this.tableViewer.getTable() != null && this.tableViewer.getTable().getChildren() != null ) {
	        for(Control item : this.tableViewer.getTable().getChildren()) {
	            if(item != null && !item.isDisposed()) {
	                item.dispose();
	            }
	        }
	    }
		
	    this.tableViewer.refresh();
	    this.setButtons();
	    this.updatePageComplete();
	}
	
	/**
	 * The page counts as complete only with at least one script; an empty list adds a hint to the
	 * message and keeps the page incomplete.
	 */
	private void updatePageComplete() {
		List<ConvertSqlParameterSet> convertSqlParameters = this.getParameters();
		if (convertSqlParameters.size() > 0) {
			this.setMessage(this.getDescription());
			this.setPageComplete(true);
		} else {
			this.setMessage(this.getDescription()+"\n" +  //$NON-NLS-1$
				"Please add one or more SQL scripts to convert. Optionally specify a corresponding rollback script for each script."); //$NON-NLS-1$
			this.setPageComplete(false);			
		}
	}
	

	@Override
	public void dispose() {
		// The toolkit is created in createControl and belongs to this page, so it is released here
		// before the page itself.
		this.toolkit.dispose();
		super.dispose();
	}
	
	/**
	 * Enables all three row buttons together whenever any row is selected. Move Up and Move Down
	 * therefore stay enabled on the first and last rows, where moveUp and moveDown leave the
	 * orders unchanged.
	 */
	public void setButtons() {
		ISelection selection = this.tableViewer.getSelection();
		IStructuredSelection sel = (IStructuredSelection) selection;
		if( !sel.isEmpty() ) {
            this.removeButton.setEnabled(true);
            this.moveUpButton.setEnabled(true);
            this.moveDownButton.setEnabled(true);
        } else {
            this.removeButton.setEnabled(false);
            this.moveUpButton.setEnabled(false);
            this.moveDownButton.setEnabled(false);
        }
	}

	
	/**
	 * Non-static because it uses the page's viewer, refresh and last-path helpers. Each update
	 * builds a "..." button and pins it over the cell with a TableEditor. Choosing a file in its
	 * dialog sets that row's rollback script and refreshes the table, which redraws the rollback
	 * path column.
	 */
	class ConvertSqlButtonColumnLabelProvider extends ColumnLabelProvider {
		@Override
	    public void update(ViewerCell cell) {
			final ConvertSqlParameterSet parameters = (ConvertSqlParameterSet)cell.getElement();
            TableItem item = (TableItem)cell.getItem();

            Button button = new Button((Composite)cell.getViewerRow().getControl(), SWT.NONE);
            button.setText("..."); //$NON-NLS-1$
            button.addSelectionListener(new SelectionListener() {
		        @Override
		        public void widgetSelected(SelectionEvent e) {
		            // Single-select dialog, since a row has at most one rollback script.
		            FileDialog fd = new FileDialog(Display.getDefault().getActiveShell());
					File resourcesPath = getLastUsedPath();
					fd.setFilterPath(resourcesPath.getAbsolutePath());
					String[] filterExt = { "*.sql", "*.*" }; //$NON-NLS-1$ //$NON-NLS-2$
					String[] filterNames = { "*.sql", "All Files (*.*)" }; //$NON-NLS-1$ //$NON-NLS-2$
					fd.setFilterNames(filterNames);
					fd.setFilterExtensions(filterExt);
					String path = fd.open();	
					
					if (path == null) {
				        return;
				    }
					
					setLastUsedPath(path);
					// parameters is the row's element, captured when the button was built, so the
					// file goes to the row that owns the button.
					parameters.setRollbackScript(new File(path));
					refresh();					
		        }

		        @Override
		        public void widgetDefaultSelected(SelectionEvent e) {
		            this.widgetSelected(e);
		        }
            });

            // The button is centred, at least 100 pixels wide and one table row high, and fills
            // the cell vertically without stretching across it.
            TableEditor editor = new TableEditor(item.getParent());
            editor.horizontalAlignment = SWT.CENTER;
            editor.minimumWidth = 100;
            editor.minimumHeight = tableViewer.getTable().getItemHeight();
            editor.grabHorizontal = false;
            editor.grabVertical = true;
            editor.setEditor(button, item, cell.getColumnIndex());
            editor.layout();
	    }
        
	}

	/**
	 * Supplies text for the first three columns, chosen by the index createControl passes in. Any
	 * other index reaches the default branch and yields an empty string.
	 */
	static class ConvertSqlColumnLabelProvider extends ColumnLabelProvider {
		private final static int COL_ORDER = 0;
		private final static int COL_DEPLOY_SCRIPT = 1;
		private final static int COL_ROLLBACK_SCRIPT = 2;
	
		private int column;
		
		private ConvertSqlColumnLabelProvider(int column) {
			this.column = column;
		}
		
		@Override
		public String getText(Object element) {
			return getTextForColumn(element, this.column);
		}
		
		private String getTextForColumn(Object element, int column) {
			ConvertSqlParameterSet parameters = (ConvertSqlParameterSet)element;
			switch (column) {
			case COL_ORDER:
				if ( parameters.getOrder() != -1) 				
					return Integer.toString(parameters.getOrder());
			case COL_DEPLOY_SCRIPT:
				if (parameters.getSqlScript() != null)
					return parameters.getSqlScript().getAbsolutePath();
			case COL_ROLLBACK_SCRIPT:
				if (parameters.getRollbackScript() != null)
					return parameters.getRollbackScript().getAbsolutePath();
				break;
			default:
				break;
			}
			return ""; //$NON-NLS-1$
		}
	}
	
	/**
	 * Picks the start directory for file dialogs. It uses the stored preference if that still
	 * names an existing directory, otherwise the folder holding the project's changelog, and
	 * otherwise the working directory.
	 */
	private File getLastUsedPath() {
		IPreferenceStore store =  DradedexUiPlugin.getDefault().getPreferenceStore();		
		String lastBrowsedLocation = store.getString("ConvertSqlWizard.lastBrowsedLocation"); //$NON-NLS-1$
		if (!StringUtils.isEmpty(lastBrowsedLocation)) {
			File lastUsedPath = new File(lastBrowsedLocation);
			if (lastUsedPath.exists() && lastUsedPath.isDirectory()) {
				return lastUsedPath;
			}
		}

		ConvertSqlWizard wizard = (ConvertSqlWizard) this.getWizard();
		if (wizard != null) {
			Project project = wizard.getProject();
			if (project != null) {
				String changelogPath = project.getChangelogPath();
		    	// getParentFile can return null for a bare changelog file name, and the working
		    	// directory is then used instead.
		    	File projectDirectory = new File(changelogPath).getParentFile();
		    	if (projectDirectory != null) {
		    		return projectDirectory;
		    	}
			}
		}

		
		return new File(".");  //$NON-NLS-1$
	}
	
	/**
	 * Stores the directory of the chosen path, or the path itself when it is already a directory;
	 * a path that no longer exists leaves the stored value unchanged.
	 */
	private void setLastUsedPath(String path) {
		IPreferenceStore store =  DradedexUiPlugin.getDefault().getPreferenceStore();
		File lastUsedPath = new File(path);
		if (lastUsedPath.exists()) {
			if (lastUsedPath.isFile()) {
				lastUsedPath = lastUsedPath.getParentFile();
			}
			store.setValue("ConvertSqlWizard.lastBrowsedLocation", lastUsedPath.toString()); //$NON-NLS-1$
		}
	}


}
