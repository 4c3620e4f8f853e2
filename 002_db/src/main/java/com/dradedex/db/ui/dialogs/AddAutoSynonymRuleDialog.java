/*
 * Builds a resizable dialog that edits one auto synonym rule: a Public or Private type, synonym
 * schemas, included objects, object schemas and excluded objects. createDialogArea lays out the
 * widgets and fills them from the rule, then create turns on the OK check in setOkEnablement,
 * which every later edit runs again. Object lists change only through a nested
 * AddModifyObjectsDialog, while schema lists are typed or picked in a twin-box picker. close
 * copies the trimmed texts into fields, turning blanks into null, and getRule later writes those
 * fields into the rule inside a recorded command, so getRule must run after close.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.options.OptionsUiUtils;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.DradedexOptions;
import com.dradedex.hammer.core.Options;
import com.dradedex.xml.ns.appdba.PermissionOrSynonymRuleType;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AddAutoSynonymRuleDialog extends TitleAreaDialog {
	private PermissionOrSynonymRuleType rule;
	private Text objectsText;
	private Text excludedObjectsText;
	/**
	 * Parent shell, reused as the parent of the nested object dialogs.
	 */
	private Shell shell;
	private final DbModel dbModel;
	/**
	 * Values captured by close while the widgets still exist; each is null when its field was
	 * blank or close has not run yet, and getRule reads them.
	 */
	private String synonymSchemasTextValue;
	private String objectsTextValue;
	private String objectSchemasTextValue;
	private String excludedObjectsTextValue;
	/**
	 * The type is stored only through the synonym schemas: Public means the schemas text is empty,
	 * which close turns into null.
	 */
	private Button publicRadio;
	private Button privateRadio;
	private Text synonymSchemasText;
	/**
	 * Decides whether object schemas can be edited and how many schemas the picker allows.
	 */
	private Project project;
	private Text objectSchemasText;
	private Button synonymSchemaConfigureButton;

	public AddAutoSynonymRuleDialog(Shell parentShell, PermissionOrSynonymRuleType rule, DbModel dbModel, Project project) {
		super(parentShell);
		this.shell = parentShell;
		this.rule = rule;
		this.dbModel = dbModel;
		this.project = project;
		int style = getShellStyle();
		setShellStyle( style | SWT.RESIZE );
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		setTitle("Add Auto Synonym Rule");
		return contents;
	}

	@Override
	public void create() {
		super.create();
		// setOkEnablement needs the OK button, which exists only after super.create has built the
		// button bar, so the first check runs here, with the rule's values already in the widgets.
		setOkEnablement();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite body = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 15;
		layout.marginHeight = 10;
		body.setLayout(layout);
		body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Group requiredSettings = new Group(body, SWT.SHADOW_ETCHED_IN);
		requiredSettings.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Seven columns per row: the type row is a label plus six, the schema rows are label, text
		// over four, Configure and help icon, and the objects row is label, text over four and a
		// button over two.
		requiredSettings.setLayout(new GridLayout(7, false));
		requiredSettings.setText("Required Settings");
		
		
		Label typeLabel = new Label(requiredSettings, SWT.NONE);
		typeLabel.setText("Type:");
		GridData gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        gd.horizontalSpan = 1;
		typeLabel.setLayoutData(gd);
		
		Composite radioButtonGroup = new Composite(requiredSettings, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        gd.horizontalSpan = 6;
        radioButtonGroup.setLayoutData(gd);
		radioButtonGroup.setLayout(new GridLayout(1, false));
		
		publicRadio = new Button(radioButtonGroup, SWT.RADIO);
		publicRadio.setText("Public");
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		publicRadio.setLayoutData(gd);
		// Each radio gets its own listener instance from the factory, so each keeps its own
		// remembered schema text.
		publicRadio.addSelectionListener(publicPrivateSelectionListener());
		
		privateRadio = new Button(radioButtonGroup, SWT.RADIO);
		privateRadio.setText("Private");
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		privateRadio.setLayoutData(gd);
		privateRadio.addSelectionListener(publicPrivateSelectionListener());
		
		Label synonymSchemaLabel = new Label(requiredSettings, SWT.NONE);
		synonymSchemaLabel.setText("Synonym Schemas:");
		gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        gd.horizontalSpan = 1;
		
		synonymSchemasText = new Text(requiredSettings, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.horizontalSpan = 4;
        synonymSchemasText.setLayoutData(gd);
        // Typing in the schemas runs the OK check again, because a blank value blocks OK for a
        // Private rule.
        synonymSchemasText.addModifyListener(createSynonymSchemaTextModifyListener());

        // Starts disabled, like its Configure button; setControlsToMatchRule enables both only
        // when the rule already has synonym schemas.
        synonymSchemasText.setEnabled(false);
        
		
		
		synonymSchemaConfigureButton = new Button(requiredSettings, SWT.NONE);
		synonymSchemaConfigureButton.setText("Configure");
        gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        gd.horizontalSpan = 1;
        synonymSchemaConfigureButton.setLayoutData(gd);
        synonymSchemaConfigureButton.setEnabled(false);
        synonymSchemaConfigureButton.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				createAndShowSchemaTwinBox(synonymSchemasText, "Select Synonym Schemas");
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
				
			}
		});
		
		Label help = new Label(requiredSettings, SWT.FLAT | SWT.SHADOW_OUT);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        gd.horizontalSpan = 1;
        help.setLayoutData(gd);
		Image image = DradedexUiPlugin.getImage("question.gif");
		help.setImage(image);
		help.setToolTipText("Comma separated list of schema(s)\n" +
				"for the SYNONYMs.\n" +
				"Must be present when the type is\n" +
				"Private, can not be set when the\n" +
				"type is Public.");
		
		
		Label objectsLabel = new Label(requiredSettings, SWT.NONE);
		objectsLabel.setText("Objects:");
		gd = new GridData(SWT.RIGHT, SWT.TOP, false, false);
        gd.horizontalSpan = 1;
        objectsLabel.setLayoutData(gd);
		
		// Read-only, so objects change only through the Add/Modify dialog, whose listener runs the
		// OK check itself since no modify listener is attached here.
		objectsText = new Text(requiredSettings, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.READ_ONLY);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.horizontalSpan = 4;
        // Tall enough to show five lines of text.
        gd.heightHint = 5 * objectsText.getLineHeight();
		objectsText.setLayoutData(gd);
		
		Button addModifyObjectsButton = new Button(requiredSettings, SWT.PUSH);
		addModifyObjectsButton.setText("Add/Modify");
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        gd.horizontalSpan = 2;
        addModifyObjectsButton.setLayoutData(gd);
        addModifyObjectsButton.addSelectionListener(addModifyObjectsButtonListener());

        
        
        
        Label objectSchemaLabel = new Label(requiredSettings, SWT.NONE);
        objectSchemaLabel.setText("Object Schemas:");
        gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        gd.horizontalSpan = 1;
        objectSchemaLabel.setLayoutData(gd);
        
        objectSchemasText = new Text(requiredSettings, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.horizontalSpan = 4;
        objectSchemasText.setLayoutData(gd);
        // Object schemas can be typed or configured only in a multi-schema project; otherwise the
        // field just shows the rule's stored value.
        objectSchemasText.setEnabled(project.isMultiSchema());

        
        
        Button objectSchemaConfigureButton = new Button(requiredSettings, SWT.NONE);
        objectSchemaConfigureButton.setText("Configure");
        gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        gd.horizontalSpan = 1;
        objectSchemaConfigureButton.setLayoutData(gd);
        objectSchemaConfigureButton.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				createAndShowSchemaTwinBox(objectSchemasText, "Select Object Schemas");
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
        objectSchemaConfigureButton.setEnabled(project.isMultiSchema());
		
		help = new Label(requiredSettings, SWT.FLAT | SWT.SHADOW_OUT);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        gd.horizontalSpan = 1;
        help.setLayoutData(gd);
		image = DradedexUiPlugin.getImage("question.gif");
		help.setImage(image);
		String additionalHelp = "";
		// The tooltip gains the extra note only for a single-schema project, explaining why the
		// field is disabled.
		if (!project.isMultiSchema()) {
		    additionalHelp = "This is a single schema project, so this\nsetting is not available.";
		}
		help.setToolTipText("Comma separated list of schema(s)\n" +
				"to which the rule applies.  If left\n" +
				"blank, objects in all managed schemas\n" +
				"for this Deployment Plan will have\n" +
				"synonyms automatically generated for them.\n" +
				additionalHelp);
		
		
		
		
		Group optionalSettings = new Group(body, SWT.SHADOW_ETCHED_IN);
		optionalSettings.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		optionalSettings.setLayout(new GridLayout(3, false));
		optionalSettings.setText("Optional Settings");

		Label excludedObjectsLabel = new Label(optionalSettings, SWT.NONE);
		excludedObjectsLabel.setText("Excluded Objects:");
		gd = new GridData(SWT.RIGHT, SWT.TOP, false, false);
		gd.horizontalIndent = 6;
		excludedObjectsLabel.setLayoutData(gd);

		excludedObjectsText = new Text(optionalSettings, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.READ_ONLY );
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		// Three lines high, measured with the objects field's line height.
		gd.heightHint = 3 * objectsText.getLineHeight();
		excludedObjectsText.setLayoutData(gd);
		
        Button addModifyExcludedObjectsButton = new Button(optionalSettings, SWT.PUSH);
        addModifyExcludedObjectsButton.setText("Add/Modify");
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        addModifyExcludedObjectsButton.setLayoutData(gd);
        addModifyExcludedObjectsButton.addSelectionListener(addModifyExcludedObjectsSelectionListener());

        addModifyObjectsButton.setFocus();
		// Filling from the rule must come after every widget exists; its setText on the schemas
		// fires the modify listener, which returns early because OK is not created yet.
		setControlsToMatchRule(rule);
		return body;
	}

	/**
	 * Opens the shared twin-box picker for one schema field, offering the project's schema names
	 * and preselecting the names already in the field.
	 */
	private void createAndShowSchemaTwinBox(Text schemaNamesText,
	        String title) {
		
	    String assignedSchemas = schemaNamesText.getText();
        // A single-schema project is limited to one selection; a multi-schema project passes -1
        // instead.
        int maxSelections = 1;
        boolean isMultiSchema = project.isMultiSchema();
        if (isMultiSchema) {
            maxSelections = -1;
        }
        // The LinkedHashSet keeps the project's schema order and drops duplicate names.
        Options availableSchemasOptions = new DradedexOptions(Sets.newLinkedHashSet(ProjectUtil.getSchemaNames(project)));
        List<String> assignedSchemasList = Lists.newArrayList();
        // Splits on bare commas without trimming, so "A, B" preselects "A" and " B", and "A,A"
        // collapses to one entry; empty text preselects nothing.
        if (!StringUtils.isEmpty(assignedSchemas)) {
            String[] parts = assignedSchemas.split(",");
            assignedSchemasList = Lists.newArrayList();
            for (String part : parts) {
                assignedSchemasList.add(part);
            }
        }
        Options assignedSchemasOptions = new DradedexOptions(Sets.newLinkedHashSet(assignedSchemasList));
        
        OptionsUiUtils.showConfigureOptionsTwinBoxDialog(schemaNamesText,
                availableSchemasOptions,
                assignedSchemasOptions,
                false,
                new ArrayList<String>(),
                title,
                null,
                maxSelections);				    

    }

    /**
     * Only the synonym schemas field runs the OK check from a modify listener; the button
     * listeners call setOkEnablement directly.
     */
    private ModifyListener createSynonymSchemaTextModifyListener() {
		return new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				setOkEnablement();
				
			}
		};
	}

	/**
	 * Opens the object picker in exclude mode, seeded with the current list; only OK replaces the
	 * text and its one-name-per-line tooltip, and cancel leaves both as they were.
	 */
	private SelectionListener addModifyExcludedObjectsSelectionListener() {
        return new SelectionListener() {
            
            @Override
            public void widgetSelected(SelectionEvent e) {
                String existingObjects = excludedObjectsText.getText();
                AddModifyObjectsDialog addModifyObjectsDialog = new AddModifyObjectsDialog(shell,
                            AddModifyObjectsDialogType.Synonyms,
                            ForIncludeOrExclude.Exclude,
                            "Add/Modify Excluded Objects for Synonyms", dbModel, existingObjects);
                int result = addModifyObjectsDialog.open();
                if (result == Window.OK) {
                    String newObjects = addModifyObjectsDialog.getObjects();
                    excludedObjectsText.setText(newObjects);
                    excludedObjectsText.setToolTipText(wrapTextAtCommas(newObjects));
                }
                // Runs after either button, though excluded objects never block OK themselves.
                setOkEnablement();
            }
            
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        };
    }

    /**
     * Switches the synonym schema controls between editable and cleared as the type changes.
     */
    private SelectionListener publicPrivateSelectionListener() {
		return new SelectionListener() {
			
			// Remembers the synonym schemas while the type is switched to Public
			private String textValue = "";

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Going to Private restores the text this listener saved at its last switch to
				// Public, or an empty string if it never saved one.
				if (privateRadio.getSelection()) {
					synonymSchemaConfigureButton.setEnabled(true);
					synonymSchemasText.setEnabled(true);
					synonymSchemasText.setText(textValue);
				} else {
					// Saves the schemas before clearing them, because an empty value is what marks
					// the rule Public once close and getRule store it.
					textValue = synonymSchemasText.getText();
					synonymSchemaConfigureButton.setEnabled(false);
					synonymSchemasText.setEnabled(false);
					synonymSchemasText.setText("");
				}
				setOkEnablement();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		};
	}

	private SelectionListener addModifyObjectsButtonListener() {
		return new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Seeds the picker in include mode with the current objects; only OK replaces the
				// text and tooltip.
				String existingObjects = objectsText.getText();
				AddModifyObjectsDialog addModifyObjectsDialog = new AddModifyObjectsDialog(shell,
							AddModifyObjectsDialogType.Synonyms,
							ForIncludeOrExclude.Include,
							"Add/Modify Objects for Synonyms",dbModel, existingObjects);
				int result = addModifyObjectsDialog.open();
				if (result == Window.OK) {
					String newObjects = addModifyObjectsDialog.getObjects();
					objectsText.setText(newObjects);
					objectsText.setToolTipText(wrapTextAtCommas(newObjects));
				}
				// Runs on OK and cancel alike, because objectsText is read-only and fires no
				// listener of its own.
				setOkEnablement();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		};
	}

	/**
	 * The checks run in order: the Private-without-schemas message wins over the missing-objects
	 * message, and OK stays off until both pass. Object schemas and excluded objects are optional
	 * and never checked.
	 */
	private void setOkEnablement() {
		Button okButton = getButton(IDialogConstants.OK_ID);
		// Null until the button bar exists, as when setControlsToMatchRule fires the schemas
		// modify listener during createDialogArea.
		if (okButton == null) {
			return;
		}
		// Disabled first so that every early return leaves OK off.
		okButton.setEnabled(false);
		// isBlank treats schemas made only of spaces as missing.
		if (privateRadio.getSelection() && StringUtils.isBlank(synonymSchemasText.getText())) {
			setMessage("When Synonym Type is 'private', Synonym Schema must be set.");
			return;
		}
		if (StringUtils.isBlank(objectsText.getText())) {
			setMessage("At least one object or object type must be added.");
			return;
		}
		setMessage(null);
		okButton.setEnabled(true);
		
	}

	/**
	 * Runs whichever button closed the dialog, and must read the texts before super.close disposes
	 * the widgets. For example "  HR " is stored as "HR" and "   " as null.
	 */
	@Override
	public boolean close() {

		String text = synonymSchemasText.getText().trim();
		synonymSchemasTextValue = StringUtils.isEmpty(text) ? null : text;

		text = objectsText.getText().trim();
		objectsTextValue = StringUtils.isEmpty(text) ? null : text;
		
		text = objectSchemasText.getText().trim();
		objectSchemasTextValue = StringUtils.isEmpty(text) ? null : text;

		text = excludedObjectsText.getText().trim();
		excludedObjectsTextValue = StringUtils.isEmpty(text) ? null : text;

		
		return super.close();
	}

	/**
	 * Writes the captured values through a RecordingCommand on the shared editing domain's command
	 * stack, so the change to the rule happens inside a transaction and is recorded there. It
	 * writes whatever close captured, whichever button closed the dialog.
	 */
	public PermissionOrSynonymRuleType getRule() {
		TransactionalEditingDomain ed = ProjectContainer.INSTANCE.getEditingDomain();
		CommandStack commandStack = ed.getCommandStack();
		commandStack.execute(new RecordingCommand(ed) {

			@Override
			protected void doExecute() {
				rule.setSynonymSchemas(synonymSchemasTextValue);
				rule.setObjects(objectsTextValue);
				rule.setExcludedObjects(excludedObjectsTextValue);
				rule.setObjectSchemas(objectSchemasTextValue);
			}
			
		});
		return rule;
	}

	/**
	 * Null or blank stored schemas select Public; anything else selects Private and enables the
	 * schema text and its Configure button. Null values show as empty strings.
	 */
	private void setControlsToMatchRule(PermissionOrSynonymRuleType rule) {
        String synonymSchemas = rule.getSynonymSchemas() == null ? "" : rule.getSynonymSchemas();
        synonymSchemasText.setText(synonymSchemas);
        if (StringUtils.isBlank(synonymSchemas)) {
            publicRadio.setSelection(true);
            privateRadio.setSelection(false);
            // The Configure button needs no change here, as it was created disabled.
            synonymSchemasText.setEnabled(false);
        } else {
            publicRadio.setSelection(false);
            privateRadio.setSelection(true);
            synonymSchemasText.setEnabled(true);
            synonymSchemaConfigureButton.setEnabled(true);
            
        }
        
        String excludedObjects = rule.getExcludedObjects() == null ? "" : rule.getExcludedObjects();
        excludedObjectsText.setText(excludedObjects);
        // The tooltip lists one excluded name per line.
        excludedObjectsText.setToolTipText(wrapTextAtCommas(excludedObjects));
        
        String objects = rule.getObjects() == null ? "" : rule.getObjects();
        objectsText.setText(objects);
        objectsText.setToolTipText(wrapTextAtCommas(objects));
        
        String objectSchemas = rule.getObjectSchemas() == null ? "" : rule.getObjectSchemas();
        objectSchemasText.setText(objectSchemas);
    }

    /**
     * Turns "A,B,C" into three lines for a tooltip. split drops trailing empty pieces, so "A,B,"
     * gives two lines, and null input returns null.
     */
    private String wrapTextAtCommas(String csvText) {
        if (csvText != null) {
            String wrappedText = StringUtils.join(csvText.split(","), "\n");
            return wrappedText;
        }
        return null;
    }
}
