package com.dradedex.db.project.impl;

import com.dradedex.db.project.AzureRestAuthenticationOption;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.project.SQLServerAuthentication;
import com.dradedex.db.project.SQLServerDbType;
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.db.project.util.ProjectUtil;
import com.google.common.collect.Sets;

import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Sql Server Db Def</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.dradedex.db.project.impl.SqlServerDbDefImpl#getDatabaseName <em>Database Name</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.SqlServerDbDefImpl#isIntegratedSecurity <em>Integrated Security</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.SqlServerDbDefImpl#getApplicationName <em>Application Name</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.SqlServerDbDefImpl#getInstanceName <em>Instance Name</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.SqlServerDbDefImpl#getAuthentication <em>Authentication</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.SqlServerDbDefImpl#getDbType <em>Db Type</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.SqlServerDbDefImpl#getMsiClientId <em>Msi Client Id</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.SqlServerDbDefImpl#getAzureClientId <em>Azure Client Id</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.SqlServerDbDefImpl#getAzureTenantId <em>Azure Tenant Id</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.SqlServerDbDefImpl#getAzureClientSecret <em>Azure Client Secret</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.SqlServerDbDefImpl#getAzureResourceGroup <em>Azure Resource Group</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.SqlServerDbDefImpl#getAzureSubscriptionId <em>Azure Subscription Id</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.SqlServerDbDefImpl#getAzureRestAuthenticationOption <em>Azure Rest Authentication Option</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.SqlServerDbDefImpl#isMultiSubnetFailover <em>Multi Subnet Failover</em>}</li>
 * </ul>
 *
 * @generated
 */
public class SqlServerDbDefImpl extends DatabaseDefImpl implements SqlServerDbDef {
    /**
     * The default value of the '{@link #getDatabaseName() <em>Database Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDatabaseName()
     * @generated
     * @ordered
     */
    protected static final String DATABASE_NAME_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDatabaseName() <em>Database Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDatabaseName()
     * @generated
     * @ordered
     */
    protected String databaseName = DATABASE_NAME_EDEFAULT;

    /**
     * This is true if the Database Name attribute has been set.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected boolean databaseNameESet;

    /**
     * The default value of the '{@link #isIntegratedSecurity() <em>Integrated Security</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isIntegratedSecurity()
     * @generated
     * @ordered
     */
    protected static final boolean INTEGRATED_SECURITY_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isIntegratedSecurity() <em>Integrated Security</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isIntegratedSecurity()
     * @generated
     * @ordered
     */
    protected boolean integratedSecurity = INTEGRATED_SECURITY_EDEFAULT;

    /**
     * This is true if the Integrated Security attribute has been set.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected boolean integratedSecurityESet;

    /**
     * The default value of the '{@link #getApplicationName() <em>Application Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getApplicationName()
     * @generated
     * @ordered
     */
    protected static final String APPLICATION_NAME_EDEFAULT = "Acme Deployer";

    /**
     * The cached value of the '{@link #getApplicationName() <em>Application Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getApplicationName()
     * @generated
     * @ordered
     */
    protected String applicationName = APPLICATION_NAME_EDEFAULT;

    /**
     * This is true if the Application Name attribute has been set.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected boolean applicationNameESet;

    /**
     * The default value of the '{@link #getInstanceName() <em>Instance Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getInstanceName()
     * @generated
     * @ordered
     */
    protected static final String INSTANCE_NAME_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getInstanceName() <em>Instance Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getInstanceName()
     * @generated
     * @ordered
     */
    protected String instanceName = INSTANCE_NAME_EDEFAULT;

    /**
     * This is true if the Instance Name attribute has been set.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected boolean instanceNameESet;

    /**
     * The default value of the '{@link #getAuthentication() <em>Authentication</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getAuthentication()
     * @generated
     * @ordered
     */
    protected static final SQLServerAuthentication AUTHENTICATION_EDEFAULT = SQLServerAuthentication.NONE;

    /**
     * The cached value of the '{@link #getAuthentication() <em>Authentication</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getAuthentication()
     * @generated
     * @ordered
     */
    protected SQLServerAuthentication authentication = AUTHENTICATION_EDEFAULT;

    /**
     * The default value of the '{@link #getDbType() <em>Db Type</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDbType()
     * @generated
     * @ordered
     */
    protected static final SQLServerDbType DB_TYPE_EDEFAULT = SQLServerDbType.MSSQL;

    /**
     * The cached value of the '{@link #getDbType() <em>Db Type</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDbType()
     * @generated
     * @ordered
     */
    protected SQLServerDbType dbType = DB_TYPE_EDEFAULT;

    /**
     * The default value of the '{@link #getMsiClientId() <em>Msi Client Id</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getMsiClientId()
     * @generated
     * @ordered
     */
    protected static final String MSI_CLIENT_ID_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getMsiClientId() <em>Msi Client Id</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getMsiClientId()
     * @generated
     * @ordered
     */
    protected String msiClientId = MSI_CLIENT_ID_EDEFAULT;

    /**
     * The default value of the '{@link #getAzureClientId() <em>Azure Client Id</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getAzureClientId()
     * @generated
     * @ordered
     */
    protected static final String AZURE_CLIENT_ID_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getAzureClientId() <em>Azure Client Id</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getAzureClientId()
     * @generated
     * @ordered
     */
    protected String azureClientId = AZURE_CLIENT_ID_EDEFAULT;

    /**
     * The default value of the '{@link #getAzureTenantId() <em>Azure Tenant Id</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getAzureTenantId()
     * @generated
     * @ordered
     */
    protected static final String AZURE_TENANT_ID_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getAzureTenantId() <em>Azure Tenant Id</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getAzureTenantId()
     * @generated
     * @ordered
     */
    protected String azureTenantId = AZURE_TENANT_ID_EDEFAULT;

    /**
     * The default value of the '{@link #getAzureClientSecret() <em>Azure Client Secret</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getAzureClientSecret()
     * @generated
     * @ordered
     */
    protected static final String AZURE_CLIENT_SECRET_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getAzureClientSecret() <em>Azure Client Secret</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getAzureClientSecret()
     * @generated
     * @ordered
     */
    protected String azureClientSecret = AZURE_CLIENT_SECRET_EDEFAULT;

    /**
     * The default value of the '{@link #getAzureResourceGroup() <em>Azure Resource Group</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getAzureResourceGroup()
     * @generated
     * @ordered
     */
    protected static final String AZURE_RESOURCE_GROUP_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getAzureResourceGroup() <em>Azure Resource Group</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getAzureResourceGroup()
     * @generated
     * @ordered
     */
    protected String azureResourceGroup = AZURE_RESOURCE_GROUP_EDEFAULT;

    /**
     * The default value of the '{@link #getAzureSubscriptionId() <em>Azure Subscription Id</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getAzureSubscriptionId()
     * @generated
     * @ordered
     */
    protected static final String AZURE_SUBSCRIPTION_ID_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getAzureSubscriptionId() <em>Azure Subscription Id</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getAzureSubscriptionId()
     * @generated
     * @ordered
     */
    protected String azureSubscriptionId = AZURE_SUBSCRIPTION_ID_EDEFAULT;

    /**
     * The default value of the '{@link #getAzureRestAuthenticationOption() <em>Azure Rest Authentication Option</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getAzureRestAuthenticationOption()
     * @generated
     * @ordered
     */
    protected static final AzureRestAuthenticationOption AZURE_REST_AUTHENTICATION_OPTION_EDEFAULT = AzureRestAuthenticationOption.CLIENT_SECRET;

    /**
     * The cached value of the '{@link #getAzureRestAuthenticationOption() <em>Azure Rest Authentication Option</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getAzureRestAuthenticationOption()
     * @generated
     * @ordered
     */
    protected AzureRestAuthenticationOption azureRestAuthenticationOption = AZURE_REST_AUTHENTICATION_OPTION_EDEFAULT;

    /**
     * The default value of the '{@link #isMultiSubnetFailover() <em>Multi Subnet Failover</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isMultiSubnetFailover()
     * @generated
     * @ordered
     */
    protected static final boolean MULTI_SUBNET_FAILOVER_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isMultiSubnetFailover() <em>Multi Subnet Failover</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isMultiSubnetFailover()
     * @generated
     * @ordered
     */
    protected boolean multiSubnetFailover = MULTI_SUBNET_FAILOVER_EDEFAULT;

    private Set<String> urlAttributesSet = Sets.newHashSet("databaseName", "defaultSchemaName", "applicationName",
        "integratedSecurity", "authentication", "multiSubnetFailover");

    protected SqlServerDbDefImpl() {
        super();
        this.setDriver("com.microsoft.sqlserver.jdbc.SQLServerDriver");
    }

    @Override
    protected EClass eStaticClass() {
        return ProjectPackage.Literals.SQL_SERVER_DB_DEF;
    }

    @Override
    public String getDatabaseName() {
        return databaseName;
    }

    @Override
    public void setDatabaseName(String newDatabaseName) {
        String oldDatabaseName = databaseName;
        databaseName = newDatabaseName;
        boolean oldDatabaseNameESet = databaseNameESet;
        databaseNameESet = true;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 16, oldDatabaseName, databaseName, !oldDatabaseNameESet));
        }
    }

    @Override
    public void unsetDatabaseName() {
        String oldDatabaseName = databaseName;
        boolean oldDatabaseNameESet = databaseNameESet;
        databaseName = DATABASE_NAME_EDEFAULT;
        databaseNameESet = false;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.UNSET, 16, oldDatabaseName,
                DATABASE_NAME_EDEFAULT, oldDatabaseNameESet));
        }
    }

    @Override
    public boolean isSetDatabaseName() {
        return databaseNameESet;
    }

    @Override
    public boolean isIntegratedSecurity() {
        return integratedSecurity;
    }

    @Override
    public void setIntegratedSecurity(boolean newIntegratedSecurity) {
        boolean oldIntegratedSecurity = integratedSecurity;
        integratedSecurity = newIntegratedSecurity;
        boolean oldIntegratedSecurityESet = integratedSecurityESet;
        integratedSecurityESet = true;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 17, oldIntegratedSecurity,
                integratedSecurity, !oldIntegratedSecurityESet));
        }
    }

    @Override
    public void unsetIntegratedSecurity() {
        boolean oldIntegratedSecurity = integratedSecurity;
        boolean oldIntegratedSecurityESet = integratedSecurityESet;
        integratedSecurity = INTEGRATED_SECURITY_EDEFAULT;
        integratedSecurityESet = false;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.UNSET, 17, oldIntegratedSecurity,
                INTEGRATED_SECURITY_EDEFAULT, oldIntegratedSecurityESet));
        }
    }

    @Override
    public boolean isSetIntegratedSecurity() {
        return integratedSecurityESet;
    }

    @Override
    public String getApplicationName() {
        return applicationName;
    }

    @Override
    public void setApplicationName(String newApplicationName) {
        String oldApplicationName = applicationName;
        applicationName = newApplicationName;
        boolean oldApplicationNameESet = applicationNameESet;
        applicationNameESet = true;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 18, oldApplicationName,
                applicationName, !oldApplicationNameESet));
        }
    }

    @Override
    public void unsetApplicationName() {
        String oldApplicationName = applicationName;
        boolean oldApplicationNameESet = applicationNameESet;
        applicationName = APPLICATION_NAME_EDEFAULT;
        applicationNameESet = false;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.UNSET, 18, oldApplicationName,
                APPLICATION_NAME_EDEFAULT, oldApplicationNameESet));
        }
    }

    @Override
    public boolean isSetApplicationName() {
        return applicationNameESet;
    }

    @Override
    public String getInstanceName() {
        return instanceName;
    }

    @Override
    public void setInstanceName(String newInstanceName) {
        String oldInstanceName = instanceName;
        instanceName = newInstanceName;
        boolean oldInstanceNameESet = instanceNameESet;
        instanceNameESet = true;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 19, oldInstanceName, instanceName,
                !oldInstanceNameESet));
        }
    }

    @Override
    public void unsetInstanceName() {
        String oldInstanceName = instanceName;
        boolean oldInstanceNameESet = instanceNameESet;
        instanceName = INSTANCE_NAME_EDEFAULT;
        instanceNameESet = false;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.UNSET, 19, oldInstanceName,
                INSTANCE_NAME_EDEFAULT, oldInstanceNameESet));
        }
    }

    @Override
    public boolean isSetInstanceName() {
        return instanceNameESet;
    }

    @Override
    public SQLServerAuthentication getAuthentication() {
        return authentication;
    }

    @Override
    public void setAuthentication(SQLServerAuthentication newAuthentication) {
        SQLServerAuthentication oldAuthentication = authentication;
        authentication = newAuthentication == null ? AUTHENTICATION_EDEFAULT : newAuthentication;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 20, oldAuthentication, authentication));
        }
    }

    @Override
    public SQLServerDbType getDbType() {
        return dbType;
    }

    @Override
    public void setDbType(SQLServerDbType newDbType) {
        SQLServerDbType oldDbType = dbType;
        dbType = newDbType == null ? DB_TYPE_EDEFAULT : newDbType;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 21, oldDbType, dbType));
        }
    }

    @Override
    public String getMsiClientId() {
        return msiClientId;
    }

    @Override
    public void setMsiClientId(String newMsiClientId) {
        String oldMsiClientId = msiClientId;
        msiClientId = newMsiClientId;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 22, oldMsiClientId, msiClientId));
        }
    }

    @Override
    public String getAzureClientId() {
        return azureClientId;
    }

    @Override
    public void setAzureClientId(String newAzureClientId) {
        String oldAzureClientId = azureClientId;
        azureClientId = newAzureClientId;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 23, oldAzureClientId, azureClientId));
        }
    }

    @Override
    public String getAzureTenantId() {
        return azureTenantId;
    }

    @Override
    public void setAzureTenantId(String newAzureTenantId) {
        String oldAzureTenantId = azureTenantId;
        azureTenantId = newAzureTenantId;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 24, oldAzureTenantId, azureTenantId));
        }
    }

    @Override
    public String getAzureClientSecret() {
        return azureClientSecret;
    }

    @Override
    public void setAzureClientSecret(String newAzureClientSecret) {
        String oldAzureClientSecret = azureClientSecret;
        azureClientSecret = newAzureClientSecret;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 25, oldAzureClientSecret,
                azureClientSecret));
        }
    }

    @Override
    public String getAzureResourceGroup() {
        return azureResourceGroup;
    }

    @Override
    public void setAzureResourceGroup(String newAzureResourceGroup) {
        String oldAzureResourceGroup = azureResourceGroup;
        azureResourceGroup = newAzureResourceGroup;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 26, oldAzureResourceGroup,
                azureResourceGroup));
        }
    }

    @Override
    public String getAzureSubscriptionId() {
        return azureSubscriptionId;
    }

    @Override
    public void setAzureSubscriptionId(String newAzureSubscriptionId) {
        String oldAzureSubscriptionId = azureSubscriptionId;
        azureSubscriptionId = newAzureSubscriptionId;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 27, oldAzureSubscriptionId,
                azureSubscriptionId));
        }
    }

    @Override
    public AzureRestAuthenticationOption getAzureRestAuthenticationOption() {
        return azureRestAuthenticationOption;
    }

    @Override
    public void setAzureRestAuthenticationOption(AzureRestAuthenticationOption newAzureRestAuthenticationOption) {
        AzureRestAuthenticationOption oldAzureRestAuthenticationOption = azureRestAuthenticationOption;
        azureRestAuthenticationOption = newAzureRestAuthenticationOption == null ? AZURE_REST_AUTHENTICATION_OPTION_EDEFAULT
            : newAzureRestAuthenticationOption;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 28,
                oldAzureRestAuthenticationOption, azureRestAuthenticationOption));
        }
    }

    @Override
    public boolean isMultiSubnetFailover() {
        return multiSubnetFailover;
    }

    @Override
    public void setMultiSubnetFailover(boolean newMultiSubnetFailover) {
        boolean oldMultiSubnetFailover = multiSubnetFailover;
        multiSubnetFailover = newMultiSubnetFailover;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 29, oldMultiSubnetFailover,
                multiSubnetFailover));
        }
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 16:
                return getDatabaseName();
            case 17:
                return isIntegratedSecurity();
            case 18:
                return getApplicationName();
            case 19:
                return getInstanceName();
            case 20:
                return getAuthentication();
            case 21:
                return getDbType();
            case 22:
                return getMsiClientId();
            case 23:
                return getAzureClientId();
            case 24:
                return getAzureTenantId();
            case 25:
                return getAzureClientSecret();
            case 26:
                return getAzureResourceGroup();
            case 27:
                return getAzureSubscriptionId();
            case 28:
                return getAzureRestAuthenticationOption();
            case 29:
                return isMultiSubnetFailover();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 16:
                setDatabaseName((String)newValue);
                return;
            case 17:
                setIntegratedSecurity((Boolean)newValue);
                return;
            case 18:
                setApplicationName((String)newValue);
                return;
            case 19:
                setInstanceName((String)newValue);
                return;
            case 20:
                setAuthentication((SQLServerAuthentication)newValue);
                return;
            case 21:
                setDbType((SQLServerDbType)newValue);
                return;
            case 22:
                setMsiClientId((String)newValue);
                return;
            case 23:
                setAzureClientId((String)newValue);
                return;
            case 24:
                setAzureTenantId((String)newValue);
                return;
            case 25:
                setAzureClientSecret((String)newValue);
                return;
            case 26:
                setAzureResourceGroup((String)newValue);
                return;
            case 27:
                setAzureSubscriptionId((String)newValue);
                return;
            case 28:
                setAzureRestAuthenticationOption((AzureRestAuthenticationOption)newValue);
                return;
            case 29:
                setMultiSubnetFailover((Boolean)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 16:
                unsetDatabaseName();
                return;
            case 17:
                unsetIntegratedSecurity();
                return;
            case 18:
                unsetApplicationName();
                return;
            case 19:
                unsetInstanceName();
                return;
            case 20:
                setAuthentication(AUTHENTICATION_EDEFAULT);
                return;
            case 21:
                setDbType(DB_TYPE_EDEFAULT);
                return;
            case 22:
                setMsiClientId(MSI_CLIENT_ID_EDEFAULT);
                return;
            case 23:
                setAzureClientId(AZURE_CLIENT_ID_EDEFAULT);
                return;
            case 24:
                setAzureTenantId(AZURE_TENANT_ID_EDEFAULT);
                return;
            case 25:
                setAzureClientSecret(AZURE_CLIENT_SECRET_EDEFAULT);
                return;
            case 26:
                setAzureResourceGroup(AZURE_RESOURCE_GROUP_EDEFAULT);
                return;
            case 27:
                setAzureSubscriptionId(AZURE_SUBSCRIPTION_ID_EDEFAULT);
                return;
            case 28:
                setAzureRestAuthenticationOption(AZURE_REST_AUTHENTICATION_OPTION_EDEFAULT);
                return;
            case 29:
                setMultiSubnetFailover(MULTI_SUBNET_FAILOVER_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 16:
                return isSetDatabaseName();
            case 17:
                return isSetIntegratedSecurity();
            case 18:
                return isSetApplicationName();
            case 19:
                return isSetInstanceName();
            case 20:
                return authentication != AUTHENTICATION_EDEFAULT;
            case 21:
                return dbType != DB_TYPE_EDEFAULT;
            case 22:
                return MSI_CLIENT_ID_EDEFAULT == null ? msiClientId != null : !MSI_CLIENT_ID_EDEFAULT.equals(msiClientId);
            case 23:
                return AZURE_CLIENT_ID_EDEFAULT == null ? azureClientId != null : !AZURE_CLIENT_ID_EDEFAULT.equals(azureClientId);
            case 24:
                return AZURE_TENANT_ID_EDEFAULT == null ? azureTenantId != null : !AZURE_TENANT_ID_EDEFAULT.equals(azureTenantId);
            case 25:
                return AZURE_CLIENT_SECRET_EDEFAULT == null ? azureClientSecret != null : !AZURE_CLIENT_SECRET_EDEFAULT.equals(azureClientSecret);
            case 26:
                return AZURE_RESOURCE_GROUP_EDEFAULT == null ? azureResourceGroup != null : !AZURE_RESOURCE_GROUP_EDEFAULT.equals(azureResourceGroup);
            case 27:
                return AZURE_SUBSCRIPTION_ID_EDEFAULT == null ? azureSubscriptionId != null : !AZURE_SUBSCRIPTION_ID_EDEFAULT.equals(azureSubscriptionId);
            case 28:
                return azureRestAuthenticationOption != AZURE_REST_AUTHENTICATION_OPTION_EDEFAULT;
            case 29:
                return multiSubnetFailover != MULTI_SUBNET_FAILOVER_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy())
            return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (databaseName: ");
        if (databaseNameESet)
            result.append(databaseName);
        else
            result.append("<unset>");
        result.append(", integratedSecurity: ");
        if (integratedSecurityESet)
            result.append(integratedSecurity);
        else
            result.append("<unset>");
        result.append(", applicationName: ");
        if (applicationNameESet)
            result.append(applicationName);
        else
            result.append("<unset>");
        result.append(", instanceName: ");
        if (instanceNameESet)
            result.append(instanceName);
        else
            result.append("<unset>");
        result.append(", authentication: ");
        result.append(authentication);
        result.append(", dbType: ");
        result.append(dbType);
        result.append(", msiClientId: ");
        result.append(msiClientId);
        result.append(", azureClientId: ");
        result.append(azureClientId);
        result.append(", azureTenantId: ");
        result.append(azureTenantId);
        result.append(", azureClientSecret: ");
        result.append(azureClientSecret);
        result.append(", azureResourceGroup: ");
        result.append(azureResourceGroup);
        result.append(", azureSubscriptionId: ");
        result.append(azureSubscriptionId);
        result.append(", azureRestAuthenticationOption: ");
        result.append(azureRestAuthenticationOption);
        result.append(", multiSubnetFailover: ");
        result.append(multiSubnetFailover);
        result.append(')');
        return result.toString();
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder("jdbc:sqlserver://");
        sb.append(this.getHostname());

        if (StringUtils.isNotEmpty(this.getInstanceName())) {
            sb.append("\\");
            sb.append(this.getInstanceName());
        }

        if ((this.getPort() != null) && (this.getPort().intValue() != 0)) {
            sb.append(":");
            sb.append(this.getPort());
        }

        // Append the set, non-empty attributes that the JDBC URL accepts as ;key=value pairs
        EList<EAttribute> attrs = eClass().getEAllAttributes();
        for (EAttribute eattr : attrs) {
            String key = eattr.getName();
            if (eIsSet(eattr)) {
                Object object = eGet(eattr);
                if (object != null) {
                    String value = object.toString();
                    if (!key.equalsIgnoreCase("instancename")) {
                        if (!StringUtils.isEmpty(value)) {
                            if (isIncludedUrlAttribute(key)) {
                                sb.append(";");
                                sb.append(key);
                                sb.append("=");
                                sb.append(value);
                            }
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    private boolean isIncludedUrlAttribute(String attrName) {
        return urlAttributesSet.contains(attrName);
    }

    @Override
    public DelayedCredentialDbDef createDelayedCredentialDbDef() {
        DelayedCredentialDbDef dbDef = ProjectFactory.eINSTANCE.createDelayedCredentialSqlServerDbDef();
        ProjectUtil.copyDbDefFeatures(this, dbDef);
        return dbDef;
    }

    @Override
    public String getDriverPropertiesProperty() {
        return "MSSQL_DRIVER_PROPERTIES";
    }

    @Override
    public boolean isEquals(DatabaseDef obj) {
        if (!super.isEquals(obj)) {
            return false;
        }

        if (!(obj instanceof SqlServerDbDef)) {
            return false;
        }

        SqlServerDbDef other = (SqlServerDbDef) obj;
        if (isIntegratedSecurity() != other.isIntegratedSecurity()) {
            return false;
        }

        if (StringUtils.equals(getDatabaseName(), other.getDatabaseName()) && StringUtils.equals(getInstanceName(), other.getInstanceName())
            && StringUtils.equals(getApplicationName(), other.getApplicationName()) && Objects.equals(getDbType(), other.getDbType())
            && Objects.equals(getAuthentication(), other.getAuthentication())) {
            return true;
        }

        return false;
    }
}
