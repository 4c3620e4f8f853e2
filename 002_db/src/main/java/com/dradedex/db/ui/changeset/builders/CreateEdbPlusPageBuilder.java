/*
 * Builds a wizard page for a change object that runs an existing SQL file, and keeps an
 * EdbplusType model object in step with that page. build creates the widgets and a modify listener
 * that re-runs updatePageComplete on every path edit. bind must come after build, because it
 * observes those widgets; it ties the path, encoding and rollback flag to the model through data
 * binding. The arguments and spool choice reach the model only when canProceed runs. canProceed
 * also looks for a same-named file in the project's SQL directory and asks before overwriting it.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.db.ui.databinding.validators.ExternalFilePathValidator;
import com.dradedex.db.ui.databinding.validators.StoredLogicUI;
import com.dradedex.db.ui.util.ChangeSetWizardUtils;
import com.dradedex.xml.ns.appdba.AppdbaFactory;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.appdba.ArgsType;
import com.dradedex.xml.ns.appdba.EdbplusType;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class CreateEdbPlusPageBuilder extends ChangeSetPageBuilder implements StoredLogicUI{
	/**
	 * Kept in a field so createSqlFilePathListener can remove the earlier listener before adding a
	 * new one, leaving exactly one listener on the path field.
	 */
	private ModifyListener onSqlFilePathModified;
	private Text 	encoding;
	private Text    arguments;
	/**
	 * Stored by build and read by updatePageComplete to set messages and the completion flag.
	 */
	private ChangeObjectPage page;
	private Group requiredSettings;
	private ComboViewer spool;
	private Button enableRollbackOnErrorButton;
	private Group optionalSettings;
	private Text sqlFilePath;
	private Button browseExternalFile;
	/**
	 * Set only in bind; canProceed writes arguments and spool text into it, so bind must have run
	 * first.
	 */
	private EdbplusType edbPlusObj;
	private Project project;
	/**
	 * Shared by all instances as the spool combo's fixed choices; index 0, "First", is the initial
	 * selection.
	 */
	private static List<String> defaultValueTypesList = Lists.newArrayList();
	static {
		defaultValueTypesList.add("First");
		defaultValueTypesList.add("All");
		defaultValueTypesList.add("None");
	}
	public CreateEdbPlusPageBuilder() {
		super();
	}
	
	@Override
	public Composite build(ChangeObjectPage page, Composite parent) {
		// Must be assigned first, because updatePageComplete at the end of build reads it.
		this.page = page;
		FormToolkit toolkit = page.getToolkit();
		Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);;
		toolkit.setBackground(white);
		Composite baseContainer = toolkit.createComposite(parent);
		baseContainer.setLayout(new GridLayout(1, false));
		baseContainer.setBackground(white);
	
		requiredSettings = new Group(baseContainer, SWT.NONE);
		requiredSettings.setText("Required Settings");
		requiredSettings.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Four columns hold the label, the path text spanning two columns and the Browse button;
		// the italic note then wraps to the next row and spans two columns.
		requiredSettings.setLayout(new GridLayout(4, false));
		requiredSettings.setBackground(white);
		
		Label label = page.getToolkit().createLabel(requiredSettings, "File: ");
		GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.verticalIndent = 10;
		label.setLayoutData(gd);

		sqlFilePath = toolkit.createText(requiredSettings, "", SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		gd.verticalIndent = 10;
		sqlFilePath.setLayoutData(gd);
		sqlFilePath.setEditable(true);

		
		browseExternalFile = toolkit.createButton(requiredSettings, "Browse",
				SWT.NONE);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.verticalIndent = 10;
		browseExternalFile.setLayoutData(gd);
		// Captured here so the Browse handler and fileExists both resolve against the same
		// project.
		project = page.getProject();
		browseExternalFile.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The utility is given the path text widget itself, so whatever it writes there
				// fires the modify listener and re-checks completion.
				ChangeSetWizardUtils.handleExternalFileBrowseForSqlFile(project, sqlFilePath);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Treats a default selection (for example pressing Enter on the button) the same
				// as a click.
				widgetSelected(e);
			}
			
		});
	
		label = page.getToolkit().createLabel(requiredSettings,"   File selected will be copied to the 'Resources/sql' folder of your project\n");
		FontData fontData = label.getFont().getFontData()[0];
		// Derives an italic variant with the label's current font name and height.
		Font font = new Font(Display.getDefault(), new FontData(fontData.getName(), fontData.getHeight(), SWT.ITALIC));
		label.setFont(font);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.horizontalSpan = 2;
		gd.verticalIndent = 10;
		label.setLayoutData(gd);
		
		
		optionalSettings = new Group(baseContainer, SWT.NONE);
		optionalSettings.setText("Optional Settings");
		GridData layoutData = new GridData(SWT.LEFT, SWT.FILL, false, false);
		layoutData.verticalIndent = 10;
		optionalSettings.setLayoutData(layoutData);
		// Three columns per row: caption, input, and a help icon whose tooltip holds the
		// explanation.
		optionalSettings.setLayout(new GridLayout(3, false));
		optionalSettings.setBackground(white);
		
		
		
		label = page.getToolkit().createLabel(optionalSettings, "Arguments");
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.verticalIndent = 10;
		label.setLayoutData(gd);
		
		arguments = toolkit.createText(optionalSettings, "", SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.TOP, false, false);
		gd.verticalIndent = 10;
		gd.horizontalIndent = 30;
		gd.widthHint = 300;
		arguments.setLayoutData(gd);
		arguments.setEditable(true);
		Label help = toolkit.createLabel(optionalSettings, "", 8388616);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.verticalIndent = 10;
		help.setLayoutData(gd);
		Image image = DradedexUiPlugin.getImage("question.gif");
		help.setImage(image);
		// Arguments are later split on single spaces in transferValuesFromControlsToObjects; this
		// tooltip does not describe that splitting.
		String toolTipText = String.format("The string entered here will be passed as is to the\npsql client as Command Line Arguments.");
		help.setToolTipText(toolTipText);
			
		label = page.getToolkit().createLabel(optionalSettings, "Encoding");
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.verticalIndent = 10;
		label.setLayoutData(gd);
		
		encoding = toolkit.createText(optionalSettings, "", SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.TOP, false, false);
		gd.verticalIndent = 10;
		gd.horizontalIndent = 30;
		gd.widthHint = 25;
		encoding.setLayoutData(gd);
		encoding.setEditable(true);
		help = toolkit.createLabel(optionalSettings, "", 8388616);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.verticalIndent = 10;
		help.setLayoutData(gd);
		image = DradedexUiPlugin.getImage("question.gif");
		help.setImage(image);
		toolTipText = String.format("The file encoding of the script you'd like to\nexecute with SQL Plus. If this is left blank,\nthe file will be treated as UTF-8.\n"
				+ "\nLiquibase Enterprise understands the following encodings:\n"
				+ "  ISO-8859-1\n"
				+ "  US-ASCII\n"
				+ "  UTF-16\n"
				+ "  UTF-16BE\n"
				+ "  UTF-16LE\n"
				+ "  UTF-8");
		help.setToolTipText(toolTipText);
	
		//------------- start making the drop down for the spool optional
		Label refDBLabel = page.getToolkit().createLabel(optionalSettings, "Remove SPOOL");
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.verticalIndent = 10;
		refDBLabel.setLayoutData(gd);

		// The combo and its help icon share a nested two-column composite that occupies one cell
		// of the optional group.
		Composite spoolContainer = toolkit.createComposite(optionalSettings);
		spoolContainer.setLayout(new GridLayout(2, false));
		spoolContainer.setBackground(white);

		spool = new ComboViewer(spoolContainer);
		spool.setContentProvider(new ArrayContentProvider());
		spool.setInput(defaultValueTypesList);
		// If the user never touches the combo, its text stays "First", and that is what
		// transferValuesFromControlsToObjects stores.
		spool.setSelection(new StructuredSelection(defaultValueTypesList
				.get(0)));
		spool.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// do nothing
			}

		});
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.verticalIndent = 10;
		gd.horizontalIndent = 25;
		spool.getControl().setLayoutData(gd);

		help = toolkit.createLabel(spoolContainer, "", 8388616);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.verticalIndent = 10;
		gd.horizontalIndent = 10;
		help.setLayoutData(gd);
		image = DradedexUiPlugin.getImage("question.gif");
		help.setImage(image);
		toolTipText = String
				.format("At runtime, Liquibase can remove existing SPOOL\n"
						+ "commands in your script in favor of a Dradedex\n"
						+ "supplied SPOOL command that reroutes output\n"
						+ "to the Deployment's Report directory.  This setting\n"
						+ "determines whether Liquibase removes all SPOOL\n"
						+ "commands, the first instance of a SPOOL command,\n"
						+ "or whether all SPOOL commands are left in place.");
		help.setToolTipText(toolTipText);

		//------------- end making the drop down for the spool optional
		
		toolkit.createLabel(optionalSettings,"");	
		enableRollbackOnErrorButton = toolkit.createButton(optionalSettings, "Rollback Transaction on Error", SWT.CHECK);
		
		// Layout and pack run after every child exists, so the computed sizes include all rows.
		baseContainer.layout();
		baseContainer.pack();

	    // The listener is attached only after the text exists; updatePageComplete then starts the
	    // page as incomplete with a prompt, since the path begins empty.
	    createSqlFilePathListener();
		updatePageComplete();
		
		return baseContainer;
	}

	@Override
	protected void updatePageComplete() {
		// Clears any earlier message or error, then marks the page incomplete before checking, so
		// the early return below leaves it incomplete.
		page.setMessage(null);
		page.setErrorMessage(null);
		
		page.setPageComplete(false);
		
		String externalFile = sqlFilePath.getText();
		// Only emptiness is tested here; a path of a single space counts as present and completes
		// the page.
		if(externalFile.isEmpty()) {
			page.setMessage("Specify the path to an existing SQL file to be executed with psql.");
			return;
		}		
		page.setPageComplete(true);
	}

	@Override
	public void bind(DataBindingContext ctx, EObject changeObj) {
		// The change object must be an EdbplusType; the cast stores it for use by canProceed.
		this.edbPlusObj = (EdbplusType) changeObj;

		DataBindingContext context = ctx;
		// Widget-to-model updates of the path pass the ExternalFilePathValidator, which is built
		// with this builder as its StoredLogicUI; model-to-widget uses a default strategy.
		context.bindValue(
				WidgetProperties.text(SWT.Modify).observe(sqlFilePath),
				EMFObservables.observeValue(edbPlusObj, AppdbaPackage.eINSTANCE.getEdbplusType_Path()), 
				new OnModelChange().setBeforeSetValidator(new ExternalFilePathValidator(this)),
				new UpdateValueStrategy());
				
		context.bindValue(
				WidgetProperties.text(SWT.Modify).observe(encoding),
				EMFObservables.observeValue(edbPlusObj, AppdbaPackage.eINSTANCE.getEdbplusType_Encoding()), 
				new OnModelChange(),
				new UpdateValueStrategy());
			
		context.bindValue(
				WidgetProperties.buttonSelection().observe(enableRollbackOnErrorButton),
				EMFObservables.observeValue(edbPlusObj, AppdbaPackage.eINSTANCE.getEdbplusType_EnableRollbackOnError()), 
				new OnModelChange(),
				new UpdateValueStrategy());
		
		// Re-evaluates completion now that binding may have filled the path field from the model.
		updatePageComplete();
	}


	private void createSqlFilePathListener() {
		// Calling this again would otherwise stack listeners, and each edit would run
		// updatePageComplete several times.
		if(onSqlFilePathModified != null)
	    	sqlFilePath.removeModifyListener(onSqlFilePathModified);
		
		onSqlFilePathModified = new ModifyListener() {
	    @Override
	    public void modifyText(ModifyEvent e) {
	    	updatePageComplete();
	    }
	  };
	  sqlFilePath.addModifyListener(onSqlFilePathModified);
	}
	

	@Override
	public boolean isReferenceExisting() {
		return true;
	}

	@Override
	public boolean isCreateNew() {
		return false;
	}

	@Override
	public boolean isCreateExternal() {
		return false;
	}

	@Override
	public void updatePage() {
		updatePageComplete();
	}

	@Override
	public boolean canProceed() {
		// Empty path gives false. Otherwise the model is updated first, then an existing target
		// file makes the user's overwrite answer the result. The model changes stay in place even
		// if the user declines.
		boolean canGo = false;
		String filePath = sqlFilePath.getText();
		if(!StringUtils.isEmpty(filePath)) 
			canGo = true;

		if(canGo) {
			transferValuesFromControlsToObjects();
			
			if( fileExists(filePath)) {
				return overwriteFile(filePath);
			}
			
			return true;
		}
		return false;		
	}
	private void transferValuesFromControlsToObjects() {
		// Clearing first stops repeated canProceed calls from appending the same arguments again.
		edbPlusObj.getArg().clear();
		String args = arguments.getText();
		// Splitting on one space yields empty tokens for doubled spaces; these are skipped. For
		// example "-a  b" gives "-a", "", "b" and stores two ArgsType values.
		for(String arg  : args.split(" ")) {
			if(!StringUtils.isEmpty(arg)) {
				ArgsType argsType = AppdbaFactory.eINSTANCE.createArgsType();
				argsType.setValue(arg);
				edbPlusObj.getArg().add(argsType);
			}
		}
		// Stores the visible combo text, one of "First", "All" or "None".
		edbPlusObj.setRemoveSpools(spool.getCombo().getText());
	}
	
	private boolean fileExists(String filePath) {
		File sourceFile = new File(filePath);
		String name = sourceFile.getName();
		// The target is the project's SQL directory plus the source file's name; for example
		// ".../x/a.sql" is checked as "a.sql" inside that directory.
		File targetDir = ProjectStructure.getSqlDir(project);
		if(!targetDir.exists()) {
			boolean created = targetDir.mkdirs();
			// If the directory cannot be created and still does not exist, this reports no
			// conflict, so canProceed returns true without prompting.
			if(!created && !targetDir.exists())
				return false;
		}
		File sqlTargetFile = new File(targetDir, name);		
		// Matching absolute paths means the source is already the target, so no overwrite question
		// is raised.
		if(sourceFile.getAbsolutePath().equals(sqlTargetFile.getAbsolutePath()))
			return false; // user is trying to copy file to itself
		return sqlTargetFile.exists();
	}

	private boolean overwriteFile(String filePath) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// Returns true only when the user answers yes; the dialog is parented to the active
		// workbench window's shell.
		return MessageDialog.openQuestion(
				window.getShell(), "Overwrite existing file?", "The file " + filePath + " already exists. Do you want to overwite it?");
	}

}
