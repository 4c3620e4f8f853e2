/*
 * Builds the Oracle connection panel in an SWT form and links its widgets to an OracleDbDef
 * through JFace data binding. build creates the widgets and starts in BASIC mode, and bind must
 * run after it because it observes those widgets. One text box holds either a service name or a
 * SID. It is bound twice, once to each field, and the custom doSet strategies write only the field
 * that matches the chosen identifier type and null the other. Some validators depend on other
 * widgets, such as the connection type, the schema and the Kerberos box, so listeners rerun them
 * by hand. An aggregate validation status decides whether Test Connection and OK are enabled.
 * populate and reconcileTnsOrBasicConnectionType push the final choice back into the model.
 */
package com.dradedex.db.ui.builders;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.ui.databinding.validators.KerberosDependsOnSchemaValidator;
import com.dradedex.db.ui.databinding.validators.ServiceIdentifierNonEmptyStringValidator;
import com.dradedex.db.ui.databinding.validators.TNSAliasNonEmptyStringValidator;
import com.dradedex.hammer.dbsim.util.EMFUtil;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.AggregateValidationStatus;
import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.databinding.viewers.typed.ViewerProperties;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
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
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class OracleConnectionBuilder extends ConnectionBuilder {
	private Button serviceNameButton, sidButton, useOracleWallet;
	private Text tnsAliasText;
	private Label tnsAliasLabel;

	private DataBindingContext ctx;
	/**
	 * Aggregate of the context's validation at maximum severity. It is null until bind, and
	 * updateConnectButtons treats null as no error.
	 */
	private AggregateValidationStatus validationStatus;

	/**
	 * These bindings are kept so that listeners can rerun validateTargetToModel on them. Each is
	 * null until bind or bindDefaultSchemaUpdateStrategy creates it, which is why every use checks
	 * for null.
	 */
	private Binding tnsNameBinding;
	private Binding serviceIdentifierBinding;
	private Binding kerberosBinding;
	private Binding schemaNameBinding;

	private Text serviceIdentifierText;
	private Label identifierTypeLabel;
	private ComboViewer connectionTypeComboViewer;
	private ComboViewer identifierTypeComboViewer;

	public static final String CONN_TYPE_BASIC = "BASIC";
	public static final String CONN_TYPE_TNS_LDAP = "TNSNAMES/LDAP";
	/**
	 * The list order must match the combo items: select(0) picks BASIC, and selectConnectionType
	 * maps a name to a combo index with indexOf on this list.
	 */
	private List<String> connectionTypes = Arrays.asList(CONN_TYPE_BASIC, CONN_TYPE_TNS_LDAP);

	public static final String ID_TYPE_SERVICE_NAME = "Service Name";
	public static final String ID_TYPE_SID = "SID";
	/**
	 * Same rule as connectionTypes: index 0 (Service Name) is the default, and selectIdentifier
	 * relies on this order.
	 */
	private List<String> identifiers = Arrays.asList(ID_TYPE_SERVICE_NAME, ID_TYPE_SID);

	/**
	 * These observables are kept so that reconcileTnsOrBasicConnectionType can null model fields
	 * through the binding layer. They stay null until bind.
	 */
	protected IObservableValue serviceNameObservableValue;
	protected IObservableValue sidObservableValue;
	protected IObservableValue tnsNameObservableValue;
	protected IObservableValue schemaObservableValue;
	private Button kerberosCheckbox;

	@Override
	public Composite build(Composite parent, boolean allowConfigureLabels, boolean showName, boolean isAuditDB) {
		this.isAuditDB = isAuditDB;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));

		Group oracleGroup = this.createConnectionSettingsGroup(composite);

		this.addConnectionTypeCombo(oracleGroup);
		this.addHostNamePortToConnectionSettings(oracleGroup, showName);
		this.addIdentifierTypeComboAndTextBox(oracleGroup);

		// For an audit database, the identifier is prefilled from auditDbDef. When both are set,
		// the service name wins over the SID.
		if (isAuditDB && this.auditDbDef instanceof OracleDbDef) {
			OracleDbDef oracleDbDef = (OracleDbDef) this.auditDbDef;
			String serviceName = oracleDbDef.getServiceName();
			String sidName = oracleDbDef.getSid();
			if (serviceName != null) {
				this.selectIdentifier(ID_TYPE_SERVICE_NAME);
				serviceIdentifierText.setText(serviceName);
			} else if (sidName != null) {
				this.selectIdentifier(ID_TYPE_SID);
				serviceIdentifierText.setText(sidName);
			}
		}

		// The alias row comes after the identifier row in the same group: a label, then a text box
		// spanning two cells.
		tnsAliasLabel = new Label(oracleGroup, SWT.NONE);
		tnsAliasLabel.setText("TNS Alias:");
		tnsAliasLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

		tnsAliasText = new Text(oracleGroup, SWT.BORDER);
		tnsAliasText.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false, 2, 1));

		// The checkbox goes into oracleGroup; parent supplies only the display and the background
		// colour.
		createKerberosCheckButton(parent, oracleGroup);

		// Database credentials section
		super.createDatabaseCredentialsSection(composite);

		// Optional info section
		super.createOptionalInfoSection(composite, allowConfigureLabels);

		// Initially select Basic connection type
		selectBasicConnectionType();

		// selectBasicConnectionType has just run, after the TNS alias widgets exist, because it
		// disables them.
		return composite;
	}

	private void createKerberosCheckButton(Composite parent, Group oracleGroup) {
		Label kerberosLabel = new Label(oracleGroup, SWT.NONE);
		kerberosLabel.setText("Security:");
		kerberosLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

		// A FormToolkit creates the check button, and the parent's background is copied onto it so
		// it blends with the panel.
		kerberosCheckbox = new FormToolkit(parent.getDisplay()).createButton(oracleGroup, "Kerberos", SWT.CHECK);
		kerberosCheckbox.setBackground(parent.getBackground());
		GridData compGd = new GridData(SWT.LEFT, SWT.TOP, false, false, 2, 1);
		kerberosCheckbox.setLayoutData(compGd);
		kerberosCheckbox.addSelectionListener(createKerberosCheckboxListener());
	}

	/**
	 * The Kerberos and schema validators each read the other widget's value, so every schema
	 * keystroke reruns both, refreshes the buttons and writes the checkbox state straight into the
	 * model. Nothing happens if the base class created no schemaText. The cast requires getDbDef
	 * to return an OracleDbDef.
	 */
	protected void addSchemaTextListener() {
		if (schemaText != null) {
			schemaText.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					if (kerberosBinding != null) {
						kerberosBinding.validateTargetToModel();
					}
					if (schemaNameBinding != null) {
						schemaNameBinding.validateTargetToModel();
					}
					updateConnectButtons();
					OracleDbDef dbDef = (OracleDbDef) getDbDef();
					dbDef.setKerberos(isKerberosCheckbox());
				}	
			});
		}
	}

	/**
	 * Toggling Kerberos changes password enablement and reruns both cross-field validators before
	 * the buttons are refreshed. A default selection is handled the same way.
	 */
	private SelectionListener createKerberosCheckboxListener() {
		return new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				enableDisablePassword();
				if (kerberosBinding != null) {
					kerberosBinding.validateTargetToModel();
				}
				if (schemaNameBinding != null) {
					schemaNameBinding.validateTargetToModel();
				}
				updateConnectButtons();
					
			}


			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

		};
	}

	/**
	 * With runtime credentials, the password box stays disabled whatever the checkbox says.
	 * Otherwise it is disabled only while Kerberos is checked. The checkbox state is also passed
	 * to the dialog's setClearCredentials.
	 */
	private void enableDisablePassword() {
		boolean isSelected = kerberosCheckbox.getSelection();
		/*
		 * If this the exist case in which we have a project, we don't want to open up the ability to add password.
		 * Otherwise we can do whatever we want to the text box
		 */
		if (project.isRuntimeCredentials()) {
			passwordText.setEnabled(false);
		} else {
			passwordText.setEnabled(!isSelected);
		}
		dialogParent.setClearCredentials(isSelected);
	}

	@Override
	public boolean isKerberosCheckbox() {
		return kerberosCheckbox.getSelection();
	}

	/**
	 * Kerberos with a blank schema blocks both Test Connection and OK, and so does any binding that
	 * fails validation; otherwise both are enabled.
	 */
	private void updateConnectButtons() {
		// Returns without effect when there is no dialog or its Test Connection button is gone or
		// disposed.
		if (dialogParent == null || dialogParent.getTestConnectButton() == null
				|| dialogParent.getTestConnectButton().isDisposed()) {
			return;
		}
		// For example, a schema of "  " with Kerberos checked gives isNotBlank false, so enabled
		// is false whatever the status. A schema of "app" with a WARNING status gives true, and
		// with an ERROR status gives false.
		boolean enabled = !(!StringUtils.isNotBlank(schemaText.getText()) && isKerberosCheckbox())
				&& (validationStatus == null || validationStatus.getValue().getSeverity() < IStatus.ERROR);
		dialogParent.getTestConnectButton().setEnabled(enabled);
		dialogParent.setEnabledOkButton(enabled);
	}

	private void addConnectionTypeCombo(Group oracleGroup) {
		Label connectionTypeLabel = new Label(oracleGroup, SWT.NONE);
		connectionTypeLabel.setText("Connection Type:");
		connectionTypeLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

		// READ_ONLY limits the choice to the two listed connection types.
		connectionTypeComboViewer = new ComboViewer(oracleGroup, SWT.DROP_DOWN | SWT.BORDER | SWT.READ_ONLY);
		connectionTypeComboViewer.setContentProvider(new ArrayContentProvider());
		connectionTypeComboViewer.setLabelProvider(createSimpleStringLabelProvider());
		connectionTypeComboViewer.add(connectionTypes.toArray());
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.horizontalSpan = 2;
		connectionTypeComboViewer.getCombo().setLayoutData(gd);
		// The widget selection is set before the listener below is registered, so the panel starts
		// in BASIC mode without running that listener.
		connectionTypeComboViewer.getCombo().select(0);

		// A port is required at start because BASIC is preselected.
		setPortIsNeeded(true);
		connectionTypeComboViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();

				String connectionType = (String) selection.getFirstElement();
				// The first element is null when the selection is empty. The switch has no
				// default, so any other string only triggers revalidation.
				if (connectionType != null) {
					switch (connectionType) {
					case CONN_TYPE_BASIC:
						selectBasicConnectionType();
						setPortIsNeeded(true);
						break;
					case CONN_TYPE_TNS_LDAP:
						selectTnsOrLdapType();
						setPortIsNeeded(false);
						break;
					}

					// The host, port, TNS and identifier validators depend on the connection type,
					// which data binding does not see as an input, so they are rerun here.
					revalidateConnectionAttrs();
				}
			}
		});

	}

	/**
	 * There can be UI settings in oracle connection builder that depend on other
	 * UI settings That are not handled well via data binding (such as connection
	 * type selection). Here we handle those situations by revalidating
	 * databinding for those edge cases
	 */
	private void revalidateConnectionAttrs() {
		// hostnameBinding and portBinding come from the base class and stay null until its bind
		// has run.
		if (hostnameBinding != null) {
			hostnameBinding.validateTargetToModel();
		}
		if (portBinding != null) {
			portBinding.validateTargetToModel();
		}
		if (tnsNameBinding != null) {
			tnsNameBinding.validateTargetToModel();
		}
		if (serviceIdentifierBinding != null) {
			serviceIdentifierBinding.validateTargetToModel();
		}
		if (kerberosBinding != null) {
			kerberosBinding.validateTargetToModel();
		}

		if (schemaNameBinding != null) {
			schemaNameBinding.validateTargetToModel();
		}
	}

	private void addIdentifierTypeComboAndTextBox(Group oracleGroup) {
		identifierTypeLabel = new Label(oracleGroup, SWT.NONE);
		identifierTypeLabel.setText("Identifier:");
		identifierTypeLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

		identifierTypeComboViewer = new ComboViewer(oracleGroup, SWT.DROP_DOWN | SWT.BORDER | SWT.READ_ONLY);
		identifierTypeComboViewer.setContentProvider(new ArrayContentProvider());
		identifierTypeComboViewer.setLabelProvider(createSimpleStringLabelProvider());
		identifierTypeComboViewer.add(identifiers.toArray());
		GridData comboGridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		identifierTypeComboViewer.getCombo().setLayoutData(comboGridData);
		identifierTypeComboViewer.getCombo().select(0);

		// This single text box holds either the service name or the SID, depending on
		// identifierTypeComboViewer.
		serviceIdentifierText = new Text(oracleGroup, SWT.BORDER);
		serviceIdentifierText.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
	}

	protected void selectIdentifier(String identifier) {
		// An unknown name gives indexOf -1. SWT's Combo.select ignores out-of-range indices, so
		// the selection is then left unchanged.
		identifierTypeComboViewer.getCombo().select(identifiers.indexOf(identifier));

	}

	protected void selectConnectionType(String connType) {
		connectionTypeComboViewer.getCombo().select(connectionTypes.indexOf(connType));
		// serviceIdentifierBinding must already exist, so this may only be called after bind has
		// created it. It does not enable or disable any widgets; callers do that.
		serviceIdentifierBinding.validateTargetToModel();
	}

	/**
	 * Only enables and disables widgets. Values left in the disabled fields are cleared by
	 * reconcileTnsOrBasicConnectionType, not here.
	 */
	protected void selectBasicConnectionType() {
		hostnameLabel.setEnabled(true);
		hostnameText.setEnabled(true);

		portLabel.setEnabled(true);
		portText.setEnabled(true);

		identifierTypeLabel.setEnabled(true);
		identifierTypeComboViewer.getCombo().setEnabled(true);
		serviceIdentifierText.setEnabled(true);

		tnsAliasLabel.setEnabled(false);
		tnsAliasText.setEnabled(false);

	}

	/**
	 * The mirror of selectBasicConnectionType: host, port and identifier are disabled, and the TNS
	 * alias is enabled.
	 */
	protected void selectTnsOrLdapType() {
		hostnameLabel.setEnabled(false);
		hostnameText.setEnabled(false);
		portLabel.setEnabled(false);
		portText.setEnabled(false);
		identifierTypeLabel.setEnabled(false);
		identifierTypeComboViewer.getCombo().setEnabled(false);
		serviceIdentifierText.setEnabled(false);
		tnsAliasLabel.setEnabled(true);
		tnsAliasText.setEnabled(true);

	}

	@Override
	protected String getNativeScriptNameForDB() {
		return "SQL*Plus";
	}

	@Override
	public void bind(DataBindingContext ctx, DatabaseDef dbDef, Project project) {
		this.ctx = ctx;
		// The cast requires the caller to pass an OracleDbDef.
		OracleDbDef oracleDbDef = (OracleDbDef) dbDef;

		oracleDbDef.eClass();
		Integer port = dbDef.getPort();
		// The default port is applied only when there is no port (null or 0) and no TNS name. For
		// example, port null with tnsName "" gets 1521, while tnsName "ORCL" leaves the port null.
		// It is set before super.bind so that the port widget shows it.
		if ((port == null || port == 0)
				&& (oracleDbDef.getTnsName() == null || oracleDbDef.getTnsName().isEmpty())) {
			this.setAttributeWithoutNotification(dbDef, "port", 1521);
		}

		this.setAttributeWithoutNotification(dbDef, "useWallet", oracleDbDef.isUseWallet());
		this.setAttributeWithoutNotification(dbDef, "kerberos", oracleDbDef.isKerberos());

		// Call base bindings
		super.bind(ctx, dbDef, project);
		// DatabaseDef.ServiceName
		this.serviceNameObservableValue = this.observeValue(dbDef,
				ProjectPackage.Literals.ORACLE_DB_DEF__SERVICE_NAME);
		// Text box to model: serviceName receives the text only while Service Name is selected and
		// is nulled otherwise, after the before-set validator has run. Model to text box: a
		// non-empty service name also selects the Service Name type.
		this.serviceIdentifierBinding = ctx.bindValue(
				WidgetProperties.text(SWT.Modify).observe(serviceIdentifierText), serviceNameObservableValue,
				new UpdateValueStrategy() {
					@Override
					protected IStatus doSet(IObservableValue observableValue, Object value) {
						if (ID_TYPE_SERVICE_NAME.equals(getSelectedIdentifierType())) {
							EMFUtil.setAttributeWithoutNotification(dbDef, "serviceName", value);
							return Status.OK_STATUS;
						}
						EMFUtil.setAttributeWithoutNotification(dbDef, "serviceName", null);
						return Status.OK_STATUS;
					}
				}.setBeforeSetValidator(new ServiceIdentifierNonEmptyStringValidator(this, dbDef)),
				
				// This would be for UI refresh, to ensure that if
				// we modify the service name
				// then the service name identifier is selected
				new UpdateValueStrategy() {
					@Override
					protected IStatus doSet(IObservableValue observableValue, Object value) {
						if (value != null && !value.toString().isEmpty()) {
							OracleConnectionBuilder.this.selectIdentifier(ID_TYPE_SERVICE_NAME);
							return super.doSet(observableValue, value);
						}
						return Status.OK_STATUS;
					}
				});

		// DatabaseDef.SID

		this.sidObservableValue = this.observeValue(dbDef, ProjectPackage.Literals.ORACLE_DB_DEF__SID);
		// The same text box is bound a second time, to sid, so every keystroke runs both bindings.
		// For example, typing "ORCL" with SID selected gives sid "ORCL" and serviceName null.
		ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(serviceIdentifierText),
				sidObservableValue, new UpdateValueStrategy() {
					@Override
					protected IStatus doSet(IObservableValue observableValue, Object value) {
						if (ID_TYPE_SID.equals(getSelectedIdentifierType())) {
							EMFUtil.setAttributeWithoutNotification(dbDef, "sid", value);
							return Status.OK_STATUS;
						}

						EMFUtil.setAttributeWithoutNotification(dbDef, "sid", null);
						return Status.OK_STATUS;
					}
				}, new UpdateValueStrategy() {
					@Override
					protected IStatus doSet(IObservableValue observableValue, Object value) {
						if (value != null && !value.toString().isEmpty()) {
							OracleConnectionBuilder.this.selectIdentifier(ID_TYPE_SID);
							return super.doSet(observableValue, value);
						}
						return Status.OK_STATUS;
					}
				});

		// Service Name
		ctx.bindValue(ViewerProperties.singleSelection().observe(identifierTypeComboViewer),
				serviceNameObservableValue, new UpdateValueStrategy() {
					@Override
					protected IStatus doSet(IObservableValue observableValue, Object value) {
						if (ID_TYPE_SERVICE_NAME.equals(getSelectedIdentifierType())) {
							String actualValue = OracleConnectionBuilder.this.serviceIdentifierText.getText();
							EMFUtil.setAttributeWithoutNotification(dbDef, "serviceName", actualValue);
							return Status.OK_STATUS;
						}
						EMFUtil.setAttributeWithoutNotification(dbDef, "serviceName", null);
						return Status.OK_STATUS;
					}
				}, new UpdateValueStrategy() {
					@Override
					protected IStatus doSet(IObservableValue observableValue, Object value) {
						if (value != null && !value.toString().isEmpty()) {
							OracleConnectionBuilder.this.serviceIdentifierText.setText(value.toString());
							OracleConnectionBuilder.this.selectIdentifier(ID_TYPE_SERVICE_NAME);
							return Status.OK_STATUS;
						}
						return Status.OK_STATUS;
					}
				});

		// SID
		ctx.bindValue(ViewerProperties.singleSelection().observe(identifierTypeComboViewer),
				sidObservableValue, new UpdateValueStrategy() {
					@Override
					protected IStatus doSet(IObservableValue observableValue, Object value) {
						if (ID_TYPE_SID.equals(getSelectedIdentifierType())) {
							String actualValue = OracleConnectionBuilder.this.serviceIdentifierText.getText();
							EMFUtil.setAttributeWithoutNotification(dbDef, "sid", actualValue);
							return Status.OK_STATUS;
						}
						EMFUtil.setAttributeWithoutNotification(dbDef, "sid", null);

						return Status.OK_STATUS;
					}
				}, new UpdateValueStrategy() {
					@Override
					protected IStatus doSet(IObservableValue observableValue, Object value) {
						if (value != null && !value.toString().isEmpty()) {
							OracleConnectionBuilder.this.serviceIdentifierText.setText(value.toString());
							OracleConnectionBuilder.this.selectIdentifier(ID_TYPE_SID);
							return Status.OK_STATUS;
						}
						return Status.OK_STATUS;
					}
				});

		// DatabaseDef.TnsName
		this.tnsNameObservableValue = this.observeValue(dbDef, ProjectPackage.Literals.ORACLE_DB_DEF__TNS_NAME);
		// Use TNS name?
		ctx.bindValue(ViewerProperties.singleSelection().observe(connectionTypeComboViewer),
				tnsNameObservableValue, new UpdateValueStrategy() {
					@Override
					protected IStatus doSet(IObservableValue observableValue, Object value) {
						return Status.OK_STATUS;
					}
				}, new UpdateValueStrategy() {
					@Override
					protected IStatus doSet(IObservableValue observableValue, Object value) {
						if (value != null && !value.toString().isEmpty()) {
							OracleConnectionBuilder.this.selectConnectionType(CONN_TYPE_TNS_LDAP);
							OracleConnectionBuilder.this.setPortIsNeeded(false);
							OracleConnectionBuilder.this.selectTnsOrLdapType();
							OracleConnectionBuilder.this.revalidateConnectionAttrs();
						}
						return Status.OK_STATUS;
					}
				});

		// The alias text is prefilled before its binding is created.
		String alias = oracleDbDef.getTnsName();
		if (alias != null) {
			tnsAliasText.setText(alias);
		}

		// TNS alias binding with validation
		UpdateValueStrategy tnsUpdateValueStrategy = new UpdateValueStrategy()
				.setBeforeSetValidator(new TNSAliasNonEmptyStringValidator(this, dbDef));
		this.tnsNameBinding = ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(tnsAliasText),
				this.observeValue(dbDef, ProjectPackage.Literals.ORACLE_DB_DEF__TNS_NAME), tnsUpdateValueStrategy,
				new UpdateValueStrategy());

		// Validating at once shows the alias status before the user edits anything.
		this.tnsNameBinding.validateTargetToModel();

		// Make sure the service name or SID identifier is picked based on if there is
		// a service name or SID supplied
		String sidString = oracleDbDef.getSid();
		String serviceNameString = oracleDbDef.getServiceName();
		if (sidString != null && !sidString.isEmpty()) {
			this.selectIdentifier(ID_TYPE_SID);
			serviceIdentifierText.setText(sidString);
		} else {
			this.selectIdentifier(ID_TYPE_SERVICE_NAME);
			if (serviceNameString != null) {
				serviceIdentifierText.setText(serviceNameString);
			}
		}
		
		// The Kerberos binding must exist before the schema listener is added, because that
		// listener revalidates it.
		bindKerberosValue(ctx, dbDef, project);
		addSchemaTextListener();
		// Any later change of validation, such as typing the missing TNS alias, updates Test
		// Connection and OK too, so they do not stay disabled once the error is fixed.
		validationStatus = new AggregateValidationStatus(ctx, AggregateValidationStatus.MAX_SEVERITY);
		// Any later change in validation, such as typing the missing TNS alias, refreshes Test
		// Connection and OK, so they do not stay disabled once the error is fixed.
		validationStatus.addValueChangeListener(event -> updateConnectButtons());
		
		// This is the initial password state: project may be null here, and the Kerberos setting
		// comes from the model, not from the checkbox.
		if (project != null && project.isRuntimeCredentials()) {
			passwordText.setEnabled(false);
		} else {
			passwordText.setEnabled(!((OracleDbDef) dbDef).isKerberos());
		}

	}

	@Override
	protected void bindDefaultSchemaUpdateStrategy(DataBindingContext ctx, DatabaseDef dbDef) {
		// Schema Name
		UpdateValueStrategy schemaUpdateStrategy = new UpdateValueStrategy()
				.setBeforeSetValidator(new KerberosDependsOnSchemaValidator(this, project));
		this.schemaNameBinding = ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(schemaText),
				this.observeValue(dbDef, ProjectPackage.Literals.DATABASE_DEF__DEFAULT_SCHEMA_NAME),
				schemaUpdateStrategy, new UpdateValueStrategy());

		// Validating at once shows the initial schema status.
		this.schemaNameBinding.validateTargetToModel();
	}

	private void bindKerberosValue(DataBindingContext ctx, DatabaseDef dbDef, Project project) {
		// This doSet only delegates, so the strategy differs from the default only by its
		// validator.
		UpdateValueStrategy kerberosUpdateValueStrategy = new UpdateValueStrategy() {
			@Override
			protected IStatus doSet(IObservableValue observableValue, Object value) {
				return super.doSet(observableValue, value);
			}
		};
		kerberosUpdateValueStrategy.setBeforeSetValidator(new KerberosDependsOnSchemaValidator(this, project));

		this.kerberosBinding = ctx.bindValue(WidgetProperties.buttonSelection().observe(kerberosCheckbox),
				this.observeValue(dbDef, ProjectPackage.Literals.ORACLE_DB_DEF__KERBEROS),
				kerberosUpdateValueStrategy, new UpdateValueStrategy());
		this.kerberosBinding.validateTargetToModel();
		// A programmatic setSelection sends no SWT selection event, so enableDisablePassword does
		// not run here; bind sets the password state itself.
		this.kerberosCheckbox.setSelection(((OracleDbDef) dbDef).isKerberos());

	}

	public String getServiceIdentifier() {
		// Returns null when build has not yet created the text box.
		if (serviceIdentifierText == null) {
			return null;
		}
		return serviceIdentifierText.getText();
	}

	@Override
	public void populate(DatabaseDef dbDef) {
		super.populate(dbDef);
		String serviceString = serviceIdentifierText.getText();
		String selectedIdentifier = getSelectedIdentifierType();
		if (ID_TYPE_SID.equals(selectedIdentifier)) {
			((OracleDbDef) dbDef).setSid(serviceString);
		} else {
			((OracleDbDef) dbDef).setServiceName(serviceString);
		}
		((OracleDbDef) dbDef).setTnsName(tnsAliasText.getText());
		((OracleDbDef) dbDef).setKerberos(this.isKerberosCheckbox());

		// Clear password if Kerberos is selected
		if (this.isKerberosCheckbox()) {
			dbDef.setPassword(null);
		}
	}

	public Text getServiceIdentifierText() {
		return this.serviceIdentifierText;
	}

	public String getTnsAlias() {
		String alias = tnsAliasText.getText();
		return alias;
	}

	/**
	 * Returns false when nothing is selected.
	 */
	public boolean isUseTns() {
		return CONN_TYPE_TNS_LDAP.equals(getSelectedConnectionType());
	}

	public String getSelectedConnectionType() {
		return getFirstStringSelectedFromComboViewer(connectionTypeComboViewer);
	}

	public String getSelectedIdentifierType() {
		return getFirstStringSelectedFromComboViewer(identifierTypeComboViewer);
	}

	/**
	 * Host and port are required only in BASIC mode; an empty selection requires neither.
	 */
	@Override
	public boolean shouldRequirePortNumber() {
		return CONN_TYPE_BASIC.equals(getSelectedConnectionType());
	}

	@Override
	protected boolean shouldRequireHostName() {
		return CONN_TYPE_BASIC.equals(getSelectedConnectionType());
	}

	/**
	 * In TNS mode, this nulls host, port, service name and SID; in BASIC mode it nulls the TNS
	 * name. It writes through the observables, so bound widgets follow, and it skips any
	 * observable still null before bind. useWallet is unset in both modes.
	 */
	public void reconcileTnsOrBasicConnectionType() {
		if (this.isUseTns()) {
			if (this.hostnameObservableValue != null) {
				this.hostnameObservableValue.setValue(null);
			}
			if (this.portObservableValue != null) {
				this.portObservableValue.setValue(null);
			}
			if (this.serviceNameObservableValue != null) {
				this.serviceNameObservableValue.setValue(null);
			}
			if (this.sidObservableValue != null) {
				this.sidObservableValue.setValue(null);
			}
		} else {
			if (this.tnsNameObservableValue != null) {
				this.tnsNameObservableValue.setValue(null);
			}
		}

		// Also clear the "Use wallet" setting on the Oracle database definition
		ProjectContainer.INSTANCE.getEditingDomain().getCommandStack()
				.execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {

					@Override
					protected void doExecute() {
						DatabaseDef dbDef = getDbDef();
						if (dbDef instanceof OracleDbDef) {
							((OracleDbDef) dbDef).unsetUseWallet();
						}
					}
				});

	}



}
