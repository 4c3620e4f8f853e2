/*
 * Builds and binds the SWT form for a SQL Server connection definition, covering on-premises SQL
 * Server, Azure SQL Database and Azure SQL Managed Instance. build creates the widgets, bind wires
 * them to a SqlServerDbDef through a DataBindingContext, and populate copies widget values into a
 * definition without binding. The connection-type combo decides which authentication labels the
 * security combo lists. The security choice decides whether the username and password fields are
 * enabled and whether the MSI client ID row is shown. Static maps translate between combo labels
 * and the SQLServerDbType and SQLServerAuthentication enums in both directions, and bind and
 * populate read widgets that exist only after build has run.
 */
package com.dradedex.db.ui.builders;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.AzureRestAuthenticationOption;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.project.SQLServerAuthentication;
import com.dradedex.db.project.SQLServerDbType;
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.databinding.validators.PortNumberValidator;
import com.dradedex.db.ui.dialogs.AzureRestAPISettingsDialog;
import com.dradedex.db.ui.dialogs.UpdateAzureRestAPISettingsRecordingCommand;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.MultiValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.databinding.viewers.typed.ViewerProperties;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Extends ConnectionBuilder, whose inherited state (hostname and port bindings, port, username and
 * password texts, project, dialogParent) this class reads next to its own widgets.
 */
public class SqlServerConnectionBuilder extends ConnectionBuilder {

  /**
   * Hidden unless the security choice is Active Directory MSI; bound to the definition's MSI
   * client ID in bind and filled from it in defaultSqlServerFields.
   */
  private Text msiClientIdText;
  private Text databaseNameText;
  private Text instanceNameText;
  private Label msiClientIdLabel;
  private Text applicationNameText;
  private Composite composite;
  private Group connectionSettingsGroup;
  /**
   * Its entries are replaced whenever the connection type changes, so a combo index refers to a
   * position in either sqlServerAuthTypes or azureAuthTypes, depending on which list was loaded
   * last.
   */
  private ComboViewer securityComboViewer;
  private ComboViewer connectionTypeComboViewer;
  /**
   * This help icon, the label below and the settings button are shown and hidden together, and are
   * visible only for Azure SQL Managed Instance.
   */
  private Label azureRestAPIHelp;
  private Label azureRestAPILabel;
  private Button viewAndConfigureAzureRestAPISettingsButton;
  private Label multiSubnetFailoverLabel;
  private Button multiSubnetFailoverCheckbox;

  /**
   * Kept so reconcileMSIClientIdBasedOnSecurityType can clear the model value; null until bind
   * runs.
   */
  protected IObservableValue msiClientIdObservableValue;
  /**
   * Both assigned in bind; they observe the definition's dbType and authentication attributes
   * behind the two combos.
   */
  protected IObservableValue sqlServerDbTypeObservableValue;
  protected IObservableValue sqlServerAuthTypeObservableValue;

  public static final String CONN_TYPE_SQL_SERVER = "Microsoft SQL Server";
  public static final String CONN_TYPE_AZ_SQL_DATABASE = "Azure SQL Database";
  public static final String CONN_TYPE_AZ_SQL_MI = "Azure SQL Managed Instance";

  public static final String AUTH_TYPE_SQL_AUTH = "SQL Authentication";
  public static final String AUTH_TYPE_INTEGRATED_SECURITY = "Integrated Security";
  public static final String AZ_AUTH_TYPE_ACTIVE_DIRECTORY_INTEGRATED =
      "Active Directory Integrated Authentication";
  public static final String AZ_AUTH_TYPE_ACTIVE_DIRECTORY_PASSWORD =
      "Active Directory Password Authentication";
  public static final String AZ_AUTH_TYPE_ACTIVE_DIRECTORY_MSI =
      "Active Directory MSI Authentication";

  /**
   * The order fixes combo positions: selectSqlServerDbTypeOnLoad selects by index in this list, so
   * Azure SQL Managed Instance is index 2.
   */
  private final List<String> connectionTypes =
      Arrays.asList(CONN_TYPE_SQL_SERVER, CONN_TYPE_AZ_SQL_DATABASE, CONN_TYPE_AZ_SQL_MI);
  private final List<String> sqlServerAuthTypes =
      Arrays.asList(AUTH_TYPE_SQL_AUTH, AUTH_TYPE_INTEGRATED_SECURITY);
  /**
   * SQL Authentication is first here as in sqlServerAuthTypes, so selecting index 0 after any type
   * switch lands on it.
   */
  private final List<String> azureAuthTypes =
      Arrays.asList(
          AUTH_TYPE_SQL_AUTH,
          AZ_AUTH_TYPE_ACTIVE_DIRECTORY_INTEGRATED,
          AZ_AUTH_TYPE_ACTIVE_DIRECTORY_PASSWORD,
          AZ_AUTH_TYPE_ACTIVE_DIRECTORY_MSI);
  /**
   * Every label either list can add, used to empty the security combo before it is refilled with
   * one list.
   */
  private final List<String> mergeOfAuthTypes =
      Stream.concat(sqlServerAuthTypes.stream(), azureAuthTypes.stream())
          .collect(Collectors.toList());

  /**
   * Label-to-enum and enum-to-label maps for the connection type; each of the three labels has an
   * entry both ways.
   */
  private static Map<String, SQLServerDbType> dbTypeMapGUIValueToEnum =
      Maps.newHashMap();
  private static Map<SQLServerDbType, String> dbTypeMapEnumToGUIValue =
      Maps.newHashMap();

  /**
   * Integrated Security has no entry: it is stored as authentication NONE plus the
   * integratedSecurity flag, and NONE maps back to SQL Authentication, so selectAuthTypeOnLoad
   * checks the flag to tell the two apart.
   */
  private static Map<String, SQLServerAuthentication> authTypeMapGUIValueToEnum =
      Maps.newHashMap();
  private static Map<SQLServerAuthentication, String> authTypeMapEnumToGUIValue =
      Maps.newHashMap();

  static {
    // GUI Value to Enum
    dbTypeMapGUIValueToEnum.put(CONN_TYPE_SQL_SERVER, SQLServerDbType.MSSQL);
    dbTypeMapGUIValueToEnum.put(CONN_TYPE_AZ_SQL_MI, SQLServerDbType.AZ_SQLMI);
    dbTypeMapGUIValueToEnum.put(CONN_TYPE_AZ_SQL_DATABASE, SQLServerDbType.AZ_SQLDB);

    // Enum to GUI Value
    dbTypeMapEnumToGUIValue.put(SQLServerDbType.MSSQL, CONN_TYPE_SQL_SERVER);
    dbTypeMapEnumToGUIValue.put(SQLServerDbType.AZ_SQLMI, CONN_TYPE_AZ_SQL_MI);
    dbTypeMapEnumToGUIValue.put(SQLServerDbType.AZ_SQLDB, CONN_TYPE_AZ_SQL_DATABASE);

    // GUI Value to Enum
    authTypeMapGUIValueToEnum.put(AUTH_TYPE_SQL_AUTH, SQLServerAuthentication.NONE);
    authTypeMapGUIValueToEnum.put(
        AZ_AUTH_TYPE_ACTIVE_DIRECTORY_INTEGRATED,
        SQLServerAuthentication.ACTIVE_DIRECTORY_INTEGRATED);
    authTypeMapGUIValueToEnum.put(
        AZ_AUTH_TYPE_ACTIVE_DIRECTORY_PASSWORD,
        SQLServerAuthentication.ACTIVE_DIRECTORY_PASSWORD);
    authTypeMapGUIValueToEnum.put(
        AZ_AUTH_TYPE_ACTIVE_DIRECTORY_MSI, SQLServerAuthentication.ACTIVE_DIRECTORY_MSI);

    // Enum to GUI Value
    authTypeMapEnumToGUIValue.put(SQLServerAuthentication.NONE, AUTH_TYPE_SQL_AUTH);
    authTypeMapEnumToGUIValue.put(
        SQLServerAuthentication.ACTIVE_DIRECTORY_INTEGRATED,
        AZ_AUTH_TYPE_ACTIVE_DIRECTORY_INTEGRATED);
    authTypeMapEnumToGUIValue.put(
        SQLServerAuthentication.ACTIVE_DIRECTORY_PASSWORD,
        AZ_AUTH_TYPE_ACTIVE_DIRECTORY_PASSWORD);
    authTypeMapEnumToGUIValue.put(
        SQLServerAuthentication.ACTIVE_DIRECTORY_MSI, AZ_AUTH_TYPE_ACTIVE_DIRECTORY_MSI);
  }

  /**
   * Creates widgets in row order. composite and connectionSettingsGroup are assigned before the
   * MSI input is added, because createMSIClientIdInput lays out both. The Azure REST section is
   * placed in the credentials group created by the superclass, and for an audit database the text
   * fields are filled from auditDbDef at once.
   */
  @Override
  public Composite build(
      Composite parent, boolean allowConfigureLabels, boolean showName, boolean isAuditDB) {
    this.isAuditDB = isAuditDB;

    // Set up a composite to hold our stuff
    composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout(1, false));
    composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

    connectionSettingsGroup = createConnectionSettingsGroup(composite);
    addConnectionTypeDropDownToConnectionSettings(connectionSettingsGroup);
    addHostNamePortToConnectionSettings(connectionSettingsGroup, showName);
    addApplicationNameInputToConnectionSetting(connectionSettingsGroup);
    addDatabaseNameInputToConnectionSettings(connectionSettingsGroup);
    addInstanceNameInputToConnectionSettings(connectionSettingsGroup);
    addSecurityDropDownToConnectionSettings(connectionSettingsGroup);
    addMultisubnetFailoverCheckbox(connectionSettingsGroup);
    // Created after the security combo so it sits on the row below it, and shown at once when the
    // definition in dialogParent already uses MSI.
    addMSIClientIdInputAndHideOrShowOnDemands(connectionSettingsGroup);

    // Create the section for user name and password
    Group databaseCredentialsSectionGroup = super.createDatabaseCredentialsSection(composite);
    addAzureCredentialsSectionAndHideOrShowOnDemands(databaseCredentialsSectionGroup);

    // Create the optional info section
    super.createOptionalInfoSection(composite, allowConfigureLabels);

    // Default values for the database object if we are creating an audit database for the project
    if (isAuditDB && auditDbDef instanceof SqlServerDbDef) {
      defaultSqlServerFields((SqlServerDbDef) auditDbDef);
    }

    return composite;
  }

  /**
   * Returns the same script name for all three connection types.
   */
  @Override
  protected String getNativeScriptNameForDB() {
    // TODO: Is this correct? Do we need the target DB type and not just the dbDef type?
    return "SQLCMD";
  }

  /**
   * The port default is written before super.bind so the inherited port binding picks it up. The
   * text fields use default two-way strategies, while the two combos use custom strategies that
   * work through labels and the static maps. The method ends by filling the texts from the
   * definition and setting the username and password state.
   */
  @Override
  public void bind(DataBindingContext ctx, DatabaseDef dbDef, Project project) {
    // set port default, if needed
    SqlServerDbDef sqlServerDbDef = (SqlServerDbDef) dbDef;
    Integer port = sqlServerDbDef.getPort();
    // Both null and 0 count as unset: a new definition with port 0 gets 1433, while a stored 1500
    // is kept.
    if (port == null || port == 0) {
      dbDef.setPort(1433);
    }

    super.bind(ctx, dbDef, project);

    // bind the widget to the underlying dbDef property
    msiClientIdObservableValue =
        observeValue(dbDef, ProjectPackage.Literals.SQL_SERVER_DB_DEF__MSI_CLIENT_ID);

    ctx.bindValue(
        WidgetProperties.text(SWT.Modify).observe(msiClientIdText),
        msiClientIdObservableValue,
        new UpdateValueStrategy(),
        new UpdateValueStrategy());
    ctx.bindValue(
        WidgetProperties.text(SWT.Modify).observe(applicationNameText),
        observeValue(dbDef, ProjectPackage.Literals.SQL_SERVER_DB_DEF__APPLICATION_NAME),
        new UpdateValueStrategy(),
        new UpdateValueStrategy());
    ctx.bindValue(
        WidgetProperties.text(SWT.Modify).observe(databaseNameText),
        observeValue(dbDef, ProjectPackage.Literals.SQL_SERVER_DB_DEF__DATABASE_NAME),
        new UpdateValueStrategy(),
        new UpdateValueStrategy());

    // when we have an instance name, we want to be able to clear the port.
    // So this is its own validator
    final IObservableValue portUIValue = WidgetProperties.text(SWT.Modify).observe(portText);
    final IObservableValue instanceNameUIValue =
        WidgetProperties.text(SWT.Modify).observe(instanceNameText);

    // Checks the two text widgets together instead of validating the port alone. A non-empty
    // instance name passes whatever the port holds, so instance name set with a blank port is OK.
    // Both blank is an error, and a blank instance name with a port runs PortNumberValidator on
    // the port text.
    MultiValidator validator =
        new MultiValidator() {
          @Override
          protected IStatus validate() {
            String instanceName = (String) instanceNameUIValue.getValue();
            boolean instanceNameIsEmpty = StringUtils.isEmpty(instanceName);

            String port = (String) portUIValue.getValue();
            boolean portNumberIsEmpty = StringUtils.isEmpty(port);

            if (instanceNameIsEmpty) {
              if (portNumberIsEmpty) {
                return ValidationStatus.error("Either port number or instance name must be supplied.");
              } else {
                // run a validation on the port number
                return new PortNumberValidator().validate(port);
              }
            } else {
              return ValidationStatus.ok();
            }
          }
        };
    // Added to the context so its status is reported with the bindings' statuses, though it writes
    // nothing to the model itself.
    ctx.addValidationStatusProvider(validator);

    ctx.bindValue(
        WidgetProperties.buttonSelection().observe(multiSubnetFailoverCheckbox),
        observeValue(dbDef, ProjectPackage.Literals.SQL_SERVER_DB_DEF__MULTI_SUBNET_FAILOVER),
        new UpdateValueStrategy(),
        new UpdateValueStrategy());

    // bind it to the underlying dbDef property
    ctx.bindValue(
        instanceNameUIValue,
        observeValue(dbDef, ProjectPackage.Literals.SQL_SERVER_DB_DEF__INSTANCE_NAME),
        new UpdateValueStrategy(),
        new UpdateValueStrategy());

    // bind the drop down for the database type
    sqlServerDbTypeObservableValue =
        observeValue(dbDef, ProjectPackage.Literals.SQL_SERVER_DB_DEF__DB_TYPE);
    // Target to model: the passed value is ignored, and the selected label is mapped to the enum
    // and written by attribute name through EMFUtil rather than through the observable. Model to
    // target: a null or empty value leaves the combo as it is; otherwise the enum is parsed from
    // the value's string form and its label selected.
    ctx.bindValue(
        ViewerProperties.singleSelection().observe(connectionTypeComboViewer),
        sqlServerDbTypeObservableValue,
        new UpdateValueStrategy() {
          @Override
          protected IStatus doSet(IObservableValue observableValue, Object value) {
            final String selection = getSelectedSqlServerType();
            final SQLServerDbType dbType = dbTypeMapGUIValueToEnum.get(selection);
            EMFUtil.setAttributeWithoutNotification(dbDef, "dbType", dbType);
            return Status.OK_STATUS;
          }
        },
        new UpdateValueStrategy() {
          @Override
          protected IStatus doSet(IObservableValue observableValue, Object value) {
            if (value != null && !value.toString().isEmpty()) {
              final SQLServerDbType dbType = SQLServerDbType.get(value.toString());
              selectSqlServerDbTypeOnLoad(dbType);
            }
            return Status.OK_STATUS;
          }
        });

    // bind the drop down for the authentication type
    sqlServerAuthTypeObservableValue =
        observeValue(dbDef, ProjectPackage.Literals.SQL_SERVER_DB_DEF__AUTHENTICATION);
    // Integrated Security is stored as integratedSecurity true with authentication NONE. Every
    // other label sets the flag false and maps through authTypeMapGUIValueToEnum, so Active
    // Directory MSI Authentication gives ACTIVE_DIRECTORY_MSI. On load the model-to-target
    // strategy hands the enum to selectAuthTypeOnLoad.
    ctx.bindValue(
        ViewerProperties.singleSelection().observe(securityComboViewer),
        sqlServerAuthTypeObservableValue,
        new UpdateValueStrategy() {
          @Override
          protected IStatus doSet(IObservableValue observableValue, Object value) {
            final String selection = getSelectedAuthenticationType();
            if (AUTH_TYPE_INTEGRATED_SECURITY.equals(selection)) {
              // Integrated Security selected
              EMFUtil.setAttributeWithoutNotification(dbDef, "integratedSecurity", true);
              EMFUtil.setAttributeWithoutNotification(
                  dbDef,
                  "authentication",
                  SQLServerAuthentication.NONE); // irrelevant when integratedSecurity is true
            } else {
              // non-Integrated Security selected
              final SQLServerAuthentication authType =
                  authTypeMapGUIValueToEnum.get(selection);
              EMFUtil.setAttributeWithoutNotification(dbDef, "integratedSecurity", false);
              EMFUtil.setAttributeWithoutNotification(dbDef, "authentication", authType);
            }
            return Status.OK_STATUS;
          }
        },
        new UpdateValueStrategy() {
          @Override
          protected IStatus doSet(IObservableValue observableValue, Object value) {
            if (value != null && !value.toString().isEmpty()) {
              final SQLServerAuthentication authType =
                  SQLServerAuthentication.get(value.toString());
              selectAuthTypeOnLoad(authType);
            }
            return Status.OK_STATUS;
          }
        });

    // Runs after the bindings, whose initial model-to-target update has already selected the
    // combos, so the username and password state matches the loaded security choice.
    defaultSqlServerFields((SqlServerDbDef) dbDef);
  }

  /**
   * Copies the widgets into the definition directly and applies the same Integrated Security rule
   * as the security binding. The enums come from the static maps keyed by the current labels.
   */
  @Override
  public void populate(DatabaseDef dbDef) {
    super.populate(dbDef);
    SqlServerDbDef sqlServerDbDef = (SqlServerDbDef) dbDef;

    sqlServerDbDef.setApplicationName(applicationNameText.getText());
    sqlServerDbDef.setDatabaseName(databaseNameText.getText());
    sqlServerDbDef.setInstanceName(instanceNameText.getText());
    sqlServerDbDef.setMsiClientId(msiClientIdText.getText());

    sqlServerDbDef.setDbType(dbTypeMapGUIValueToEnum.get(getSelectedSqlServerType()));

    String selectedAuthenticationType = getSelectedAuthenticationType();

    // For Integrated Security the map has no entry, so authentication is set to NONE here, as the
    // binding does.
    sqlServerDbDef.setAuthentication(
        AUTH_TYPE_INTEGRATED_SECURITY.equals(selectedAuthenticationType)
            ? SQLServerAuthentication.NONE
            : authTypeMapGUIValueToEnum.get(selectedAuthenticationType));

    // This implies that user has checked the flag.
    sqlServerDbDef.setIntegratedSecurity(
        AUTH_TYPE_INTEGRATED_SECURITY.equals(selectedAuthenticationType));

    sqlServerDbDef.setMultiSubnetFailover(multiSubnetFailoverCheckbox.getSelection());
  }

  /**
   * The port stays optional here; bind's validator requires it only when the instance name is
   * blank.
   */
  @Override
  public boolean shouldRequirePortNumber() {
    return false;
  }

  /**
   * The initial select(0) shows Microsoft SQL Server until bind's model-to-target strategy selects
   * the definition's own type.
   */
  private void addConnectionTypeDropDownToConnectionSettings(Group parent) {
    Label connectionTypeLabel = new Label(parent, SWT.NONE);
    connectionTypeLabel.setText("Connection Type:");
    connectionTypeLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

    connectionTypeComboViewer = new ComboViewer(parent, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
    connectionTypeComboViewer.setContentProvider(new ArrayContentProvider());
    connectionTypeComboViewer.setLabelProvider(createSimpleStringLabelProvider());
    connectionTypeComboViewer.add(connectionTypes.toArray());
    GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
    gd.horizontalSpan = 2;
    connectionTypeComboViewer.getCombo().setLayoutData(gd);
    connectionTypeComboViewer.getCombo().select(0);
    connectionTypeComboViewer.addSelectionChangedListener(connectionTypeSelectionListener());

    setPortIsNeeded(true);
  }

  /**
   * Refills the security combo for the chosen type, then revalidates the hostname and port
   * bindings. A selection with no first element does nothing.
   */
  private ISelectionChangedListener connectionTypeSelectionListener() {
    return new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        String connectionType = (String) selection.getFirstElement();
        if (connectionType != null) {
          switch (connectionType) {
            case CONN_TYPE_SQL_SERVER:
              selectMSSQLConnectionType();
              break;
            case CONN_TYPE_AZ_SQL_DATABASE:
              selectAzSqlDatabaseConnectionType();
              break;
            case CONN_TYPE_AZ_SQL_MI:
              selectAzMIConnectionType();
              break;
          }

          revalidateConnectionAttrs();
        }
      }
    };
  }

  private void selectMSSQLConnectionType() {
    basicSecuritySelect(sqlServerAuthTypes);
  }

  private void selectAzSqlDatabaseConnectionType() {
    basicSecuritySelect(azureAuthTypes);
  }

  /**
   * basicSecuritySelect runs first, and its hide check leaves the REST section alone because
   * Managed Instance is already selected; the section is then shown.
   */
  private void selectAzMIConnectionType() {
    basicSecuritySelect(azureAuthTypes);

    azureRestAPIHelp.setVisible(true);
    azureRestAPILabel.setVisible(true);
    viewAndConfigureAzureRestAPISettingsButton.setVisible(true);
  }

  /**
   * Removes every label of both lists before adding the new ones, so switching types never leaves
   * duplicates or labels from the other list. A programmatic select on the SWT combo raises no
   * selection event, so the MSI row, the username and password state and the Azure REST section
   * are updated here directly for the new first entry.
   */
  private void basicSecuritySelect(List<String> dropDownEntries) {
    securityComboViewer.remove(mergeOfAuthTypes.toArray());
    securityComboViewer.add(dropDownEntries.toArray());
    securityComboViewer.getCombo().select(0);

    hideMSIClientIdInput();

    // re-enable password/username fields if they were disabled due to Integrated Security selection
    // and the selected auth type is no longer Integrated Security
    enableDisableUserNamePassword();

    hideAzureCredentialsSectionInput();
  }
  
  /**
   * The bindings are null before bind, so nothing happens then; validateTargetToModel rechecks the
   * current widget text against the binding's validators.
   */
  private void revalidateConnectionAttrs() {
    if (hostnameBinding != null) {
      hostnameBinding.validateTargetToModel();
    }
    if (portBinding != null) {
      portBinding.validateTargetToModel();
    }    
  }

  /**
   * The initial entries depend on the definition held by dialogParent; later refills come from the
   * connection-type listener.
   */
  private void addSecurityDropDownToConnectionSettings(Group parent) {
    Label securityLabel = new Label(parent, SWT.NONE);
    securityLabel.setText("Security:");
    securityLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

    securityComboViewer = new ComboViewer(parent, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
    securityComboViewer.setContentProvider(new ArrayContentProvider());
    securityComboViewer.setLabelProvider(createSimpleStringLabelProvider());
    securityComboViewer.add(provideDataForSecurityDropDown());
    GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
    gd.horizontalSpan = 2;
    securityComboViewer.getCombo().setLayoutData(gd);
    securityComboViewer.getCombo().select(0);
    securityComboViewer.addSelectionChangedListener(securitySelectionListener());
  }

  /**
   * Each case updates the username and password state and the MSI row, and only the MSI case shows
   * that row. A label outside the five cases just triggers revalidation.
   */
  private ISelectionChangedListener securitySelectionListener() {
    return new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        String connectionType = (String) selection.getFirstElement();
        if (connectionType != null) {
          switch (connectionType) {
            case AUTH_TYPE_SQL_AUTH:
              selectSqlAuthType();
              break;
            case AUTH_TYPE_INTEGRATED_SECURITY:
              selectIntegratedSecurityAuthType();
              break;
            case AZ_AUTH_TYPE_ACTIVE_DIRECTORY_INTEGRATED:
              selectActiveDirectoryAuthType();
              break;
            case AZ_AUTH_TYPE_ACTIVE_DIRECTORY_PASSWORD:
              selectActiveDirectoryPasswordAuthType();
              break;
            case AZ_AUTH_TYPE_ACTIVE_DIRECTORY_MSI:
              selectActiveDirectoryMSIAuthType();
              break;
          }

          revalidateConnectionAttrs();
        }
      }
    };
  }

  /**
   * Without a dialogParent the SQL Server list is used. With one, the definition is cast to
   * SqlServerDbDef, and any dbType other than MSSQL, null included, gives the Azure list.
   */
  private Object[] provideDataForSecurityDropDown() {
    Object[] returnData = sqlServerAuthTypes.toArray();

    if (dialogParent != null) {
      DatabaseDef current = dialogParent.getDbDef();
      SqlServerDbDef sqlServerDbDef = (SqlServerDbDef) current;
      if (!Objects.equals(SQLServerDbType.MSSQL, sqlServerDbDef.getDbType())) {
        returnData = azureAuthTypes.toArray();
      }
    }
    return returnData;
  }

  private void selectSqlAuthType() {
    enableDisableUserNamePassword();
    hideMSIClientIdInput();
  }

  private void selectIntegratedSecurityAuthType() {
    enableDisableUserNamePassword();
    hideMSIClientIdInput();
  }

  private void selectActiveDirectoryAuthType() {
    enableDisableUserNamePassword();
    hideMSIClientIdInput();
  }

  /**
   * Only the MSI choice makes the client ID row visible; every other choice goes through
   * hideMSIClientIdInput.
   */
  private void selectActiveDirectoryMSIAuthType() {
    enableDisableUserNamePassword();
    msiClientIdText.setVisible(true);
    msiClientIdLabel.setVisible(true);
  }

  private void selectActiveDirectoryPasswordAuthType() {
    enableDisableUserNamePassword();
    hideMSIClientIdInput();
  }

  /**
   * Acts only when the row is showing and MSI is not the current choice, so repeated calls do
   * nothing. After hiding, both composites are laid out again.
   */
  private void hideMSIClientIdInput() {
    if (msiClientIdText.getVisible()
        && !AZ_AUTH_TYPE_ACTIVE_DIRECTORY_MSI.equals(getSelectedAuthenticationType())) {
      msiClientIdText.setVisible(false);
      msiClientIdLabel.setVisible(false);
      composite.layout(true);
      connectionSettingsGroup.layout(true);
    }
  }

  private void addInstanceNameInputToConnectionSettings(Group parent) {
    Label instanceLabel = new Label(parent, SWT.NONE);
    instanceLabel.setText("Instance Name:");
    instanceLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

    instanceNameText = new Text(parent, SWT.BORDER);
    GridData gridData = new GridData(SWT.FILL, SWT.NONE, true, false);
    gridData.horizontalSpan = 2;
    instanceNameText.setLayoutData(gridData);
  }

  private void addApplicationNameInputToConnectionSetting(Group parent) {
    Label applicationLabel = new Label(parent, SWT.NONE);
    applicationLabel.setText("Application Name:");
    applicationLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

    applicationNameText = new Text(parent, SWT.BORDER);
    GridData gridData = new GridData(SWT.FILL, SWT.NONE, true, false);
    gridData.horizontalSpan = 2;
    applicationNameText.setLayoutData(gridData);
  }

  private void addDatabaseNameInputToConnectionSettings(Group parent) {
    Label databaseLabel = new Label(parent, SWT.NONE);
    databaseLabel.setText("Database Name:");
    databaseLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

    databaseNameText = new Text(parent, SWT.BORDER);
    GridData gridData = new GridData(SWT.FILL, SWT.NONE, true, false);
    gridData.horizontalSpan = 2;
    databaseNameText.setLayoutData(gridData);
  }

  /**
   * Visibility at build time comes from the definition in dialogParent; later changes come from
   * the security listener.
   */
  private void addMSIClientIdInputAndHideOrShowOnDemands(Group parent) {
    createMSIClientIdInput(parent);

    if (dialogParent != null) {
      DatabaseDef current = dialogParent.getDbDef();
      SqlServerDbDef sqlServerDbDef = (SqlServerDbDef) current;
      if (Objects.equals(
          SQLServerAuthentication.ACTIVE_DIRECTORY_MSI, sqlServerDbDef.getAuthentication())) {
        msiClientIdText.setVisible(true);
        msiClientIdLabel.setVisible(true);
      }
    }
  }

  /**
   * The checkbox is made through a FormToolkit, takes the group's background, and spans two
   * columns after its label.
   */
  private void addMultisubnetFailoverCheckbox(Group parent) {
    multiSubnetFailoverLabel = new Label(parent, SWT.NONE);
    multiSubnetFailoverLabel.setText("MultiSubnetFailover:");
    multiSubnetFailoverLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

    multiSubnetFailoverCheckbox =
        new FormToolkit(parent.getDisplay())
            .createButton(parent, "Enable/Disable multi subnet failover", SWT.CHECK);
    multiSubnetFailoverCheckbox.setBackground(parent.getBackground());
    multiSubnetFailoverCheckbox.setLayoutData(
        new GridData(SWT.LEFT, SWT.TOP, false, false, 2, 1));
  }

  /**
   * Shown at build time only when the definition in dialogParent is Azure SQL Managed Instance.
   */
  private void addAzureCredentialsSectionAndHideOrShowOnDemands(Group databaseCredentialsSectionGroup) {
    addAzureCredentialsToDatabaseCredentialsSection(databaseCredentialsSectionGroup);

    if (dialogParent != null) {
      DatabaseDef current = dialogParent.getDbDef();
      SqlServerDbDef sqlServerDbDef = (SqlServerDbDef) current;
      if (Objects.equals(SQLServerDbType.AZ_SQLMI, sqlServerDbDef.getDbType())) {
        azureRestAPIHelp.setVisible(true);
        azureRestAPILabel.setVisible(true);
        viewAndConfigureAzureRestAPISettingsButton.setVisible(true);
      }
    }
  }

  /**
   * The shell is captured once, when the section is built, and reused as the dialog's parent on
   * every button press.
   */
  private void addAzureCredentialsToDatabaseCredentialsSection(Group databaseCredentialsSectionGroup) {
    final Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();// get the shell
    azureRestAPILabel = new Label(databaseCredentialsSectionGroup, SWT.NONE);
    azureRestAPILabel.setText("Azure Rest API Settings:");
    azureRestAPILabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

    viewAndConfigureAzureRestAPISettingsButton = new Button(databaseCredentialsSectionGroup, SWT.NONE);
    // A doubled ampersand shows one literal & in SWT button text instead of marking a mnemonic.
    viewAndConfigureAzureRestAPISettingsButton.setText("View && Configure Settings");
    viewAndConfigureAzureRestAPISettingsButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
    viewAndConfigureAzureRestAPISettingsButton.addSelectionListener(new SelectionListener() {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        // Opens on getDbDef at click time, so it edits whatever definition this builder holds at
        // that moment.
        AzureRestAPISettingsDialog azureRestAPISettingsDialog = new AzureRestAPISettingsDialog(shell, getDbDef());
        azureRestAPISettingsDialog.open();
      }

      public void widgetDefaultSelected(SelectionEvent e)
      {
        widgetSelected(e);
      }        
    });
    
    // The help icon is created after the button, so it follows the button in the grid. It starts
    // hidden along with the other two widgets below.
    azureRestAPIHelp = new Label(databaseCredentialsSectionGroup, SWT.NONE);
    azureRestAPIHelp.setImage(DradedexUiPlugin.getImage("question.gif"));
    azureRestAPIHelp.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
    azureRestAPIHelp.setToolTipText("The Deployment Packager uses the Azure REST API to manage backup &\n" +
        "restore operations for the Reference Database. Please click the button to\n" +
        "configure the necessary settings if this is a Reference Database.");

    // Hiding Azure Rest API Section by Default
    azureRestAPIHelp.setVisible(false);
    azureRestAPILabel.setVisible(false);
    viewAndConfigureAzureRestAPISettingsButton.setVisible(false);
  }

  /**
   * Runs on every connection-type change but acts only when the section is visible and the new
   * type is not Managed Instance, as when switching from Managed Instance to Azure SQL Database.
   * The section is hidden whether the user picks Clear or Leave; only Clear runs the update
   * command, through the editing domain's command stack.
   */
  private void hideAzureCredentialsSectionInput() {
    if (azureRestAPILabel.getVisible()
        && !CONN_TYPE_AZ_SQL_MI.equals(getSelectedSqlServerType())) {

      if (clearAzureRestAPISettingsConfirmationPopUp()) {
        TransactionalEditingDomain editingDomain = ProjectContainer.INSTANCE.getEditingDomain();

        final UpdateAzureRestAPISettingsRecordingCommand updateAzureRestAPISettingsCommand =
            new UpdateAzureRestAPISettingsRecordingCommand(
                editingDomain,
                getDbDef(),
                "",
                "",
                "",
                "",
                "",
                AzureRestAuthenticationOption.CLIENT_SECRET);

        editingDomain.getCommandStack().execute(updateAzureRestAPISettingsCommand);
      }

      // hide the azure credentials section
      azureRestAPILabel.setVisible(false);
      azureRestAPIHelp.setVisible(false);
      viewAndConfigureAzureRestAPISettingsButton.setVisible(false);
      composite.layout(true);
      connectionSettingsGroup.layout(true);
    }
  }

  /**
   * Leave, index 1, is the default button. Only pressing Clear, index 0, returns true, so closing
   * the dialog any other way keeps the settings.
   */
  private boolean clearAzureRestAPISettingsConfirmationPopUp() {
    String messageString = "Do you want to remove Azure REST API Settings after changing Connection Type?\n" +
            "\t" + "NOTE: changes will be applied after saving connection dialog.";
    Display display = PlatformUI.getWorkbench().getDisplay();
    Image image = display.getSystemImage(SWT.ICON_WARNING);// get some image from the display

    final Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();// get the shell
    MessageDialog dialog = new MessageDialog(
        shell,
        "Clear Azure REST API Settings",
        image,
        messageString,
        MessageDialog.WARNING,
        new String[]{"Clear", "Leave"},
        1);
    int result = dialog.open();

    if (result == 0) {
      return true;
    }

    return false;
  }

  /**
   * Created hidden, and both composites are laid out, so build must assign composite and
   * connectionSettingsGroup before this runs.
   */
  private void createMSIClientIdInput(Group parent) {
    msiClientIdLabel = new Label(parent, SWT.NONE);
    msiClientIdLabel.setText("MSI Client ID:");
    msiClientIdLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

    msiClientIdText = new Text(parent, SWT.BORDER);
    GridData gridData = new GridData(SWT.FILL, SWT.NONE, true, false);
    gridData.horizontalSpan = 2;
    msiClientIdText.setLayoutData(gridData);
    msiClientIdText.setVisible(false);
    msiClientIdLabel.setVisible(false);
    connectionSettingsGroup.layout(true);
    composite.layout(true);
  }

  // set values for controls based on values in dbDef
  private void defaultSqlServerFields(SqlServerDbDef sqlServer) {
    // A null attribute leaves the text as it is instead of clearing it. The last step syncs
    // username and password with the current security choice.
    String applicationName = sqlServer.getApplicationName();
    if (applicationName != null) {
      applicationNameText.setText(applicationName);
    }
    String databaseName = sqlServer.getDatabaseName();
    if (databaseName != null) {
      databaseNameText.setText(databaseName);
    }
    String instanceName = sqlServer.getInstanceName();
    if (instanceName != null) {
      instanceNameText.setText(instanceName);
    }
    String msiClientId = sqlServer.getMsiClientId();
    if (msiClientId != null) {
      msiClientIdText.setText(msiClientId);
    }
    enableDisableUserNamePassword();
  }

  /**
   * Integrated Security, Active Directory Integrated and Active Directory MSI clear and disable
   * both fields. The password stays disabled whenever the project uses runtime credentials,
   * whatever the choice, so SQL Authentication with runtime credentials enables only the username.
   */
  private void enableDisableUserNamePassword() {
    String selection = getSelectedAuthenticationType();
    boolean typeOfIntegratedSecurity = isTypeOfIntegratedSecurity(selection);

    if (typeOfIntegratedSecurity) {
      passwordText.setText("");
      usernameText.setText("");
    }

    if (project.isRuntimeCredentials()) {
      passwordText.setEnabled(false);
    } else {
      passwordText.setEnabled(!typeOfIntegratedSecurity);
    }
    usernameText.setEnabled(!typeOfIntegratedSecurity);
  }

  private boolean isTypeOfIntegratedSecurity(String selection) {
    if (AUTH_TYPE_INTEGRATED_SECURITY.equals(selection)
        || AZ_AUTH_TYPE_ACTIVE_DIRECTORY_INTEGRATED.equals(selection)
        || AZ_AUTH_TYPE_ACTIVE_DIRECTORY_MSI.equals(selection)) {
      return true;
    }

    return false;
  }

  private String getSelectedSqlServerType() {
    return getFirstStringSelectedFromComboViewer(connectionTypeComboViewer);
  }

  private String getSelectedAuthenticationType() {
    return getFirstStringSelectedFromComboViewer(securityComboViewer);
  }

  /**
   * Maps enum to label to index, so AZ_SQLDB gives Azure SQL Database at index 1. The programmatic
   * select raises no selection event, so the security list is not refilled here.
   */
  private void selectSqlServerDbTypeOnLoad(SQLServerDbType dbType) {
    final String dbTypeGUIValue = dbTypeMapEnumToGUIValue.get(dbType);
    final int position = connectionTypes.indexOf(dbTypeGUIValue);
    connectionTypeComboViewer.getCombo().select(position);
  }

  /**
   * Resolves a label, then its index in whichever list holds it. NONE with integratedSecurity true
   * becomes Integrated Security, index 1 of sqlServerAuthTypes, and ACTIVE_DIRECTORY_MSI, absent
   * there, is index 3 of azureAuthTypes. SQL Authentication is index 0 in both lists, so it
   * matches either combo content.
   */
  private void selectAuthTypeOnLoad(SQLServerAuthentication authType) {
    final DatabaseDef dbDef = getDbDef();
    String selection = authTypeMapEnumToGUIValue.get(authType);
    if (SQLServerAuthentication.NONE.equals(authType) && dbDef != null) {
      // We have to look at SqlServerDbDef to determine if we are using native
      // Integrated Security selected
      final SqlServerDbDef sqlServerDbDef = (SqlServerDbDef) dbDef;
      if (sqlServerDbDef.isIntegratedSecurity()) {
        selection = AUTH_TYPE_INTEGRATED_SECURITY;
      }
    }
    int position = sqlServerAuthTypes.indexOf(selection);
    if (position < 0) {
      position = azureAuthTypes.indexOf(selection);
    }
    securityComboViewer.getCombo().select(position);
  }

  /**
   * Clears the msiClientId property when the selected security type is not MSI authentication.
   */
  public void reconcileMSIClientIdBasedOnSecurityType() {
    // Setting the observable rather than the attribute lets the binding made in bind empty the
    // text widget too; before bind the field is null and nothing happens.
    if (this.msiClientIdObservableValue != null
        && !AZ_AUTH_TYPE_ACTIVE_DIRECTORY_MSI.equals(getSelectedAuthenticationType())) {
      this.msiClientIdObservableValue.setValue(null);
    }
  }
}
