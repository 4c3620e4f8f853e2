/*
 * Builds the wizard page for a create-trigger change object. It holds a schema selector, two
 * radio-controlled groups (reference an existing external SQL file, or type a new trigger name and
 * contents), an externalize checkbox and a replace-if-exists checkbox. build must run before bind,
 * because bind attaches data bindings and listeners to widgets that build creates, and it stores
 * the model object that the listeners and canProceed write to. Edits reach the CreateTriggerType
 * through the bindings and through modify listeners that rewrite its mixed text, store a derived
 * relative file path in the external-file field's data slot, and recompute page completion.
 * canProceed checks the SQL, then copies the final choices into the model.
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
import com.dradedex.xml.ns.storedlogic.CreateTriggerType;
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

public class CreateTriggerPageBuilder extends ChangeSetPageBuilder implements StoredLogicUI {
	/**
	 * Used as the object-type word in the replace-if-exists tooltip and passed to the SQL check in
	 * canProceed.
	 */
	private static final String STORED_LOGIC_TYPE = "trigger";
	/**
	 * Kept so a repeated bind can remove the earlier listener before adding a new one, which stops
	 * handlers from piling up.
	 */
	private ModifyListener onContentsModified;
	private ModifyListener onTriggerNameModified;
	private Text newTriggerNameText;
	private Text newTriggerContentsText;
	private Button externalizeStoredLogic;
	private Button replaceIfExists;
	/**
	 * Set in build; updatePageComplete and bind read it later, so both fail if build has not run.
	 */
	private ChangeObjectPage page;
	private Group loadExisting;
	private Group createNew;
	private Button radioReferenceExisting;
	private Button radioCreateNew;
	private Text triggerTextExternalFile;
	private Button browseExternalFile;
	private SelectionListener externalizeStoredLogicListener;
	/**
	 * Assigned only in bind; the contents listener and canProceed dereference it.
	 */
	private CreateTriggerType triggerObj;
	private SchemaSelectionWidget schemaSelector;

	/**
	 * Lays out a one-column grid: schema selector, existing-file group, the new-trigger group (the
	 * only one that grabs extra vertical space), then the replace-if-exists group. Radio handling
	 * is attached last, once every control it touches exists.
	 */
	@Override
	public Composite build(ChangeObjectPage page, Composite parent) {
		this.page = page;
		FormToolkit toolkit = page.getToolkit();
		Composite baseContainer = toolkit.createComposite(parent);
		baseContainer.setLayout(new GridLayout(1, false));

		schemaSelector = new SchemaSelectionWidget(baseContainer, SWT.NONE, page.getProject());
		schemaSelector.setLabelText("Create Trigger in Schema");
		// Changing the schema only recomputes completion; the combo's value reaches the model
		// through the binding made in bind.
		schemaSelector.addSelectionListener(schemaSelectionListener());

		loadExisting = new Group(baseContainer, SWT.NONE);
		loadExisting.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		loadExisting.setLayout(new GridLayout(2, false));
		// A system color belongs to the display, so this code does not dispose it.
		Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
		loadExisting.setBackground(white);

		createNew = new Group(baseContainer, SWT.NONE);
		createNew.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		createNew.setLayout(new GridLayout(2, false));

		createNew.setBackground(white);

		radioReferenceExisting = toolkit.createButton(loadExisting,
				"Reference Existing External File In The Project Workspace", SWT.RADIO);
		GridData gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		radioReferenceExisting.setLayoutData(gd);
		// Default selection
		radioReferenceExisting.setSelection(true);

		triggerTextExternalFile = toolkit.createText(loadExisting, "", SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		triggerTextExternalFile.setLayoutData(gd);
		// Typing is blocked, so the path is set through the Browse handler or the model binding
		// rather than by hand.
		triggerTextExternalFile.setEditable(false);

		browseExternalFile = toolkit.createButton(loadExisting, "Browse", SWT.NONE);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		browseExternalFile.setLayoutData(gd);
		Project project = page.getProject();
		browseExternalFile.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				ChangeSetWizardUtils.handleExternalFileBrowse(project, triggerTextExternalFile, newTriggerNameText);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Enter or double-click on the button behaves like a normal click.
				this.widgetSelected(e);
			}
		});

		radioCreateNew = toolkit.createButton(createNew, "Create a New Trigger", SWT.RADIO);
		gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		radioCreateNew.setLayoutData(gd);

		Label label = toolkit.createLabel(createNew, "Trigger Name");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		newTriggerNameText = toolkit.createText(createNew, "", SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		newTriggerNameText.setLayoutData(gd);

		label = toolkit.createLabel(createNew, "Contents");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		newTriggerContentsText = toolkit.createText(createNew, "", SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		newTriggerContentsText.setLayoutData(gd);
		
		String externalizedStoredLogicText = "Create Trigger In External File";
		externalizeStoredLogic = toolkit.createButton(createNew, externalizedStoredLogicText, SWT.CHECK);
		externalizeStoredLogic.setText(externalizedStoredLogicText);
		// The externalize checkbox starts from the project's stored-logic setting, and the user
		// can change it.
		if (project.isStoredLogicExternal()) {
			externalizeStoredLogic.setSelection(true);
		} else {
			externalizeStoredLogic.setSelection(false);
		}

		// Replace If Exists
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
		Label help = toolkit.createLabel(replaceIfExistsGroup, "", SWT.SHADOW_OUT | SWT.FLAT);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 1;
		help.setLayoutData(gd);
		Image image = DradedexUiPlugin.getImage("question.gif");
		help.setImage(image);
		// All three placeholders take the same word, so the tooltip reads "this trigger", "the
		// trigger content" and "the trigger definition".
		String toolTipText = String.format(
				"Only activate this checkbox if the target DBMS is SQL Server\nand you wish to replace existing instances of this %s\nwith the %s content specified by this Change Set.\n\nAll other platforms support \"CREATE OR REPLACE\" syntax in\nthe %s definition.  Activating this checkbox for a\nplatform other than SQL Server will result in Validation\nErrors during Status, Forecast, and Deploy.\n",
				STORED_LOGIC_TYPE, STORED_LOGIC_TYPE, STORED_LOGIC_TYPE);
		help.setToolTipText(toolTipText);
		

		// Runs after all widgets exist, because the handler reads both radios and the path field.
		addHandlers();

		baseContainer.layout();
		baseContainer.pack();

		return baseContainer;
	}

	/**
	 * Both groups go to the shared radio listener along with a handler that knows both radios and
	 * the path field. The final call runs the handler once with the default radio, so the other
	 * controls match the starting selection before any click.
	 */
	private void addHandlers() {
		Composite[] composites = { loadExisting, createNew };
		Text[] text = new Text[] { triggerTextExternalFile };
		StoredLogicRadioButtonHandler handler = new StoredLogicRadioButtonHandler(this, null, radioReferenceExisting,
				radioCreateNew, text);
		Listener radioGroup = UIUtils.createRadioListener(composites, handler);
		radioReferenceExisting.addListener(SWT.Selection, radioGroup);
		radioCreateNew.addListener(SWT.Selection, radioGroup);
		handler.updateOtherControls(radioReferenceExisting);
	}

	/**
	 * Resets both messages and marks the page incomplete, then returns at the first unmet
	 * requirement so only one hint shows; the page becomes complete only when every check passes.
	 * Example: create-new with name "trg_a" and empty contents stops at the contents check with
	 * the SQL-contents message. If neither radio is selected, only the schema check applies.
	 */
	@Override
	protected void updatePageComplete() {
		page.setMessage(null);
		page.setErrorMessage(null);
		page.setPageComplete(false);
		
		if (schemaSelector.schemaRequiredButNotSelected()) {
			page.setMessage("Select a schema for the trigger to be created in.");
			return;
		}

		if (isCreateNew()) {
			if (newTriggerNameText.getText().isEmpty()) {
				page.setMessage("Specify the name of the trigger.");
				return;
			}
			if (newTriggerContentsText.getText().isEmpty()) {
				page.setMessage("Specify the SQL contents to create the trigger.");
				return;
			}
		} else if (isReferenceExisting()) {
			String externalFile = triggerTextExternalFile.getText();
			if (externalFile.isEmpty()) {
				page.setMessage("Specify the path to an existing SQL file.");
				return;
			}
		}
		page.setPageComplete(true);
	}

	@Override
	public void bind(DataBindingContext ctx, EObject changeObj) {
		triggerObj = (CreateTriggerType) changeObj;
		DataBindingContext context = ctx;
		// Path, name and schema changes pass a before-set validator before reaching the model; the
		// plain strategy copies model values back into the widgets. Trigger contents are not bound
		// here, and the contents listener writes them as mixed text.
		context.bindValue(WidgetProperties.text(SWT.Modify).observe(triggerTextExternalFile),
				EMFObservables.observeValue(this.triggerObj, StoredlogicPackage.eINSTANCE.getCreateTriggerType_Path()),
				new OnModelChange().setBeforeSetValidator(new ExternalFilePathValidator(this)),
				new UpdateValueStrategy());
		context.bindValue(WidgetProperties.text(SWT.Modify).observe(newTriggerNameText),
				EMFObservables.observeValue(this.triggerObj,
						StoredlogicPackage.eINSTANCE.getCreateTriggerType_TriggerName()),
				new OnModelChange().setBeforeSetValidator(new NonEmptyStringValidator()), new UpdateValueStrategy());
		context.bindValue(WidgetProperties.comboSelection().observe(schemaSelector.getCombo()),
				EMFObservables.observeValue(triggerObj, 
						StoredlogicPackage.eINSTANCE.getCreateTriggerType_SchemaName()),
				new OnModelChange().setBeforeSetValidator(new ProjectRequiresSchemaValidator(page.getProject())),
				new UpdateValueStrategy());
		// Listeners are rebuilt on every bind so they capture the current model object.
		createTriggerNameListener();
		createExternalizeStoredLogicListener();
		createTriggerContentsListener();
		// Called once here so the page state reflects the freshly bound values before any edit.
		updatePageComplete();
	}
	
	/**
	 * A name edit also re-derives the default external file path, keeping it in step with the
	 * name.
	 */
	private void createTriggerNameListener() {
		if (onTriggerNameModified != null) {
			newTriggerNameText.removeModifyListener(onTriggerNameModified);
		}
		onTriggerNameModified = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				setTriggerFilePathData();
				updatePageComplete();
			}
		};
		newTriggerNameText.addModifyListener(onTriggerNameModified);
	}	

	private void createTriggerContentsListener() {
		if (onContentsModified != null) {
			newTriggerContentsText.removeModifyListener(onContentsModified);
		}
		onContentsModified = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Clearing first makes each edit replace the stored contents instead of appending
				// another text entry.
				triggerObj.getMixed().clear();
				String text = newTriggerContentsText.getText();
				if (text != null) {
					// normalize Windows line separators (e.g. from pasted text) to Unix ones
					text = text.replaceAll("\r\n", "\n");
				}
				// The contents are stored as mixed text on the model, not as an attribute.
				FeatureMapUtil.addText(triggerObj.getMixed(), text);
				setTriggerFilePathData();
				updatePageComplete();
			}
		};
		newTriggerContentsText.addModifyListener(onContentsModified);
	}	

	/**
	 * Ticking the box derives the path from the current name; unticking clears the derived path
	 * held in the field's data slot.
	 */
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
				if (externalizeStoredLogic.getSelection()) {
					setTriggerFilePathData();
				} else {
					triggerTextExternalFile.setData(null);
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
		return externalizeStoredLogic.getSelection();
	}
	
	@Override
	public void updatePage() {
		this.updatePageComplete();
	}
	
	@Override
	public boolean canProceed() {
		// In reference-existing mode the contents stay null, so the SQL check works from the file
		// path alone.
		String contents = null; 
		if (isCreateNew()) {
			contents = newTriggerContentsText.getText();
		}
		File resourcesPath = ProjectStructure.getChangelogResourcesFolder(page.getProject());
		String filePath = triggerTextExternalFile.getText();
		// In create-new external mode the derived path from the data slot replaces the field text.
		// For example, name "trg_a" gives "trigger/trg_a.sql", relative to the changelog resources
		// folder.
		if (isCreateNew() && isCreateExternal()) {
			filePath = (String) triggerTextExternalFile.getData();
		}
		boolean isValidSql = ChangeSetWizardUtils.isCorrectSql(contents,
				resourcesPath, filePath, STORED_LOGIC_TYPE, true);
		// On failure the model is left untouched.
		if (!isValidSql) {
			return false;
		}
		// Create-new writes the path only when the contents go to an external file; inline
		// contents are already in the mixed text.
		if (isCreateNew()) {
			if (isCreateExternal()) {
				triggerObj.setPath(filePath);
			}
		} else {
			// In reference-existing mode the name comes from the name field's data slot, not its
			// text. The mixed contents are cleared so the model keeps only the file reference.
			String triggerName = (String) newTriggerNameText.getData();
			triggerObj.setTriggerName(triggerName);
			triggerObj.getMixed().clear();
		}
		// Replace-if-exists follows the checkbox on every call, so unchecking after an earlier
		// successful call unsets the model flag.
		if (replaceIfExists.getSelection()) {
			triggerObj.setReplaceIfExists(true);
		} else {
			triggerObj.unsetReplaceIfExists();
		}
		
		// Always true at this point, because the false case returned earlier.
		return isValidSql;		
	}

	/**
	 * Example: name "audit_log" stores "trigger/audit_log.sql". An empty name leaves the
	 * previously stored path in place rather than clearing it.
	 */
	private void setTriggerFilePathData() {
		String triggerName = newTriggerNameText.getText();
		if (!triggerName.isEmpty()) {
			String extFilePath = "trigger/" + triggerName + ".sql";
			triggerTextExternalFile.setData(extFilePath);
		}
	}
	/**
	 * Returns a listener that only refreshes page completion when the schema selection changes.
	 */
	private ISelectionChangedListener schemaSelectionListener() {
		return new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				updatePageComplete();
			}
		};
	}
}
