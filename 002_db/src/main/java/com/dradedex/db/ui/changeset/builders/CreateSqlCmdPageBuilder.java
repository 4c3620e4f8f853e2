/*
 * Builds the wizard page for an SQLCMD change. The page has a required script path with a Browse
 * button, plus optional codepage, arguments, encoding and a "Remove OUTS" choice. build creates
 * the widgets and a modify listener that re-checks whether the page is complete. bind ties the
 * path, encoding and codepage text to the SqlCmdType model, validating the path before it is set.
 * Arguments and the OUTS choice are not bound; canProceed copies them into the model, then asks
 * before replacing a same-named file in the project's sql directory. Widgets come from build and
 * the model from bind, so build, then bind, must run before canProceed.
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
import com.dradedex.xml.ns.appdba.SqlCmdType;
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

public class CreateSqlCmdPageBuilder extends ChangeSetPageBuilder implements StoredLogicUI {
	/**
	 * Kept so createSqlFilePathListener can remove the listener it added before, so repeated calls
	 * leave one listener rather than stacking them.
	 */
	private ModifyListener onSqlFilePathModified;
	private Text codepage;
	private Text arguments;
	private Text encoding;
	private ComboViewer outs;
	/**
	 * Set in build; updatePageComplete and the other page updates use it, so none of them may run
	 * before build.
	 */
	private ChangeObjectPage page;
	private Group requiredSettings;
	private Group optionalSettings;
	private Text sqlFilePath;
	private Button browseExternalFile;
	/**
	 * Set by bind; canProceed writes the arguments and OUTS choice into it, so it stays null until
	 * bind has run.
	 */
	private SqlCmdType sqlCmdObj;
	/**
	 * Taken from the page in build; both the Browse handler and fileExists resolve paths against
	 * it.
	 */
	private Project project;

	/**
	 * Choices for the Remove OUTS combo. The first entry is selected by default in build, and
	 * whichever text is showing is copied verbatim into the model's removeOuts by
	 * transferValuesFromControlsToObjects.
	 */
	private static List<String> defaultValueTypesList = Lists.newArrayList();

	static {
		defaultValueTypesList.add("First");
		defaultValueTypesList.add("All");
		defaultValueTypesList.add("None");
	}

	/**
	 * Lays out two groups on a white one-column container, then installs the path listener and
	 * sets the initial page message. Every field is wired to the model later, in bind.
	 */
	@Override
	public Composite build(ChangeObjectPage page, Composite parent) {

		Composite baseContainer;
		GridData gd;
		Label label;
		Image image;

		this.page = page;

		FormToolkit toolkit = page.getToolkit();
		Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
		// The toolkit background is set before any widget is created, so the composites and labels
		// the toolkit makes match the white groups.
		toolkit.setBackground(white);
		baseContainer = toolkit.createComposite(parent);
		baseContainer.setLayout(new GridLayout(1, false));
		baseContainer.setBackground(white);

		{
			requiredSettings = new Group(baseContainer, SWT.NONE);
			requiredSettings.setText("Required Settings");
			requiredSettings.setLayoutData(
					new GridData(SWT.FILL, SWT.FILL, true, false));
			// Four columns: the first row is label, text spanning two, and the Browse button (1 +
			// 2 + 1 = 4).
			requiredSettings.setLayout(new GridLayout(4, false));
			requiredSettings.setBackground(white);

			label = page.getToolkit().createLabel(requiredSettings, "File: ");
			gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
			gd.verticalIndent = 10;
			label.setLayoutData(gd);

			sqlFilePath = toolkit.createText(requiredSettings, "",
					SWT.BORDER);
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
			project = page.getProject();
			// The browse logic lives in ChangeSetWizardUtils, which receives the text field. A
			// default selection (for example Enter on the button) takes the same path.
			browseExternalFile.addSelectionListener(new SelectionListener() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					ChangeSetWizardUtils.handleExternalFileBrowseForSqlFile(project,
							sqlFilePath);
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
					widgetSelected(e);
				}

			});


			// The note starts a second row and spans two of the four columns.
			label = page.getToolkit().createLabel(requiredSettings,
					"   File selected will be copied to the 'Resources/sql' folder " +
					"of your project\n");
			FontData fontData = label.getFont().getFontData()[0];
			// The note's font keeps the label's current face and height and only switches the
			// style to italic.
			Font font = new Font(Display.getDefault(), new FontData(fontData.getName(),
					fontData.getHeight(), SWT.ITALIC));
			label.setFont(font);
			gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
			gd.horizontalSpan = 2;
			gd.verticalIndent = 10;
			label.setLayoutData(gd);

		}

		{
			optionalSettings = new Group(baseContainer, SWT.NONE);
			optionalSettings.setText("Optional Settings");
			GridData layoutData = new GridData(SWT.LEFT, SWT.FILL, false, false);
			layoutData.verticalIndent = 10;
			optionalSettings.setLayoutData(layoutData);
			// Three columns give each row a label, an input and a question-mark help icon whose
			// tooltip holds the explanation.
			optionalSettings.setLayout(new GridLayout(3, false));
			optionalSettings.setBackground(white);

			label = page.getToolkit().createLabel(optionalSettings, "Codepage");
			gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
			gd.verticalIndent = 10;
			label.setLayoutData(gd);

			codepage = toolkit.createText(optionalSettings, "",
					SWT.BORDER);
			gd = new GridData(SWT.FILL, SWT.TOP, false, false);
			gd.verticalIndent = 10;
			gd.horizontalIndent = 30;
			gd.widthHint = 300;
			codepage.setLayoutData(gd);
			codepage.setEditable(true);

			Label help = toolkit.createLabel(optionalSettings, "", SWT.FLAT | SWT.SHADOW_OUT);
			gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
			gd.verticalIndent = 10;
			help.setLayoutData(gd);

			image = DradedexUiPlugin.getImage("question.gif");
			help.setImage(image);

			String toolTipText = String.format(
					"Specifies the input and output code pages. The codepage" +
							"\nnumber is a numeric value that specifies an installed" +
							"\nWindows code page.");
			help.setToolTipText(toolTipText);

			label = page.getToolkit().createLabel(optionalSettings, "Arguments");
			gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
			gd.verticalIndent = 10;
			label.setLayoutData(gd);

			arguments = toolkit.createText(optionalSettings, "",
					SWT.BORDER);
			gd = new GridData(SWT.FILL, SWT.TOP, false, false);
			gd.verticalIndent = 10;
			gd.horizontalIndent = 30;
			gd.widthHint = 300;
			arguments.setLayoutData(gd);
			arguments.setEditable(true);

			help = toolkit.createLabel(optionalSettings, "", SWT.FLAT | SWT.SHADOW_OUT);
			gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
			gd.verticalIndent = 10;
			help.setLayoutData(gd);

			image = DradedexUiPlugin.getImage("question.gif");
			help.setImage(image);

			toolTipText = String.format(
					"The string entered here will be passed as is to the" +
							"\nMicrosoft SQL Server SQLCMD client as Command Line Arguments.");
			help.setToolTipText(toolTipText);

			label = page.getToolkit().createLabel(optionalSettings, "Encoding");
			gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
			gd.verticalIndent = 10;
			label.setLayoutData(gd);

			encoding = toolkit.createText(optionalSettings, "",
					SWT.BORDER);
			gd = new GridData(SWT.FILL, SWT.TOP, false, false);
			gd.verticalIndent = 10;
			gd.horizontalIndent = 30;
			// The encoding field gets a 25-pixel width hint, against 300 for codepage and
			// arguments.
			gd.widthHint = 25;
			encoding.setLayoutData(gd);
			encoding.setEditable(true);

			help = toolkit.createLabel(optionalSettings, "", SWT.FLAT | SWT.SHADOW_OUT);
			gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
			gd.verticalIndent = 10;
			help.setLayoutData(gd);

			image = DradedexUiPlugin.getImage("question.gif");
			help.setImage(image);

			toolTipText = String.format(
					"The file encoding of the script you'd like to" +
							"\nexecute with sqlcmd. If this is left blank," +
							"\nthe file will be treated as UTF-8.\n" +
							"\nLiquibase Enterprise understands the following encodings:" +
							"\n  ISO-8859-1" +
							"\n  US-ASCII" +
							"\n  UTF-16" +
							"\n  UTF-16BE" +
							"\n  UTF-16LE" +
							"\n  UTF-8");
			help.setToolTipText(toolTipText);

			Label refDBLabel = page.getToolkit().createLabel(optionalSettings,
					"Remove OUTS");
			gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
			gd.verticalIndent = 10;
			refDBLabel.setLayoutData(gd);

			// A nested two-column composite holds the combo and its help icon, so together they
			// fill the input column and the row's third cell stays empty.
			Composite spoolContainer = toolkit.createComposite(optionalSettings);
			spoolContainer.setLayout(new GridLayout(2, false));
			spoolContainer.setBackground(white);

			outs = new ComboViewer(spoolContainer);
			outs.setContentProvider(new ArrayContentProvider());
			outs.setInput(defaultValueTypesList);
			// Preselects "First", so removeOuts gets that value unless the user changes it.
			outs.setSelection(new StructuredSelection(defaultValueTypesList.get(0)));
			outs.addSelectionChangedListener(new ISelectionChangedListener() {

				@Override
				public void selectionChanged(SelectionChangedEvent event) {
				}

			});

			gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
			gd.verticalIndent = 10;
			gd.horizontalIndent = 25;
			outs.getControl().setLayoutData(gd);

			help = toolkit.createLabel(spoolContainer, "", SWT.FLAT | SWT.SHADOW_OUT);
			gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
			gd.verticalIndent = 10;
			gd.horizontalIndent = 10;
			help.setLayoutData(gd);

			image = DradedexUiPlugin.getImage("question.gif");
			help.setImage(image);
			toolTipText = String.format(
					"At runtime, Liquibase can remove existing OUT" +
							"\ncommands in your script in favor of a Dradedex" +
							"\nsupplied OUT command that reroutes output" +
							"\nto the Deployment's Report directory.  This setting" +
							"\ndetermines whether Liquibase removes all OUT" +
							"\ncommands, the first instance of a OUT command," +
							"\nor whether all OUT commands are left in place.");
			help.setToolTipText(toolTipText);

			// Filler for the third column of the last row, which keeps the grid rows complete.
			toolkit.createLabel(optionalSettings, "");

		}

		baseContainer.layout();
		baseContainer.pack();
		// The listener is added after the widgets exist. updatePageComplete then shows the initial
		// prompt, because the path is still empty at this point.
		createSqlFilePathListener();
		updatePageComplete();

		return baseContainer;
	}

	@Override
	protected void updatePageComplete() {
		page.setMessage(null);
		page.setErrorMessage(null);
		page.setPageComplete(false);
		String externalFile = sqlFilePath.getText();
		if (externalFile.isEmpty()) {
			page.setMessage("Specify the path to an existing SQL file to be executed " +
					"with SQLCMD.");
			return;
		}
		page.setPageComplete(true);
	}

	@Override
	public void bind(DataBindingContext ctx, EObject changeObj) {
		this.sqlCmdObj = (SqlCmdType) changeObj;

		DataBindingContext context = ctx;

		context.bindValue(WidgetProperties.text(SWT.Modify).observe(sqlFilePath),
				EMFObservables.observeValue(sqlCmdObj,
						AppdbaPackage.eINSTANCE.getSqlCmdType_Path()),
				new OnModelChange().setBeforeSetValidator(
						new ExternalFilePathValidator(this)),
				new UpdateValueStrategy());

		context.bindValue(WidgetProperties.text(SWT.Modify).observe(encoding),
				EMFObservables.observeValue(sqlCmdObj,
						AppdbaPackage.eINSTANCE.getSqlCmdType_Encoding()),
				new OnModelChange(),
				new UpdateValueStrategy());

		context.bindValue(WidgetProperties.text(SWT.Modify).observe(codepage),
				EMFObservables.observeValue(sqlCmdObj,
						AppdbaPackage.eINSTANCE.getSqlCmdType_Codepage()),
				new OnModelChange(),
				new UpdateValueStrategy());

		// The binding copies the model values into the widgets, which can fill the path, so
		// completion is evaluated again.
		updatePageComplete();
	}

	private void createSqlFilePathListener() {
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
	 * These three answers describe this page to StoredLogicUI users: it only references an
	 * existing file and never creates a new or external one.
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
		} else {
			return false;
		}
	}

	private void transferValuesFromControlsToObjects() {
		// Clearing first keeps repeated canProceed calls from appending the same arguments twice.
		sqlCmdObj.getArg().clear();
		String args = arguments.getText();
		// The text is split on single spaces and empty pieces are skipped. For example, "-b  -V
		// 16" yields "-b", "", "-V", "16" and so three ArgsType entries. Quotes get no special
		// treatment.
		String[] parts = args.split(" ");
		for (String arg : parts) {
			if (!StringUtils.isEmpty(arg)) {
				ArgsType argsType = AppdbaFactory.eINSTANCE.createArgsType();
				argsType.setValue(arg);
				sqlCmdObj.getArg().add(argsType);
			}
		}
		sqlCmdObj.setRemoveOuts(outs.getCombo().getText());
	}

	private boolean fileExists(String filePath) {
		// Only the source's file name counts: the target is that name inside the project's sql
		// directory. For example, C:\x\a.sql maps to <sqlDir>\a.sql. As a side effect, the
		// directory is created if it is missing.
		File sourceFile = new File(filePath);
		String name = sourceFile.getName();
		File targetDir = ProjectStructure.getSqlDir(project);
		if (!targetDir.exists()) {
			boolean created = targetDir.mkdirs();
			if (!created) {
				// mkdirs also fails when the directory has appeared meanwhile
				if (!targetDir.exists()) {
					// If the directory can neither be created nor found, false means no clash is
					// reported and canProceed returns true without asking.
					return false;
				}
			}
		}
		File sqlTargetFile = new File(targetDir, name);

		// source and target are the same file,
		// assume they intended to reuse the file
		if (sourceFile.getAbsolutePath()
				.equals(sqlTargetFile.getAbsolutePath())) {
			return false;
		}

		// True only when a different file with the same name already sits in the target directory.
		return sqlTargetFile.exists();
	}

	private boolean overwriteFile(String filePath) {

		// openQuestion returns true only when the user chooses Yes. That answer decides whether
		// canProceed lets the wizard continue.
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return MessageDialog.openQuestion(window.getShell(),
				"Overwrite existing file?", "The file " + filePath +
						" already exists.  Do you want to overwite it?");
	}
}
