/*
 * Builds and binds the SWT form for editing a database connection definition (a DatabaseDef in a
 * Project). It has three sections: connection settings (name, hostname, port), credentials, and
 * optional information (contexts, labels, schema, script timeout, storage option). Subclasses
 * implement the four-argument build and put the sections together. setProject must run before any
 * section is built, and the widgets must exist before bind ties them to the DatabaseDef attributes
 * through a DataBindingContext. populate instead copies widget text straight into a DatabaseDef.
 * The protected should/is hooks let subclasses relax hostname, port and schema validation and
 * control the password field.
 */
package com.dradedex.db.ui.builders;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.IWantCredentials;
import com.dradedex.db.ui.databinding.converters.PortStringToIntConverter;
import com.dradedex.db.ui.databinding.converters.StringToOptionalLongConverter;
import com.dradedex.db.ui.databinding.converters.ToStringConverter;
import com.dradedex.db.ui.databinding.validators.NonEmptyStringValidator;
import com.dradedex.db.ui.databinding.validators.PortNumberValidator;
import com.dradedex.db.ui.databinding.validators.SchemaNameValidator;
import com.dradedex.db.ui.dialogs.EditDbDefDialog;
import com.dradedex.db.ui.options.OptionsTwinBoxManager;
import com.dradedex.db.ui.options.OptionsUiUtils;
import com.dradedex.db.ui.util.CredentialUiUtils;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusUtils;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.google.common.collect.Lists;

import java.util.List;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the widgets and binding state shared by the concrete connection forms; subclasses override
 * the boolean hooks and getNativeScriptNameForDB to adapt validation and labels.
 */
public abstract class ConnectionBuilder extends ModelUiBuilder {

	private static final Logger logger = LoggerFactory.getLogger(ConnectionBuilder.class);

	/**
	 * Passed to the OptionsTwinBoxManager instances created at the end of bind.
	 */
	private static final String ASSIGN_DEFAULT_CONTEXTS = "Assign Default Contexts";
	private static final String ASSIGN_DEFAULT_LABELS = "Assign Default Labels";


	/**
	 * Assigned only by bind; getProject falls back to this definition's EMF container when project
	 * is null.
	 */
	private DatabaseDef dbDef;
	protected Project project;

	protected Label nameLabel;
	protected Label hostnameLabel;
	protected Label portLabel;
	protected Label usernameLabel;

	protected Label passwordLabel;

	protected Text nameText;
	protected Text hostnameText;
	protected Text portText;
	protected Text usernameText;
	protected Text passwordText;

	private Text contextsText;
	private Text labelsText;
	protected Text schemaText;
	private Button storageOptions;
	private OptionsTwinBoxManager contextsTwinBoxManager;
	private OptionsTwinBoxManager labelsTwinBoxManager;
	/**
	 * Reset to false each time build(Composite, boolean) runs; otherwise changed only through
	 * setModified.
	 */
	private boolean modified;
	/**
	 * Created in bind and kept so setPortIsNeeded can change its behaviour afterwards; before bind
	 * it is null.
	 */
	private PortStringToIntConverter portStringToIntConverter;
	/**
	 * Not assigned in this class. When true, fields are prefilled from auditDbDef, and the
	 * contexts, labels, timeout and storage widgets are not created.
	 */
	protected boolean isAuditDB;
	/**
	 * Set by setProject from the project's audit database; it is the source of the prefilled
	 * values when isAuditDB is true.
	 */
	protected DatabaseDef auditDbDef;
	private Text scriptExecutionTimeoutText;

	protected EditDbDefDialog dialogParent;
	protected Binding hostnameBinding;
	protected Binding portBinding;
	protected IObservableValue hostnameObservableValue;
	protected IObservableValue portObservableValue;

	/**
	 * Optional; receives the username and password text on every edit of those fields.
	 */
	private IWantCredentials credentialListener;

	public abstract Composite build(Composite composite, boolean showName, boolean allowConfigureLabels, boolean showOptionalInfo);

	/**
	 * Must be called before the sections are built, because they call project.getAuditDB() and
	 * project.isRuntimeCredentials() without a null check.
	 */
	public void setProject(Project project) {
		this.project = project;
		auditDbDef = project.getAuditDB();
	}

	public void setDialogParent(EditDbDefDialog dialogParent) {
		this.dialogParent = dialogParent;
	}

	public EditDbDefDialog getDialogParent() {
		return dialogParent;
	}

	public void clearMessage() {
		if (dialogParent != null) {
			dialogParent.clearMessage();
		}
	}

	public void setCredentialListener(IWantCredentials listener) {
		this.credentialListener = listener;
	}

	/**
	 * Uses three columns (label, field, spare cell), so single-row fields use horizontalSpan 2 to
	 * fill the row.
	 */
	protected Group createConnectionSettingsGroup(Composite parent) {
		Group connectionSettings = new Group(parent, SWT.SHADOW_IN);
		connectionSettings.setText("Connection Settings");
		connectionSettings.setLayout(new GridLayout(3, false));
		connectionSettings.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		return connectionSettings;
	}

	/**
	 * Builds only the connection settings group and clears the modified flag.
	 */
	public Group build(Composite composite, boolean showName) {
		modified = false;
		Group generalGroup = createConnectionSettingsGroup(composite);
		addHostNamePortToConnectionSettings(generalGroup, showName);
		return generalGroup;
	}

	/**
	 * Adds the optional name row and the hostname and port rows. Each is prefilled from the
	 * project's audit database only when isAuditDB is true and auditDbDef is non-null.
	 */
	protected void addHostNamePortToConnectionSettings(Group connectionSettingsGroup, boolean showName) {
		if (showName) {
			nameLabel = new Label(connectionSettingsGroup, SWT.NONE);
			nameLabel.setText("Name:");
			nameLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
			nameText = new Text(connectionSettingsGroup, SWT.BORDER);
			GridData nameGd = new GridData(SWT.FILL, SWT.CENTER, true, false);
			nameGd.horizontalSpan = 2;
			nameText.setLayoutData(nameGd);
			// The name is read through project.getAuditDB() rather than auditDbDef; setProject
			// assigns both from the same call.
			if (isAuditDB && auditDbDef != null) {
				nameText.setText(project.getAuditDB().getName());
			}
		}

		hostnameLabel = new Label(connectionSettingsGroup, SWT.NONE);
		hostnameLabel.setText("Hostname:");
		hostnameLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		hostnameText = new Text(connectionSettingsGroup, SWT.BORDER);
		GridData hostNameGd = new GridData(SWT.FILL, SWT.NONE, true, false);
		hostNameGd.horizontalSpan = 2;
		hostnameText.setLayoutData(hostNameGd);
		String hostname = auditDbDef != null ? auditDbDef.getHostname() : null;
		if (isAuditDB && auditDbDef != null && hostname != null) {
			hostnameText.setText(hostname);
		}

		portLabel = new Label(connectionSettingsGroup, SWT.NONE);
		portLabel.setText("Port:");
		portLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		portText = new Text(connectionSettingsGroup, SWT.BORDER);
		GridData portGd = new GridData(SWT.FILL, SWT.NONE, true, false);
		portGd.horizontalSpan = 2;
		portText.setLayoutData(portGd);
		// A null port leaves the field empty; otherwise the Integer is shown as text, for example
		// 5432 becomes "5432".
		if (isAuditDB && auditDbDef != null) {
			if (auditDbDef.getPort() != null) {
				String portTextString = (auditDbDef.getPort().toString());
				portText.setText(portTextString);
			}
		}
	}

	/**
	 * Reads isRuntimeCredentials once here, so the username listener keeps using that value even
	 * if the project setting later changes.
	 */
	public Group createDatabaseCredentialsSection(Composite composite) {
		boolean usingRuntimeCredentials = project.isRuntimeCredentials();

		Group databaseCredentialsSectionGroup = new Group(composite, SWT.SHADOW_IN);
		databaseCredentialsSectionGroup.setText("Database Credentials");
		databaseCredentialsSectionGroup.setLayout(new GridLayout(3, false));
		databaseCredentialsSectionGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Label databaseCredentialDesc = new Label(databaseCredentialsSectionGroup, SWT.NONE);
		databaseCredentialDesc
				.setText("If you provide a username and/or password below, we will store and use it. Leave a field empty\nto be prompted for it before each connection made to your database.\nLiquibase strongly recommends the use of Runtime Credentials for better security. Credentials\nstored in the project are encoded and can be compromised.");
		GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.horizontalSpan = 3;
		databaseCredentialDesc.setLayoutData(gd);

		usernameLabel = new Label(databaseCredentialsSectionGroup, SWT.NONE);
		usernameLabel.setText("Username:");
		usernameLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		usernameText = new Text(databaseCredentialsSectionGroup, SWT.BORDER);
		usernameText.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		// The usernameLabel field is reassigned here and again below, so after this method it
		// refers to the last "(Optional)" hint label, not the "Username:" label.
		usernameLabel = new Label(databaseCredentialsSectionGroup, SWT.NONE);
		usernameLabel.setText("(Optional)");
		usernameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

		passwordLabel = new Label(databaseCredentialsSectionGroup, SWT.NONE);
		passwordLabel.setText("Password:");
		passwordLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		passwordText = new Text(databaseCredentialsSectionGroup, SWT.BORDER | SWT.PASSWORD);
		passwordText.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

		// Forwards every password edit, including the clearing done by the username listener, to
		// the credential listener when one is set.
		passwordText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (credentialListener != null) {
					credentialListener.setPassword(passwordText.getText());
				}
			}
		});


		// Enables the password field only when the username is non-empty, runtime credentials are
		// off and isKerberosCheckbox is false. Until the first username edit, the password keeps
		// its default enabled state.
		usernameText.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				if (credentialListener != null) {
					credentialListener.setUsername(usernameText.getText());
				}

				boolean shouldPasswordTextBeEnabled = usernameText.getText().length() > 0 && !usingRuntimeCredentials && !isKerberosCheckbox();
				passwordText.setEnabled(shouldPasswordTextBeEnabled);

				// If the username is cleared while a password is typed, the user is told and the
				// password is blanked. That setText fires the password listener, which forwards ""
				// to the credential listener.
				if (passwordText.getText().length() > 0 && usernameText.getText().length() == 0) {
					Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
					MessageDialog.openInformation(shell, "Database Credentials", "Cannot store a password without a username, both fields will be removed from the form.");
					passwordText.setText("");
				}
			}

		});

		// Created after the password field, so in the three-column grid it fills the third cell of
		// the password row.
		usernameLabel = new Label(databaseCredentialsSectionGroup, SWT.NONE);
		usernameLabel.setText("(Optional)");
		usernameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));


		return databaseCredentialsSectionGroup;
	}

	/**
	 * Uses a third column only when labels can be configured, to hold the Configure buttons. The
	 * schema and timeout fields span numColumns - 1, so they fill the row either way.
	 */
	public void createOptionalInfoSection(Composite composite, boolean allowConfigureLabels) {
		Group optionalInfoGroup = new Group(composite, SWT.SHADOW_IN);
		optionalInfoGroup.setText("Optional Information");

		int numColumns = 2;
		if (allowConfigureLabels) {
			numColumns = 3;
		}
		optionalInfoGroup.setLayout(new GridLayout(numColumns, false));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.verticalIndent = 10;
		optionalInfoGroup.setLayoutData(gd);

		// Contexts and labels apply only to non-audit databases; for the audit database,
		// contextsText and labelsText stay null and bind skips them.
		if (!isAuditDB) {
			configureOptionalWidgets(allowConfigureLabels, optionalInfoGroup);
		}

		Label schemaLabel = new Label(optionalInfoGroup, SWT.NONE);
		schemaLabel.setText("Schema Name:");
		schemaLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		schemaText = new Text(optionalInfoGroup, SWT.BORDER);
		GridData schemaGridData = new GridData(SWT.FILL, SWT.NONE, true, false);
		schemaGridData.horizontalSpan = numColumns - 1;
		schemaText.setLayoutData(schemaGridData);

		String defaultSchemaName = null;
		// The audit database's default schema is only written into the field when this form edits
		// the audit database.
		DatabaseDef auditDB = project.getAuditDB();
		if (project != null && auditDB != null) {
			defaultSchemaName = auditDB.getDefaultSchemaName();
		}

		if (isAuditDB && auditDbDef != null && defaultSchemaName != null) {
			schemaText.setText(defaultSchemaName);
		}

		// When the project defines schemas at project level, the field is disabled but still
		// created and bound.
		if (ProjectUtil.schemasDefinedInProject(project)) {
			schemaLabel.setEnabled(false);
			schemaText.setEnabled(false);
			optionalInfoGroup.setToolTipText("Schema cannot be set because the project is set to define schemas at the project level.");
		}

		if (!isAuditDB) {
			Label scriptExecutionTimeoutLabel = new Label(optionalInfoGroup, SWT.NONE);
			// The subclass hook supplies the prefix, for example "Script" gives "Script Timeout
			// (seconds):".
			String scriptExecutionTimeoutLableStr = getNativeScriptNameForDB();
			scriptExecutionTimeoutLabel.setText(scriptExecutionTimeoutLableStr + " Timeout (seconds):");
			scriptExecutionTimeoutLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
			scriptExecutionTimeoutText = new Text(optionalInfoGroup, SWT.BORDER);
			scriptExecutionTimeoutText.setToolTipText(scriptExecutionTimeoutLableStr + " execution timeout value in seconds. A value of 0 means no timeout (unlimited).");
			scriptExecutionTimeoutText.setMessage(scriptExecutionTimeoutLableStr + " execution timeout value in seconds. A value of 0 means no timeout (unlimited).");
			GridData scriptExecutionTimeoutGridData = new GridData(SWT.FILL, SWT.NONE, true, false);
			scriptExecutionTimeoutGridData.horizontalSpan = numColumns - 1;
			scriptExecutionTimeoutText.setLayoutData(scriptExecutionTimeoutGridData);

			Label schemaInfoLabel = new Label(optionalInfoGroup, SWT.NONE);
			schemaInfoLabel.setText("Storage Settings:");
			schemaInfoLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

			storageOptions = new Button(optionalInfoGroup, SWT.CHECK);
			storageOptions.setText("Include Table and Index Storage Information");
			storageOptions.setEnabled(true);
			// Starts unchecked; bind then syncs it from the model's storage option attribute.
			storageOptions.setSelection(false);

			GridData storageOptionsLayoutData = new GridData();
			storageOptionsLayoutData.horizontalAlignment = GridData.FILL;
			storageOptions.setLayoutData(storageOptionsLayoutData);
		}
	}

	/**
	 * Default label prefix for the timeout row; subclasses override it with a database-specific
	 * script name.
	 */
	protected String getNativeScriptNameForDB() {
		return "Script";
	}

	/**
	 * Returns each element unchanged as its label; elements that are not Strings cause a
	 * ClassCastException.
	 */
	protected IBaseLabelProvider createSimpleStringLabelProvider() {
		return new LabelProvider() {
			@Override
			public String getText(Object element) {
				String value = (String) element;
				return value;
			}
		};
	}

	public DatabaseDef getDbDef() {
		return dbDef;
	}

	/**
	 * When allowConfigureLabels is true, both text fields are read-only and are edited through the
	 * Configure buttons, which open the twin-box managers created in bind.
	 */
	private void configureOptionalWidgets(boolean allowConfigureLabels, Group optionalInfoGroup) {
		Label contextsLabel = new Label(optionalInfoGroup, SWT.NONE);
		contextsLabel.setText("Contexts:");
		contextsLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		contextsText = new Text(optionalInfoGroup, SWT.BORDER);
		GridData contextsGridData = new GridData(SWT.FILL, SWT.NONE, true, false);
		contextsText.setLayoutData(contextsGridData);
		if (allowConfigureLabels) {
			contextsText.setEditable(false);
		}

		if (allowConfigureLabels) {
			Button configureContexts = new Button(optionalInfoGroup, SWT.NONE);
			configureContexts.setText("Configure");
			configureContexts.setLayoutData(new GridData());
			configureContexts.addSelectionListener(new SelectionListener() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// The instanceof test is false when dialogParent is null. In that case no
					// credentials are requested and the available contexts are not refreshed from
					// the database before the chooser opens.
					if (dialogParent instanceof EditDbDefDialog) {
						CredentialUiUtils.needGUICredentialProvider(dbDef);
						addDefaultContexts(dbDef);
					}
					// contextsTwinBoxManager exists only after bind, so pressing Configure before
					// bind throws a NullPointerException.
					contextsTwinBoxManager.configureOptions();
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
					widgetSelected(e);
				}
			});
		}

		Label labels = new Label(optionalInfoGroup, SWT.NONE);
		labels.setText("Labels:");
		labels.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		labelsText = new Text(optionalInfoGroup, SWT.BORDER);
		labelsText.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		if (allowConfigureLabels) {
			labelsText.setEditable(false);
		}

		if (allowConfigureLabels) {
			Button configureLabels = new Button(optionalInfoGroup, SWT.NONE);
			configureLabels.setText("Configure");
			configureLabels.setLayoutData(new GridData());
			configureLabels.addSelectionListener(new SelectionListener() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					labelsTwinBoxManager.configureOptions();
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
					widgetSelected(e);
				}

			});
		}
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public boolean isModified() {
		return modified;
	}

	public Text getSchemaText() {
		return schemaText;
	}

	/**
	 * Must be called after the widgets are built. hostnameText, portText and schemaText are used
	 * without null checks, while the name, username, password, labels, contexts, timeout and
	 * storage widgets are bound only if they were created. Each binding also pushes the model
	 * value into its widget at bind time.
	 */
	public void bind(DataBindingContext ctx, DatabaseDef dbDef, Project project) {
		this.project = project;
		this.dbDef = dbDef;

		boolean usingRuntimeCredentials = project.isRuntimeCredentials();

		if (nameText != null) {
			// Default strategies in both directions, so the text and the name attribute are copied
			// as-is.
			ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(nameText),
					observeValue(dbDef, ProjectPackage.Literals.DATABASE_DEF__NAME), new UpdateValueStrategy(),
					new UpdateValueStrategy());
		}

		// Kept in a field, together with the binding, so subclasses can reach the hostname binding
		// after bind.
		hostnameObservableValue = observeValue(dbDef, ProjectPackage.Literals.DATABASE_DEF__HOSTNAME);
		// The validator runs before the model is set and applies the non-empty check only when
		// shouldRequireHostName is true; otherwise any text, including an empty one, is accepted.
		hostnameBinding = ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(hostnameText),
				hostnameObservableValue,
				new UpdateValueStrategy().setBeforeSetValidator(new NonEmptyStringValidator() {
					@Override
					public IStatus validate(final Object value) {
						if (shouldRequireHostName()) {
							return super.validate(value);
						}
						return ValidationStatus.ok();
					}
				}), new UpdateValueStrategy());

		portStringToIntConverter = new PortStringToIntConverter();

		portObservableValue = observeValue(dbDef, ProjectPackage.Literals.DATABASE_DEF__PORT);
		// Widget to model: the after-get validator checks the raw text before
		// PortStringToIntConverter turns it into an integer, and the check is skipped when
		// shouldRequirePortNumber is false. Model to widget: ToStringConverter renders the number
		// as text.
		portBinding = ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(portText),
				portObservableValue,
				new UpdateValueStrategy()
						.setConverter(portStringToIntConverter)
						.setAfterGetValidator(new PortNumberValidator() {
							@Override
							public IStatus validate(final Object value) {
								if (shouldRequirePortNumber()) {
									return super.validate(value);
								}
								return ValidationStatus.ok();
							}
						}),
				new UpdateValueStrategy().setConverter(new ToStringConverter()));

		if (usernameText != null) {
			ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(usernameText),
					observeValue(dbDef, ProjectPackage.Literals.DATABASE_DEF__USERNAME), new UpdateValueStrategy(),
					new UpdateValueStrategy());
		}

		// With runtime credentials on, the password is never bound, so typed text does not reach
		// the model through binding.
		if (!usingRuntimeCredentials) {
			if (passwordText != null) {
				ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(passwordText),
						observeValue(dbDef, ProjectPackage.Literals.DATABASE_DEF__PASSWORD), new UpdateValueStrategy(),
						new UpdateValueStrategy());
			}
		}

		if (labelsText != null) {
			ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(labelsText),
					observeValue(dbDef, ProjectPackage.Literals.DATABASE_DEF__LABELS),
					new UpdateValueStrategy(),
					new UpdateValueStrategy());
		}

		if (contextsText != null) {
			ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(contextsText),
					observeValue(
							dbDef, ProjectPackage.Literals.DATABASE_DEF__CONTEXTS), new UpdateValueStrategy(),
					new UpdateValueStrategy());
		}

		// Schema names are validated only for subclasses that require them; all others go through
		// the overridable bindDefaultSchemaUpdateStrategy.
		if (shouldRequireSchemaName()) {
			ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(schemaText), observeValue(dbDef,
					ProjectPackage.Literals.DATABASE_DEF__DEFAULT_SCHEMA_NAME),
					new UpdateValueStrategy().setBeforeSetValidator(new SchemaNameValidator()),
					new UpdateValueStrategy());
		} else {
			bindDefaultSchemaUpdateStrategy(ctx, dbDef);
		}

		if (this.scriptExecutionTimeoutText != null) {
			ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(scriptExecutionTimeoutText), observeValue(dbDef, ProjectPackage.Literals.DATABASE_DEF__SCRIPT_EXECUTION_TIMEOUT),
					new UpdateValueStrategy().setConverter(new StringToOptionalLongConverter()).setAfterGetValidator(new IValidator() {

						@Override
						public IStatus validate(Object value) {
							// Empty or null input is accepted as no timeout. Otherwise the text
							// must parse as a long: "30" passes, while "3s" or "1.5" give the
							// error status.
							if (value != null && value instanceof String && value.toString().length() > 0) {
								try {
									Long.parseLong(value.toString());
									return ValidationStatus.ok();
								} catch (NumberFormatException nfe) {
									return ValidationStatus.error("Invalid timeout value. Please enter a valid timeout value in seconds.");
								}

							} else {
								return ValidationStatus.ok();
							}
						}

					}), new UpdateValueStrategy().setConverter(new ToStringConverter()));
		}

		if (this.storageOptions != null) {
			ctx.bindValue(WidgetProperties.buttonSelection().observe(storageOptions), observeValue(dbDef, ProjectPackage.Literals.DATABASE_DEF__STORAGE_OPTION_COLLECTED_AT_SNAPSHOT),
					new UpdateValueStrategy(), new UpdateValueStrategy());
		}

		// The explanation is set as a tooltip on the credentials group, because a disabled text
		// field does not show its own tooltip. This disabling repeats the username listener's rule
		// at bind time.
		if (project != null && usingRuntimeCredentials) {
			Composite parent = passwordText.getParent();
			parent.setToolTipText(
					"The password field is disabled because the project setting 'Specify Database Credentials at Operation Runtime' is on. The username field is editable but can be left empty if you want to supply both the username and password at operation runtime.");
			passwordText.setEnabled(false);
		}

		// Runs after the bindings, so the managers start from the model's current labels and
		// contexts. Release labels are offered as extra labels, and the context list starts empty
		// until addDefaultContexts fills it.
		if (!isAuditDB) {
			List<String> additionalLabels = OptionsUiUtils.getReleaseLabels(project);
			List<String> additionalContexts = Lists.newArrayList();

			labelsTwinBoxManager = new OptionsTwinBoxManager(project, labelsText, labelsText.getText(), true, false, additionalLabels, ASSIGN_DEFAULT_LABELS, "Labels");
			contextsTwinBoxManager = new OptionsTwinBoxManager(project, contextsText, contextsText.getText(), true, false, additionalContexts, ASSIGN_DEFAULT_CONTEXTS, "Contexts");
		}
	}

	/**
	 * Hook for subclasses; the default binds the schema text to the default schema name with no
	 * validation or conversion.
	 */
	protected void bindDefaultSchemaUpdateStrategy(DataBindingContext ctx, DatabaseDef dbDef) {
		ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(schemaText), observeValue(dbDef,
				ProjectPackage.Literals.DATABASE_DEF__DEFAULT_SCHEMA_NAME),
				new UpdateValueStrategy(), new UpdateValueStrategy());
	}

	/**
	 * Has no effect before bind, because the converter is created there.
	 */
	public void setPortIsNeeded(boolean portIsNeeded) {
		if (portStringToIntConverter != null) {
			portStringToIntConverter.setPortIsNeeded(portIsNeeded);
		}
	}

	/**
	 * Opens a connection from the definition and offers the changelog's undeployed contexts as
	 * choices. It returns without a change when the project has no changelog or when building the
	 * connection or reading the status fails; in that case the error is logged, printed and shown
	 * in a dialog. The finally block closes the connection on every path, including the early
	 * returns from the catch blocks.
	 */
	private void addDefaultContexts(DatabaseDef dbDef) {
		Project project = getProject();

		if (project.getChangelog() == null) {
			return;
		}
		List<String> additionalContexts = Lists.newArrayList();
		Database database = null;
		try {
			database = DatabaseBuilder.buildDatabase(dbDef);
			additionalContexts.addAll(StatusUtils.getUndeployedChangelogContexts(project, database, dbDef));
		} catch (DatabaseException dbe) {
			DradedexConsole.println(dbe.getMessage());
			logger.error(dbe.getMessage(), dbe);
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			MessageDialog.openError(shell, "Error retrieving contexts from Changelog",
					"An error occurred while retrieving contexts from the changelog: " + dbe.getMessage());
			return;
		} catch (StatusException se) {
			DradedexConsole.println(se.getMessage());
			logger.error(se.getMessage(), se);
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			MessageDialog.openError(shell, "Error retrieving contexts from Changelog",
					"An error occurred while retrieving contexts from the changelog: " + se.getMessage());
			return;
		} finally {
			try {
				DatabaseBuilder.closeDatabase(database);
			} catch (DatabaseException dbe) {
				DradedexConsole.println(dbe.getMessage());
				logger.error(dbe.getMessage(), dbe);
			}
		}
		// Reached only on success; replaces the available contexts with those just read.
		contextsTwinBoxManager.resetAvailableOptions(additionalContexts);
	}

	/**
	 * Copies widget text straight into the definition without the bindings' validators. Username
	 * is trimmed, and blank unsets it; password and hostname are copied as-is, even when empty.
	 * Name, labels, contexts, schema, timeout and port are written only when non-blank, so
	 * clearing one of these fields keeps its old model value.
	 */
	public void populate(DatabaseDef dbDef) {
		String username = usernameText.getText().trim();
		if (!StringUtils.isEmpty(username)) {
			dbDef.setUsername(username);
		} else {
			dbDef.unsetUsername();
		}
		dbDef.setPassword(passwordText.getText());
		dbDef.setHostname(hostnameText.getText());
		String port = portText.getText();
		if (StringUtils.isNotBlank(port)) {
			// Non-numeric text throws NumberFormatException here, for example "54a2"; "5432"
			// becomes 5432.
			dbDef.setPort(Integer.valueOf(port));
		}
		if (nameText != null && StringUtils.isNotBlank(nameText.getText())) {
			dbDef.setName(nameText.getText());
		}
		if (labelsText != null && StringUtils.isNotBlank(labelsText.getText())) {
			dbDef.setLabels(labelsText.getText());
		}
		if (contextsText != null && StringUtils.isNotBlank(contextsText.getText())) {
			dbDef.setContexts(contextsText.getText());
		}
		if (schemaText != null && StringUtils.isNotBlank(schemaText.getText())) {
			dbDef.setDefaultSchemaName(schemaText.getText());
		}
		if (scriptExecutionTimeoutText != null && StringUtils.isNotBlank(scriptExecutionTimeoutText.getText())) {
			// Throws NumberFormatException for text that is not a whole number, for example "30s".
			dbDef.setScriptExecutionTimeout(new Long(scriptExecutionTimeoutText.getText()));
		}
		if (storageOptions != null) {
			dbDef.setStorageOptionCollectedAtSnapshot(storageOptions.getSelection());
		}
	}

	/**
	 * Defaults: a port and a hostname are required, a schema name is not, and there is no Kerberos
	 * checkbox. Subclasses override these to change validation in bind and the password enabling
	 * in the username listener.
	 */
	public boolean shouldRequirePortNumber() {
		return true;
	}

	public boolean shouldRequireSchemaName() {
		return false;
	}

	/**
	 * Whether a host name is required.
	 */
	protected boolean shouldRequireHostName() {
		return true;
	}

	protected boolean isKerberosCheckbox() {
		return false;
	}

	/**
	 * Prefers the project given to setProject or bind; otherwise casts the definition's EMF
	 * container to Project, which fails if dbDef is null or has another kind of container.
	 */
	public Project getProject() {
		if (project != null) {
			return project;
		}
		return (Project) dbDef.eContainer();
	}

	protected void disableSchema() {
		// Checks for disposal so the call is harmless after the dialog has closed.
		if (schemaText != null && !schemaText.isDisposed()) {
			this.schemaText.setEnabled(false);
		}
	}

	/**
	 * Delegates to EMFUtil, naming the attribute by its feature name.
	 */
	protected void setAttributeWithoutNotification(DatabaseDef dbDef, String featureName, Object value) {
		EMFUtil.setAttributeWithoutNotification(dbDef, featureName, value);
	}

	public String getPassword() {
		return passwordText.getText();
	}

	public String getUsername() {
		return usernameText.getText();
	}

	/**
	 * Returns null when nothing is selected; otherwise returns the toString of the first selected
	 * element, assuming the viewer gives a structured selection.
	 */
	protected String getFirstStringSelectedFromComboViewer(ComboViewer comboViewer) {
		String value = null;

		ISelection selection = comboViewer.getSelection();
		if (!selection.isEmpty()) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;

			value = structuredSelection.getFirstElement().toString();
		}
		return value;
	}

}
