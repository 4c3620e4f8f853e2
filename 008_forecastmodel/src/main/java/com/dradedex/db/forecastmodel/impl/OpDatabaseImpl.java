/*
 * Holds the connection metadata of one operational database as an EMF model object and moves it to
 * and from the OP_DATABASES table. Each setter stores its value and, when listeners are attached,
 * sends a SET notification carrying the same feature number (0 to 18) that the reflective eGet,
 * eSet, eUnset and eIsSet switches use. load fills the fields from the first row the query returns
 * and turns the stored environment id into a name through ENVIRONMENTS. save first looks for a
 * matching row to update and otherwise inserts a new one under a fresh sequence key. Both report
 * SQL failures through the returned AuditDbReturn rather than by throwing.
 */
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.OpDatabase;
import com.dradedex.db.forecastmodel.util.ForecastModelUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <!-- begin-user-doc --> An implementation of the model object
 * '<em><b>Op Database</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.dradedex.db.forecastmodel.impl.OpDatabaseImpl#getVendor <em>Vendor</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.OpDatabaseImpl#getVersion <em>Version</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.OpDatabaseImpl#getDriver <em>Driver</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.OpDatabaseImpl#getDriverVersion <em>Driver Version</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.OpDatabaseImpl#getJdbcVersion <em>Jdbc Version</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.OpDatabaseImpl#getEngine <em>Engine</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.OpDatabaseImpl#getUsername <em>Username</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.OpDatabaseImpl#getUrl <em>Url</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.OpDatabaseImpl#getHost <em>Host</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.OpDatabaseImpl#getPort <em>Port</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.OpDatabaseImpl#getSid <em>Sid</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.OpDatabaseImpl#getServiceName <em>Service Name</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.OpDatabaseImpl#getDbname <em>Dbname</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.OpDatabaseImpl#getApplicationName <em>Application Name</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.OpDatabaseImpl#getInstanceName <em>Instance Name</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.OpDatabaseImpl#getSchemaList <em>Schema List</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.OpDatabaseImpl#getEnvironment <em>Environment</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.OpDatabaseImpl#getLastState <em>Last State</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.OpDatabaseImpl#getStep <em>Step</em>}</li>
 * </ul>
 * </p>
 */
public class OpDatabaseImpl extends EObjectImpl implements OpDatabase {
	/**
	 * Table name used by load, save and updateExisting, and passed to the sequence and
	 * identity-insert helpers, so all of them read and write the same table.
	 */
	private static final String OP_DATABASES_TABLENAME = "OP_DATABASES";

	/**
	 * The default value of the '{@link #getVendor() <em>Vendor</em>}' attribute.
	 * @see #getVendor()
	 */
	protected static final String VENDOR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getVendor() <em>Vendor</em>}' attribute.
	 * @see #getVendor()
	 */
	protected String vendor = VENDOR_EDEFAULT;

	/**
	 * The default value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 * @see #getVersion()
	 */
	protected static final String VERSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 * @see #getVersion()
	 */
	protected String version = VERSION_EDEFAULT;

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
	 * The default value of the '{@link #getDriverVersion() <em>Driver Version</em>}' attribute.
	 * @see #getDriverVersion()
	 */
	protected static final String DRIVER_VERSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDriverVersion() <em>Driver Version</em>}' attribute.
	 * @see #getDriverVersion()
	 */
	protected String driverVersion = DRIVER_VERSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getJdbcVersion() <em>Jdbc Version</em>}' attribute.
	 * @see #getJdbcVersion()
	 */
	protected static final String JDBC_VERSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getJdbcVersion() <em>Jdbc Version</em>}' attribute.
	 * @see #getJdbcVersion()
	 */
	protected String jdbcVersion = JDBC_VERSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getEngine() <em>Engine</em>}' attribute.
	 * @see #getEngine()
	 */
	protected static final String ENGINE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getEngine() <em>Engine</em>}' attribute.
	 * @see #getEngine()
	 */
	protected String engine = ENGINE_EDEFAULT;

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
	 * The default value of the '{@link #getUrl() <em>Url</em>}' attribute.
	 * @see #getUrl()
	 */
	protected static final String URL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUrl() <em>Url</em>}' attribute.
	 * @see #getUrl()
	 */
	protected String url = URL_EDEFAULT;

	/**
	 * The default value of the '{@link #getHost() <em>Host</em>}' attribute.
	 * @see #getHost()
	 */
	protected static final String HOST_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getHost() <em>Host</em>}' attribute.
	 * @see #getHost()
	 */
	protected String host = HOST_EDEFAULT;

	/**
	 * The default value of the '{@link #getPort() <em>Port</em>}' attribute.
	 * @see #getPort()
	 */
	protected static final int PORT_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getPort() <em>Port</em>}' attribute.
	 * @see #getPort()
	 */
	protected int port = PORT_EDEFAULT;

	/**
	 * The default value of the '{@link #getSid() <em>Sid</em>}' attribute.
	 * @see #getSid()
	 */
	protected static final String SID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSid() <em>Sid</em>}' attribute.
	 * @see #getSid()
	 */
	protected String sid = SID_EDEFAULT;

	/**
	 * The default value of the '{@link #getServiceName() <em>Service Name</em>}' attribute.
	 * @see #getServiceName()
	 */
	protected static final String SERVICE_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getServiceName() <em>Service Name</em>}' attribute.
	 * @see #getServiceName()
	 */
	protected String serviceName = SERVICE_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getDbname() <em>Dbname</em>}' attribute.
	 * @see #getDbname()
	 */
	protected static final String DBNAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDbname() <em>Dbname</em>}' attribute.
	 * @see #getDbname()
	 */
	protected String dbname = DBNAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getApplicationName() <em>Application Name</em>}' attribute.
	 * @see #getApplicationName()
	 */
	protected static final String APPLICATION_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getApplicationName() <em>Application Name</em>}' attribute.
	 * @see #getApplicationName()
	 */
	protected String applicationName = APPLICATION_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getInstanceName() <em>Instance Name</em>}' attribute.
	 * @see #getInstanceName()
	 */
	protected static final String INSTANCE_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getInstanceName() <em>Instance Name</em>}' attribute.
	 * @see #getInstanceName()
	 */
	protected String instanceName = INSTANCE_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getSchemaList() <em>Schema List</em>}' attribute.
	 * @see #getSchemaList()
	 */
	protected static final String SCHEMA_LIST_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSchemaList() <em>Schema List</em>}' attribute.
	 * @see #getSchemaList()
	 */
	protected String schemaList = SCHEMA_LIST_EDEFAULT;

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
	 * The default value of the '{@link #getLastState() <em>Last State</em>}' attribute.
	 * @see #getLastState()
	 */
	protected static final String LAST_STATE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLastState() <em>Last State</em>}' attribute.
	 * @see #getLastState()
	 */
	protected String lastState = LAST_STATE_EDEFAULT;

	/**
	 * The default value of the '{@link #getStep() <em>Step</em>}' attribute.
	 * @see #getStep()
	 */
	protected static final String STEP_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getStep() <em>Step</em>}' attribute.
	 * @see #getStep()
	 */
	protected String step = STEP_EDEFAULT;

	/**
	 * Per-instance logger named after the runtime class; only save's failure path writes to it.
	 */
	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Creates an object with every attribute at its EDEFAULT: null for each string and 0 for port.
	 */
	protected OpDatabaseImpl() {
		super();
	}

	/**
	 * Gives EMF's reflective layer the OP_DATABASE metaclass, whose feature numbering the switches
	 * below depend on.
	 */
	@Override
	protected EClass eStaticClass() {
		return ForecastModelPackage.Literals.OP_DATABASE;
	}

	@Override
	public String getVendor() {
		return vendor;
	}

	/**
	 * Listeners receive the old and new value under feature 0, the same number eGet and eSet use
	 * for vendor. Every setter below follows this pattern with its own number, so renumbering a
	 * feature means changing the setter, all four switches and the metaclass together.
	 */
	@Override
	public void setVendor(String newVendor) {
		String oldVendor = vendor;
		vendor = newVendor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldVendor, vendor));
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public void setVersion(String newVersion) {
		String oldVersion = version;
		version = newVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldVersion, version));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDriver, driver));
	}

	@Override
	public String getDriverVersion() {
		return driverVersion;
	}

	@Override
	public void setDriverVersion(String newDriverVersion) {
		String oldDriverVersion = driverVersion;
		driverVersion = newDriverVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldDriverVersion, driverVersion));
	}

	@Override
	public String getJdbcVersion() {
		return jdbcVersion;
	}

	@Override
	public void setJdbcVersion(String newJdbcVersion) {
		String oldJdbcVersion = jdbcVersion;
		jdbcVersion = newJdbcVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldJdbcVersion, jdbcVersion));
	}

	@Override
	public String getEngine() {
		return engine;
	}

	@Override
	public void setEngine(String newEngine) {
		String oldEngine = engine;
		engine = newEngine;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldEngine, engine));
	}

	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public void setUsername(String newUsername) {
		String oldUsername = username;
		username = newUsername;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldUsername, username));
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void setUrl(String newUrl) {
		String oldUrl = url;
		url = newUrl;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldUrl, url));
	}

	@Override
	public String getHost() {
		return host;
	}

	@Override
	public void setHost(String newHost) {
		String oldHost = host;
		host = newHost;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldHost, host));
	}

	@Override
	public int getPort() {
		return port;
	}

	/**
	 * Port is the one int attribute, so its old and new values are boxed into the notification
	 * under feature 9.
	 */
	@Override
	public void setPort(int newPort) {
		int oldPort = port;
		port = newPort;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldPort, port));
	}

	@Override
	public String getSid() {
		return sid;
	}

	@Override
	public void setSid(String newSid) {
		String oldSid = sid;
		sid = newSid;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldSid, sid));
	}

	@Override
	public String getServiceName() {
		return serviceName;
	}

	@Override
	public void setServiceName(String newServiceName) {
		String oldServiceName = serviceName;
		serviceName = newServiceName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldServiceName, serviceName));
	}

	@Override
	public String getDbname() {
		return dbname;
	}

	@Override
	public void setDbname(String newDbname) {
		String oldDbname = dbname;
		dbname = newDbname;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldDbname, dbname));
	}

	@Override
	public String getApplicationName() {
		return applicationName;
	}

	@Override
	public void setApplicationName(String newApplicationName) {
		String oldApplicationName = applicationName;
		applicationName = newApplicationName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldApplicationName, applicationName));
	}

	@Override
	public String getInstanceName() {
		return instanceName;
	}

	@Override
	public void setInstanceName(String newInstanceName) {
		String oldInstanceName = instanceName;
		instanceName = newInstanceName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldInstanceName, instanceName));
	}

	@Override
	public String getSchemaList() {
		return schemaList;
	}

	@Override
	public void setSchemaList(String newSchemaList) {
		String oldSchemaList = schemaList;
		schemaList = newSchemaList;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, oldSchemaList, schemaList));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 16, oldEnvironment, environment));
	}

	@Override
	public String getLastState() {
		return lastState;
	}

	@Override
	public void setLastState(String newLastState) {
		String oldLastState = lastState;
		lastState = newLastState;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, oldLastState, lastState));
	}

	@Override
	public String getStep() {
		return step;
	}

	@Override
	public void setStep(String newStep) {
		String oldStep = step;
		step = newStep;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 18, oldStep, step));
	}

	/**
	 * Maps a feature number to its getter; any number outside 0 to 18 goes to the superclass. Case
	 * 9 returns the port as a boxed Integer.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getVendor();
			case 1:
				return getVersion();
			case 2:
				return getDriver();
			case 3:
				return getDriverVersion();
			case 4:
				return getJdbcVersion();
			case 5:
				return getEngine();
			case 6:
				return getUsername();
			case 7:
				return getUrl();
			case 8:
				return getHost();
			case 9:
				return getPort();
			case 10:
				return getSid();
			case 11:
				return getServiceName();
			case 12:
				return getDbname();
			case 13:
				return getApplicationName();
			case 14:
				return getInstanceName();
			case 15:
				return getSchemaList();
			case 16:
				return getEnvironment();
			case 17:
				return getLastState();
			case 18:
				return getStep();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Reflective setter that casts newValue to the feature's type. Case 9 unboxes an Integer, so a
	 * null value for port throws NullPointerException, while null is accepted for every string
	 * feature.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setVendor((String) newValue);
				return;
			case 1:
				setVersion((String) newValue);
				return;
			case 2:
				setDriver((String) newValue);
				return;
			case 3:
				setDriverVersion((String) newValue);
				return;
			case 4:
				setJdbcVersion((String) newValue);
				return;
			case 5:
				setEngine((String) newValue);
				return;
			case 6:
				setUsername((String) newValue);
				return;
			case 7:
				setUrl((String) newValue);
				return;
			case 8:
				setHost((String) newValue);
				return;
			case 9:
				setPort((Integer) newValue);
				return;
			case 10:
				setSid((String) newValue);
				return;
			case 11:
				setServiceName((String) newValue);
				return;
			case 12:
				setDbname((String) newValue);
				return;
			case 13:
				setApplicationName((String) newValue);
				return;
			case 14:
				setInstanceName((String) newValue);
				return;
			case 15:
				setSchemaList((String) newValue);
				return;
			case 16:
				setEnvironment((String) newValue);
				return;
			case 17:
				setLastState((String) newValue);
				return;
			case 18:
				setStep((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting goes through the normal setters with the EDEFAULT value, so listeners are notified
	 * exactly as for an ordinary set.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setVendor(VENDOR_EDEFAULT);
				return;
			case 1:
				setVersion(VERSION_EDEFAULT);
				return;
			case 2:
				setDriver(DRIVER_EDEFAULT);
				return;
			case 3:
				setDriverVersion(DRIVER_VERSION_EDEFAULT);
				return;
			case 4:
				setJdbcVersion(JDBC_VERSION_EDEFAULT);
				return;
			case 5:
				setEngine(ENGINE_EDEFAULT);
				return;
			case 6:
				setUsername(USERNAME_EDEFAULT);
				return;
			case 7:
				setUrl(URL_EDEFAULT);
				return;
			case 8:
				setHost(HOST_EDEFAULT);
				return;
			case 9:
				setPort(PORT_EDEFAULT);
				return;
			case 10:
				setSid(SID_EDEFAULT);
				return;
			case 11:
				setServiceName(SERVICE_NAME_EDEFAULT);
				return;
			case 12:
				setDbname(DBNAME_EDEFAULT);
				return;
			case 13:
				setApplicationName(APPLICATION_NAME_EDEFAULT);
				return;
			case 14:
				setInstanceName(INSTANCE_NAME_EDEFAULT);
				return;
			case 15:
				setSchemaList(SCHEMA_LIST_EDEFAULT);
				return;
			case 16:
				setEnvironment(ENVIRONMENT_EDEFAULT);
				return;
			case 17:
				setLastState(LAST_STATE_EDEFAULT);
				return;
			case 18:
				setStep(STEP_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A feature counts as set when it differs from its default. Every string default is null, so
	 * for strings this means "non-null", and an empty string counts as set.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return VENDOR_EDEFAULT == null ? vendor != null : !VENDOR_EDEFAULT.equals(vendor);
			case 1:
				return VERSION_EDEFAULT == null ? version != null : !VERSION_EDEFAULT.equals(version);
			case 2:
				return DRIVER_EDEFAULT == null ? driver != null : !DRIVER_EDEFAULT.equals(driver);
			case 3:
				return DRIVER_VERSION_EDEFAULT == null ? driverVersion != null : !DRIVER_VERSION_EDEFAULT.equals(driverVersion);
			case 4:
				return JDBC_VERSION_EDEFAULT == null ? jdbcVersion != null : !JDBC_VERSION_EDEFAULT.equals(jdbcVersion);
			case 5:
				return ENGINE_EDEFAULT == null ? engine != null : !ENGINE_EDEFAULT.equals(engine);
			case 6:
				return USERNAME_EDEFAULT == null ? username != null : !USERNAME_EDEFAULT.equals(username);
			case 7:
				return URL_EDEFAULT == null ? url != null : !URL_EDEFAULT.equals(url);
			case 8:
				return HOST_EDEFAULT == null ? host != null : !HOST_EDEFAULT.equals(host);
			case 9:
				// Port is set only when non-zero, so a port explicitly set to 0 reports as unset.
				return port != PORT_EDEFAULT;
			case 10:
				return SID_EDEFAULT == null ? sid != null : !SID_EDEFAULT.equals(sid);
			case 11:
				return SERVICE_NAME_EDEFAULT == null ? serviceName != null : !SERVICE_NAME_EDEFAULT.equals(serviceName);
			case 12:
				return DBNAME_EDEFAULT == null ? dbname != null : !DBNAME_EDEFAULT.equals(dbname);
			case 13:
				return APPLICATION_NAME_EDEFAULT == null ? applicationName != null : !APPLICATION_NAME_EDEFAULT.equals(applicationName);
			case 14:
				return INSTANCE_NAME_EDEFAULT == null ? instanceName != null : !INSTANCE_NAME_EDEFAULT.equals(instanceName);
			case 15:
				return SCHEMA_LIST_EDEFAULT == null ? schemaList != null : !SCHEMA_LIST_EDEFAULT.equals(schemaList);
			case 16:
				return ENVIRONMENT_EDEFAULT == null ? environment != null : !ENVIRONMENT_EDEFAULT.equals(environment);
			case 17:
				return LAST_STATE_EDEFAULT == null ? lastState != null : !LAST_STATE_EDEFAULT.equals(lastState);
			case 18:
				return STEP_EDEFAULT == null ? step != null : !STEP_EDEFAULT.equals(step);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Lists every attribute in declaration order after the superclass text; null attributes print
	 * as "null".
	 */
	@SuppressWarnings("nls")
	@Override
	public String toString() {
		// A proxy's fields are not loaded, so only the superclass description is returned.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (vendor: ");
		result.append(vendor);
		result.append(", version: ");
		result.append(version);
		result.append(", driver: ");
		result.append(driver);
		result.append(", driverVersion: ");
		result.append(driverVersion);
		result.append(", jdbcVersion: ");
		result.append(jdbcVersion);
		result.append(", engine: ");
		result.append(engine);
		result.append(", username: ");
		result.append(username);
		result.append(", url: ");
		result.append(url);
		result.append(", host: ");
		result.append(host);
		result.append(", port: ");
		result.append(port);
		result.append(", sid: ");
		result.append(sid);
		result.append(", serviceName: ");
		result.append(serviceName);
		result.append(", dbname: ");
		result.append(dbname);
		result.append(", applicationName: ");
		result.append(applicationName);
		result.append(", instanceName: ");
		result.append(instanceName);
		result.append(", schemaList: ");
		result.append(schemaList);
		result.append(", environment: ");
		result.append(environment);
		result.append(", lastState: ");
		result.append(lastState);
		result.append(", step: ");
		result.append(step);
		result.append(')');
		return result.toString();
	}

	/**
	 * Reads one OP_DATABASES row into this object and returns an AuditDbReturn; on success the
	 * return code is not set here. LAST_STATE is not read, so lastState keeps its previous value.
	 */
	@Override
	public AuditDbReturn load(Connection connection) {
		int environmentId = -1;
		ResultSet rs = null;
		// The query has no WHERE or ORDER BY, so the row used is whichever one the driver returns
		// first.
		String sq = "Select * from " + OP_DATABASES_TABLENAME;
		AuditDbReturn adr = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
		try (Statement stmt = connection.createStatement()) {
			rs = stmt.executeQuery(sq);

			// With an empty table nothing is copied, and environmentId stays -1 for the name
			// lookup below.
			if (rs.next()) {
				setVendor(rs.getString("VENDOR"));
				setVersion(rs.getString("VERSION"));
				setDriver(rs.getString("DRIVER"));
				setDriverVersion(rs.getString("DRIVER_VERSION"));
				setJdbcVersion(rs.getString("JDBC_VERSION"));
				setEngine(rs.getString("ENGINE"));
				setUsername(rs.getString("USER_NAME"));
				setUrl(rs.getString("URL"));
				setHost(rs.getString(("HOST")));
				setPort(rs.getInt(("PORT")));
				setSid(rs.getString(("SID")));
				setServiceName(rs.getString(("SERVICE_NAME")));
				setDbname(rs.getString(("DB_NAME")));
				setApplicationName(rs.getString(("APPLICATION_NAME")));
				setInstanceName(rs.getString(("INSTANCE_NAME")));
				setSchemaList(rs.getString(("SCHEMA_LIST")));
				// The environment is stored as a foreign key id and held only until it is resolved
				// to a name below; it is not kept on the object.
				environmentId = rs.getInt(("FK_ENVIRONMENT_ID"));
				setStep(rs.getString("STEP"));
			}

			// Runs even when no row was found. For id -1 the lookup finds no row unless one has ID
			// -1, so the environment becomes null. Because this call is inside the try, its
			// SQLException is also caught and reported.
			setEnvironment(getEnvironmentName(connection, environmentId));

		} catch (SQLException e) {
			// Failure is reported as return code 1 with the exception's message and stack trace;
			// fields copied before the failure keep their new values.
			adr.setReturnCode(1);
			String s = ForecastModelUtil.getStackTrace(e);
			adr.setStackTrace(s);
			adr.setMessage(e.getMessage());
		} finally {
			// The statement is already closed by try-with-resources when this runs, and that also
			// closes its result set; JDBC allows closing an already closed result set again. A
			// close failure here overwrites the return fields with code 1.
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				adr.setReturnCode(1);
				String s = ForecastModelUtil.getStackTrace(e);
				adr.setStackTrace(s);
				adr.setMessage(e.getMessage());
			}
		}
		return adr;
	}

	/**
	 * Stores this object for the given project and returns the row key in the AuditDbReturn. If
	 * updateExisting finds a matching row it is updated and its ID is returned. Otherwise a new
	 * row is inserted with a fresh sequence value as its ID. actionType chooses which timestamp
	 * column receives the current UTC time. Any SQLException, including one from the update path,
	 * ends in return code 1.
	 */
	@Override
	public AuditDbReturn save(DBType dbType, ActionType actionType, String projectsId, Connection connection) {
		AuditDbReturn adr = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
		PreparedStatement ps = null;
		Calendar cal = null;
		long current_sequence = -1;

		try {

			// see if the entry needs updating
			int db_id = updateExisting(actionType, connection, projectsId);
			// A non-negative id means updateExisting already rewrote the row, so no insert
			// happens. The finally block still runs, with ps null.
			if (db_id != -1) {
				adr.setReturnCode(0);
				adr.setMessage(null);
				adr.setKey(db_id);
				return adr;
			}

			// Resolves the environment name held on this object to an id, with 1000 as the result
			// when no ENVIRONMENTS row has that name.
			int environmentId = getEnvironmentId(connection, getEnvironment());

			// get the next key value
			current_sequence = ForecastModelUtil.getNewSequence(dbType, connection, OP_DATABASES_TABLENAME);

			// build up the insert string
			String columnNames = "(E_VERSION, VENDOR, VERSION, DRIVER, DRIVER_VERSION, JDBC_VERSION, ENGINE, USER_NAME, URL, HOST, PORT, SID, SERVICE_NAME, DB_NAME, APPLICATION_NAME, INSTANCE_NAME, SCHEMA_LIST, LAST_STATE, "
					+ getColumnForActionType(actionType) + ", ID, FK_PROJECTS_UUID, FK_ENVIRONMENT_ID, STEP)";
			// The column list has 18 fixed columns, then the action-type column, then ID,
			// FK_PROJECTS_UUID, FK_ENVIRONMENT_ID and STEP, 23 in all. The parameters bound below
			// must follow exactly this order.
			String sql = ForecastModelUtil.createSqlInsertString(OP_DATABASES_TABLENAME, columnNames);

			// Identity insert is switched on before the statement is prepared and off after it
			// runs, so the explicit ID value can be written for the database types that need this.
			ForecastModelUtil.setIdentityInsert(true, dbType, connection, OP_DATABASES_TABLENAME);
			ps = connection.prepareStatement(sql);

			// Each parameter index is taken from the counter and then incremented, so the
			// statement order alone decides which value goes to which column. Inserting a column
			// means adding a setter at the same position in the list.
			int index = 1;
			// 1 E_VERSION
			ps.setInt(index++, ForecastModelUtil.getVersion());
			// 2 VENDOR
			ps.setString(index++, getVendor());
			// 3 VERSION
			ps.setString(index++, getVersion());
			// 4 DRIVER
			ps.setString(index++, getDriver());
			// 5 DRIVER_VERSION
			ps.setString(index++, getDriverVersion());
			// 6 JDBC_VERSION
			ps.setString(index++, getJdbcVersion());
			// 7 ENGINE
			ps.setString(index++, getEngine());
			// 8 USER_NAME
			ps.setString(index++, getUsername());
			// 9 URL
			ps.setString(index++, getUrl());
			// 10 HOST
			ps.setString(index++, getHost());
			// 11 PORT
			ps.setInt(index++, getPort());
			// 12 SID
			ps.setString(index++, getSid());
			// 13 SERVICE_NAME
			ps.setString(index++, getServiceName());
			// 14 DB_NAME
			ps.setString(index++, getDbname());
			// 15 APPLICATION_NAME
			ps.setString(index++, getApplicationName());
			// 16 INSTANCE_NAME
			ps.setString(index++, getInstanceName());
			// 17 SCHEMA_LIST
			ps.setString(index++, getSchemaList());
			// 18 LAST_STATE
			ps.setString(index++, getLastState());
			// 19 column for the action type
			cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			// The timestamp is bound with a UTC Calendar, so the driver converts it using UTC
			// rather than the JVM's default time zone. It fills whichever LAST_* column
			// getColumnForActionType chose.
			Timestamp timeStamp = ForecastModelUtil.timestamp(ForecastModelUtil.getUTCTime());
			ps.setTimestamp(index++, timeStamp, cal);
			// 20 ID
			ps.setLong(index++, current_sequence);
			// 21 FK_PROJECTS_UUID
			ps.setString(index++, projectsId);
			// 22 FK_ENVIRONMENT_ID
			ps.setInt(index++, environmentId);
			// 23 STEP
			ps.setString(index++, getStep());

			// Writes one row. Turning identity insert off afterwards puts the table back to normal
			// generated-key behaviour for later inserts.
			ps.executeUpdate();
			ForecastModelUtil.setIdentityInsert(false, dbType, connection, OP_DATABASES_TABLENAME);

			// On success the key is the sequence value used as the new row's ID, whereas the
			// update path returns the existing ID.
			adr.setReturnCode(0);
			adr.setMessage(null);
			adr.setKey(current_sequence);

		} catch (SQLException e) {
			// Logs the attribute values, the calendar and the sequence at warn level before
			// recording the failure. The sequence is -1 if the failure came before a value was
			// obtained, and the calendar prints as empty if it was never created.
			logger.warn("VENDOR: " + getVendor());
			logger.warn("VERSION: " + getVersion());
			logger.warn("DRIVER: " + getDriver());
			logger.warn("DRIVER VERSION: " + getDriverVersion());
			logger.warn("JDBC VERSION: " + getJdbcVersion());
			logger.warn("ENGINE: " + getEngine());
			logger.warn("USERNAME: " + getUsername());
			logger.warn("URL: " + getUrl());
			logger.warn("SCHEMAS LIST: " + getSchemaList());
			logger.warn("CALENDAR: " + (cal != null ? cal.toString() : ""));
			logger.warn("SEQUENCE: " + current_sequence);
			adr.setReturnCode(1);
			String s = ForecastModelUtil.getStackTrace(e);
			adr.setStackTrace(s);
			adr.setMessage(e.getMessage());
		} finally {
			// Closes the insert statement on every path. A close failure turns the result into
			// code 1 even after a successful insert.
			try {
				if (ps != null)
					ps.close();
			} catch (SQLException e) {
				adr.setReturnCode(1);
				String s = ForecastModelUtil.getStackTrace(e);
				adr.setStackTrace(s);
				adr.setMessage(e.getMessage());
			}
		}
		return adr;
	}

	/**
	 * Chooses the timestamp column that records this action. DEPLOY and UPDATE_OR_AUTO_ROLLBACK
	 * both map to LAST_DEPLOY, ROLLBACK to LAST_ROLLBACK, SYNC to LAST_CHANGELOG_SYNC and
	 * LAST_STATUS to LAST_STATUS.
	 */
	private String getColumnForActionType(ActionType actionType) {

		// A null actionType throws NullPointerException here, because equals is called on it.
		if (actionType.equals(ActionType.DEPLOY)) {
			return "LAST_DEPLOY";

		} else if (actionType.equals(ActionType.ROLLBACK)) {
			return "LAST_ROLLBACK";

		} else if (actionType.equals(ActionType.SYNC)) {
			return "LAST_CHANGELOG_SYNC";

		} else if (actionType.equals(ActionType.UPDATE_OR_AUTO_ROLLBACK)) {
			return "LAST_DEPLOY";

		} else if (actionType.equals(ActionType.LAST_STATUS)) {
			return "LAST_STATUS";
		}
		// Any other action type also records into LAST_DEPLOY.
		return "LAST_DEPLOY";
	}

	/**
	 * Finds an existing row for this database and project, updates it through dbUpdate, and
	 * returns its ID; returns -1 when nothing matches. SQLExceptions propagate to save.
	 */
	private int updateExisting(ActionType actionType, Connection connection, String projectsUUID) throws SQLException {
		ResultSet rs = null;
		// A row matches on URL and project and on either the same step or no step. If getStep() is
		// null, "STEP = ?" is never true in SQL, so only rows with a NULL step match.
		String sql = "SELECT ID FROM " + OP_DATABASES_TABLENAME
				+ " WHERE URL=? AND FK_PROJECTS_UUID=? AND (STEP = ? OR STEP IS NULL)";
		// Adds further filters only for the attributes that are not blank. For example, with
		// service name "svc", a blank SID, schema list "A" and username "u", the query gains
		// SERVICE_NAME, SCHEMA_LIST and USER_NAME conditions and takes six parameters.
		sql = addColumnsToSql(sql);

		try (PreparedStatement stmt = connection.prepareStatement(sql)) {
			// Binds the parameters in the same order the filters were appended; the two methods
			// must test the same conditions in the same order.
			addColumnsToStatement(stmt, projectsUUID);
			rs = stmt.executeQuery();
			// Only the first matching row is updated, even if the filters match several.
			if (rs.next()) {
				int id = rs.getInt(1);
				// The update runs while the query's result set is still open on the same
				// connection, before it is closed in the finally block.
				dbUpdate(actionType, connection, id);
				return id;
			}
		} finally {
			if (rs != null)
				rs.close();
		}
		// Signals to save that no row matched and a new row must be inserted.
		return -1;
	}

	/**
	 * Overwrites most attributes of row id with this object's values and stamps the action-type
	 * column with the current UTC time. VENDOR, VERSION, URL, HOST and PORT are not updated; URL
	 * is one of the keys used to find the row.
	 */
	private void dbUpdate(ActionType actionType, Connection connection, int id) throws SQLException {
		PreparedStatement stmt = null;
		int index = 1;

		try {

			// The environment id is resolved again from the current name, so changing the
			// environment also moves the existing row.
			int environmentId = getEnvironmentId(connection, getEnvironment());

			// Sixteen placeholders: twelve attribute columns, the action timestamp,
			// FK_ENVIRONMENT_ID, STEP, and the ID in the WHERE clause. The binding order below
			// follows this string.
			String sql = "UPDATE " + OP_DATABASES_TABLENAME
					+ " SET DRIVER=?, DRIVER_VERSION=?, JDBC_VERSION=?, ENGINE=?, USER_NAME=?, SID=?, SERVICE_NAME=?, DB_NAME=?, APPLICATION_NAME=?, INSTANCE_NAME=?, SCHEMA_LIST=?, LAST_STATE=?,"
					+ getColumnForActionType(actionType) + "=?, FK_ENVIRONMENT_ID=?, STEP=? WHERE ID=?";
			stmt = connection.prepareStatement(sql);

			// 1 DRIVER
			stmt.setString(index++, getDriver());
			// 2 DRIVER_VERSION
			stmt.setString(index++, getDriverVersion());
			// 3 JDBC_VERSION
			stmt.setString(index++, getJdbcVersion());
			// 4 ENGINE
			stmt.setString(index++, getEngine());
			// 5 USER_NAME
			stmt.setString(index++, getUsername());
			// 6 SID
			stmt.setString(index++, getSid());
			// 7 SERVICE_NAME
			stmt.setString(index++, getServiceName());
			// 8 DB_NAME
			stmt.setString(index++, getDbname());
			// 9 APPLICATION_NAME
			stmt.setString(index++, getApplicationName());
			// 10 INSTANCE_NAME
			stmt.setString(index++, getInstanceName());
			// 11 SCHEMA_LIST
			stmt.setString(index++, getSchemaList());
			// 12 LAST_STATE
			stmt.setString(index++, getLastState());
			// 13 actionType
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			// Same UTC binding as in save, so inserted and updated rows store their times the same
			// way.
			Timestamp timeStamp = ForecastModelUtil.timestamp(ForecastModelUtil.getUTCTime());
			stmt.setTimestamp(index++, timeStamp, cal);
			// 14 FK_ENVIRONMENT_ID
			stmt.setInt(index++, environmentId);
			// 15 STEP
			stmt.setString(index++, getStep());
			// 16 ID
			stmt.setInt(index++, id);

			// The statement is closed in finally whether or not the update succeeds; an exception
			// from it reaches save's catch block.
			stmt.executeUpdate();
		} finally {
			if (stmt != null)
				stmt.close();
		}
	}

	/**
	 * Returns the ID of the ENVIRONMENTS row with this exact name, or 1000 when there is none. A
	 * null name never matches, because NAME = NULL is not true in SQL.
	 */
	private int getEnvironmentId(Connection connection, String name) throws SQLException {
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			// Only the first row is used if several environments share the name.
			String sql = "SELECT ID FROM ENVIRONMENTS WHERE NAME=?";
			stmt = connection.prepareStatement(sql);
			int index = 1;
			// 1 NAME
			stmt.setString(index++, name);
			rs = stmt.executeQuery();
			if (rs.next()) {
				int id = rs.getInt(1);
				return id;
			} else {
				return 1000;
			}
		} finally {
			// The statement is closed before its result set; closing the statement already closes
			// the result set, and closing it again is permitted.
			if (stmt != null)
				stmt.close();
			if (rs != null)
				rs.close();
		}
	}

	/**
	 * Inverse of getEnvironmentId: returns the name stored for the id, or null when no row has it.
	 * load relies on this when no OP_DATABASES row exists.
	 */
	private String getEnvironmentName(Connection connection, int id) throws SQLException {
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			String sql = "SELECT NAME FROM ENVIRONMENTS WHERE ID=?";
			stmt = connection.prepareStatement(sql);
			int index = 1;
			// 1 ID
			stmt.setInt(index++, id);
			rs = stmt.executeQuery();
			if (rs.next()) {
				String name = rs.getString(1);
				return name;
			} else {
				// A missing id gives null rather than an error, so load can finish without an
				// environment.
				return null;
			}
		} finally {
			if (stmt != null)
				stmt.close();
			if (rs != null)
				rs.close();
		}
	}

	/**
	 * Appends one equality condition for each of service name, SID, schema list and username that
	 * is not blank. Null, empty and whitespace-only values add no condition, so those attributes
	 * then match any stored value.
	 */
	private String addColumnsToSql(String sql) {

		// Fixes the order of the optional filters, which addColumnsToStatement must follow when
		// binding.
		if (!StringUtils.isBlank(getServiceName())) {
			sql += " AND SERVICE_NAME=? ";
		}
		if (!StringUtils.isBlank(getSid())) {
			sql += " AND SID=? ";
		}
		if (!StringUtils.isBlank(getSchemaList())) {
			sql += " AND SCHEMA_LIST=? ";
		}
		// Username is the last optional filter, which is why its binding below does not need to
		// advance the index.
		if (!StringUtils.isBlank(getUsername())) {
			sql += " AND USER_NAME =?";
		}
		return sql;
	}

	/**
	 * Binds the three fixed parameters, then one value for each optional filter that
	 * addColumnsToSql appended, using the same blank checks.
	 */
	private void addColumnsToStatement(PreparedStatement stmt, String projectsUUID) throws SQLException {
		int index = 1;

		// Indices 1 to 3 match the URL, FK_PROJECTS_UUID and STEP placeholders of the base query.
		stmt.setString(index++, getUrl());
		stmt.setString(index++, projectsUUID);
		// A null step is bound as SQL NULL, which leaves only the "STEP IS NULL" branch of the
		// condition able to match.
		stmt.setString(index++, getStep());

		if (!StringUtils.isBlank(getServiceName())) {
			stmt.setString(index++, getServiceName());
		}
		if (!StringUtils.isBlank(getSid())) {
			stmt.setString(index++, getSid());
		}
		if (!StringUtils.isBlank(getSchemaList())) {
			stmt.setString(index++, getSchemaList());
		}
		if (!StringUtils.isBlank(getUsername())) {
			// Gets whatever index is left after the optional filters before it, for example 4 when
			// only the username filter applies, or 7 when all four apply.
			stmt.setString(index, getUsername());
		}
	}
} // OpDatabaseImpl
