/*
 * Builds and binds the wizard page for a change set that creates a database function. build lays
 * out a schema selector, a group for referencing an existing external SQL file, a group for typing
 * a new function's name and contents, and a replace-if-exists checkbox, then wires the two radio
 * buttons through one shared listener and handler. bind must run after build: it binds the path,
 * name and schema widgets to the CreateFunctionType model and installs listeners that copy the
 * typed contents into the model and keep a derived file path in the path field's data slot.
 * updatePageComplete refreshes the page message and completion after each edit, and canProceed
 * validates the SQL and writes the final values into the model.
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
import com.dradedex.xml.ns.storedlogic.CreateFunctionType;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;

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

@SuppressWarnings("restriction")
public class CreateFunctionPageBuilder extends ChangeSetPageBuilder implements StoredLogicUI {

	/**
	 * Used as the folder prefix of the derived file path, in the tooltip text, and as the type
	 * passed to the SQL check in canProceed.
	 */
	private static final String STORED_LOGIC_TYPE = "function";
	
	/**
	 * The three listener fields keep the last installed instance so each create method can remove
	 * it before adding a new one; calling bind again therefore does not stack duplicate handlers.
	 */
	private ModifyListener onContentsModified;
	private ModifyListener onFunctionNameModified;
	private Text newFunctionNameText;
	private Text newFunctionContentsText;
	private Button externalizeStoredLogic;
	private Button replaceIfExists;

	private ChangeObjectPage page;

	private Group loadExisting;
	private Group createNew;

	private Button radioReferenceExisting;
	private Button radioCreateNew;

	private Text functionTextExternalFile;
	private Button browseExternalFile;

	private SelectionListener externalizeStoredLogicListener;

	/**
	 * Set only by bind; the modify listeners and canProceed write into it, so they rely on bind
	 * having run first.
	 */
	private CreateFunctionType functionObj;

	private SchemaSelectionWidget schemaSelector;

	@Override
	public Composite build(ChangeObjectPage page, Composite parent) {
		// Kept because updatePageComplete and canProceed report their results to this page later.
		this.page = page;
		Project project = page.getProject();

		FormToolkit toolkit = page.getToolkit();
		Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);

		// Set before any widget is created so controls made by the toolkit get the white
		// background.
		toolkit.setBackground(white);

		Composite baseContainer = toolkit.createComposite(parent);
		baseContainer.setLayout(new GridLayout(1, false));
		baseContainer.setBackground(white);

		schemaSelector = new SchemaSelectionWidget(baseContainer, SWT.NONE, project);
		schemaSelector.setLabelText("Create Function in Schema");
		// Any schema change reruns the completeness check, so the schema message clears as soon as
		// a schema is picked.
		schemaSelector.addSelectionListener(schemaSelectionListener());

		loadExisting = new Group(baseContainer, SWT.NONE);
		loadExisting.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		loadExisting.setLayout(new GridLayout(2, false));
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
		// Reference-existing starts selected; addHandlers then brings the other controls in line
		// with this radio.
		radioReferenceExisting.setSelection(true);
		radioReferenceExisting.setBackground(white);

		functionTextExternalFile = toolkit.createText(loadExisting, "", SWT.BORDER);
		gd = new GridData(GridData.FILL, SWT.TOP, true, false);
		functionTextExternalFile.setLayoutData(gd);
		// The path cannot be typed here; the Browse handler below receives this field together
		// with the name field.
		functionTextExternalFile.setEditable(false);

		browseExternalFile = toolkit.createButton(loadExisting, "Browse", SWT.NONE);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		browseExternalFile.setLayoutData(gd);

		browseExternalFile.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ChangeSetWizardUtils.handleExternalFileBrowse(project, functionTextExternalFile,
					newFunctionNameText);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// A default selection, such as pressing Enter on the button, is handled exactly
				// like a click.
				widgetSelected(e);
			}
		});

		radioCreateNew = toolkit.createButton(createNew, "Create a New Function", SWT.RADIO);
		gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		radioCreateNew.setLayoutData(gd);
		radioCreateNew.setBackground(white);

		Label label = toolkit.createLabel(createNew, "Function Name");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		label.setBackground(white);

		newFunctionNameText = toolkit.createText(createNew, "", SWT.BORDER);
		gd = new GridData(GridData.FILL, SWT.CENTER, true, false);
		newFunctionNameText.setLayoutData(gd);
		newFunctionNameText.setBackground(white);

		label = toolkit.createLabel(createNew, "Contents");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		label.setBackground(white);

		newFunctionContentsText = toolkit.createText(createNew, "",
			SWT.V_SCROLL | SWT.MULTI | SWT.BORDER);
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		newFunctionContentsText.setLayoutData(gd);
		newFunctionContentsText.setBackground(white);

		String externalizedStoredLogicText = "Create Function In External File";
		externalizeStoredLogic = toolkit.createButton(createNew, externalizedStoredLogicText,
			SWT.CHECK);
		externalizeStoredLogic.setText(externalizedStoredLogicText);
		// The checkbox starts from the project's stored-logic-external setting, so the user only
		// has to change it for exceptions.
		if (project.isStoredLogicExternal()) {
			externalizeStoredLogic.setSelection(true);
		} else {
			externalizeStoredLogic.setSelection(false);
		}
		externalizeStoredLogic.setBackground(white);

		//Replace If Exists
		Group replaceIfExistsGroup = new Group(baseContainer, SWT.NONE);
		replaceIfExistsGroup.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false));
		replaceIfExistsGroup.setLayout(new GridLayout(3, false));
		replaceIfExistsGroup.setBackground(white);

		String replaceIfExistsText = "Replace If Exists (SQL Server Only)";
		replaceIfExists = toolkit.createButton(replaceIfExistsGroup, replaceIfExistsText, SWT.CHECK);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 1;
		replaceIfExists.setLayoutData(gd);
		replaceIfExists.setText(replaceIfExistsText);
		replaceIfExists.setBackground(white);

		Label help = toolkit.createLabel(replaceIfExistsGroup, "", SWT.FLAT | SWT.SHADOW_OUT);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 1;
		help.setLayoutData(gd);
		Image image = DradedexUiPlugin.getImage("question.gif");
		help.setImage(image);
		// All three placeholders take STORED_LOGIC_TYPE, so the text reads "instances of this
		// function" and so on.
		String toolTipText = String.format(
			"Only activate this checkbox if the target DBMS is SQL Server\n"
		+ "and you wish to replace existing instances of this %s\n"
		+ "with the %s content specified by this Change Set.\n\n"
		+ "All other platforms support \"CREATE OR REPLACE\" syntax in\n"
		+ "the %s definition.  Activating this checkbox for a\n"
		+ "platform other than SQL Server will result in Validation\n"
		+ "Errors during Status, Forecast, and Deploy.\n", STORED_LOGIC_TYPE,
			STORED_LOGIC_TYPE, STORED_LOGIC_TYPE);
		help.setToolTipText(toolTipText);
		//END Replace If Exists

		addHandlers();

		// Layout and then pack size the container to fit its children before it is handed back to
		// the page.
		baseContainer.layout();
		baseContainer.pack();

		return baseContainer;
	}

	private ISelectionChangedListener schemaSelectionListener() {
		return new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				updatePageComplete();
			}
		};
	}

	private void addHandlers() {
		// The handler receives null as its second argument; the two groups go to the radio
		// listener and the path field goes to the handler.
		Composite[] composites = new Composite[] { loadExisting, createNew };
		Text[] text = new Text[] { functionTextExternalFile };
		StoredLogicRadioButtonHandler handler = new StoredLogicRadioButtonHandler(this, null,
			radioReferenceExisting, radioCreateNew, text);
		Listener radioGroup = UIUtils.createRadioListener(composites, handler);

		radioReferenceExisting.addListener(SWT.Selection, radioGroup);
		radioCreateNew.addListener(SWT.Selection, radioGroup);
		// Run once at build time, before any click happens, so the controls match the radio that
		// starts selected.
		handler.updateOtherControls(radioReferenceExisting);
	}

	@Override
	protected void updatePageComplete() {
		// Message, error and completion are cleared on every call so text from an earlier state
		// never lingers; the checks below then set at most one message.
		page.setMessage(null);
		page.setErrorMessage(null);
		page.setPageComplete(false);

		// Checks run in a fixed order: schema first, then the fields of the chosen mode. Example:
		// schema chosen, create-new selected, name "f1", contents empty, giving the contents
		// message and an incomplete page.
		if (schemaSelector.schemaRequiredButNotSelected()) {
			page.setMessage("Select a schema for the function to be created in.");
		} else if (isCreateNew()) {
			if (newFunctionNameText.getText().isEmpty()) {
				page.setMessage("Specify the name of the function.");
			} else if (newFunctionContentsText.getText().isEmpty()) {
				page.setMessage("Specify the SQL contents to create the function.");
			} else {
				page.setPageComplete(true);
			}
		} else if (isReferenceExisting()) {
			String externalFile = functionTextExternalFile.getText();
			if (externalFile.isEmpty()) {
				page.setMessage("Specify the path to an existing SQL file.");
			} else {
				page.setPageComplete(true);
			}
		} else {
			// When neither radio is selected, no field is checked and the page counts as complete.
			page.setPageComplete(true);
		}
	}

	@Override
	public void bind(DataBindingContext ctx, EObject changeObj) {

		// The cast throws ClassCastException for any other change type. Contents are not bound
		// here because they go into the model's mixed text through the listener below.
		functionObj = (CreateFunctionType) changeObj;

		DataBindingContext context = ctx;

		// Widget-to-model updates pass a before-set validator before writing; model-to-target uses
		// a default strategy. The path validator receives this builder.
		context.bindValue(WidgetProperties.text(SWT.Modify).observe(functionTextExternalFile),
			EMFObservables.observeValue(functionObj,
				StoredlogicPackage.eINSTANCE.getCreateFunctionType_Path()),
			new OnModelChange().setBeforeSetValidator(new ExternalFilePathValidator(this)),
			new UpdateValueStrategy());

		context.bindValue(WidgetProperties.text(SWT.Modify).observe(newFunctionNameText),
			EMFObservables.observeValue(functionObj,
				StoredlogicPackage.eINSTANCE.getCreateFunctionType_FunctionName()),
			new OnModelChange().setBeforeSetValidator(new NonEmptyStringValidator()),
			new UpdateValueStrategy());

		context.bindValue(WidgetProperties.comboSelection().observe(schemaSelector.getCombo()),
			EMFObservables.observeValue(functionObj,
				StoredlogicPackage.eINSTANCE.getCreateFunctionType_SchemaName()),
			new OnModelChange()
				.setBeforeSetValidator(new ProjectRequiresSchemaValidator(page.getProject())),
			new UpdateValueStrategy());

		createFunctionNameListener();
		createExternalizeStoredLogicListener();
		createFunctionContentsListener();

		// Run once so the page state reflects the freshly bound model before the user edits
		// anything.
		updatePageComplete();
	}

	private void createFunctionNameListener() {
		if (onFunctionNameModified != null) {
			newFunctionNameText.removeModifyListener(onFunctionNameModified);
		}
		onFunctionNameModified = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// The derived path is refreshed before completeness is checked, so both follow the
				// current name.
				setFunctionFilePathData();
				updatePageComplete();
			}
		};
		newFunctionNameText.addModifyListener(onFunctionNameModified);
	}

	private void createFunctionContentsListener() {
	if (onContentsModified != null) {
		newFunctionContentsText.removeModifyListener(onContentsModified);
	}
	onContentsModified = new ModifyListener() {
		@Override
		public void modifyText(ModifyEvent e) {
			// Cleared first so the model holds only the current text instead of every earlier edit
			// appended together.
			functionObj.getMixed().clear();
			String text = newFunctionContentsText.getText();
			if (text != null) {
				// Windows line endings become plain newlines, so "a\r\nb" is stored as "a\nb".
				text = text.replaceAll("\r\n", "\n");
			}
			FeatureMapUtil.addText(functionObj.getMixed(), text);

			setFunctionFilePathData();

			updatePageComplete();
		}
	};
	newFunctionContentsText.addModifyListener(onContentsModified);
	}

	private void createExternalizeStoredLogicListener() {
		if (externalizeStoredLogicListener != null) {
			externalizeStoredLogic.removeSelectionListener(externalizeStoredLogicListener);
		}
		externalizeStoredLogicListener = new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Checked stores the derived path in the path field's data slot; unchecked sets
				// that data to null.
				if (externalizeStoredLogic.getSelection()) {
					setFunctionFilePathData();
				} else {
					functionTextExternalFile.setData(null);
				}
			}
		};
		externalizeStoredLogic.addSelectionListener(externalizeStoredLogicListener);
	}

	@Override
	public boolean isReferenceExisting() {
		return this.radioReferenceExisting.getSelection();
	}

	@Override
	public boolean isCreateNew() {
		return this.radioCreateNew.getSelection();
	}

	@Override
	public boolean isCreateExternal() {
		return this.externalizeStoredLogic.getSelection();
	}

	@Override
	public void updatePage() {
		updatePageComplete();
	}

	@Override
	public boolean canProceed() {
		// The file path depends on the mode: reference mode uses the path shown in the field,
		// while create-new with externalizing uses the derived path from the data slot, such as
		// "function/f1.sql". That data is null if no non-empty name was ever entered.
		String contents = newFunctionContentsText.getText();
		File resourcesPath = ProjectStructure
			.getChangelogResourcesFolder(this.page.getProject());
		String filePath = functionTextExternalFile.getText();

		if (isCreateNew() && isCreateExternal()) {
			filePath = (String) functionTextExternalFile.getData();
		}

		boolean isValidSql = ChangeSetWizardUtils.isCorrectSql(contents, resourcesPath, filePath,
			STORED_LOGIC_TYPE, true);

		// On failed validation the method returns before touching the model, so nothing is
		// changed.
		if (!isValidSql) {
			return false;
		}

		if (isCreateNew()) {
			if (isCreateExternal()) {
				functionObj.setPath(filePath);
			}
		} else {
			// In reference mode the name comes from the name field's data slot rather than its
			// text, and the inline contents are removed from the model.
			String functionName = (String) newFunctionNameText.getData();
			functionObj.setFunctionName(functionName);
			functionObj.getMixed().clear();
		}

		// The flag follows the checkbox on every pass, so unchecking after a previous pass resets
		// it on the model (unset, as a change that never had it checked).
		if (replaceIfExists.getSelection()) {
			functionObj.setReplaceIfExists(true);
		} else {
			functionObj.unsetReplaceIfExists();
		}

		return true;
	}

	/**
	 * The path is derived only for a non-empty name, so clearing the name keeps the previous
	 * value. Example: "calc_tax" gives "function/calc_tax.sql".
	 */
	private void setFunctionFilePathData() {
		String functionName = newFunctionNameText.getText();
		if (!functionName.isEmpty()) {
			String extFilePath = STORED_LOGIC_TYPE + "/" + functionName + ".sql";
			functionTextExternalFile.setData(extFilePath);
		}
	}

}
