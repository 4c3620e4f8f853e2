package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DbSchemaDefinitionType;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.IWantCredentials;
import com.dradedex.db.ui.builders.ConnectionBuilder;
import com.dradedex.db.ui.builders.OracleConnectionBuilder;
import com.dradedex.db.ui.builders.SqlServerConnectionBuilder;
import com.dradedex.db.ui.databinding.validators.EMFValidationMessageProvider;

import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.dialogs.IPageChangingListener;
import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class ConnectionPage extends PlanWizardPage implements IPageChangingListener {
	/**
	 * The title template for the page. Based on the Message Format according to the Java
	 * Documentation.
	 */
	private static final String TITLE_TEMPLATE = "Where is your {0} Database Located?";

	/**
	 * The connection builder for building the connection parameter controls.
	 */
	private ConnectionBuilder builder;

	/**
	 * The data binding context for target page controls.
	 */
	private DataBindingContext context;

	/**
	 * The button for creating a snapshot changelog.
	 */
	private Button snapshotAfterWizard;

	/**
	 * The button for Oracle stored logic projects. If not checked, then stored logic will
	 * not be externalized into individual files.
	 */
	private Button storedLogicExternal;

	/**
	 * Flag for determining if we have entered enough information to enable the Next button.
	 */
	private boolean nextPageEnabled = false;

	/**
	 * The {@link Button} for testing the connection.
	 */
	private Button testConnectButton;

	/**
	 * The {@link Composite} that contains the controls for the connection.
	 */
	private Composite connectionContainer;

	/**
	 * A scrolled composite used to hold the connection controls. This is needed because of
	 * the number of parameters needed for some datbase connections.
	 */
	private ScrolledComposite connectionControllerScrollWrapper;

	/**
	 * The parent {@link Composite} for the page.
	 */
	private Composite parent;

	/**
	 * The JFace Data Binding page support instance for the page.
	 */
	private WizardPageSupport wizardPageSupport;

	/**
	 * Are we using the Audit DB?
	 */
	private boolean isAuditDB;

	/**
	 * Are we creating a new step?
	 */
	private boolean isNewStep;

	private IWantCredentials credentialListener;

	/**
	 * Constructor.
	 */
	public ConnectionPage(String label, boolean isAuditDB, boolean isNewStep, IWantCredentials credentialListener) {
		super("connectionPage", 
				MessageFormat.format(TITLE_TEMPLATE, label), 
				null);
		this.isAuditDB = isAuditDB;
		this.isNewStep = isNewStep;
		this.credentialListener = credentialListener;
	}

	@Override
	public void createControl(Composite parent) {
		this.parent = parent;

		Composite composite = new Composite(parent, SWT.NONE);
		setControl(composite);

		// The page starts incomplete until bindings and validation report otherwise.
		setPageComplete(false);
		
		// Register as a page changing listener.
		((WizardDialog)getContainer()).addPageChangingListener(this);
	}

	@Override
	public void dispose() {
		// Dispose the bindings and remove this page as a page changing listener.
		if (wizardPageSupport  != null)
			wizardPageSupport.dispose();
		
		if (context  != null)
			context.dispose();

		// The container may be null by the time the page is disposed.
		WizardDialog dialog = (WizardDialog)getContainer();
		
		if (dialog  != null)
			dialog.removePageChangingListener(this);

		super.dispose();
	}

	/**
	 * Sets the database definition for the current page, appropriate page controls are built to allow
	 * uses to select and edit the database connection.
	 * @param databaseDef The database definition.
	 */
	public void setDatabaseDef(DatabaseDef databaseDef, Project project, boolean allowConfigureLabels) {
		// Dispose the common controls to make way for any new ones.
		if (wizardPageSupport  != null)
			wizardPageSupport.dispose();
		
		if (context  != null)
			context.dispose();

		// The control is cleared before disposal so the page never points at a disposed widget
		// while a new connection area is built.
		if (connectionControllerScrollWrapper  != null) {
			setControl(null);
			connectionControllerScrollWrapper.dispose();
		}

		setTitle(MessageFormat.format(TITLE_TEMPLATE, databaseDef.getName()));

		// get the builder for this database definition.
		builder = Platform.getAdapterManager().getAdapter(databaseDef, ConnectionBuilder.class);
		connectionControllerScrollWrapper = new ScrolledComposite(parent, SWT.V_SCROLL);
		connectionControllerScrollWrapper.setLayout(new GridLayout(1, false));
		connectionControllerScrollWrapper.setLayoutData(new GridData(GridData.FILL,
				GridData.FILL, true, false));

		// With no adapter for the definition's type, an error label takes the place of the form
		// and the page stays incomplete; no test button, bindings or validation exist in that
		// state.
		if (builder == null) {
			connectionContainer = new Composite(parent, SWT.NONE);
			connectionContainer.setLayout(new FillLayout());

			Label err = new Label(connectionContainer, SWT.NONE);
			err.setText("Error: no UI defined for database definition of type: "
					+ databaseDef.eClass().getName());

			parent.layout(true, true);
			setPageComplete(false);
			return;
		}
		
		builder.setProject(project);
		connectionContainer = builder.build(connectionControllerScrollWrapper, allowConfigureLabels, false, isAuditDB);
		builder.setCredentialListener(credentialListener);

		// The baseline and stored logic check boxes exist only when this is not a new step; the
		// two should... accessors read those buttons and so need this section built.
		if (!isNewStep) {
			// Build a group for the project settings associated with the connection and
			// database selection.
			createProjectSettingsSection(connectionContainer);
		}

		testConnectButton = new Button(connectionContainer, SWT.PUSH);
		testConnectButton.setText("Test Connection");
		testConnectButton.setEnabled(false);
		GridData gd = new GridData(SWT.END, SWT.NONE, false, false);
		gd.horizontalSpan = 2;
		testConnectButton.setLayoutData(gd);
		testConnectButton.addSelectionListener(new TestConnectionSelectionAdapter(parent
				.getShell(), databaseDef, builder, project));

		// The scroll wrapper, the parent's direct child, is set as the page control.
		setControl(connectionControllerScrollWrapper);

		// Build the scrollable region.
		connectionControllerScrollWrapper.setContent(connectionContainer);
		connectionControllerScrollWrapper.setExpandHorizontal(true);
		connectionControllerScrollWrapper.setExpandVertical(true);
		// The minimum size is the container's preferred size, so the vertical bar appears once the
		// dialog is shorter than the full set of connection fields.
		connectionControllerScrollWrapper.setMinSize(connectionContainer.computeSize(-1, -1));
		connectionControllerScrollWrapper.getVerticalBar().setIncrement(10);


		// A new context is made on each call because the previous one was disposed above; bindings
		// must be created after the controls exist.
		context = new DataBindingContext();

		// Bind the UI components.
		builder.bind(context, databaseDef, project);
		// Page support is created after binding so the wizard's messages and completion reflect
		// validation of the bound definition.
		wizardPageSupport = WizardPageSupport.create(this, context);
		wizardPageSupport.setValidationMessageProvider(new EMFValidationMessageProvider(databaseDef));

		setMessage("Provide the hostname, port and other required database fields.");
	}

	public void createProjectSettingsSection(Composite composite) {
		Group generalGroup = new Group(composite, SWT.SHADOW_ETCHED_IN);
		generalGroup.setText("Project Creation Settings");
		generalGroup.setLayout(new GridLayout(2, false));
		generalGroup.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		Label projectSettingsLabel = new Label(generalGroup, SWT.NULL);
		projectSettingsLabel.setText("Baseline:");

		projectSettingsLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));

		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.verticalIndent = 10;

		snapshotAfterWizard = new Button(generalGroup, SWT.CHECK);
		snapshotAfterWizard.setLayoutData(gd);
		snapshotAfterWizard.setText("Create Baseline Changelog");
		snapshotAfterWizard.setEnabled(true);
		snapshotAfterWizard.setSelection(false);

		projectSettingsLabel = new Label(generalGroup, SWT.NULL);
		projectSettingsLabel.setText("StoredLogic:");

		projectSettingsLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));

		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.verticalIndent = 10;

		/*
		 * Check box that indicates the stored logic source will be externalized as individual files.
		 */
		storedLogicExternal = new Button(generalGroup, SWT.CHECK);
		storedLogicExternal.setText("Externalize Stored Logic (Procedures, Packages, Functions)");
		storedLogicExternal.setEnabled(true);
		storedLogicExternal.setSelection(true);
	}

	/**
	 * Checks to see if the Create Baseline Changelog button is selected.
	 * @return True if the button is selected.
	 */
	public boolean shouldCreateBaselineChangelog() {
		// Valid only after the project settings section has been built.
		return snapshotAfterWizard.getSelection();
	}

	/**
	 * Should we externalize stored logic source from the snapshot result?
	 * @return True if we should externalize stored logic. Else, false.
	 */
	public boolean shouldExternalizeStoredLogic() {
		// Valid only after the project settings section has been built.
		return storedLogicExternal.getSelection();
	}

	@Override
	public void setPageComplete(boolean complete) {
		// The raw request is kept apart from the computed result, because canFlipToNextPage and
		// the test button follow the caller's value rather than the adjusted one.
		nextPageEnabled = complete;

		boolean pageComplete = complete;

		if (builder != null) {
			Project project = builder.getProject();

			DbSchemaDefinitionType defType = project.getDbSchemaDefinition();
			// On an existing project whose schema definition value is 0, this page never reports
			// complete; canFlipToNextPage is then the only route to Next. Otherwise, in the new
			// plan wizard, the following page is marked complete unless an Oracle builder lacks
			// its TNS alias or service identifier.
			if (!isNewStep && defType.getValue() == 0) {
				pageComplete = false;
			} else {
				boolean markNextPage = true;
				IWizard wizard = getWizard();
				if (wizard instanceof NewDeploymentPlanWizard) {
					WizardPage page = (WizardPage) wizard.getNextPage(this);
					if (builder instanceof OracleConnectionBuilder) {
						OracleConnectionBuilder ocb = (OracleConnectionBuilder) builder;
						if (ocb.isUseTns() && StringUtils.isEmpty(ocb.getTnsAlias())) {
							pageComplete = false;
							markNextPage = false;
						} else if (!ocb.isUseTns() && StringUtils.isEmpty(ocb.getServiceIdentifier())) {
							pageComplete = false;
							markNextPage = false;
						}
					}
					
					if (markNextPage && page != null)
						page.setPageComplete(true);
				}
			}
		}

		super.setPageComplete(pageComplete);

		// The test button follows the requested value, so it may be enabled even when the page
		// itself is held incomplete.
		if (testConnectButton != null)
			testConnectButton.setEnabled(complete);
	}

	@Override
	public boolean canFlipToNextPage() {
		if (builder == null)
			return false;

		if (builder instanceof OracleConnectionBuilder) {
			OracleConnectionBuilder ocb = (OracleConnectionBuilder) builder;
			if (ocb.isUseTns() && StringUtils.isEmpty(ocb.getTnsAlias())) {
				return false;
			}
		}

		Project project = builder.getProject();

		DbSchemaDefinitionType defType = project.getDbSchemaDefinition();

		// Flipping requires the last value passed to setPageComplete to be true, a schema
		// definition value of 0 and an existing project. An Oracle builder using TNS with an empty
		// alias blocks flipping before this check.
		boolean canFlip = nextPageEnabled && defType.getValue() == 0
				&& !isNewStep;
		
		// The container queries this method while refreshing its buttons, so the completion flag
		// is raised here without going back through this class's setPageComplete and its extra
		// checks.
		if (!isPageComplete() && canFlip)
			super.setPageComplete(canFlip);
		
		return canFlip;
	}

	@Override
	public void handlePageChanging(PageChangingEvent event) {
		if (event.getTargetPage() == this) {
			parent.layout(true, true);
			
			// Pack the shell so we can test it's final dimensions.
	    	getContainer().getShell().pack(true);

			// Test the shell size and resize so it doesn't run off the screen.
			Point pageSize = getContainer().getShell().getSize();
	    	// Height of the monitor holding the shell. Shrinking happens only on monitors taller
	    	// than 400 pixels, leaving 40 pixels of margin; for a 900 pixel monitor and a 1000
	    	// pixel shell, the height becomes 860.
	    	int displayHeight = getContainer().getShell().getMonitor().getBounds().height;
	    	
	    	// Resize the page if it will not fit on the screen.
	    	if (displayHeight > 400 && pageSize.y > displayHeight) 
	    		getContainer().getShell().setSize(getContainer().getShell().getSize().x, displayHeight - 40);
			
			// Connection type fields are reconciled each time the page is entered, after sizing,
			// so they match the current builder state.
			ConnectionBuilder builder = getBuilder();
			if (builder instanceof OracleConnectionBuilder) {
				OracleConnectionBuilder ocb = (OracleConnectionBuilder) builder;
				ocb.reconcileTnsOrBasicConnectionType();
			}
			if (builder instanceof SqlServerConnectionBuilder) {
				SqlServerConnectionBuilder sscb = (SqlServerConnectionBuilder) builder;
				sscb.reconcileMSIClientIdBasedOnSecurityType();
			}
		}
	}

	public boolean isUseTns() {
		if (builder instanceof OracleConnectionBuilder) {
			OracleConnectionBuilder ocb = (OracleConnectionBuilder) builder;
			if (ocb.isUseTns()) {
				return true;
			}
		}
		return false;
	}

	public ConnectionBuilder getBuilder() {
		return builder;
	}
}
