/*
 * Builds the wizard page for a SQL Plus change: a required script path with a Browse button, plus
 * optional arguments, encoding, SPOOL-removal mode and a rollback-on-error checkbox. build must
 * run first, because bind, updatePageComplete and canProceed all use the widgets it creates. bind
 * ties the path, encoding and checkbox to the SqlPlusType model through data binding, while
 * canProceed copies the arguments and SPOOL choice into the model by hand. The page counts as
 * complete whenever the path field is non-empty, rechecked on every edit. canProceed also asks
 * before overwriting a file of the same name in the project's sql folder.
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
import com.dradedex.xml.ns.appdba.SqlPlusType;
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

public class CreateSqlPlusPageBuilder extends ChangeSetPageBuilder implements StoredLogicUI{

	/**
	 * Kept in a field so createSqlFilePathListener can remove the earlier listener before adding a
	 * new one, leaving just one attached however often it runs.
	 */
	private ModifyListener onSqlFilePathModified;
	
	private Text arguments;
	private Text encoding;
	private ComboViewer spool;
	private Button enableRollbackOnErrorButton;
	
	private ChangeObjectPage page;
	private Group requiredSettings;
	private Group optionalSettings;
	
	private Text sqlFilePath;
	private Button browseExternalFile;
	/**
	 * Set only by bind. canProceed writes arguments and the SPOOL mode into it, so bind must run
	 * before canProceed is called with a non-empty path.
	 */
	private SqlPlusType sqlPlusObj;
	/**
	 * Captured in build and read later by the Browse handler and by fileExists to locate the
	 * project's sql folder.
	 */
	private Project project;
	
	/**
	 * Choices for the Remove SPOOL combo. build preselects index 0 ("First"), and the chosen text
	 * is stored verbatim in the model's removeSpools value.
	 */
	private static List<String> defaultValueTypesList;
	
	static {
		defaultValueTypesList = Lists.newArrayList();
		defaultValueTypesList.add("First");
		defaultValueTypesList.add("All");
		defaultValueTypesList.add("None");
	}
	
	@Override
	public Composite build(ChangeObjectPage page, Composite parent) {
		this.page = page;
		FormToolkit toolkit = page.getToolkit();
		Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
	    toolkit.setBackground(white);
	    Composite baseContainer = toolkit.createComposite(parent);
	    baseContainer.setLayout(new GridLayout(1, false));
	    baseContainer.setBackground(white);
		
		requiredSettings = new Group(baseContainer, SWT.NONE);
	    requiredSettings.setText("Required Settings");
	    requiredSettings.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		requiredSettings.setLayout(new GridLayout(4, false));
		requiredSettings.setBackground(white);
		
		Label label = page.getToolkit().createLabel(requiredSettings, "File: ");
		GridData gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gd.verticalIndent = 10;
		label.setLayoutData(gd);
		
		sqlFilePath = toolkit.createText(requiredSettings, "", SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		gd.verticalIndent = 10;
		sqlFilePath.setLayoutData(gd);
		sqlFilePath.setEditable(true);
		
		browseExternalFile = toolkit.createButton(requiredSettings, "Browse", SWT.NONE);
		gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gd.verticalIndent = 10;
		browseExternalFile.setLayoutData(gd);
		// The Browse handler reads this field at click time, so it sees the project of the page
		// passed to the latest build call.
		project = page.getProject();
		browseExternalFile.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The helper picks a file and fills sqlFilePath; that text change then fires the
				// modify listener and the path binding.
				ChangeSetWizardUtils.handleExternalFileBrowseForSqlFile(project, sqlFilePath);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Pressing Enter on the button acts the same as a click.
				widgetSelected(e);
			}
		});
		
		label = page.getToolkit().createLabel(requiredSettings, "   File selected will be copied to the 'Resources/sql' folder of your project\n");
		FontData fontData = label.getFont().getFontData()[0];
		// Same face and height as the label's current font, changed only to italic.
		Font font = new Font(Display.getDefault(), new FontData(fontData.getName(), fontData.getHeight(), SWT.ITALIC));
		label.setFont(font);
		gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gd.horizontalSpan = 2;
		gd.verticalIndent = 10;
		label.setLayoutData(gd);
		
		optionalSettings = new Group(baseContainer, SWT.NONE);
	    optionalSettings.setText("Optional Settings");
	    // Unlike the required group, this group does not stretch horizontally, so its width
	    // follows its widgets (e.g. the 300-pixel arguments field).
	    GridData layoutData = new GridData(SWT.BEGINNING, SWT.FILL, false, false);
	    layoutData.verticalIndent = 10;
		optionalSettings.setLayoutData(layoutData);
		optionalSettings.setLayout(new GridLayout(3, false));
		optionalSettings.setBackground(white);
	    
	    label = page.getToolkit().createLabel(optionalSettings, "Arguments");
	    gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gd.verticalIndent = 10;
		label.setLayoutData(gd);
	    
	    arguments = toolkit.createText(optionalSettings, "", SWT.BORDER);
	    gd = new GridData(SWT.FILL, SWT.TOP, false, false);
		gd.verticalIndent = 10;
		gd.horizontalIndent = 30;
		gd.widthHint = 300;
		arguments.setLayoutData(gd);
		arguments.setEditable(true);
	    
	    Label help = toolkit.createLabel(optionalSettings, "", SWT.FLAT | SWT.SHADOW_OUT);
		gd = new GridData(SWT.BEGINNING, SWT.TOP, false, false);
		gd.verticalIndent = 10;
		help.setLayoutData(gd);
		Image image = DradedexUiPlugin.getImage("question.gif");
		help.setImage(image);
		String toolTipText = String.format("The string entered here will be passed as is to the\nSQL Plus client as Command Line Arguments.");
		help.setToolTipText(toolTipText);
		
		label = page.getToolkit().createLabel(optionalSettings, "Encoding");
	    gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gd.verticalIndent = 10;
		label.setLayoutData(gd);
	    
	    encoding = toolkit.createText(optionalSettings, "", SWT.BORDER);
	    gd = new GridData(SWT.FILL, SWT.TOP, false, false);
		gd.verticalIndent = 10;
		gd.horizontalIndent = 30;
		gd.widthHint = 25;
		encoding.setLayoutData(gd);
		encoding.setEditable(true);
	    
	    help = toolkit.createLabel(optionalSettings, "", SWT.FLAT | SWT.SHADOW_OUT);
		gd = new GridData(SWT.BEGINNING, SWT.TOP, false, false);
		gd.verticalIndent = 10;
		help.setLayoutData(gd);
		image = DradedexUiPlugin.getImage("question.gif");
		help.setImage(image);
		toolTipText = String.format("The file encoding of the script you'd like to\nexecute with SQL Plus. If this is left blank,\nthe file will be treated as UTF-8.\n\nLiquibase Enterprise understands the following encodings:\n  ISO-8859-1\n  US-ASCII\n  UTF-16\n  UTF-16BE\n  UTF-16LE\n  UTF-8");
		help.setToolTipText(toolTipText);
		
		Label refDBLabel = page.getToolkit().createLabel(optionalSettings, "Remove SPOOL");
	    gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gd.verticalIndent = 10;
		refDBLabel.setLayoutData(gd);
		
		Composite spoolContainer = toolkit.createComposite(optionalSettings);
		spoolContainer.setLayout(new GridLayout(2, false));
		spoolContainer.setBackground(white);
		// transferValuesFromControlsToObjects reads the combo's displayed text, not this viewer's
		// structured selection.
		spool = new ComboViewer(spoolContainer);
		spool.setContentProvider(new ArrayContentProvider());
		spool.setInput(defaultValueTypesList);
		spool.setSelection(new StructuredSelection(defaultValueTypesList.get(0)));
		spool.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
			}
		});
		gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gd.verticalIndent = 10;
		gd.horizontalIndent = 25;
		spool.getControl().setLayoutData(gd);
		
		help = toolkit.createLabel(spoolContainer, "", SWT.FLAT | SWT.SHADOW_OUT);
		gd = new GridData(SWT.BEGINNING, SWT.TOP, false, false);
		gd.verticalIndent = 10;
		gd.horizontalIndent = 10;
		help.setLayoutData(gd);
		image = DradedexUiPlugin.getImage("question.gif");
		help.setImage(image);
		toolTipText = String.format("At runtime, Liquibase can remove existing SPOOL\ncommands in your script in favor of a Dradedex\nsupplied SPOOL command that reroutes output\nto the Deployment's Report directory.  This setting\ndetermines whether Liquibase removes all SPOOL\ncommands, the first instance of a SPOOL command,\nor whether all SPOOL commands are left in place.");
		help.setToolTipText(toolTipText);

		// Empty filler for the first column of the three-column grid, so the checkbox lines up
		// under the input fields.
		toolkit.createLabel(optionalSettings, "");
		enableRollbackOnErrorButton = toolkit.createButton(optionalSettings, "Rollback Transaction on Error", SWT.CHECK);
		
		baseContainer.layout();
		baseContainer.pack();
	    
	    // Installed only after the widgets exist, so each keystroke or Browse result reruns
	    // updatePageComplete.
	    createSqlFilePathListener();
	    
		// With the path still empty, this marks the page incomplete and shows the hint message.
		updatePageComplete();
	    return baseContainer;
	}
	
	/**
	 * Clears the message, error and completion state first, so a message from an earlier state
	 * does not linger. Only emptiness is checked here; whether the file exists is left to the
	 * validator attached in bind.
	 */
	@Override
	protected void updatePageComplete() {
		page.setMessage(null);
		page.setErrorMessage(null);
		page.setPageComplete(false);
		
		String externalFile = sqlFilePath.getText();
		
		if(externalFile.isEmpty()){
			page.setMessage("Specify the path to an existing SQL file to be executed with SQLPlus.");
			return;
		}
		
		page.setPageComplete(true);
	}

	@Override
	public void bind(DataBindingContext ctx, EObject changeObj) {
		// Throws ClassCastException if the change object is not a SqlPlusType.
		this.sqlPlusObj = (SqlPlusType) changeObj;
		
		DataBindingContext context = ctx;
		
		// Widget-to-model updates pass through OnModelChange, with ExternalFilePathValidator
		// (given this page as its StoredLogicUI) checking the value before it is set.
		// Model-to-widget updates use the default strategy.
		context.bindValue(WidgetProperties.text(SWT.Modify).observe(sqlFilePath),
				EMFObservables.observeValue(sqlPlusObj, AppdbaPackage.eINSTANCE.getSqlPlusType_Path()),
				new OnModelChange().setBeforeSetValidator(new ExternalFilePathValidator(this)),
				new UpdateValueStrategy());
		
		context.bindValue(WidgetProperties.text(SWT.Modify).observe(encoding),
				EMFObservables.observeValue(sqlPlusObj, AppdbaPackage.eINSTANCE.getSqlPlusType_Encoding()),
				new OnModelChange(),
				new UpdateValueStrategy());
		
		// The checkbox's selected state maps to the model's enableRollbackOnError flag.
		ctx.bindValue(WidgetProperties.buttonSelection().observe(enableRollbackOnErrorButton),
				EMFObservables.observeValue(sqlPlusObj, AppdbaPackage.eINSTANCE.getSqlPlusType_EnableRollbackOnError()),
				new OnModelChange(),
				new UpdateValueStrategy());
		
		// Rechecks completeness because binding can copy an existing model path into the text
		// field.
		updatePageComplete();
	}
	
	private void createSqlFilePathListener() {
		if(onSqlFilePathModified != null) {
			sqlFilePath.removeModifyListener(onSqlFilePathModified);
		}
		onSqlFilePathModified = new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
		};
		
		sqlFilePath.addModifyListener(onSqlFilePathModified);
	}

	/**
	 * Together with the two methods below, tells StoredLogicUI callers that this page references
	 * an existing file rather than creating a new or external one.
	 */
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
	
	/**
	 * Returns false for an empty path. Otherwise it copies the arguments and SPOOL mode into the
	 * model before the overwrite question, so the model is updated even when the user then answers
	 * No.
	 */
	@Override
	public boolean canProceed() {
		boolean canGo = false;
		
		String filePath = sqlFilePath.getText();
				
		if(!StringUtils.isEmpty(filePath)) {
			canGo = true;
		}
		
		if(canGo) {
			transferValuesFromControlsToObjects();
			
			if(fileExists(filePath)) {
				return overwriteFile(filePath);
			}
			
			return true;
		}
		
		return false;
	}
	
	private void transferValuesFromControlsToObjects() {
		
		// Clearing first stops repeated canProceed calls from appending duplicate arguments.
		sqlPlusObj.getArg().clear();
		String args = arguments.getText();
		// Splits on single spaces. For example, "-s  x" gives ["-s", "", "x"], the empty piece is
		// skipped, and two ArgsType entries result. A quoted argument containing spaces is split
		// as well.
		String[] parts = args.split(" ");
		for(String part : parts){
			if(!StringUtils.isEmpty(part)){
				ArgsType argsType = AppdbaFactory.eINSTANCE.createArgsType();
				argsType.setValue(part);
				sqlPlusObj.getArg().add(argsType);
			}
		}
		
		// The combo's current text, e.g. "All", is stored as is.
		sqlPlusObj.setRemoveSpools(spool.getCombo().getText());
	}
	
	/**
	 * Checks by file name alone whether the script would land on an existing file in the project's
	 * sql folder, creating the folder if it is missing. It returns false if the folder cannot be
	 * created, or if the chosen path already is that target file. For example, /tmp/a.sql returns
	 * true when sql/a.sql exists.
	 */
	private boolean fileExists(String filePath) {
		File sourceFile = new File(filePath);
		String name = sourceFile.getName();
		File targetDir = ProjectStructure.getSqlDir(project);
		if (!targetDir.exists()) {
			boolean created = targetDir.mkdirs();
			if (!created && !targetDir.exists()) {
				return false;
			}
		}
		File sqlTargetFile = new File(targetDir, name);
		if (sourceFile.getAbsolutePath().equals(sqlTargetFile.getAbsolutePath())) {
			return false;
		}
		return sqlTargetFile.exists();
	}

	/**
	 * Returns true only if the user answers Yes. The dialog is parented to the active workbench
	 * window's shell and shows the chosen source path, not the target path.
	 */
	private boolean overwriteFile(String filePath) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return MessageDialog.openQuestion(window.getShell(),
				"Overwrite existing file?", "The file " + filePath + " already exists.  Do you want to overwite it?");
	}

}
