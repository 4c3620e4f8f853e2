/*
 * Builds the wizard section for a create-procedure change set, where the user either references an
 * existing SQL file or types a new procedure's name and contents, which can also be written to an
 * external file. build must run first to create the widgets. bind then ties them to a
 * CreateProcedureType model and attaches listeners that keep the model's mixed text and a derived
 * file path in step, rechecking the page each time. updatePageComplete sets the page's completion
 * state, and canProceed validates the SQL before writing the final path, name, contents and
 * replace flag onto the model.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.db.ui.databinding.validators.ExternalFilePathValidator;
import com.dradedex.db.ui.databinding.validators.NonEmptyStringValidator;
import com.dradedex.db.ui.databinding.validators.StoredLogicUI;
import com.dradedex.db.ui.util.ChangeSetWizardUtils;
import com.dradedex.db.ui.util.UIUtils;

import java.io.File;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMapUtil;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.liquibase.xml.ns.dbchangelog.CreateProcedureType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

public class CreateProcedurePageBuilder extends ChangeSetPageBuilder implements StoredLogicUI {
	/**
	 * Used as the prefix of the generated external path, in the checkbox label and tooltip, and as
	 * the stored-logic type passed to the SQL check.
	 */
	private static final String STORED_LOGIC_TYPE = "procedure";

	/**
	 * Kept so that each bind call can remove the previous listener before adding a new one;
	 * otherwise repeated binds would stack handlers.
	 */
	private ModifyListener onContentsModified;

	private ModifyListener onProcedureNameModified;

	private Text newProcedureNameText;

	private Text newProcedureContentsText;

	private Button externalizeStoredLogic;

	private Button replaceIfExists;

	private ChangeObjectPage page;

	private Group loadExisting;

	private Group createNew;

	private Button radioReferenceExisting;

	private Button radioCreateNew;

	/**
	 * Its text holds the path of a referenced file, while its widget data separately holds the
	 * generated "procedure/<name>.sql" path for a new externalized procedure.
	 */
	private Text procedureTextExternalFile;

	private Button browseExternalFile;

	private SelectionListener externalizeStoredLogicListener;

	/**
	 * Assigned in bind; the listeners and canProceed dereference it, so bind must run before
	 * either is used.
	 */
	private CreateProcedureType createProc;

	private SchemaSelectionWidget schemaSelector;

	@Override
	public Composite build(ChangeObjectPage page, Composite parent) {
		// Kept for updatePageComplete and canProceed, which report to and read from the page.
		this.page = page;
		FormToolkit toolkit = page.getToolkit();
		Project project = page.getProject();

		Composite baseContainer = toolkit.createComposite(parent);
		baseContainer.setLayout(new GridLayout(1, false));

		schemaSelector = new SchemaSelectionWidget(baseContainer, SWT.NONE, project);
		schemaSelector.setLabelText("Create Procedure in Schema");
		schemaSelector.addSelectionListener(schemaSelectionListener());

		loadExisting = new Group(baseContainer, SWT.NONE);
		loadExisting.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		loadExisting.setLayout(new GridLayout(2, false));
		Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
		loadExisting.setBackground(white);

		createNew = new Group(baseContainer, SWT.NONE);
		createNew.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createNew.setLayout(new GridLayout(2, false));
		createNew.setBackground(white);

		radioReferenceExisting = toolkit.createButton(loadExisting,
				"Reference Existing External File In The Project Workspace", SWT.RADIO);
		GridData gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		radioReferenceExisting.setLayoutData(gd);
		// The reference-existing mode starts selected, and addHandlers later brings the other
		// controls into line with this initial choice.
		radioReferenceExisting.setSelection(true);

		procedureTextExternalFile = toolkit.createText(loadExisting, "", SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		procedureTextExternalFile.setLayoutData(gd);
		// Read-only so the path can only be filled through the Browse helper.
		procedureTextExternalFile.setEditable(false);

		browseExternalFile = toolkit.createButton(loadExisting, "Browse", SWT.NONE);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		browseExternalFile.setLayoutData(gd);
		browseExternalFile.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				ChangeSetWizardUtils.handleExternalFileBrowse(project, procedureTextExternalFile,
						newProcedureNameText);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Delegates so that a default selection acts the same as a click.
				widgetSelected(e);
			}
		});

		radioCreateNew = toolkit.createButton(createNew, "Create a New Procedure", SWT.RADIO);
		gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		radioCreateNew.setLayoutData(gd);

		Label label = toolkit.createLabel(createNew, "Procedure Name");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		newProcedureNameText = toolkit.createText(createNew, "", SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		newProcedureNameText.setLayoutData(gd);

		label = toolkit.createLabel(createNew, "Contents");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		newProcedureContentsText = toolkit.createText(createNew, "", SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		newProcedureContentsText.setLayoutData(gd);

		// Capitalizes the first letter of the type, so "procedure" gives "Create Procedure In
		// External File".
		String externalizedStoredLogicText = "Create " + STORED_LOGIC_TYPE.substring(0, 1).toUpperCase()
				+ STORED_LOGIC_TYPE.substring(1) + " In External File";
		externalizeStoredLogic = toolkit.createButton(createNew, externalizedStoredLogicText, SWT.CHECK);
		externalizeStoredLogic.setText(externalizedStoredLogicText);
		// The initial checkbox state mirrors the project's stored-logic setting.
		if (project.isStoredLogicExternal()) {
			externalizeStoredLogic.setSelection(true);
		} else {
			externalizeStoredLogic.setSelection(false);
		}

		Group replaceIfExistsGroup = new Group(baseContainer, SWT.NONE);
		replaceIfExistsGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		replaceIfExistsGroup.setLayout(new GridLayout(3, false));
		replaceIfExistsGroup.setBackground(white);

		String replaceIfExistsText = "Replace If Exists (SQL Server Only)";
		replaceIfExists = toolkit.createButton(replaceIfExistsGroup, replaceIfExistsText, SWT.CHECK);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 1;
		replaceIfExists.setLayoutData(gd);
		replaceIfExists.setText(replaceIfExistsText);
		replaceIfExists.setBackground(white);

		Label help = toolkit.createLabel(replaceIfExistsGroup, "", 8388616);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 1;
		help.setLayoutData(gd);

		Image image = DradedexUiPlugin.getImage("question.gif");
		help.setImage(image);

		// All three %s placeholders receive the same type word, "procedure".
		String toolTipText = String.format(
				"Only activate this checkbox if the target DBMS is SQL Server\n"
				+ "and you wish to replace existing instances of this %s\n"
				+ "with the %s content specified by this Change Set.\n\n"
				+ "All other platforms support \"CREATE OR REPLACE\" syntax in\n"
				+ "the %s definition.  Activating this checkbox for a\n"
				+ "platform other than SQL Server will result in Validation\n" + "Errors during Status, Forecast, and Deploy.\n",
				STORED_LOGIC_TYPE, STORED_LOGIC_TYPE, STORED_LOGIC_TYPE);
		help.setToolTipText(toolTipText);

		// Runs only after every widget exists, because the handlers reference both groups, both
		// radios and the path field.
		addHandlers();
		baseContainer.layout();
		baseContainer.pack();

		return baseContainer;
	}

	private void addHandlers() {
		// One listener is shared by both radios, and the two groups are passed to it together with
		// the handler.
		Composite[] composites = new Composite[] { loadExisting, createNew };
		Text[] text = new Text[] { procedureTextExternalFile };
		StoredLogicRadioButtonHandler handler = new StoredLogicRadioButtonHandler(this, null, radioReferenceExisting,
				radioCreateNew, text);
		Listener radioGroup = UIUtils.createRadioListener(composites, handler);
		radioReferenceExisting.addListener(SWT.Selection, radioGroup);
		radioCreateNew.addListener(SWT.Selection, radioGroup);

		// handle initial selections
		handler.updateOtherControls(radioReferenceExisting);
	}

	@Override
	protected void updatePageComplete() {
		// Message, error and completion are all reset first, so a stale message never survives a
		// later check.
		page.setMessage(null);
		page.setErrorMessage(null);
		page.setPageComplete(false);

		// If the schema is required, but not provided...
		if (schemaSelector.schemaRequiredButNotSelected()) {
			page.setMessage("Select a schema for the procedure to be created in.");
			return;
		}

		if (isCreateNew()) {
			if (newProcedureNameText.getText().isEmpty()) {
				page.setMessage("Specify the name of the procedure.");
				return;
			}
			if (newProcedureContentsText.getText().isEmpty()) {
				page.setMessage("Specify the SQL contents to create the procedure.");
				return;
			}

		} else if (isReferenceExisting()) {
			String externalFile = procedureTextExternalFile.getText();
			if (externalFile.isEmpty()) {
				page.setMessage("Specify the path to an existing SQL file.");
				return;
			}
		}

		// if we got this far, we are good to proceed
		page.setPageComplete(true);
	}

	@Override
	public void bind(DataBindingContext ctx, EObject changeObj) {
		this.createProc = (CreateProcedureType) changeObj;

		DataBindingContext context = ctx;
		context.bindValue(WidgetProperties.text(SWT.Modify).observe(procedureTextExternalFile),
				EMFObservables.observeValue(createProc, DbchangelogPackage.eINSTANCE.getCreateProcedureType_Path()),
				new OnModelChange().setBeforeSetValidator(new ExternalFilePathValidator(this)),
				new UpdateValueStrategy());
		
		context.bindValue(WidgetProperties.text(SWT.Modify).observe(newProcedureNameText),
				EMFObservables.observeValue(createProc,
						DbchangelogPackage.eINSTANCE.getCreateProcedureType_ProcedureName()),
				new OnModelChange().setBeforeSetValidator(new NonEmptyStringValidator()), new UpdateValueStrategy());

		context.bindValue(
				WidgetProperties.comboSelection().observe(schemaSelector.getCombo()), 
				EMFObservables.observeValue(createProc, DbchangelogPackage.eINSTANCE.getCreateProcedureType_SchemaName()), 
				new OnModelChange().setBeforeSetValidator(new ProjectRequiresSchemaValidator(page.getProject())), 
				new UpdateValueStrategy());
		
		createProcedureNameListener();
		createExternalizeStoredLogicListener();
		createProcedureContentsListener();
		// Reflects the freshly bound state immediately, before the user edits anything.
		updatePageComplete();
	}

	private void createProcedureNameListener() {
		if (onProcedureNameModified != null) {
			newProcedureNameText.removeModifyListener(onProcedureNameModified);
		}
		// A name change first recomputes the derived file path and then rechecks the page.
		onProcedureNameModified = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setProcedureFilePathData();
				updatePageComplete();
			}
		};
		newProcedureNameText.addModifyListener(onProcedureNameModified);
	}

	private void createProcedureContentsListener() {
		if (onContentsModified != null) {
			newProcedureContentsText.removeModifyListener(onContentsModified);
		}

		onContentsModified = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Clearing before adding means the mixed feature holds only the current text
				// rather than accumulating every edit.
				createProc.getMixed().clear();

				/* Handle Windows line separators. */
				String text = newProcedureContentsText.getText();
				if (text != null) {
					// Converts CRLF to LF, so "BEGIN\r\nEND" is stored as "BEGIN\nEND".
					text = text.replaceAll("\r\n", "\n");
				}

				FeatureMapUtil.addText(createProc.getMixed(), text);
				setProcedureFilePathData();
				updatePageComplete();
			}
		};
		newProcedureContentsText.addModifyListener(onContentsModified);
	}

	private void createExternalizeStoredLogicListener() {
		if (externalizeStoredLogicListener != null) {
			externalizeStoredLogic.removeSelectionListener(externalizeStoredLogicListener);
		}

		this.externalizeStoredLogicListener = new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Ticking the box derives the path at once; unticking drops the generated path
				// from the widget data.
				if (externalizeStoredLogic.getSelection()) {
					setProcedureFilePathData();
				} else {
					procedureTextExternalFile.setData(null);
				}
			}
		};
		externalizeStoredLogic.addSelectionListener(externalizeStoredLogicListener);
	}

	@Override
	public boolean isReferenceExisting() {
		return radioReferenceExisting.getSelection();
	}

	@Override
	public boolean isCreateNew() {
		return radioCreateNew.getSelection();
	}

	@Override
	public boolean isCreateExternal() {
		// Reads the checkbox in either mode, so callers combine it with isCreateNew where the mode
		// matters.
		return externalizeStoredLogic.getSelection();
	}

	@Override
	public void updatePage() {
		updatePageComplete();
	}

	@Override
	public boolean canProceed() {
		// The contents always come from the new-procedure field, even in reference-existing mode.
		String contents = newProcedureContentsText.getText();
		File resourcesPath = ProjectStructure.getChangelogResourcesFolder(page.getProject());

		// Validate the SQL against the path in the text input, or against the
		// generated file path when a new procedure is created externally.
		String filePath = procedureTextExternalFile.getText();
		// The generated path is only set when the name is non-empty, and updatePageComplete
		// requires a name in create-new mode before the page can complete.
		if (isCreateNew() && isCreateExternal()) {
			filePath = (String) procedureTextExternalFile.getData();
		}
		boolean isValidSql = ChangeSetWizardUtils.isCorrectSql(contents, resourcesPath, filePath, STORED_LOGIC_TYPE,
				true);

		if (!isValidSql) {
			return false;
		}

		// Once validated, set the generated path for an externalized new procedure, or
		// set the name and clear the inline contents when referencing an existing file
		if (isCreateNew()) {
			if (isCreateExternal()) {
				// A new procedure that is not externalized keeps its SQL inline in the mixed
				// feature and gets no path.
				createProc.setPath(filePath);
			}
		} else {
			// The name comes from the name field's widget data rather than its typed text, and the
			// inline contents are cleared so the model carries only the file path.
			String procedureName = (String) newProcedureNameText.getData();
			createProc.setProcedureName(procedureName);
			createProc.getMixed().clear();
		}
		
		// The flag follows the box on every pass, so unticking it after an earlier pass unsets
		// the value on the model.
		if (replaceIfExists.getSelection()) {
			createProc.setReplaceIfExists(true);
		} else {
			createProc.unsetReplaceIfExists();
		}

		return true;
	}

	private void setProcedureFilePathData() {
		// For the name "GET_USERS" this gives "procedure/GET_USERS.sql". An empty name leaves any
		// earlier widget data unchanged.
		String procedureName = newProcedureNameText.getText();
		if (!procedureName.isEmpty()) {
			String extFilePath = STORED_LOGIC_TYPE + "/" + procedureName + ".sql";
			procedureTextExternalFile.setData(extFilePath);
		}
	}
	
	private ISelectionChangedListener schemaSelectionListener() {
		// A schema change only reruns the completeness check; the combo binding updates the model.
		return new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				updatePageComplete();
			}
		};
	}
}
