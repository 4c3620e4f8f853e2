package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.DeployPackagerPhase;
import com.dradedex.db.forecastmodel.DeployPackagerResults;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.LogAndReportInfo;
import com.dradedex.db.forecastmodel.RuleResponse;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * An implementation of the model object '<em><b>Deploy Packager Results</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getProjectName <em>Project Name</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getPipeline <em>Pipeline</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getDbDefName <em>Db Def Name</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#isPackagingSuccessful <em>Packaging Successful</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getOverallStatusMessage <em>Overall Status Message</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getContexts <em>Contexts</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getLabels <em>Labels</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getStartTime <em>Start Time</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getStopTime <em>Stop Time</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getTotalTime <em>Total Time</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getLogPath <em>Log Path</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getSystemUser <em>System User</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getSystemName <em>System Name</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getDbms <em>Dbms</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getDbUserName <em>Db User Name</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getMergeMode <em>Merge Mode</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#isUseScm <em>Use Scm</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#isUseManifest <em>Use Manifest</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getManifestLocation <em>Manifest Location</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#isDbDefDeploy <em>Db Def Deploy</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getProperties <em>Properties</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getPhases <em>Phases</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getPackagerInfo <em>Packager Info</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#isCreateDatabaseBackup <em>Create Database Backup</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getLogsAndReports <em>Logs And Reports</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getRuleResponses <em>Rule Responses</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#isFailOnForecastError <em>Fail On Forecast Error</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#isFailOnForecastErrorSet <em>Fail On Forecast Error Set</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.DeployPackagerResultsImpl#getAdditionalInfoMap <em>Additional Info Map</em>}</li>
 * </ul>
 */
public class DeployPackagerResultsImpl extends EObjectImpl implements DeployPackagerResults {
	/**
	 * The default value of the '{@link #getProjectName() <em>Project Name</em>}' attribute.
	 * @see #getProjectName()
	 */
	protected static final String PROJECT_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getProjectName() <em>Project Name</em>}' attribute.
	 * @see #getProjectName()
	 */
	protected String projectName = PROJECT_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getPipeline() <em>Pipeline</em>}' attribute.
	 * @see #getPipeline()
	 */
	protected static final String PIPELINE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPipeline() <em>Pipeline</em>}' attribute.
	 * @see #getPipeline()
	 */
	protected String pipeline = PIPELINE_EDEFAULT;

	/**
	 * The default value of the '{@link #getDbDefName() <em>Db Def Name</em>}' attribute.
	 * @see #getDbDefName()
	 */
	protected static final String DB_DEF_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDbDefName() <em>Db Def Name</em>}' attribute.
	 * @see #getDbDefName()
	 */
	protected String dbDefName = DB_DEF_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #isPackagingSuccessful() <em>Packaging Successful</em>}' attribute.
	 * @see #isPackagingSuccessful()
	 */
	protected static final boolean PACKAGING_SUCCESSFUL_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isPackagingSuccessful() <em>Packaging Successful</em>}' attribute.
	 * @see #isPackagingSuccessful()
	 */
	protected boolean packagingSuccessful = PACKAGING_SUCCESSFUL_EDEFAULT;

	/**
	 * The default value of the '{@link #getOverallStatusMessage() <em>Overall Status Message</em>}' attribute.
	 * @see #getOverallStatusMessage()
	 */
	protected static final String OVERALL_STATUS_MESSAGE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOverallStatusMessage() <em>Overall Status Message</em>}' attribute.
	 * @see #getOverallStatusMessage()
	 */
	protected String overallStatusMessage = OVERALL_STATUS_MESSAGE_EDEFAULT;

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
	 * The default value of the '{@link #getStartTime() <em>Start Time</em>}' attribute.
	 * @see #getStartTime()
	 */
	protected static final Date START_TIME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getStartTime() <em>Start Time</em>}' attribute.
	 * @see #getStartTime()
	 */
	protected Date startTime = START_TIME_EDEFAULT;

	/**
	 * The default value of the '{@link #getStopTime() <em>Stop Time</em>}' attribute.
	 * @see #getStopTime()
	 */
	protected static final Date STOP_TIME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getStopTime() <em>Stop Time</em>}' attribute.
	 * @see #getStopTime()
	 */
	protected Date stopTime = STOP_TIME_EDEFAULT;

	/**
	 * The default value of the '{@link #getTotalTime() <em>Total Time</em>}' attribute.
	 * @see #getTotalTime()
	 */
	protected static final String TOTAL_TIME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTotalTime() <em>Total Time</em>}' attribute.
	 * @see #getTotalTime()
	 */
	protected String totalTime = TOTAL_TIME_EDEFAULT;

	/**
	 * The default value of the '{@link #getLogPath() <em>Log Path</em>}' attribute.
	 * @see #getLogPath()
	 */
	protected static final String LOG_PATH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLogPath() <em>Log Path</em>}' attribute.
	 * @see #getLogPath()
	 */
	protected String logPath = LOG_PATH_EDEFAULT;

	/**
	 * The default value of the '{@link #getSystemUser() <em>System User</em>}' attribute.
	 * @see #getSystemUser()
	 */
	protected static final String SYSTEM_USER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSystemUser() <em>System User</em>}' attribute.
	 * @see #getSystemUser()
	 */
	protected String systemUser = SYSTEM_USER_EDEFAULT;

	/**
	 * The default value of the '{@link #getSystemName() <em>System Name</em>}' attribute.
	 * @see #getSystemName()
	 */
	protected static final String SYSTEM_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSystemName() <em>System Name</em>}' attribute.
	 * @see #getSystemName()
	 */
	protected String systemName = SYSTEM_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getDbms() <em>Dbms</em>}' attribute.
	 * @see #getDbms()
	 */
	protected static final String DBMS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDbms() <em>Dbms</em>}' attribute.
	 * @see #getDbms()
	 */
	protected String dbms = DBMS_EDEFAULT;

	/**
	 * The default value of the '{@link #getDbUserName() <em>Db User Name</em>}' attribute.
	 * @see #getDbUserName()
	 */
	protected static final String DB_USER_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDbUserName() <em>Db User Name</em>}' attribute.
	 * @see #getDbUserName()
	 */
	protected String dbUserName = DB_USER_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getMergeMode() <em>Merge Mode</em>}' attribute.
	 * @see #getMergeMode()
	 */
	protected static final String MERGE_MODE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMergeMode() <em>Merge Mode</em>}' attribute.
	 * @see #getMergeMode()
	 */
	protected String mergeMode = MERGE_MODE_EDEFAULT;

	/**
	 * The default value of the '{@link #isUseScm() <em>Use Scm</em>}' attribute.
	 * @see #isUseScm()
	 */
	protected static final boolean USE_SCM_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseScm() <em>Use Scm</em>}' attribute.
	 * @see #isUseScm()
	 */
	protected boolean useScm = USE_SCM_EDEFAULT;

	/**
	 * The default value of the '{@link #isUseManifest() <em>Use Manifest</em>}' attribute.
	 * @see #isUseManifest()
	 */
	protected static final boolean USE_MANIFEST_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseManifest() <em>Use Manifest</em>}' attribute.
	 * @see #isUseManifest()
	 */
	protected boolean useManifest = USE_MANIFEST_EDEFAULT;

	/**
	 * The default value of the '{@link #getManifestLocation() <em>Manifest Location</em>}' attribute.
	 * @see #getManifestLocation()
	 */
	protected static final String MANIFEST_LOCATION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getManifestLocation() <em>Manifest Location</em>}' attribute.
	 * @see #getManifestLocation()
	 */
	protected String manifestLocation = MANIFEST_LOCATION_EDEFAULT;

	/**
	 * The default value of the '{@link #isDbDefDeploy() <em>Db Def Deploy</em>}' attribute.
	 * @see #isDbDefDeploy()
	 */
	protected static final boolean DB_DEF_DEPLOY_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isDbDefDeploy() <em>Db Def Deploy</em>}' attribute.
	 * @see #isDbDefDeploy()
	 */
	protected boolean dbDefDeploy = DB_DEF_DEPLOY_EDEFAULT;

	/**
	 * The cached value of the '{@link #getProperties() <em>Properties</em>}' attribute map.
	 * @see #getProperties()
	 */
	protected Map<?, ?> properties;

	/**
	 * The cached value of the '{@link #getPhases() <em>Phases</em>}' reference list.
	 * @see #getPhases()
	 */
	protected EList<DeployPackagerPhase> phases;

	/**
	 * The default value of the '{@link #getPackagerInfo() <em>Packager Info</em>}' attribute.
	 * @see #getPackagerInfo()
	 */
	protected static final Object PACKAGER_INFO_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPackagerInfo() <em>Packager Info</em>}' attribute.
	 * @see #getPackagerInfo()
	 */
	protected Object packagerInfo = PACKAGER_INFO_EDEFAULT;

	/**
	 * The default value of the '{@link #isCreateDatabaseBackup() <em>Create Database Backup</em>}' attribute.
	 * @see #isCreateDatabaseBackup()
	 */
	protected static final boolean CREATE_DATABASE_BACKUP_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isCreateDatabaseBackup() <em>Create Database Backup</em>}' attribute.
	 * @see #isCreateDatabaseBackup()
	 */
	protected boolean createDatabaseBackup = CREATE_DATABASE_BACKUP_EDEFAULT;

	/**
	 * The cached value of the '{@link #getLogsAndReports() <em>Logs And Reports</em>}' reference list.
	 * @see #getLogsAndReports()
	 */
	protected EList<LogAndReportInfo> logsAndReports;

	/**
	 * The cached value of the '{@link #getRuleResponses() <em>Rule Responses</em>}' reference list.
	 * @see #getRuleResponses()
	 */
	protected EList<RuleResponse> ruleResponses;

	/**
	 * The default value of the '{@link #isFailOnForecastError() <em>Fail On Forecast Error</em>}' attribute.
	 * @see #isFailOnForecastError()
	 */
	protected static final boolean FAIL_ON_FORECAST_ERROR_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isFailOnForecastError() <em>Fail On Forecast Error</em>}' attribute.
	 * @see #isFailOnForecastError()
	 */
	protected boolean failOnForecastError = FAIL_ON_FORECAST_ERROR_EDEFAULT;

	/**
	 * The default value of the '{@link #isFailOnForecastErrorSet() <em>Fail On Forecast Error Set</em>}' attribute.
	 * @see #isFailOnForecastErrorSet()
	 */
	protected static final boolean FAIL_ON_FORECAST_ERROR_SET_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isFailOnForecastErrorSet() <em>Fail On Forecast Error Set</em>}' attribute.
	 * @see #isFailOnForecastErrorSet()
	 */
	protected boolean failOnForecastErrorSet = FAIL_ON_FORECAST_ERROR_SET_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAdditionalInfoMap() <em>Additional Info Map</em>}' attribute map.
	 * @see #getAdditionalInfoMap()
	 */
	protected Map<?, ?> additionalInfoMap;

	/**
	 * Instances are meant to come from the model factory, so the constructor stays protected.
	 */
	protected DeployPackagerResultsImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Ties this object to its class in the forecast model package, which the reflective
		// feature IDs depend on.
		return ForecastModelPackage.Literals.DEPLOY_PACKAGER_RESULTS;
	}

	@Override
	public String getProjectName() {
		return projectName;
	}

	@Override
	public void setProjectName(String newProjectName) {
		String oldProjectName = projectName;
		projectName = newProjectName;
		// The notification is built only when some adapter is listening, and it is sent even when
		// the new value equals the old one.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldProjectName, projectName));
	}

	@Override
	public String getPipeline() {
		return pipeline;
	}

	@Override
	public void setPipeline(String newPipeline) {
		String oldPipeline = pipeline;
		pipeline = newPipeline;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldPipeline, pipeline));
	}

	@Override
	public String getDbDefName() {
		return dbDefName;
	}

	@Override
	public void setDbDefName(String newDbDefName) {
		String oldDbDefName = dbDefName;
		dbDefName = newDbDefName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDbDefName, dbDefName));
	}

	@Override
	public boolean isPackagingSuccessful() {
		return packagingSuccessful;
	}

	@Override
	public void setPackagingSuccessful(boolean newPackagingSuccessful) {
		boolean oldPackagingSuccessful = packagingSuccessful;
		packagingSuccessful = newPackagingSuccessful;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldPackagingSuccessful, packagingSuccessful));
	}

	@Override
	public String getOverallStatusMessage() {
		return overallStatusMessage;
	}

	@Override
	public void setOverallStatusMessage(String newOverallStatusMessage) {
		String oldOverallStatusMessage = overallStatusMessage;
		overallStatusMessage = newOverallStatusMessage;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldOverallStatusMessage, overallStatusMessage));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldContexts, contexts));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldLabels, labels));
	}

	@Override
	public Date getStartTime() {
		return startTime;
	}

	@Override
	public void setStartTime(Date newStartTime) {
		Date oldStartTime = startTime;
		// The date is stored by reference, so mutating the passed Date later changes this value
		// without a notification.
		startTime = newStartTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldStartTime, startTime));
	}

	@Override
	public Date getStopTime() {
		return stopTime;
	}

	@Override
	public void setStopTime(Date newStopTime) {
		Date oldStopTime = stopTime;
		// Stored by reference like the start time; nothing here keeps the stop time after the
		// start time.
		stopTime = newStopTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldStopTime, stopTime));
	}

	@Override
	public String getTotalTime() {
		return totalTime;
	}

	@Override
	public void setTotalTime(String newTotalTime) {
		String oldTotalTime = totalTime;
		totalTime = newTotalTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldTotalTime, totalTime));
	}

	@Override
	public String getLogPath() {
		return logPath;
	}

	@Override
	public void setLogPath(String newLogPath) {
		String oldLogPath = logPath;
		logPath = newLogPath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldLogPath, logPath));
	}

	@Override
	public String getSystemUser() {
		return systemUser;
	}

	@Override
	public void setSystemUser(String newSystemUser) {
		String oldSystemUser = systemUser;
		systemUser = newSystemUser;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldSystemUser, systemUser));
	}

	@Override
	public String getSystemName() {
		return systemName;
	}

	@Override
	public void setSystemName(String newSystemName) {
		String oldSystemName = systemName;
		systemName = newSystemName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldSystemName, systemName));
	}

	@Override
	public String getDbms() {
		return dbms;
	}

	@Override
	public void setDbms(String newDbms) {
		String oldDbms = dbms;
		dbms = newDbms;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldDbms, dbms));
	}

	@Override
	public String getDbUserName() {
		return dbUserName;
	}

	@Override
	public void setDbUserName(String newDbUserName) {
		String oldDbUserName = dbUserName;
		dbUserName = newDbUserName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldDbUserName, dbUserName));
	}

	@Override
	public String getMergeMode() {
		return mergeMode;
	}

	@Override
	public void setMergeMode(String newMergeMode) {
		String oldMergeMode = mergeMode;
		mergeMode = newMergeMode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, oldMergeMode, mergeMode));
	}

	@Override
	public boolean isUseScm() {
		return useScm;
	}

	@Override
	public void setUseScm(boolean newUseScm) {
		boolean oldUseScm = useScm;
		useScm = newUseScm;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, oldUseScm, useScm));
	}

	@Override
	public boolean isUseManifest() {
		return useManifest;
	}

	@Override
	public void setUseManifest(boolean newUseManifest) {
		boolean oldUseManifest = useManifest;
		useManifest = newUseManifest;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, oldUseManifest, useManifest));
	}

	@Override
	public String getManifestLocation() {
		return manifestLocation;
	}

	@Override
	public void setManifestLocation(String newManifestLocation) {
		String oldManifestLocation = manifestLocation;
		manifestLocation = newManifestLocation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 18, oldManifestLocation, manifestLocation));
	}

	@Override
	public boolean isDbDefDeploy() {
		return dbDefDeploy;
	}

	@Override
	public void setDbDefDeploy(boolean newDbDefDeploy) {
		boolean oldDbDefDeploy = dbDefDeploy;
		dbDefDeploy = newDbDefDeploy;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 19, oldDbDefDeploy, dbDefDeploy));
	}

	@Override
	public Map<?, ?> getProperties() {
		return properties;
	}

	@Override
	public void setProperties(Map<?, ?> newProperties) {
		Map<?, ?> oldProperties = properties;
		// The given map is stored by reference, so later changes made through the caller's map
		// show up here without any notification.
		properties = newProperties;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 20, oldProperties, properties));
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<DeployPackagerPhase> getPhases() {
		if (phases == null) {
			// The list is built lazily on first access with feature ID 21, so it stays null until
			// a getter or reflective call asks for it; it holds references only and does not take
			// ownership of the phases.
			phases = new EObjectResolvingEList<DeployPackagerPhase>(DeployPackagerPhase.class, this, 21);
		}
		return phases;
	}

	@Override
	public Object getPackagerInfo() {
		return packagerInfo;
	}

	@Override
	public void setPackagerInfo(Object newPackagerInfo) {
		Object oldPackagerInfo = packagerInfo;
		packagerInfo = newPackagerInfo;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 22, oldPackagerInfo, packagerInfo));
	}

	@Override
	public boolean isCreateDatabaseBackup() {
		return createDatabaseBackup;
	}

	@Override
	public void setCreateDatabaseBackup(boolean newCreateDatabaseBackup) {
		boolean oldCreateDatabaseBackup = createDatabaseBackup;
		createDatabaseBackup = newCreateDatabaseBackup;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 23, oldCreateDatabaseBackup, createDatabaseBackup));
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<LogAndReportInfo> getLogsAndReports() {
		if (logsAndReports == null) {
			// Built lazily on first access with feature ID 24, matching the case numbers in the
			// reflective methods.
			logsAndReports = new EObjectResolvingEList<LogAndReportInfo>(LogAndReportInfo.class, this, 24);
		}
		return logsAndReports;
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<RuleResponse> getRuleResponses() {
		if (ruleResponses == null) {
			// Built lazily on first access with feature ID 25, matching the case numbers in the
			// reflective methods.
			ruleResponses = new EObjectResolvingEList<RuleResponse>(RuleResponse.class, this, 25);
		}
		return ruleResponses;
	}

	@Override
	public boolean isFailOnForecastError() {
		return failOnForecastError;
	}

	@Override
	public void setFailOnForecastError(boolean newFailOnForecastError) {
		boolean oldFailOnForecastError = failOnForecastError;
		failOnForecastError = newFailOnForecastError;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 26, oldFailOnForecastError, failOnForecastError));
	}

	@Override
	public boolean isFailOnForecastErrorSet() {
		return failOnForecastErrorSet;
	}

	@Override
	public void setFailOnForecastErrorSet(boolean newFailOnForecastErrorSet) {
		boolean oldFailOnForecastErrorSet = failOnForecastErrorSet;
		// This flag is kept separately from the fail-on-forecast-error value, so callers have to
		// set it themselves to show that the value was chosen explicitly.
		failOnForecastErrorSet = newFailOnForecastErrorSet;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 27, oldFailOnForecastErrorSet, failOnForecastErrorSet));
	}

	@Override
	public Map<?, ?> getAdditionalInfoMap() {
		return additionalInfoMap;
	}

	@Override
	public void setAdditionalInfoMap(Map<?, ?> newAdditionalInfoMap) {
		Map<?, ?> oldAdditionalInfoMap = additionalInfoMap;
		// Stored by reference like the properties map; changes inside the map raise no
		// notification.
		additionalInfoMap = newAdditionalInfoMap;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 28, oldAdditionalInfoMap, additionalInfoMap));
	}

	// Feature IDs 0..28 follow the order of the features listed above.
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Each case number must match the feature ID used in the matching setter's notification
		// and the same case in eSet, eUnset and eIsSet; IDs outside 0 to 28 go to the superclass.
		switch (featureID) {
			case 0:
				return getProjectName();
			case 1:
				return getPipeline();
			case 2:
				return getDbDefName();
			case 3:
				return isPackagingSuccessful();
			case 4:
				return getOverallStatusMessage();
			case 5:
				return getContexts();
			case 6:
				return getLabels();
			case 7:
				return getStartTime();
			case 8:
				return getStopTime();
			case 9:
				return getTotalTime();
			case 10:
				return getLogPath();
			case 11:
				return getSystemUser();
			case 12:
				return getSystemName();
			case 13:
				return getDbms();
			case 14:
				return getDbUserName();
			case 15:
				return getMergeMode();
			case 16:
				return isUseScm();
			case 17:
				return isUseManifest();
			case 18:
				return getManifestLocation();
			case 19:
				return isDbDefDeploy();
			case 20:
				return getProperties();
			case 21:
				return getPhases();
			case 22:
				return getPackagerInfo();
			case 23:
				return isCreateDatabaseBackup();
			case 24:
				return getLogsAndReports();
			case 25:
				return getRuleResponses();
			case 26:
				return isFailOnForecastError();
			case 27:
				return isFailOnForecastErrorSet();
			case 28:
				return getAdditionalInfoMap();
		}
		// Feature IDs not handled above are left to the base object, which reports unknown
		// features.
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		// Reference lists are replaced through their getters instead of a setter, so they are
		// created on demand even when the value set is empty.
		switch (featureID) {
			case 0:
				setProjectName((String) newValue);
				return;
			case 1:
				setPipeline((String) newValue);
				return;
			case 2:
				setDbDefName((String) newValue);
				return;
			case 3:
				// The value must be a non-null Boolean; unboxing a null here throws before the
				// field changes.
				setPackagingSuccessful((Boolean) newValue);
				return;
			case 4:
				setOverallStatusMessage((String) newValue);
				return;
			case 5:
				setContexts((String) newValue);
				return;
			case 6:
				setLabels((String) newValue);
				return;
			case 7:
				setStartTime((Date) newValue);
				return;
			case 8:
				setStopTime((Date) newValue);
				return;
			case 9:
				setTotalTime((String) newValue);
				return;
			case 10:
				setLogPath((String) newValue);
				return;
			case 11:
				setSystemUser((String) newValue);
				return;
			case 12:
				setSystemName((String) newValue);
				return;
			case 13:
				setDbms((String) newValue);
				return;
			case 14:
				setDbUserName((String) newValue);
				return;
			case 15:
				setMergeMode((String) newValue);
				return;
			case 16:
				// A null value throws while unboxing, so reflective callers must pass a Boolean
				// and use eUnset to restore the false default.
				setUseScm((Boolean) newValue);
				return;
			case 17:
				setUseManifest((Boolean) newValue);
				return;
			case 18:
				setManifestLocation((String) newValue);
				return;
			case 19:
				setDbDefDeploy((Boolean) newValue);
				return;
			case 20:
				setProperties((Map<?, ?>) newValue);
				return;
			case 21:
				// A reflective set replaces the whole list: it is cleared first and then every
				// element of the given collection is added, so the value must be a Collection and
				// a null value fails at addAll after the old contents are already gone.
				getPhases().clear();
				getPhases().addAll((Collection<? extends DeployPackagerPhase>) newValue);
				return;
			case 22:
				// The packager info is untyped, so any object is stored without a cast, including
				// null.
				setPackagerInfo(newValue);
				return;
			case 23:
				setCreateDatabaseBackup((Boolean) newValue);
				return;
			case 24:
				// Same replace-by-clear-then-add rule as the phases list: the old entries are
				// removed before the new collection is read, so a failing cast or a null value
				// leaves this list empty.
				getLogsAndReports().clear();
				getLogsAndReports().addAll((Collection<? extends LogAndReportInfo>) newValue);
				return;
			case 25:
				// Same replace-by-clear-then-add rule: if the new value is not a Collection the
				// cast throws after the old rule responses have already been cleared.
				getRuleResponses().clear();
				getRuleResponses().addAll((Collection<? extends RuleResponse>) newValue);
				return;
			case 26:
				setFailOnForecastError((Boolean) newValue);
				return;
			case 27:
				// Unboxing requires a non-null Boolean; the paired flag is stored independently
				// and never changed by setFailOnForecastError.
				setFailOnForecastErrorSet((Boolean) newValue);
				return;
			case 28:
				setAdditionalInfoMap((Map<?, ?>) newValue);
				return;
		}
		// Feature IDs outside 0 to 28 are passed to the base class unchanged.
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Each attribute is reset through its setter, so listeners receive a SET notification
		// carrying the old value and the default.
		switch (featureID) {
			case 0:
				setProjectName(PROJECT_NAME_EDEFAULT);
				return;
			case 1:
				setPipeline(PIPELINE_EDEFAULT);
				return;
			case 2:
				setDbDefName(DB_DEF_NAME_EDEFAULT);
				return;
			case 3:
				setPackagingSuccessful(PACKAGING_SUCCESSFUL_EDEFAULT);
				return;
			case 4:
				setOverallStatusMessage(OVERALL_STATUS_MESSAGE_EDEFAULT);
				return;
			case 5:
				setContexts(CONTEXTS_EDEFAULT);
				return;
			case 6:
				setLabels(LABELS_EDEFAULT);
				return;
			case 7:
				setStartTime(START_TIME_EDEFAULT);
				return;
			case 8:
				setStopTime(STOP_TIME_EDEFAULT);
				return;
			case 9:
				setTotalTime(TOTAL_TIME_EDEFAULT);
				return;
			case 10:
				setLogPath(LOG_PATH_EDEFAULT);
				return;
			case 11:
				setSystemUser(SYSTEM_USER_EDEFAULT);
				return;
			case 12:
				setSystemName(SYSTEM_NAME_EDEFAULT);
				return;
			case 13:
				setDbms(DBMS_EDEFAULT);
				return;
			case 14:
				setDbUserName(DB_USER_NAME_EDEFAULT);
				return;
			case 15:
				setMergeMode(MERGE_MODE_EDEFAULT);
				return;
			case 16:
				setUseScm(USE_SCM_EDEFAULT);
				return;
			case 17:
				setUseManifest(USE_MANIFEST_EDEFAULT);
				return;
			case 18:
				setManifestLocation(MANIFEST_LOCATION_EDEFAULT);
				return;
			case 19:
				setDbDefDeploy(DB_DEF_DEPLOY_EDEFAULT);
				return;
			case 20:
				// The cast only picks the Map overload; unsetting stores null, which matches the
				// null check in eIsSet for this feature.
				setProperties((Map<?, ?>) null);
				return;
			case 21:
				getPhases().clear();
				return;
			case 22:
				setPackagerInfo(PACKAGER_INFO_EDEFAULT);
				return;
			case 23:
				setCreateDatabaseBackup(CREATE_DATABASE_BACKUP_EDEFAULT);
				return;
			case 24:
				getLogsAndReports().clear();
				return;
			case 25:
				getRuleResponses().clear();
				return;
			case 26:
				setFailOnForecastError(FAIL_ON_FORECAST_ERROR_EDEFAULT);
				return;
			case 27:
				setFailOnForecastErrorSet(FAIL_ON_FORECAST_ERROR_SET_EDEFAULT);
				return;
			case 28:
				// Stores null so that eIsSet reports this map as unset afterwards.
				setAdditionalInfoMap((Map<?, ?>) null);
				return;
		}
		// Feature IDs outside 0 to 28 are passed to the base class.
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Boolean features count as set only when they differ from false, so explicitly storing
		// false looks the same as never storing a value.
		switch (featureID) {
			case 0:
				// Written to also handle a non-null default; with the current null default this is
				// simply a non-null test.
				return PROJECT_NAME_EDEFAULT == null ? projectName != null : !PROJECT_NAME_EDEFAULT.equals(projectName);
			case 1:
				return PIPELINE_EDEFAULT == null ? pipeline != null : !PIPELINE_EDEFAULT.equals(pipeline);
			case 2:
				return DB_DEF_NAME_EDEFAULT == null ? dbDefName != null : !DB_DEF_NAME_EDEFAULT.equals(dbDefName);
			case 3:
				return packagingSuccessful != PACKAGING_SUCCESSFUL_EDEFAULT;
			case 4:
				return OVERALL_STATUS_MESSAGE_EDEFAULT == null ? overallStatusMessage != null : !OVERALL_STATUS_MESSAGE_EDEFAULT.equals(overallStatusMessage);
			case 5:
				return CONTEXTS_EDEFAULT == null ? contexts != null : !CONTEXTS_EDEFAULT.equals(contexts);
			case 6:
				return LABELS_EDEFAULT == null ? labels != null : !LABELS_EDEFAULT.equals(labels);
			case 7:
				// Dates are compared by reference to null here because the default is null; any
				// stored date counts as set.
				return START_TIME_EDEFAULT == null ? startTime != null : !START_TIME_EDEFAULT.equals(startTime);
			case 8:
				return STOP_TIME_EDEFAULT == null ? stopTime != null : !STOP_TIME_EDEFAULT.equals(stopTime);
			case 9:
				return TOTAL_TIME_EDEFAULT == null ? totalTime != null : !TOTAL_TIME_EDEFAULT.equals(totalTime);
			case 10:
				return LOG_PATH_EDEFAULT == null ? logPath != null : !LOG_PATH_EDEFAULT.equals(logPath);
			case 11:
				return SYSTEM_USER_EDEFAULT == null ? systemUser != null : !SYSTEM_USER_EDEFAULT.equals(systemUser);
			case 12:
				return SYSTEM_NAME_EDEFAULT == null ? systemName != null : !SYSTEM_NAME_EDEFAULT.equals(systemName);
			case 13:
				return DBMS_EDEFAULT == null ? dbms != null : !DBMS_EDEFAULT.equals(dbms);
			case 14:
				return DB_USER_NAME_EDEFAULT == null ? dbUserName != null : !DB_USER_NAME_EDEFAULT.equals(dbUserName);
			case 15:
				return MERGE_MODE_EDEFAULT == null ? mergeMode != null : !MERGE_MODE_EDEFAULT.equals(mergeMode);
			case 16:
				return useScm != USE_SCM_EDEFAULT;
			case 17:
				return useManifest != USE_MANIFEST_EDEFAULT;
			case 18:
				return MANIFEST_LOCATION_EDEFAULT == null ? manifestLocation != null : !MANIFEST_LOCATION_EDEFAULT.equals(manifestLocation);
			case 19:
				return dbDefDeploy != DB_DEF_DEPLOY_EDEFAULT;
			case 20:
				// The properties map has no declared default, so it counts as set whenever the
				// reference is non-null, even when the map itself is empty.
				return properties != null;
			case 21:
				// The phases list counts as set only when it holds at least one element, so a list
				// created by a getter call but left empty still reports unset, and eUnset only
				// clears it rather than dropping it back to null.
				return phases != null && !phases.isEmpty();
			case 22:
				return PACKAGER_INFO_EDEFAULT == null ? packagerInfo != null : !PACKAGER_INFO_EDEFAULT.equals(packagerInfo);
			case 23:
				return createDatabaseBackup != CREATE_DATABASE_BACKUP_EDEFAULT;
			case 24:
				return logsAndReports != null && !logsAndReports.isEmpty();
			case 25:
				return ruleResponses != null && !ruleResponses.isEmpty();
			case 26:
				return failOnForecastError != FAIL_ON_FORECAST_ERROR_EDEFAULT;
			case 27:
				return failOnForecastErrorSet != FAIL_ON_FORECAST_ERROR_SET_EDEFAULT;
			case 28:
				// Like the properties map, an empty but non-null map still reports as set; only
				// the null produced by eUnset counts as unset.
				return additionalInfoMap != null;
		}
		// Feature IDs outside 0 to 28 are passed to the base class.
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the base description, since its attribute fields have not been
		// resolved.
		if (eIsProxy())
			return super.toString();

		// The reference lists are left out of this text; only attributes and the two maps are
		// printed, with null fields printed as the word null.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (projectName: ");
		result.append(projectName);
		result.append(", pipeline: ");
		result.append(pipeline);
		result.append(", dbDefName: ");
		result.append(dbDefName);
		result.append(", packagingSuccessful: ");
		result.append(packagingSuccessful);
		result.append(", overallStatusMessage: ");
		result.append(overallStatusMessage);
		result.append(", contexts: ");
		result.append(contexts);
		result.append(", labels: ");
		result.append(labels);
		result.append(", startTime: ");
		result.append(startTime);
		result.append(", stopTime: ");
		result.append(stopTime);
		result.append(", totalTime: ");
		result.append(totalTime);
		result.append(", logPath: ");
		result.append(logPath);
		result.append(", systemUser: ");
		result.append(systemUser);
		result.append(", systemName: ");
		result.append(systemName);
		result.append(", dbms: ");
		result.append(dbms);
		result.append(", dbUserName: ");
		result.append(dbUserName);
		result.append(", mergeMode: ");
		result.append(mergeMode);
		result.append(", useScm: ");
		result.append(useScm);
		result.append(", useManifest: ");
		result.append(useManifest);
		result.append(", manifestLocation: ");
		result.append(manifestLocation);
		result.append(", dbDefDeploy: ");
		result.append(dbDefDeploy);
		result.append(", properties: ");
		result.append(properties);
		result.append(", packagerInfo: ");
		result.append(packagerInfo);
		result.append(", createDatabaseBackup: ");
		result.append(createDatabaseBackup);
		result.append(", failOnForecastError: ");
		result.append(failOnForecastError);
		result.append(", failOnForecastErrorSet: ");
		result.append(failOnForecastErrorSet);
		result.append(", additionalInfoMap: ");
		result.append(additionalInfoMap);
		result.append(')');
		return result.toString();
	}

} //DeployPackagerResultsImpl
