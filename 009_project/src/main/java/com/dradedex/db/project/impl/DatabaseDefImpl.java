package com.dradedex.db.project.impl;

import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DbDefType;
import com.dradedex.db.project.DbSchemaDefinitionType;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectPackage;

import java.sql.Connection;
import java.util.Collection;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

/**
 * An implementation of the model object '<em><b>Database Def</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.dradedex.db.project.impl.DatabaseDefImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.DatabaseDefImpl#getDriver <em>Driver</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.DatabaseDefImpl#getHostname <em>Hostname</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.DatabaseDefImpl#getPort <em>Port</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.DatabaseDefImpl#getUsername <em>Username</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.DatabaseDefImpl#getPassword <em>Password</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.DatabaseDefImpl#getContexts <em>Contexts</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.DatabaseDefImpl#getDefaultSchemaName <em>Default Schema Name</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.DatabaseDefImpl#getDefaultCatalogName <em>Default Catalog Name</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.DatabaseDefImpl#isStorageOptionCollectedAtSnapshot <em>Storage Option Collected At Snapshot</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.DatabaseDefImpl#getLabels <em>Labels</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.DatabaseDefImpl#getConnectionProperties <em>Connection Properties</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.DatabaseDefImpl#getDbDefType <em>Db Def Type</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.DatabaseDefImpl#getEnvironment <em>Environment</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.DatabaseDefImpl#getScriptExecutionTimeout <em>Script Execution Timeout</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.DatabaseDefImpl#getDbDefsId <em>Db Defs Id</em>}</li>
 * </ul>
 * </p>
 */
public class DatabaseDefImpl extends EObjectImpl implements DatabaseDef {
	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getDriver() <em>Driver</em>}' attribute.
	 * @see #getDriver()
	 */
	protected static final String DRIVER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDriver() <em>Driver</em>}' attribute.
	 * @see #getDriver()
	 */
	protected String driver = DRIVER_EDEFAULT;

	/**
	 * The default value of the '{@link #getHostname() <em>Hostname</em>}' attribute.
	 * @see #getHostname()
	 */
	protected static final String HOSTNAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getHostname() <em>Hostname</em>}' attribute.
	 * @see #getHostname()
	 */
	protected String hostname = HOSTNAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getPort() <em>Port</em>}' attribute.
	 * @see #getPort()
	 */
	protected static final Integer PORT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPort() <em>Port</em>}' attribute.
	 * @see #getPort()
	 */
	protected Integer port = PORT_EDEFAULT;

	/**
	 * The default value of the '{@link #getUsername() <em>Username</em>}' attribute.
	 * @see #getUsername()
	 */
	protected static final String USERNAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUsername() <em>Username</em>}' attribute.
	 * @see #getUsername()
	 */
	protected String username = USERNAME_EDEFAULT;

	/**
	 * This is true if the Username attribute has been set.
	 */
	protected boolean usernameESet;

	/**
	 * The default value of the '{@link #getPassword() <em>Password</em>}' attribute.
	 * @see #getPassword()
	 */
	protected static final String PASSWORD_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPassword() <em>Password</em>}' attribute.
	 * @see #getPassword()
	 */
	protected String password = PASSWORD_EDEFAULT;

	/**
	 * The default value of the '{@link #getContexts() <em>Contexts</em>}' attribute.
	 * @see #getContexts()
	 */
	protected static final String CONTEXTS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getContexts() <em>Contexts</em>}' attribute.
	 * @see #getContexts()
	 */
	protected String contexts = CONTEXTS_EDEFAULT;

	/**
	 * The default value of the '{@link #getDefaultSchemaName() <em>Default Schema Name</em>}' attribute.
	 * @see #getDefaultSchemaName()
	 */
	protected static final String DEFAULT_SCHEMA_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDefaultSchemaName() <em>Default Schema Name</em>}' attribute.
	 * @see #getDefaultSchemaName()
	 */
	protected String defaultSchemaName = DEFAULT_SCHEMA_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getDefaultCatalogName() <em>Default Catalog Name</em>}' attribute.
	 * @see #getDefaultCatalogName()
	 */
	protected static final String DEFAULT_CATALOG_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDefaultCatalogName() <em>Default Catalog Name</em>}' attribute.
	 * @see #getDefaultCatalogName()
	 */
	protected String defaultCatalogName = DEFAULT_CATALOG_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #isStorageOptionCollectedAtSnapshot() <em>Storage Option Collected At Snapshot</em>}' attribute.
	 * @see #isStorageOptionCollectedAtSnapshot()
	 */
	protected static final boolean STORAGE_OPTION_COLLECTED_AT_SNAPSHOT_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isStorageOptionCollectedAtSnapshot() <em>Storage Option Collected At Snapshot</em>}' attribute.
	 * @see #isStorageOptionCollectedAtSnapshot()
	 */
	protected boolean storageOptionCollectedAtSnapshot = STORAGE_OPTION_COLLECTED_AT_SNAPSHOT_EDEFAULT;

	/**
	 * The default value of the '{@link #getLabels() <em>Labels</em>}' attribute.
	 * @see #getLabels()
	 */
	protected static final String LABELS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLabels() <em>Labels</em>}' attribute.
	 * @see #getLabels()
	 */
	protected String labels = LABELS_EDEFAULT;

	/**
	 * The cached value of the '{@link #getConnectionProperties() <em>Connection Properties</em>}' attribute list.
	 * @see #getConnectionProperties()
	 */
	protected EList<String> connectionProperties;

	/**
	 * The default value of the '{@link #getDbDefType() <em>Db Def Type</em>}' attribute.
	 * @see #getDbDefType()
	 */
	protected static final DbDefType DB_DEF_TYPE_EDEFAULT = DbDefType.STANDARD;

	/**
	 * The cached value of the '{@link #getDbDefType() <em>Db Def Type</em>}' attribute.
	 * @see #getDbDefType()
	 */
	protected DbDefType dbDefType = DB_DEF_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getEnvironment() <em>Environment</em>}' attribute.
	 * @see #getEnvironment()
	 */
	protected static final String ENVIRONMENT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getEnvironment() <em>Environment</em>}' attribute.
	 * @see #getEnvironment()
	 */
	protected String environment = ENVIRONMENT_EDEFAULT;

	/**
	 * The default value of the '{@link #getScriptExecutionTimeout() <em>Script Execution Timeout</em>}' attribute.
	 * @see #getScriptExecutionTimeout()
	 */
	protected static final long SCRIPT_EXECUTION_TIMEOUT_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getScriptExecutionTimeout() <em>Script Execution Timeout</em>}' attribute.
	 * @see #getScriptExecutionTimeout()
	 */
	protected long scriptExecutionTimeout = SCRIPT_EXECUTION_TIMEOUT_EDEFAULT;

	/**
	 * The default value of the '{@link #getDbDefsId() <em>Db Defs Id</em>}' attribute.
	 * @see #getDbDefsId()
	 */
	protected static final String DB_DEFS_ID_EDEFAULT = "";

	/**
	 * The cached value of the '{@link #getDbDefsId() <em>Db Defs Id</em>}' attribute.
	 * @see #getDbDefsId()
	 */
	protected String dbDefsId = DB_DEFS_ID_EDEFAULT;

	/**
	 * Protected so that instances come from the model's factory or a subclass rather than direct
	 * construction.
	 */
	protected DatabaseDefImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ProjectPackage.Literals.DATABASE_DEF;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldName, name));
	}

	@Override
	public String getUrl() {
		// This class has no URL form; callers must use a subtype or avoid calling it on a plain
		// definition.
		throw new UnsupportedOperationException();
	}

	@Override
	public DelayedCredentialDbDef createDelayedCredentialDbDef() {
		// Always throws here, so a delayed-credential copy cannot be made from this class.
		throw new UnsupportedOperationException();
	}

	@Override
	public String getDriver() {
		return driver;
	}

	@Override
	public void setDriver(String newDriver) {
		String oldDriver = driver;
		driver = newDriver;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldDriver, driver));
	}

	@Override
	public String getHostname() {
		return hostname;
	}

	@Override
	public void setHostname(String newHostname) {
		String oldHostname = hostname;
		hostname = newHostname;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldHostname, hostname));
	}

	@Override
	public Integer getPort() {
		return port;
	}

	@Override
	public void setPort(Integer newPort) {
		Integer oldPort = port;
		port = newPort;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldPort, port));
	}

	@Override
	public String getUsername() {
		return username;
	}

	/**
	 * Username is the only attribute with an explicit set flag, so setting it to null still counts
	 * as set; the last notification argument reports whether it was previously unset.
	 */
	@Override
	public void setUsername(String newUsername) {
		String oldUsername = username;
		username = newUsername;
		boolean oldUsernameESet = usernameESet;
		usernameESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldUsername, username, !oldUsernameESet));
	}

	/**
	 * Restores the null default and clears the flag, so isSetUsername and eIsSet(4) both turn
	 * false.
	 */
	@Override
	public void unsetUsername() {
		String oldUsername = username;
		boolean oldUsernameESet = usernameESet;
		username = USERNAME_EDEFAULT;
		usernameESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 4, oldUsername, USERNAME_EDEFAULT, oldUsernameESet));
	}

	@Override
	public boolean isSetUsername() {
		return usernameESet;
	}

	@Override
	public String getPassword() {
		return password;
	}
	
	/**
	 * A null, empty or whitespace-only stored password falls back to the provider; with no
	 * provider the result is null. A non-blank stored password always wins over the provider.
	 */
	public String getPassword(CredentialProvider credentialProvider) {
		if (password == null || password.trim().isEmpty()) {
			return credentialProvider != null ? credentialProvider.providePassword() : null;
		} else {
			return password;
		}
	}

	@Override
	public void setPassword(String newPassword) {
		String oldPassword = password;
		password = newPassword;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldPassword, password));
	}

	@Override
	public String getContexts() {
		return contexts;
	}

	@Override
	public void setContexts(String newContexts) {
		String oldContexts = contexts;
		contexts = newContexts;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldContexts, contexts));
	}

	@Override
	public String getDefaultSchemaName() {
		return defaultSchemaName;
	}

	@Override
	public void setDefaultSchemaName(String newDefaultSchemaName) {
		String oldDefaultSchemaName = defaultSchemaName;
		defaultSchemaName = newDefaultSchemaName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldDefaultSchemaName, defaultSchemaName));
	}

	@Override
	public String getDefaultCatalogName() {
		return defaultCatalogName;
	}

	@Override
	public void setDefaultCatalogName(String newDefaultCatalogName) {
		String oldDefaultCatalogName = defaultCatalogName;
		defaultCatalogName = newDefaultCatalogName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldDefaultCatalogName, defaultCatalogName));
	}

	@Override
	public boolean isStorageOptionCollectedAtSnapshot() {
		return storageOptionCollectedAtSnapshot;
	}

	@Override
	public void setStorageOptionCollectedAtSnapshot(boolean newStorageOptionCollectedAtSnapshot) {
		boolean oldStorageOptionCollectedAtSnapshot = storageOptionCollectedAtSnapshot;
		storageOptionCollectedAtSnapshot = newStorageOptionCollectedAtSnapshot;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldStorageOptionCollectedAtSnapshot, storageOptionCollectedAtSnapshot));
	}

	@Override
	public String getLabels() {
		return labels;
	}

	@Override
	public void setLabels(String newLabels) {
		String oldLabels = labels;
		labels = newLabels;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldLabels, labels));
	}

	@Override
	public EList<String> getConnectionProperties() {
		// Created lazily so that eIsSet(11) can treat a never-touched list and an empty one alike;
		// callers should use this getter rather than the field.
		if (connectionProperties == null) {
			// A unique list, so adding a string already present leaves it unchanged. Feature ID 11
			// ties list notifications to this attribute.
			connectionProperties = new EDataTypeUniqueEList<String>(String.class, this, 11);
		}
		return connectionProperties;
	}

	@Override
	public DbDefType getDbDefType() {
		return dbDefType;
	}

	@Override
	public void setDbDefType(DbDefType newDbDefType) {
		DbDefType oldDbDefType = dbDefType;
		// Null is replaced with STANDARD, so this attribute never holds null and eIsSet(12) can
		// compare by identity.
		dbDefType = newDbDefType == null ? DB_DEF_TYPE_EDEFAULT : newDbDefType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldDbDefType, dbDefType));
	}

	@Override
	public String getEnvironment() {
		return environment;
	}

	@Override
	public void setEnvironment(String newEnvironment) {
		String oldEnvironment = environment;
		environment = newEnvironment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldEnvironment, environment));
	}

	@Override
	public long getScriptExecutionTimeout() {
		return scriptExecutionTimeout;
	}

	@Override
	public void setScriptExecutionTimeout(long newScriptExecutionTimeout) {
		long oldScriptExecutionTimeout = scriptExecutionTimeout;
		scriptExecutionTimeout = newScriptExecutionTimeout;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldScriptExecutionTimeout, scriptExecutionTimeout));
	}

	@Override
	public String getDbDefsId() {
		return dbDefsId;
	}

	@Override
	public void setDbDefsId(String newDbDefsId) {
		String oldDbDefsId = dbDefsId;
		dbDefsId = newDbDefsId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, oldDbDefsId, dbDefsId));
	}

	// Feature IDs 0..15 follow the attribute order listed in the class comment.
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Each case number must equal the ID used in the matching setter's notification; a
		// mismatch would report changes under the wrong attribute.
		switch (featureID) {
			case 0:
				return getName();
			case 1:
				return getDriver();
			case 2:
				return getHostname();
			case 3:
				return getPort();
			case 4:
				return getUsername();
			case 5:
				// Returns the stored password only, without the provider fallback.
				return getPassword();
			case 6:
				return getContexts();
			case 7:
				return getDefaultSchemaName();
			case 8:
				return getDefaultCatalogName();
			case 9:
				return isStorageOptionCollectedAtSnapshot();
			case 10:
				return getLabels();
			case 11:
				return getConnectionProperties();
			case 12:
				return getDbDefType();
			case 13:
				return getEnvironment();
			case 14:
				return getScriptExecutionTimeout();
			case 15:
				return getDbDefsId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setName((String)newValue);
				return;
			case 1:
				setDriver((String)newValue);
				return;
			case 2:
				setHostname((String)newValue);
				return;
			case 3:
				setPort((Integer)newValue);
				return;
			case 4:
				setUsername((String)newValue);
				return;
			case 5:
				setPassword((String)newValue);
				return;
			case 6:
				setContexts((String)newValue);
				return;
			case 7:
				setDefaultSchemaName((String)newValue);
				return;
			case 8:
				setDefaultCatalogName((String)newValue);
				return;
			case 9:
				setStorageOptionCollectedAtSnapshot((Boolean)newValue);
				return;
			case 10:
				setLabels((String)newValue);
				return;
			case 11:
				// Replaces the list contents instead of the list itself, so the same list instance
				// and its owner link are kept.
				getConnectionProperties().clear();
				getConnectionProperties().addAll((Collection<? extends String>)newValue);
				return;
			case 12:
				setDbDefType((DbDefType)newValue);
				return;
			case 13:
				setEnvironment((String)newValue);
				return;
			case 14:
				setScriptExecutionTimeout((Long)newValue);
				return;
			case 15:
				setDbDefsId((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setName(NAME_EDEFAULT);
				return;
			case 1:
				setDriver(DRIVER_EDEFAULT);
				return;
			case 2:
				setHostname(HOSTNAME_EDEFAULT);
				return;
			case 3:
				setPort(PORT_EDEFAULT);
				return;
			case 4:
				// Username uses unset rather than set-to-default, so its set flag is cleared as
				// well.
				unsetUsername();
				return;
			case 5:
				setPassword(PASSWORD_EDEFAULT);
				return;
			case 6:
				setContexts(CONTEXTS_EDEFAULT);
				return;
			case 7:
				setDefaultSchemaName(DEFAULT_SCHEMA_NAME_EDEFAULT);
				return;
			case 8:
				setDefaultCatalogName(DEFAULT_CATALOG_NAME_EDEFAULT);
				return;
			case 9:
				setStorageOptionCollectedAtSnapshot(STORAGE_OPTION_COLLECTED_AT_SNAPSHOT_EDEFAULT);
				return;
			case 10:
				setLabels(LABELS_EDEFAULT);
				return;
			case 11:
				getConnectionProperties().clear();
				return;
			case 12:
				setDbDefType(DB_DEF_TYPE_EDEFAULT);
				return;
			case 13:
				setEnvironment(ENVIRONMENT_EDEFAULT);
				return;
			case 14:
				setScriptExecutionTimeout(SCRIPT_EXECUTION_TIMEOUT_EDEFAULT);
				return;
			case 15:
				setDbDefsId(DB_DEFS_ID_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// With a null default this reduces to a null check; dbDefsId (15) defaults to the
				// empty string, so only a null or non-empty id counts as set there.
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 1:
				return DRIVER_EDEFAULT == null ? driver != null : !DRIVER_EDEFAULT.equals(driver);
			case 2:
				return HOSTNAME_EDEFAULT == null ? hostname != null : !HOSTNAME_EDEFAULT.equals(hostname);
			case 3:
				return PORT_EDEFAULT == null ? port != null : !PORT_EDEFAULT.equals(port);
			case 4:
				// Depends on the flag, not the value, so a username explicitly set to null still
				// counts as set.
				return isSetUsername();
			case 5:
				return PASSWORD_EDEFAULT == null ? password != null : !PASSWORD_EDEFAULT.equals(password);
			case 6:
				return CONTEXTS_EDEFAULT == null ? contexts != null : !CONTEXTS_EDEFAULT.equals(contexts);
			case 7:
				return DEFAULT_SCHEMA_NAME_EDEFAULT == null ? defaultSchemaName != null : !DEFAULT_SCHEMA_NAME_EDEFAULT.equals(defaultSchemaName);
			case 8:
				return DEFAULT_CATALOG_NAME_EDEFAULT == null ? defaultCatalogName != null : !DEFAULT_CATALOG_NAME_EDEFAULT.equals(defaultCatalogName);
			case 9:
				return storageOptionCollectedAtSnapshot != STORAGE_OPTION_COLLECTED_AT_SNAPSHOT_EDEFAULT;
			case 10:
				return LABELS_EDEFAULT == null ? labels != null : !LABELS_EDEFAULT.equals(labels);
			case 11:
				return connectionProperties != null && !connectionProperties.isEmpty();
			case 12:
				return dbDefType != DB_DEF_TYPE_EDEFAULT;
			case 13:
				return ENVIRONMENT_EDEFAULT == null ? environment != null : !ENVIRONMENT_EDEFAULT.equals(environment);
			case 14:
				return scriptExecutionTimeout != SCRIPT_EXECUTION_TIMEOUT_EDEFAULT;
			case 15:
				return DB_DEFS_ID_EDEFAULT == null ? dbDefsId != null : !DB_DEFS_ID_EDEFAULT.equals(dbDefsId);
		}
		return super.eIsSet(featureID);
	}
	
	@Override
	public String getDriverPropertiesProperty() {
		return null;
	}
	
	@Override
	public void setPostConnectAttributes(Connection connection) {
		// NOT IMPLEMENTED
	}

	@Override
	public String toString() {
		// A proxy has no loaded attributes, so only the base description is printed.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", driver: ");
		result.append(driver);
		result.append(", hostname: ");
		result.append(hostname);
		result.append(", port: ");
		result.append(port);
		result.append(", username: ");
		if (usernameESet) result.append(username); else result.append("<unset>");
		result.append(", password: ");
		// The password is never written out, whatever its value, so this string can go to logs.
		result.append("***redacted***");
		result.append(", contexts: ");
		result.append(contexts);
		result.append(", defaultSchemaName: ");
		result.append(defaultSchemaName);
		result.append(", defaultCatalogName: ");
		result.append(defaultCatalogName);
		result.append(", storageOptionCollectedAtSnapshot: ");
		result.append(storageOptionCollectedAtSnapshot);
		result.append(", labels: ");
		result.append(labels);
		result.append(", connectionProperties: ");
		result.append(connectionProperties);
		result.append(", dbDefType: ");
		result.append(dbDefType);
		result.append(", environment: ");
		result.append(environment);
		result.append(", scriptExecutionTimeout: ");
		result.append(scriptExecutionTimeout);
		result.append(", dbDefsId: ");
		result.append(dbDefsId);
		result.append(')');
		return result.toString();
	}

	/**
	 * A null other throws NullPointerException on its first getter. Script timeout, connection
	 * properties, db def type and id are not compared.
	 */
	@Override
	public boolean isEquals(DatabaseDef other) {

		if (!StringUtils.equals(getName(), other.getName())) {
			return false;
		}
		if (!StringUtils.equals(getDriver(), other.getDriver())) {
			return false;
		}
		if (!StringUtils.equals(getHostname(), other.getHostname())) {
			return false;
		}
		Integer port = getPort();
		Integer otherPort = other.getPort();
		if (!Objects.equals(port, otherPort)) {
			return false;
		}
		// Credentials are compared only when neither side defers them; the two checks below make a
		// mixed pair always unequal, so two deferred definitions are equal regardless of
		// credentials.
		if (!(this instanceof DelayedCredentialDbDef) && !(other instanceof DelayedCredentialDbDef)) {
			if (!StringUtils.equals(getUsername(), other.getUsername())) {
				return false;
			}
			if (!StringUtils.equals(getPassword(), other.getPassword())) {
				return false;
			}
		}
		if (!(this instanceof DelayedCredentialDbDef) && other instanceof DelayedCredentialDbDef) {
			return false;
		}
		if ((this instanceof DelayedCredentialDbDef) && !(other instanceof DelayedCredentialDbDef)) {
			return false;
		}
		if (!StringUtils.equals(getContexts(), other.getContexts())) {
			return false;
		}
		if (!StringUtils.equals(getLabels(), other.getLabels())) {
			return false;
		}
		if (!StringUtils.equals(getDefaultSchemaName(), other.getDefaultSchemaName())) {
			return false;
		}
		if (!StringUtils.equals(getDefaultCatalogName(), other.getDefaultCatalogName())) {
			return false;
		}
		if (isStorageOptionCollectedAtSnapshot() != other.isStorageOptionCollectedAtSnapshot()) {
			return false;
		}
		if (!StringUtils.equals(getEnvironment(), other.getEnvironment())) {
			return false;
		}
		// Assumes the container is a Project; an uncontained definition throws
		// NullPointerException here, and any other container throws ClassCastException. The field
		// is read directly, while the earlier check went through the getter.
		Project project = (Project) this.eContainer;
		if (project.getDbSchemaDefinition() == DbSchemaDefinitionType.DB_DEF) {
			// With a DbDef schema definition the default schema names must match
			if (!StringUtils.equals(this.defaultSchemaName, other.getDefaultSchemaName())) {
				return false;
			}
		}

		return true;
	}

} //DatabaseDefImpl
