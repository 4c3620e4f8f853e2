/*
 * Builds the wizard page for a psql change that runs an existing SQL file, binds its path,
 * encoding and rollback checkbox to a PsqlType model object, and decides when the page may finish.
 * build lays out the widgets and must run before bind, since bind observes the fields and checkbox
 * that build created. bind in turn stores the PsqlType that canProceed later writes into. Edits to
 * the path field and calls to updatePage both rerun updatePageComplete, which only asks for a
 * non-empty path. canProceed copies the space-separated arguments into the model and, when a
 * same-named file already sits in the project's SQL folder, asks the user before going on.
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
import com.dradedex.xml.ns.appdba.PsqlType;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.dialogs.MessageDialog;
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

public class CreatePsqlPageBuilder extends ChangeSetPageBuilder implements StoredLogicUI {

	/**
	 * Held so createSqlFilePathListener can remove the listener it added earlier before adding a
	 * new one.
	 */
	private ModifyListener onSqlFilePathModified;

	private Text encoding;
	private Text arguments;
	private Button enableRollbackOnErrorButton;

	private ChangeObjectPage page;

	private Group requiredSettings;
	private Group optionalSettings;

	private Text sqlFilePath;

	private Button browseExternalFile;

	/**
	 * Set only in bind; canProceed relies on it through transferValuesFromControlsToObjects, so
	 * bind has to run first.
	 */
	private PsqlType psqlObj;

	private Project project;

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
		GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.verticalIndent = 10;
		label.setLayoutData(gd);

		sqlFilePath = toolkit.createText(requiredSettings, "", SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		gd.verticalIndent = 10;
		sqlFilePath.setLayoutData(gd);
		sqlFilePath.setEditable(true);

		browseExternalFile = toolkit.createButton(requiredSettings, "Browse", SWT.NONE);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.verticalIndent = 10;
		browseExternalFile.setLayoutData(gd);

		// Stored before the Browse listener is attached, because the listener reads this field on
		// each click rather than capturing a value.
		project = page.getProject();

		browseExternalFile.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				ChangeSetWizardUtils.handleExternalFileBrowseForSqlFile(project, sqlFilePath);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Default selection on the button is handled the same as a normal click.
				widgetSelected(e);
			}
		});

		label = page.getToolkit().createLabel(requiredSettings,
				"   File selected will be copied to the 'Resources/sql' folder of your project\n");
		// Copies the label's current face and height and changes only the style to italic.
		FontData fontData = label.getFont().getFontData()[0];
		Font font = new Font(Display.getDefault(),
				new FontData(fontData.getName(), fontData.getHeight(), SWT.ITALIC));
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

		Label help = toolkit.createLabel(optionalSettings, "", SWT.FLAT | SWT.READ_ONLY);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.verticalIndent = 10;
		help.setLayoutData(gd);
		Image image = DradedexUiPlugin.getImage("question.gif");
		help.setImage(image);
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
		gd.widthHint = 120;
		encoding.setLayoutData(gd);
		encoding.setEditable(true);

		help = toolkit.createLabel(optionalSettings, "", SWT.FLAT | SWT.READ_ONLY);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.verticalIndent = 10;
		help.setLayoutData(gd);
		image = DradedexUiPlugin.getImage("question.gif");
		help.setImage(image);
		toolTipText = String.format("The file encoding of the script you'd like to\nexecute with SQL Plus. If this is left blank,\nthe file will be treated as UTF-8.\n\nLiquibase Enterprise understands the following encodings:\n  ISO-8859-1\n  US-ASCII\n  UTF-16\n  UTF-16BE\n  UTF-16LE\n  UTF-8");
		help.setToolTipText(toolTipText);

		enableRollbackOnErrorButton = toolkit.createButton(optionalSettings, "Rollback Transaction on Error", SWT.CHECK);

		baseContainer.layout();
		baseContainer.pack();

		// Added once all widgets exist, so every keystroke in the path field reruns the completion
		// check; the call below sets the first message before any edit.
		createSqlFilePathListener();

		updatePageComplete();

		return baseContainer;
	}

	@Override
	protected void updatePageComplete() {
		// Each run starts from a cleared, incomplete state, so messages from an earlier run do not
		// linger. The page becomes complete once the path text is non-empty, and this method does
		// not check that the file exists.
		page.setMessage(null);
		page.setErrorMessage(null);
		page.setPageComplete(false);

		String externalFile = sqlFilePath.getText();
		if (externalFile.isEmpty()) {
			page.setMessage("Specify the path to an existing SQL file to be executed with psql.");
			return;
		}

		page.setPageComplete(true);
	}

	@Override
	public void bind(DataBindingContext ctx, EObject changeObj) {
		// Throws ClassCastException if the wizard passes anything other than a PsqlType.
		psqlObj = (PsqlType) changeObj;

		DataBindingContext context = ctx;

		// The path binding runs ExternalFilePathValidator, which receives this builder, before a
		// typed path is written to the model. Arguments are not bound here and reach the model
		// only in canProceed.
		context.bindValue(
				WidgetProperties.text(SWT.Modify)
						.observe(sqlFilePath),
				EMFObservables.observeValue(psqlObj,
						AppdbaPackage.eINSTANCE
								.getPsqlType_Path()),
				new OnModelChange().setBeforeSetValidator(new ExternalFilePathValidator(this)),
				new UpdateValueStrategy());

		context.bindValue(
				WidgetProperties.text(SWT.Modify)
						.observe(encoding),
				EMFObservables.observeValue(psqlObj,
						AppdbaPackage.eINSTANCE
								.getPsqlType_Encoding()),
				new OnModelChange(),
				new UpdateValueStrategy());

		ctx.bindValue(WidgetProperties.buttonSelection().observe(enableRollbackOnErrorButton),
				EMFObservables.observeValue(psqlObj, AppdbaPackage.eINSTANCE.getPsqlType_EnableRollbackOnError()),
				new OnModelChange(), new UpdateValueStrategy());

		// Rechecks after binding, because binding's initial model-to-widget update can change the
		// path text.
		updatePageComplete();
	}

	private void createSqlFilePathListener() {
		// Removing the old listener first keeps repeated calls from stacking duplicates on the
		// same field.
		if (onSqlFilePathModified != null) {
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
	 * These three fixed answers make up this builder's side of StoredLogicUI; only
	 * isReferenceExisting is true.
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

	@Override
	public boolean canProceed() {
		// Returns false at once for an empty path. Otherwise it first copies the arguments into
		// the model. It then returns true, unless a same-named file already exists in the SQL
		// folder, in which case the user's Yes or No decides.
		boolean canGo = false;
		String filePath = sqlFilePath.getText();
		if (!StringUtils.isEmpty(filePath)) {
			canGo = true;
		}

		if (canGo) {
			transferValuesFromControlsToObjects();

			if (fileExists(filePath)) {
				return overwriteFile(filePath);
			}
			return true;
		}
		return false;
	}

	private void transferValuesFromControlsToObjects() {
		// Clearing first makes the model mirror the field on each call instead of appending to it.
		// Splitting on single spaces leaves empty parts between runs of spaces, and those are
		// skipped: -v  ON_ERROR_STOP=1 with two spaces gives -v, an empty part and
		// ON_ERROR_STOP=1, so two ArgsType entries are added. Quotes are not honored, so a quoted
		// value containing a space becomes two arguments.
		psqlObj.getArg().clear();
		String args = arguments.getText();
		for (String part : args.split(" ")) {
			if (!StringUtils.isEmpty(part)) {
				ArgsType argsType = AppdbaFactory.eINSTANCE.createArgsType();
				argsType.setValue(part);
				psqlObj.getArg().add(argsType);
			}
		}
	}

	/**
	 * Answers whether copying the file into the project's SQL folder would replace another file,
	 * and creates that folder when it is missing. A failed creation yields false. So does a source
	 * that already is the target, such as a file picked from inside that folder, so no overwrite
	 * prompt appears for it.
	 */
	private boolean fileExists(String filePath) {
		File sourceFile = new File(filePath);
		String name = sourceFile.getName();

		File targetDir = ProjectStructure.getSqlDir(project);
		if (!targetDir.exists()) {
			boolean created = targetDir.mkdirs();
			// mkdirs also returns false when another process created the folder in between, hence
			// the second exists check.
			if (!created && !targetDir.exists()) {
				// TODO: Figure out how to deal with any error
				return false;
			}
		}

		File sqlTargetFile = new File(targetDir, name);
		// Absolute paths are compared as text, without resolving .. segments or links.
		if (sourceFile.getAbsolutePath().equals(sqlTargetFile.getAbsolutePath())) {
			return false;
		}

		if (sqlTargetFile.exists()) {
			return true;
		}
		return false;
	}

	private boolean overwriteFile(String filePath) {
		// openQuestion blocks until the user answers and returns true only for Yes.
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return MessageDialog.openQuestion(window.getShell(), "Overwrite existing file?", "The file " + filePath + " already exists. Do you want to overwite it?");
	}
}
