/*
 * Lets the user pick the managed schemas and one tracking schema for a new deployment plan, using
 * schema names queried from the wizard's source database. The query runs each time the wizard
 * moves to this page and again the first time the managed-schema Configure button is pressed.
 * Managed schemas are chosen in a twin-box dialog that is built once and then reopened, and the
 * tracking schema is chosen in a single-choice list dialog. Both choices land in text fields whose
 * modify listeners decide whether the page is complete. createControl must run inside a
 * WizardDialog, because it casts the container to register this page as a page-changing listener.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.db.project.Schema;
import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.dialogs.ConfigureOptionsTwinBoxDialog;
import com.dradedex.db.ui.options.OptionsUiUtils;
import com.dradedex.db.ui.util.CredentialUiUtils;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.DradedexOptions;
import com.dradedex.hammer.core.Options;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IPageChangingListener;
import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.wizard.WizardDialog;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * Schema Selection page used by the new Deployment Plan wizard
 */
public class SchemaSelectionPage extends PlanWizardPage implements IPageChangingListener {
	/**
	 * Marker value that isTrackingSchemaSelected treats the same as an empty tracking schema name.
	 */
	private final static String NOT_SELECTED = "<not selected>";
	private final static String TITLE_TEMPLATE = "Which schema will be managed in this Deployment Plan?";

	private Text schemaNamesText;
	private Button configureSchemas;
	private Button configureTrackingSchemaButton;
	/**
	 * Copy of trackingSchemaNameText kept by that field's modify listener. It stays null until the
	 * field first changes, and it also holds names typed by hand.
	 */
	private String selectedTrackingSchemaName;
	/**
	 * Built on the first successful managed-schema Configure press. Later presses reopen this same
	 * dialog rather than building a new one from availableSchemas.
	 */
	private ConfigureOptionsTwinBoxDialog optionsTwinBoxDialog;

	/**
	 * Null until a schema query succeeds. It is replaced on each successful query and is the input
	 * of the tracking-schema list dialog.
	 */
	private List<String> availableSchemas = null;
	/**
	 * Rebuilt from the managed-schema text on every getSchemas call and used to seed the assigned
	 * side of the twin box when it is first built.
	 */
	private List<String> assignedSchemas = Lists.newArrayList();
	private Text trackingSchemaNameText;
	private Project projectModel;

	/**
	 * Create the wizard page.
	 * @param pageName
	 * @param project
	 */
	public SchemaSelectionPage(String pageName, Project project) {
		super(pageName, TITLE_TEMPLATE, null);
		this.projectModel = project;
		setMessage("Click the 'Configure' button below to query the defined database for a list of schema.");
	}

	/**
	 * Create contents of the wizard.
	 * @param parent
	 */
	@Override
	public void createControl(Composite parent) {
				Composite baseContainer = new Composite(parent, SWT.NONE);
				// Twenty columns: each row spans 2 (label) + 15 (text) + 2 (button) + 1 (help
				// cell) = 20.
				baseContainer.setLayout(new GridLayout(20, false));
				baseContainer.setBackground(parent.getBackground());
				
				Label namesLabel = new Label(baseContainer, SWT.NONE);
				GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
				gd.horizontalSpan = 2;
				namesLabel.setLayoutData(gd);
				namesLabel.setText("Managed Schema:");

				schemaNamesText = new Text(baseContainer, SWT.BORDER);
				gd = new GridData(SWT.FILL, SWT.TOP, true, false);
				gd.horizontalSpan = 15;
				gd.widthHint = 250;
				schemaNamesText.setLayoutData(gd);
				
				ModifyListener listener = createSchemaNamesModifyTextListener();
				schemaNamesText.addModifyListener(listener);
				
				configureSchemas = new Button(baseContainer, SWT.NONE);
				gd = new GridData(SWT.RIGHT, SWT.TOP, false, false);
				gd.horizontalSpan = 2;
				configureSchemas.setText("Configure");
				configureSchemas.setLayoutData(gd);
				configureSchemas.addSelectionListener(new SelectionListener() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						createAndShowSchemaTwinBox();
						// getSchemas re-reads the text field, so this check sees what the dialog
						// just wrote. A non-empty result completes the page only when a tracking
						// schema is also set; otherwise the state is left as it was.
						if (getSchemas().size() == 0) {
							setPageComplete(false);
						} else if (isTrackingSchemaSelected()) {
							setPageComplete(true);
						}
					}

					@Override
					public void widgetDefaultSelected(SelectionEvent e) {
						widgetSelected(e);
					}
				});

				// Invisible filler for the twentieth column of the first row, so that row lines up
				// with the tracking row and its help icon.
				Label dummyHelp = new Label(baseContainer, SWT.NONE);
				gd = new GridData(SWT.FILL, SWT.TOP, true, false);
				gd.horizontalSpan = 1;
				dummyHelp.setVisible(false);

				Label trackingSchemaLabel = new Label(baseContainer, SWT.NONE);
				gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
				gd.horizontalSpan = 2;
				trackingSchemaLabel.setLayoutData(gd);
				trackingSchemaLabel.setText("Tracking Schema:    ");
				
				trackingSchemaNameText = new Text(baseContainer, SWT.BORDER);
				gd = new GridData(SWT.FILL, SWT.TOP, true, false);
				gd.horizontalSpan = 15;
				gd.widthHint = 250;
				trackingSchemaNameText.setLayoutData(gd);

	            //add the listener
	            listener = createTrackingSchemaNamesModifyTextListener();
	            trackingSchemaNameText.addModifyListener(listener);
				
				configureTrackingSchemaButton = new Button(baseContainer, SWT.PUSH);
				gd = new GridData(SWT.RIGHT, SWT.TOP, false, false);
				gd.horizontalSpan = 2;
				configureTrackingSchemaButton.setLayoutData(gd);
				configureTrackingSchemaButton.setText("Configure");
				configureTrackingSchemaButton.addSelectionListener(new SelectionListener() {
			
					@Override
					public void widgetSelected(SelectionEvent e) {
						ListDialog listDialog = createAndLaunchListDialog();
						// Cancel or close leaves the tracking field untouched.
						if (listDialog.open() == ListDialog.OK) {
							Object[] obj = listDialog.getResult();
							// The first selected element is taken; OK without a selection changes nothing.
							if (obj == null || obj.length == 0) {
								return;
							}
							String selectedSchemaName = (String) obj[0];
							// Picking the schema already shown skips setText, so no modify event
							// fires. For example, with "AUDIT" shown, choosing "AUDIT" again does
							// nothing.
							if (selectedSchemaName != null && (selectedTrackingSchemaName != null) && StringUtils.equals(selectedSchemaName, selectedTrackingSchemaName)) {
								// nothing to do ... 
							} else {
								// Fires the tracking field's modify listener, which updates
								// selectedTrackingSchemaName and recomputes page completion.
								trackingSchemaNameText.setText(selectedSchemaName);
							}
						}
					}
	
					@Override
					public void widgetDefaultSelected(SelectionEvent e) {
						widgetSelected(e);
					}
				});
				
				Label trackingSchemaHelp = new Label(baseContainer, SWT.NONE);
				gd = new GridData(SWT.FILL, SWT.TOP, true, false);
				gd.horizontalSpan = 1;
				trackingSchemaHelp.setLayoutData(gd);
				Image helpImage = DradedexUiPlugin.getImage("question.gif");
				trackingSchemaHelp.setImage(helpImage);
				trackingSchemaHelp.setToolTipText("When managed schema are defined at the\nDeployment Plan level, this setting allows\n"
						+ "you to specify a schema from those available\non the database that Liquibase Enterprise should use to\n"
						+ "manage its deployment tracking tables.");
				
				baseContainer.layout();
				baseContainer.pack();
				
				setControl(baseContainer);
				// Starts incomplete; only the modify listeners, the Configure handler and a
				// successful query can complete it.
				setPageComplete(false);
				
				((WizardDialog)getContainer()).addPageChangingListener(this);
	}

	private ModifyListener createSchemaNamesModifyTextListener() {
		//the page is complete once both schema fields have a value
        ModifyListener modifyListener = new ModifyListener()
        {            
            public void modifyText(ModifyEvent e)
            {
            	// The tracking listener runs the same check, so an edit to either field recomputes
            	// completion from both.
            	if (! StringUtils.isEmpty(schemaNamesText.getText()) && ! StringUtils.isEmpty(trackingSchemaNameText.getText())) {
            		setPageComplete(true);
            	} else {
            		setPageComplete(false);
            	}
            }
        };
		return modifyListener;
	}
	
	private ModifyListener createTrackingSchemaNamesModifyTextListener() {
        ModifyListener modifyListener = new ModifyListener()
        {            
            public void modifyText(ModifyEvent e)
            {
            	if (! StringUtils.isEmpty(schemaNamesText.getText()) && ! StringUtils.isEmpty(trackingSchemaNameText.getText())) {
            		setPageComplete(true);
            	} else {
            		setPageComplete(false);
            	}
            	
            	// Recorded after the completion check, so getTrackingSchemaName always returns the
            	// field's latest text, including an empty string once the field is cleared.
            	selectedTrackingSchemaName = trackingSchemaNameText.getText();
            }
        };
        return modifyListener;
	}
	
	private void createAndShowSchemaTwinBox() {
		// Reopening reuses the earlier choices and does not query the database again.
		if (optionsTwinBoxDialog != null) {
			if (optionsTwinBoxDialog.open() == IDialogConstants.OK_ID) {
				OptionsUiUtils.setOptionsTextWidget(
						schemaNamesText,
						optionsTwinBoxDialog.getAssignedOptions(),
						optionsTwinBoxDialog.getAdHocOptions());
			}
		} else {
			// Fails when there is no source database, the connection or query throws, or the query
			// returns no schemas. In each case no dialog is shown.
			boolean success = getSchemaNamesFromDb();
			if (!success) {
				// The schemas could not be retrieved from the source database.
				// Simply exit and allow the user to try again.
				return;
			}
			
			// Allow multiple schema selections when the wizard is in multi-schema mode
			int maxSelections = 1;
			NewDeploymentPlanWizard wizard = ((NewDeploymentPlanWizard)getWizard());
			boolean isMultiSchema = wizard.isMultiSchema();
			if (isMultiSchema) {
				maxSelections = -1;
			}
			
			// LinkedHashSet keeps list order and drops repeats, e.g. [HR, SALES, HR] becomes {HR,
			// SALES}.
			Options availableSchemasOptions = new DradedexOptions(Sets.newLinkedHashSet(availableSchemas));
			Options assignedSchemasOptions = new DradedexOptions(Sets.newLinkedHashSet(assignedSchemas));
			optionsTwinBoxDialog = OptionsUiUtils.showConfigureOptionsTwinBoxDialog(schemaNamesText,
					availableSchemasOptions,
					assignedSchemasOptions,
					false, new ArrayList<String>(), 
					"Select Schema to Manage in This Deployment Plan",
					null, // help url
					maxSelections);
		}
	}

	public List<Schema> getSchemas() {
		// get the assigned schema names from the managed schema text field
		assignedSchemas.clear();
		String text = schemaNamesText.getText();
		if (text != null && !text.isEmpty()) {
			// Splits on bare commas, so "HR, SALES" gives "HR" and " SALES". Only the Schema names
			// are trimmed below, while assignedSchemas keeps the raw pieces. An inner empty piece,
			// as in "A,,B", yields an empty name, but trailing commas are dropped by split.
			List<String> list = Lists.newArrayList(text.split(","));
			assignedSchemas.addAll(list);
		}

		List<Schema> schemas = Lists.newArrayList();
		for (String schemaName : assignedSchemas) {
			// A new Schema object is made on every call, so callers never share instances between
			// calls.
			Schema s = ProjectFactory.eINSTANCE.createSchema();
			s.setName(schemaName.trim());
			schemas.add(s);
		}
		return schemas;
	}
	
	public String getTrackingSchemaName() {
		// Null if the tracking field has never changed.
		return selectedTrackingSchemaName;
	}
	
	private boolean getSchemaNamesFromDb()  {
		NewDeploymentPlanWizard wizard = (NewDeploymentPlanWizard) getWizard();
		DatabaseDef dbDef = wizard.getSourceDatabaseDef();
		// Without a source database the buttons and page state are left unchanged.
		if (dbDef == null) {
			return false;
		}
		
		CredentialUiUtils.needGUICredentialProvider(dbDef);
	    Database database = null;
		try {
			// A successful connection re-enables both Configure buttons, which an earlier failed
			// attempt may have disabled.
			database = DatabaseBuilder.buildDatabase(dbDef);
			configureSchemas.setEnabled(true);
			configureTrackingSchemaButton.setEnabled(true);
			// Marked complete on connect only when both schema fields have a value.
			setPageComplete(!StringUtils.isEmpty(schemaNamesText.getText()) && !StringUtils.isEmpty(trackingSchemaNameText.getText()));
			availableSchemas = UIUtils.getSchemasForDatabase(database, dbDef);
		} catch (DatabaseException dbe) {
			configureTrackingSchemaButton.setEnabled(false);
			configureSchemas.setEnabled(false);
			setPageComplete(false);
			// The failure path disables both buttons and marks the page incomplete before
			// reporting the error.
			UIUtils.handleDatabaseConnectionException(dbe, dbDef, "GetSchemaNames");
			return false;
		} finally {
			try {
				// Runs on success and on failure. A close error is reported but does not change
				// the return value.
				DatabaseBuilder.closeDatabase(database);
			} catch (DatabaseException dbe) {
				UIUtils.handleDatabaseConnectionException(dbe, dbDef, "GetSchemaNames");
			}
		}
		
		// An empty schema list counts as failure, so Configure opens no twin box.
		if (availableSchemas.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	private ListDialog createAndLaunchListDialog() {
		// Built fresh on each press, so it always lists the latest queried availableSchemas.
		ListDialog dialog = new ListDialog(getShell());
		dialog.setTitle("Tracking Schema");
		dialog.setMessage("Select Tracking Schema");
		dialog.setInput(availableSchemas);
		dialog.setContentProvider(new ArrayContentProvider());
		// Elements are schema name strings and are shown as they are.
		dialog.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return (String) element;
			}
		});

		return dialog;
	}
	
	private boolean isTrackingSchemaSelected() 
	{
		if (StringUtils.isEmpty(selectedTrackingSchemaName)) {
			return false;
		}
		
		if (selectedTrackingSchemaName.equals(NOT_SELECTED)) {
			return false;
		} 
		return true;
	}
	
	@Override
	public void handlePageChanging(PageChangingEvent event) {
		// Only arrival at this page triggers the refresh; its result is ignored. updateButtons
		// lets Next and Finish reflect the completion state the query may have changed.
		if (event.getTargetPage() == this) {
			// we're moving to this page, refresh the schema names from the database
			getSchemaNamesFromDb();
			getContainer().updateButtons();
		}
	}
}
