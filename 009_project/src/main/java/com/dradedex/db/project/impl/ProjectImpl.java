package com.dradedex.db.project.impl;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DbDefType;
import com.dradedex.db.project.DbSchemaDefinitionType;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.project.PropertyExpander;
import com.dradedex.db.project.ReleaseLabel;
import com.dradedex.db.project.Schema;
import com.dradedex.db.project.StorageOptionsScope;
import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.project.util.Structure;
import com.google.common.collect.Lists;

import java.io.File;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.CommonPlugin;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Project</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getDbDefs <em>Db Defs</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getPlans <em>Plans</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getChangelog <em>Changelog</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#isStoredLogicExternal <em>Stored Logic External</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getDeployThreshold <em>Deploy Threshold</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getLastModified <em>Last Modified</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getReleaseLabels <em>Release Labels</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getStoredLogicValidityCheck <em>Stored Logic Validity Check</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getStoredLogicValidityAction <em>Stored Logic Validity Action</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#isRequireOptions <em>Require Options</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#isLimitForecastProfiling <em>Limit Forecast Profiling</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#isAutoGenSQL <em>Auto Gen SQL</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getDeployMode <em>Deploy Mode</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getAuditDB <em>Audit DB</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getDmcDB <em>Dmcdb</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getProjectsId <em>Projects Id</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getRowsPerBatch <em>Rows Per Batch</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#isEnableCompression <em>Enable Compression</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#isEnableDdlLockTimeout <em>Enable Ddl Lock Timeout</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getDdlLockTimeoutValue <em>Ddl Lock Timeout Value</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#isRuntimeCredentials <em>Runtime Credentials</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#isMultiSchema <em>Multi Schema</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getDbSchemaDefinition <em>Db Schema Definition</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getSchemas <em>Schemas</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getSchemaSelectionStep <em>Schema Selection Step</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getTrackingSchema <em>Tracking Schema</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#isMarkDropsUnused <em>Mark Drops Unused</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getEnableRowCount <em>Enable Row Count</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#isForecastDML <em>Forecast DML</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#isAutoSubstitution <em>Auto Substitution</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getStorageOptionsScope <em>Storage Options Scope</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#isMultiCatalog <em>Multi Catalog</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#isEnableSqlParser <em>Enable Sql Parser</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getLastEdited <em>Last Edited</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.ProjectImpl#getNlsLang <em>Nls Lang</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class ProjectImpl extends EObjectImpl implements Project {
    /**
     * The default value of the '{@link #getName() <em>Name</em>}' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #getName()
     * @generated
     * @ordered
     */
    protected static final String NAME_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getName() <em>Name</em>}' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #getName()
     * @generated
     * @ordered
     */
    protected String name = NAME_EDEFAULT;

    /**
     * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getDescription()
     * @generated
     * @ordered
     */
    protected static final String DESCRIPTION_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getDescription()
     * @generated
     * @ordered
     */
    protected String description = DESCRIPTION_EDEFAULT;

    /**
     * The cached value of the '{@link #getDbDefs() <em>Db Defs</em>}' containment reference list.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getDbDefs()
     * @generated
     * @ordered
     */
    protected EList<DatabaseDef> dbDefs;

    /**
     * The cached value of the '{@link #getPlans() <em>Plans</em>}' containment reference list.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getPlans()
     * @generated
     * @ordered
     */
    protected EList<Plan> plans;

    /**
     * The cached value of the '{@link #getChangelog() <em>Changelog</em>}' reference. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getChangelog()
     * @generated
     * @ordered
     */
    protected DatabaseChangeLogType changelog;

    /**
     * The default value of the '{@link #isStoredLogicExternal() <em>Stored Logic External</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isStoredLogicExternal()
     * @generated
     * @ordered
     */
    protected static final boolean STORED_LOGIC_EXTERNAL_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isStoredLogicExternal() <em>Stored Logic External</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isStoredLogicExternal()
     * @generated
     * @ordered
     */
    protected boolean storedLogicExternal = STORED_LOGIC_EXTERNAL_EDEFAULT;

    /**
     * This is true if the Stored Logic External attribute has been set. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean storedLogicExternalESet;

    /**
     * The default value of the '{@link #getDeployThreshold() <em>Deploy Threshold</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getDeployThreshold()
     * @generated
     * @ordered
     */
    protected static final DeployThreshold DEPLOY_THRESHOLD_EDEFAULT = DeployThreshold.STOP_ON_ERROR;

    /**
     * The cached value of the '{@link #getDeployThreshold() <em>Deploy Threshold</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getDeployThreshold()
     * @generated
     * @ordered
     */
    protected DeployThreshold deployThreshold = DEPLOY_THRESHOLD_EDEFAULT;

    /**
     * This is true if the Deploy Threshold attribute has been set. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean deployThresholdESet;

    /**
     * The default value of the '{@link #getLastModified() <em>Last Modified</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getLastModified()
     * @generated
     * @ordered
     */
    protected static final long LAST_MODIFIED_EDEFAULT = 0L;

    /**
     * The cached value of the '{@link #getLastModified() <em>Last Modified</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getLastModified()
     * @generated
     * @ordered
     */
    protected long lastModified = LAST_MODIFIED_EDEFAULT;

    /**
     * The cached value of the '{@link #getReleaseLabels() <em>Release Labels</em>}' containment
     * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getReleaseLabels()
     * @generated
     * @ordered
     */
    protected EList<ReleaseLabel> releaseLabels;

    /**
     * The default value of the '{@link #getStoredLogicValidityCheck()
     * <em>Stored Logic Validity Check</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     * 
     * @see #getStoredLogicValidityCheck()
     * @generated
     * @ordered
     */
    protected static final StoredLogicValidityCheck STORED_LOGIC_VALIDITY_CHECK_EDEFAULT = StoredLogicValidityCheck.LOCAL;

    /**
     * The cached value of the '{@link #getStoredLogicValidityCheck()
     * <em>Stored Logic Validity Check</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     * 
     * @see #getStoredLogicValidityCheck()
     * @generated
     * @ordered
     */
    protected StoredLogicValidityCheck storedLogicValidityCheck = STORED_LOGIC_VALIDITY_CHECK_EDEFAULT;

    /**
     * This is true if the Stored Logic Validity Check attribute has been set. <!-- begin-user-doc
     * --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean storedLogicValidityCheckESet;

    /**
     * The default value of the '{@link #getStoredLogicValidityAction()
     * <em>Stored Logic Validity Action</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     * 
     * @see #getStoredLogicValidityAction()
     * @generated
     * @ordered
     */
    protected static final StoredLogicValidityAction STORED_LOGIC_VALIDITY_ACTION_EDEFAULT = StoredLogicValidityAction.WARN;

    /**
     * The cached value of the '{@link #getStoredLogicValidityAction()
     * <em>Stored Logic Validity Action</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     * 
     * @see #getStoredLogicValidityAction()
     * @generated
     * @ordered
     */
    protected StoredLogicValidityAction storedLogicValidityAction = STORED_LOGIC_VALIDITY_ACTION_EDEFAULT;

    /**
     * This is true if the Stored Logic Validity Action attribute has been set. <!-- begin-user-doc
     * --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean storedLogicValidityActionESet;

    /**
     * The default value of the '{@link #isRequireOptions() <em>Require Options</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isRequireOptions()
     * @generated
     * @ordered
     */
    protected static final boolean REQUIRE_OPTIONS_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isRequireOptions() <em>Require Options</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isRequireOptions()
     * @generated
     * @ordered
     */
    protected boolean requireOptions = REQUIRE_OPTIONS_EDEFAULT;

    /**
     * This is true if the Require Options attribute has been set. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean requireOptionsESet;

    /**
     * The default value of the '{@link #isLimitForecastProfiling() <em>Limit Forecast
     * Profiling</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isLimitForecastProfiling()
     * @generated
     * @ordered
     */
    protected static final boolean LIMIT_FORECAST_PROFILING_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isLimitForecastProfiling() <em>Limit Forecast
     * Profiling</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isLimitForecastProfiling()
     * @generated
     * @ordered
     */
    protected boolean limitForecastProfiling = LIMIT_FORECAST_PROFILING_EDEFAULT;

    /**
     * This is true if the Limit Forecast Profiling attribute has been set. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean limitForecastProfilingESet;

    /**
     * The default value of the '{@link #isAutoGenSQL() <em>Auto Gen SQL</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isAutoGenSQL()
     * @generated
     * @ordered
     */
    protected static final boolean AUTO_GEN_SQL_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isAutoGenSQL() <em>Auto Gen SQL</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isAutoGenSQL()
     * @generated
     * @ordered
     */
    protected boolean autoGenSQL = AUTO_GEN_SQL_EDEFAULT;

    /**
     * The default value of the '{@link #getDeployMode() <em>Deploy Mode</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getDeployMode()
     * @generated
     * @ordered
     */
    protected static final DeployMode DEPLOY_MODE_EDEFAULT = DeployMode.FULL;

    /**
     * The cached value of the '{@link #getDeployMode() <em>Deploy Mode</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getDeployMode()
     * @generated
     * @ordered
     */
    protected DeployMode deployMode = DEPLOY_MODE_EDEFAULT;

    /**
     * This is true if the Deploy Mode attribute has been set. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean deployModeESet;

    /**
     * The cached value of the '{@link #getAuditDB() <em>Audit DB</em>}' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getAuditDB()
     * @generated
     * @ordered
     */
    protected DatabaseDef auditDB;

    /**
     * The cached value of the '{@link #getDmcDB() <em>Dmcdb</em>}' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getDmcDB()
     * @generated
     * @ordered
     */
    protected DatabaseDef dmcDB;

    /**
     * The default value of the '{@link #getProjectsId() <em>Projects Id</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getProjectsId()
     * @generated
     * @ordered
     */
    protected static final String PROJECTS_ID_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getProjectsId() <em>Projects Id</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getProjectsId()
     * @generated
     * @ordered
     */
    protected String projectsId = PROJECTS_ID_EDEFAULT;

    /**
     * The default value of the '{@link #getRowsPerBatch() <em>Rows Per Batch</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getRowsPerBatch()
     * @generated
     * @ordered
     */
    protected static final int ROWS_PER_BATCH_EDEFAULT = 10000;

    /**
     * The cached value of the '{@link #getRowsPerBatch() <em>Rows Per Batch</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getRowsPerBatch()
     * @generated
     * @ordered
     */
    protected int rowsPerBatch = ROWS_PER_BATCH_EDEFAULT;

    /**
     * This is true if the Rows Per Batch attribute has been set. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean rowsPerBatchESet;

    /**
     * The default value of the '{@link #isEnableCompression() <em>Enable Compression</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isEnableCompression()
     * @generated
     * @ordered
     */
    protected static final boolean ENABLE_COMPRESSION_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isEnableCompression() <em>Enable Compression</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isEnableCompression()
     * @generated
     * @ordered
     */
    protected boolean enableCompression = ENABLE_COMPRESSION_EDEFAULT;

    /**
     * This is true if the Enable Compression attribute has been set. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean enableCompressionESet;

    /**
     * The default value of the '{@link #isEnableDdlLockTimeout() <em>Enable Ddl Lock Timeout</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isEnableDdlLockTimeout()
     * @generated
     * @ordered
     */
    protected static final boolean ENABLE_DDL_LOCK_TIMEOUT_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isEnableDdlLockTimeout() <em>Enable Ddl Lock Timeout</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isEnableDdlLockTimeout()
     * @generated
     * @ordered
     */
    protected boolean enableDdlLockTimeout = ENABLE_DDL_LOCK_TIMEOUT_EDEFAULT;

    /**
     * This is true if the Enable Ddl Lock Timeout attribute has been set. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean enableDdlLockTimeoutESet;

    /**
     * The default value of the '{@link #getDdlLockTimeoutValue() <em>Ddl Lock Timeout Value</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getDdlLockTimeoutValue()
     * @generated
     * @ordered
     */
    protected static final int DDL_LOCK_TIMEOUT_VALUE_EDEFAULT = 0;

    /**
     * The cached value of the '{@link #getDdlLockTimeoutValue() <em>Ddl Lock Timeout Value</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getDdlLockTimeoutValue()
     * @generated
     * @ordered
     */
    protected int ddlLockTimeoutValue = DDL_LOCK_TIMEOUT_VALUE_EDEFAULT;

    /**
     * This is true if the Ddl Lock Timeout Value attribute has been set. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean ddlLockTimeoutValueESet;

    /**
     * The default value of the '{@link #isRuntimeCredentials() <em>Runtime Credentials</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isRuntimeCredentials()
     * @generated
     * @ordered
     */
    protected static final boolean RUNTIME_CREDENTIALS_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isRuntimeCredentials() <em>Runtime Credentials</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isRuntimeCredentials()
     * @generated
     * @ordered
     */
    protected boolean runtimeCredentials = RUNTIME_CREDENTIALS_EDEFAULT;

    /**
     * This is true if the Runtime Credentials attribute has been set. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean runtimeCredentialsESet;

    /**
     * The default value of the '{@link #isMultiSchema() <em>Multi Schema</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isMultiSchema()
     * @generated
     * @ordered
     */
    protected static final boolean MULTI_SCHEMA_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isMultiSchema() <em>Multi Schema</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isMultiSchema()
     * @generated
     * @ordered
     */
    protected boolean multiSchema = MULTI_SCHEMA_EDEFAULT;

    /**
     * This is true if the Multi Schema attribute has been set. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean multiSchemaESet;

    /**
     * The default value of the '{@link #getDbSchemaDefinition() <em>Db Schema Definition</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getDbSchemaDefinition()
     * @generated
     * @ordered
     */
    protected static final DbSchemaDefinitionType DB_SCHEMA_DEFINITION_EDEFAULT = DbSchemaDefinitionType.PROJECT;

    /**
     * The cached value of the '{@link #getDbSchemaDefinition() <em>Db Schema Definition</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getDbSchemaDefinition()
     * @generated
     * @ordered
     */
    protected DbSchemaDefinitionType dbSchemaDefinition = DB_SCHEMA_DEFINITION_EDEFAULT;

    /**
     * This is true if the Db Schema Definition attribute has been set. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean dbSchemaDefinitionESet;

    /**
     * The cached value of the '{@link #getSchemas() <em>Schemas</em>}' containment reference list.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getSchemas()
     * @generated
     * @ordered
     */
    protected EList<Schema> schemas;

    /**
     * The default value of the '{@link #getSchemaSelectionStep() <em>Schema Selection Step</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getSchemaSelectionStep()
     * @generated
     * @ordered
     */
    protected static final String SCHEMA_SELECTION_STEP_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getSchemaSelectionStep() <em>Schema Selection Step</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getSchemaSelectionStep()
     * @generated
     * @ordered
     */
    protected String schemaSelectionStep = SCHEMA_SELECTION_STEP_EDEFAULT;

    /**
     * This is true if the Schema Selection Step attribute has been set. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean schemaSelectionStepESet;

    /**
     * The default value of the '{@link #getTrackingSchema() <em>Tracking Schema</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getTrackingSchema()
     * @generated
     * @ordered
     */
    protected static final String TRACKING_SCHEMA_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getTrackingSchema() <em>Tracking Schema</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getTrackingSchema()
     * @generated
     * @ordered
     */
    protected String trackingSchema = TRACKING_SCHEMA_EDEFAULT;

    /**
     * This is true if the Tracking Schema attribute has been set. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean trackingSchemaESet;

    /**
     * The default value of the '{@link #isMarkDropsUnused() <em>Mark Drops Unused</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isMarkDropsUnused()
     * @generated
     * @ordered
     */
    protected static final boolean MARK_DROPS_UNUSED_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isMarkDropsUnused() <em>Mark Drops Unused</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isMarkDropsUnused()
     * @generated
     * @ordered
     */
    protected boolean markDropsUnused = MARK_DROPS_UNUSED_EDEFAULT;

    /**
     * This is true if the Mark Drops Unused attribute has been set. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean markDropsUnusedESet;

    /**
     * The default value of the '{@link #getEnableRowCount() <em>Enable Row Count</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getEnableRowCount()
     * @generated
     * @ordered
     */
    protected static final EnableRowCount ENABLE_ROW_COUNT_EDEFAULT = EnableRowCount.DISABLED;

    /**
     * The cached value of the '{@link #getEnableRowCount() <em>Enable Row Count</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getEnableRowCount()
     * @generated
     * @ordered
     */
    protected EnableRowCount enableRowCount = ENABLE_ROW_COUNT_EDEFAULT;

    /**
     * This is true if the Enable Row Count attribute has been set. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean enableRowCountESet;

    /**
     * The default value of the '{@link #isForecastDML() <em>Forecast DML</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isForecastDML()
     * @generated
     * @ordered
     */
    protected static final boolean FORECAST_DML_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isForecastDML() <em>Forecast DML</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isForecastDML()
     * @generated
     * @ordered
     */
    protected boolean forecastDML = FORECAST_DML_EDEFAULT;

    /**
     * The default value of the '{@link #isAutoSubstitution() <em>Auto Substitution</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isAutoSubstitution()
     * @generated
     * @ordered
     */
    protected static final boolean AUTO_SUBSTITUTION_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isAutoSubstitution() <em>Auto Substitution</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isAutoSubstitution()
     * @generated
     * @ordered
     */
    protected boolean autoSubstitution = AUTO_SUBSTITUTION_EDEFAULT;

    /**
     * The default value of the '{@link #getStorageOptionsScope() <em>Storage Options Scope</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getStorageOptionsScope()
     * @generated
     * @ordered
     */
    protected static final StorageOptionsScope STORAGE_OPTIONS_SCOPE_EDEFAULT = StorageOptionsScope.ALL;

    /**
     * The cached value of the '{@link #getStorageOptionsScope() <em>Storage Options Scope</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getStorageOptionsScope()
     * @generated
     * @ordered
     */
    protected StorageOptionsScope storageOptionsScope = STORAGE_OPTIONS_SCOPE_EDEFAULT;

    /**
     * The default value of the '{@link #isMultiCatalog() <em>Multi Catalog</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isMultiCatalog()
     * @generated
     * @ordered
     */
    protected static final boolean MULTI_CATALOG_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isMultiCatalog() <em>Multi Catalog</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isMultiCatalog()
     * @generated
     * @ordered
     */
    protected boolean multiCatalog = MULTI_CATALOG_EDEFAULT;

    /**
     * This is true if the Multi Catalog attribute has been set. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean multiCatalogESet;

    /**
     * The default value of the '{@link #isEnableSqlParser() <em>Enable Sql Parser</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isEnableSqlParser()
     * @generated
     * @ordered
     */
    protected static final boolean ENABLE_SQL_PARSER_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isEnableSqlParser() <em>Enable Sql Parser</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isEnableSqlParser()
     * @generated
     * @ordered
     */
    protected boolean enableSqlParser = ENABLE_SQL_PARSER_EDEFAULT;

    /**
     * This is true if the Enable Sql Parser attribute has been set. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean enableSqlParserESet;

    /**
     * The default value of the '{@link #getLastEdited() <em>Last Edited</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getLastEdited()
     * @generated
     * @ordered
     */
    protected static final XMLGregorianCalendar LAST_EDITED_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getLastEdited() <em>Last Edited</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getLastEdited()
     * @generated
     * @ordered
     */
    protected XMLGregorianCalendar lastEdited = LAST_EDITED_EDEFAULT;

    /**
     * The default value of the '{@link #getNlsLang() <em>Nls Lang</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getNlsLang()
     * @generated
     * @ordered
     */
    protected static final String NLS_LANG_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getNlsLang() <em>Nls Lang</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getNlsLang()
     * @generated
     * @ordered
     */
    protected String nlsLang = NLS_LANG_EDEFAULT;

    /**
     * JVM property to turn the rules engine on and off.
     * 
     * @see #rulesEngineOn()
     */
    public static final String DRADEDEX_RULES_ENGINE = "DRADEDEX_RULES_ENGINE";

    /**
     * Property expander set for this project.
     */
    protected PropertyExpander propertyExpander;

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected ProjectImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return ProjectPackage.Literals.PROJECT;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public String getName() {
        return name;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setName(String newName) {
        String oldName = name;
        name = newName;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 0,
                    oldName, name));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public String getDescription() {
        return description;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setDescription(String newDescription) {
        String oldDescription = description;
        description = newDescription;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    1, oldDescription, description));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public EList<DatabaseDef> getDbDefs() {
        if (dbDefs == null) {
            dbDefs = new EObjectContainmentEList<DatabaseDef>(DatabaseDef.class, this,
                    2);
        }
        return dbDefs;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public EList<Plan> getPlans() {
        if (plans == null) {
            plans = new EObjectContainmentEList<Plan>(Plan.class, this, 3);
        }
        return plans;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated not
     */
    public DatabaseChangeLogType getChangelog() {
        return resolveChangelog();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public DatabaseChangeLogType basicGetChangelog() {
        return changelog;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated not
     */
    DatabaseChangeLogType resolveChangelog() {
        if (changelog != null && changelog.eIsProxy()) {
            InternalEObject oldChangelog = (InternalEObject) changelog;
            URI resourceUri = createPlatformResourceURI(this, oldChangelog.eProxyURI());
            oldChangelog.eSetProxyURI(resourceUri);
            changelog = (DatabaseChangeLogType) eResolveProxy(oldChangelog);
            if (changelog != oldChangelog) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE,
                            4, oldChangelog, changelog));
            }
            return changelog;
        }
        return changelog;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated not
     */
    private URI createPlatformResourceURI(Project project, URI uri) {
        Resource eResource = project.eResource();
        if (eResource == null) {
            throw new UnsupportedOperationException(
                    "Cannot determine project file due to a missing eResource.");
        }
        URI projectUri = eResource.getURI();
        URIConverter uriConverter = eResource.getResourceSet().getURIConverter();
        URI normalizedUri = uriConverter.normalize(projectUri);
        if (uri.isFile() && uri.isRelative()) {
            String projectName = normalizedUri.segment(1);
            URI newUri = URI.createPlatformResourceURI(projectName + "/" + uri.path(), true);
            newUri = newUri.appendFragment("//@databaseChangeLog");
            return newUri;
        }
        return uri;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setChangelog(DatabaseChangeLogType newChangelog) {
        DatabaseChangeLogType oldChangelog = changelog;
        changelog = newChangelog;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    4, oldChangelog, changelog));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isStoredLogicExternal() {
        return storedLogicExternal;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setStoredLogicExternal(boolean newStoredLogicExternal) {
        boolean oldStoredLogicExternal = storedLogicExternal;
        storedLogicExternal = newStoredLogicExternal;
        boolean oldStoredLogicExternalESet = storedLogicExternalESet;
        storedLogicExternalESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    5, oldStoredLogicExternal,
                    storedLogicExternal, !oldStoredLogicExternalESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetStoredLogicExternal() {
        boolean oldStoredLogicExternal = storedLogicExternal;
        boolean oldStoredLogicExternalESet = storedLogicExternalESet;
        storedLogicExternal = STORED_LOGIC_EXTERNAL_EDEFAULT;
        storedLogicExternalESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                    5, oldStoredLogicExternal,
                    STORED_LOGIC_EXTERNAL_EDEFAULT, oldStoredLogicExternalESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetStoredLogicExternal() {
        return storedLogicExternalESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public DeployThreshold getDeployThreshold() {
        return deployThreshold;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setDeployThreshold(DeployThreshold newDeployThreshold) {
        DeployThreshold oldDeployThreshold = deployThreshold;
        deployThreshold = newDeployThreshold == null ? DEPLOY_THRESHOLD_EDEFAULT
                : newDeployThreshold;
        boolean oldDeployThresholdESet = deployThresholdESet;
        deployThresholdESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    6, oldDeployThreshold, deployThreshold,
                    !oldDeployThresholdESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetDeployThreshold() {
        DeployThreshold oldDeployThreshold = deployThreshold;
        boolean oldDeployThresholdESet = deployThresholdESet;
        deployThreshold = DEPLOY_THRESHOLD_EDEFAULT;
        deployThresholdESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                    6, oldDeployThreshold,
                    DEPLOY_THRESHOLD_EDEFAULT, oldDeployThresholdESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetDeployThreshold() {
        return deployThresholdESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public long getLastModified() {
        return lastModified;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setLastModified(long newLastModified) {
        long oldLastModified = lastModified;
        lastModified = newLastModified;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    7, oldLastModified, lastModified));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public EList<ReleaseLabel> getReleaseLabels() {
        if (releaseLabels == null) {
            releaseLabels = new EObjectContainmentEList<ReleaseLabel>(ReleaseLabel.class, this,
                    8);
        }
        return releaseLabels;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public StoredLogicValidityCheck getStoredLogicValidityCheck() {
        return storedLogicValidityCheck;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setStoredLogicValidityCheck(StoredLogicValidityCheck newStoredLogicValidityCheck) {
        StoredLogicValidityCheck oldStoredLogicValidityCheck = storedLogicValidityCheck;
        storedLogicValidityCheck = newStoredLogicValidityCheck == null ? STORED_LOGIC_VALIDITY_CHECK_EDEFAULT
                : newStoredLogicValidityCheck;
        boolean oldStoredLogicValidityCheckESet = storedLogicValidityCheckESet;
        storedLogicValidityCheckESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    9,
                    oldStoredLogicValidityCheck, storedLogicValidityCheck,
                    !oldStoredLogicValidityCheckESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetStoredLogicValidityCheck() {
        StoredLogicValidityCheck oldStoredLogicValidityCheck = storedLogicValidityCheck;
        boolean oldStoredLogicValidityCheckESet = storedLogicValidityCheckESet;
        storedLogicValidityCheck = STORED_LOGIC_VALIDITY_CHECK_EDEFAULT;
        storedLogicValidityCheckESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                    9, oldStoredLogicValidityCheck,
                    STORED_LOGIC_VALIDITY_CHECK_EDEFAULT, oldStoredLogicValidityCheckESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetStoredLogicValidityCheck() {
        return storedLogicValidityCheckESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public StoredLogicValidityAction getStoredLogicValidityAction() {
        return storedLogicValidityAction;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setStoredLogicValidityAction(StoredLogicValidityAction newStoredLogicValidityAction) {
        StoredLogicValidityAction oldStoredLogicValidityAction = storedLogicValidityAction;
        storedLogicValidityAction = newStoredLogicValidityAction == null ? STORED_LOGIC_VALIDITY_ACTION_EDEFAULT
                : newStoredLogicValidityAction;
        boolean oldStoredLogicValidityActionESet = storedLogicValidityActionESet;
        storedLogicValidityActionESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    10,
                    oldStoredLogicValidityAction, storedLogicValidityAction,
                    !oldStoredLogicValidityActionESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetStoredLogicValidityAction() {
        StoredLogicValidityAction oldStoredLogicValidityAction = storedLogicValidityAction;
        boolean oldStoredLogicValidityActionESet = storedLogicValidityActionESet;
        storedLogicValidityAction = STORED_LOGIC_VALIDITY_ACTION_EDEFAULT;
        storedLogicValidityActionESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                    10,
                    oldStoredLogicValidityAction, STORED_LOGIC_VALIDITY_ACTION_EDEFAULT,
                    oldStoredLogicValidityActionESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetStoredLogicValidityAction() {
        return storedLogicValidityActionESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isRequireOptions() {
        return requireOptions;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setRequireOptions(boolean newRequireOptions) {
        boolean oldRequireOptions = requireOptions;
        requireOptions = newRequireOptions;
        boolean oldRequireOptionsESet = requireOptionsESet;
        requireOptionsESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    11, oldRequireOptions, requireOptions,
                    !oldRequireOptionsESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetRequireOptions() {
        boolean oldRequireOptions = requireOptions;
        boolean oldRequireOptionsESet = requireOptionsESet;
        requireOptions = REQUIRE_OPTIONS_EDEFAULT;
        requireOptionsESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                    11, oldRequireOptions,
                    REQUIRE_OPTIONS_EDEFAULT, oldRequireOptionsESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetRequireOptions() {
        return requireOptionsESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isLimitForecastProfiling() {
        return limitForecastProfiling;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setLimitForecastProfiling(boolean newLimitForecastProfiling) {
        boolean oldLimitForecastProfiling = limitForecastProfiling;
        limitForecastProfiling = newLimitForecastProfiling;
        boolean oldLimitForecastProfilingESet = limitForecastProfilingESet;
        limitForecastProfilingESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    12, oldLimitForecastProfiling,
                    limitForecastProfiling, !oldLimitForecastProfilingESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetLimitForecastProfiling() {
        boolean oldLimitForecastProfiling = limitForecastProfiling;
        boolean oldLimitForecastProfilingESet = limitForecastProfilingESet;
        limitForecastProfiling = LIMIT_FORECAST_PROFILING_EDEFAULT;
        limitForecastProfilingESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                    12, oldLimitForecastProfiling,
                    LIMIT_FORECAST_PROFILING_EDEFAULT, oldLimitForecastProfilingESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetLimitForecastProfiling() {
        return limitForecastProfilingESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isAutoGenSQL() {
        return autoGenSQL;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setAutoGenSQL(boolean newAutoGenSQL) {
        boolean oldAutoGenSQL = autoGenSQL;
        autoGenSQL = newAutoGenSQL;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    13, oldAutoGenSQL, autoGenSQL));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public DeployMode getDeployMode() {
        return deployMode;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setDeployMode(DeployMode newDeployMode) {
        DeployMode oldDeployMode = deployMode;
        deployMode = newDeployMode == null ? DEPLOY_MODE_EDEFAULT : newDeployMode;
        boolean oldDeployModeESet = deployModeESet;
        deployModeESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    14, oldDeployMode, deployMode,
                    !oldDeployModeESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetDeployMode() {
        DeployMode oldDeployMode = deployMode;
        boolean oldDeployModeESet = deployModeESet;
        deployMode = DEPLOY_MODE_EDEFAULT;
        deployModeESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                    14, oldDeployMode, DEPLOY_MODE_EDEFAULT,
                    oldDeployModeESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetDeployMode() {
        return deployModeESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Deprecated
    public DatabaseDef getAuditDB() {
        if (auditDB != null) {
            return auditDB;
        } else {
            return dmcDB;
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Deprecated
    public NotificationChain basicSetAuditDB(DatabaseDef newAuditDB, NotificationChain msgs) {
        DatabaseDef oldAuditDB = auditDB;
        auditDB = newAuditDB;
        if (auditDB != null) {
            auditDB.setDbDefType(DbDefType.AUDIT);
        }
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
                    15, oldAuditDB, newAuditDB);
            if (msgs == null)
                msgs = notification;
            else
                msgs.add(notification);
        }
        return msgs;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Deprecated
    public void setAuditDB(DatabaseDef newAuditDB) {
        if (newAuditDB != auditDB) {
            NotificationChain msgs = null;
            if (auditDB != null)
                msgs = ((InternalEObject) auditDB).eInverseRemove(this,
                        EOPPOSITE_FEATURE_BASE - 15, null, msgs);
            if (newAuditDB != null)
                msgs = ((InternalEObject) newAuditDB).eInverseAdd(this,
                        EOPPOSITE_FEATURE_BASE - 15, null, msgs);
            msgs = basicSetAuditDB(newAuditDB, msgs);
            if (msgs != null)
                msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    15, newAuditDB, newAuditDB));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public DatabaseDef getDmcDB() {
        if (dmcDB != null) {
            return dmcDB;
        } else {
            return auditDB;
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public NotificationChain basicSetDmcDB(DatabaseDef newDmcdb, NotificationChain msgs) {
        DatabaseDef oldDmcdb = dmcDB;
        dmcDB = newDmcdb;
        if (dmcDB != null) {
            dmcDB.setDbDefType(DbDefType.DMCDB);
        }
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
                    16, oldDmcdb, newDmcdb);
            if (msgs == null)
                msgs = notification;
            else
                msgs.add(notification);
        }
        return msgs;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setDmcDB(DatabaseDef newDmcdb) {
        if (newDmcdb != dmcDB) {
            NotificationChain msgs = null;
            if (dmcDB != null)
                msgs = ((InternalEObject) dmcDB).eInverseRemove(this,
                        EOPPOSITE_FEATURE_BASE - 16, null, msgs);
            if (newDmcdb != null)
                msgs = ((InternalEObject) newDmcdb).eInverseAdd(this,
                        EOPPOSITE_FEATURE_BASE - 16, null, msgs);
            msgs = basicSetDmcDB(newDmcdb, msgs);
            if (msgs != null)
                msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 16,
                    newDmcdb, newDmcdb));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean presentAuditAndDmcDBInProject() {
        if (auditDB != null && dmcDB != null) {
            return true;
        }
        return false;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public String getProjectsId() {
        return projectsId;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setProjectsId(String newProjectsId) {
        String oldProjectsId = projectsId;
        projectsId = newProjectsId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    17, oldProjectsId, projectsId));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Deprecated
    public int getRowsPerBatch() {
        return rowsPerBatch;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Deprecated
    public void setRowsPerBatch(int newRowsPerBatch) {
        int oldRowsPerBatch = rowsPerBatch;
        rowsPerBatch = newRowsPerBatch;
        boolean oldRowsPerBatchESet = rowsPerBatchESet;
        rowsPerBatchESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    18, oldRowsPerBatch, rowsPerBatch,
                    !oldRowsPerBatchESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Deprecated
    public void unsetRowsPerBatch() {
        int oldRowsPerBatch = rowsPerBatch;
        boolean oldRowsPerBatchESet = rowsPerBatchESet;
        rowsPerBatch = ROWS_PER_BATCH_EDEFAULT;
        rowsPerBatchESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                    18, oldRowsPerBatch,
                    ROWS_PER_BATCH_EDEFAULT, oldRowsPerBatchESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Deprecated
    public boolean isSetRowsPerBatch() {
        return rowsPerBatchESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Deprecated
    public boolean isEnableCompression() {
        return enableCompression;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Deprecated
    public void setEnableCompression(boolean newEnableCompression) {
        boolean oldEnableCompression = enableCompression;
        enableCompression = newEnableCompression;
        boolean oldEnableCompressionESet = enableCompressionESet;
        enableCompressionESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    19, oldEnableCompression,
                    enableCompression, !oldEnableCompressionESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Deprecated
    public void unsetEnableCompression() {
        boolean oldEnableCompression = enableCompression;
        boolean oldEnableCompressionESet = enableCompressionESet;
        enableCompression = ENABLE_COMPRESSION_EDEFAULT;
        enableCompressionESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                    19, oldEnableCompression,
                    ENABLE_COMPRESSION_EDEFAULT, oldEnableCompressionESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Deprecated
    public boolean isSetEnableCompression() {
        return enableCompressionESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isEnableDdlLockTimeout() {
        return enableDdlLockTimeout;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setEnableDdlLockTimeout(boolean newEnableDdlLockTimeout) {
        boolean oldEnableDdlLockTimeout = enableDdlLockTimeout;
        enableDdlLockTimeout = newEnableDdlLockTimeout;
        boolean oldEnableDdlLockTimeoutESet = enableDdlLockTimeoutESet;
        enableDdlLockTimeoutESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    20, oldEnableDdlLockTimeout,
                    enableDdlLockTimeout, !oldEnableDdlLockTimeoutESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetEnableDdlLockTimeout() {
        boolean oldEnableDdlLockTimeout = enableDdlLockTimeout;
        boolean oldEnableDdlLockTimeoutESet = enableDdlLockTimeoutESet;
        enableDdlLockTimeout = ENABLE_DDL_LOCK_TIMEOUT_EDEFAULT;
        enableDdlLockTimeoutESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                    20, oldEnableDdlLockTimeout,
                    ENABLE_DDL_LOCK_TIMEOUT_EDEFAULT, oldEnableDdlLockTimeoutESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetEnableDdlLockTimeout() {
        return enableDdlLockTimeoutESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public int getDdlLockTimeoutValue() {
        return ddlLockTimeoutValue;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setDdlLockTimeoutValue(int newDdlLockTimeoutValue) {
        int oldDdlLockTimeoutValue = ddlLockTimeoutValue;
        ddlLockTimeoutValue = newDdlLockTimeoutValue;
        boolean oldDdlLockTimeoutValueESet = ddlLockTimeoutValueESet;
        ddlLockTimeoutValueESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    21, oldDdlLockTimeoutValue,
                    ddlLockTimeoutValue, !oldDdlLockTimeoutValueESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetDdlLockTimeoutValue() {
        int oldDdlLockTimeoutValue = ddlLockTimeoutValue;
        boolean oldDdlLockTimeoutValueESet = ddlLockTimeoutValueESet;
        ddlLockTimeoutValue = DDL_LOCK_TIMEOUT_VALUE_EDEFAULT;
        ddlLockTimeoutValueESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                    21, oldDdlLockTimeoutValue,
                    DDL_LOCK_TIMEOUT_VALUE_EDEFAULT, oldDdlLockTimeoutValueESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetDdlLockTimeoutValue() {
        return ddlLockTimeoutValueESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isRuntimeCredentials() {
        return runtimeCredentials;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setRuntimeCredentials(boolean newRuntimeCredentials) {
        boolean oldRuntimeCredentials = runtimeCredentials;
        runtimeCredentials = newRuntimeCredentials;
        boolean oldRuntimeCredentialsESet = runtimeCredentialsESet;
        runtimeCredentialsESet = true;
        if (runtimeCredentials) {
            EList<DatabaseDef> dbDefs = this.getDbDefs();
            for (DatabaseDef dbDef : dbDefs) {
                dbDef.setPassword(null);
            }
            if (auditDB != null) {
                auditDB.setPassword(null);
            }
            if (dmcDB != null) {
                dmcDB.setPassword(null);
            }
        }
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    22, oldRuntimeCredentials,
                    runtimeCredentials, !oldRuntimeCredentialsESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetRuntimeCredentials() {
        boolean oldRuntimeCredentials = runtimeCredentials;
        boolean oldRuntimeCredentialsESet = runtimeCredentialsESet;
        runtimeCredentials = RUNTIME_CREDENTIALS_EDEFAULT;
        runtimeCredentialsESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                    22, oldRuntimeCredentials,
                    RUNTIME_CREDENTIALS_EDEFAULT, oldRuntimeCredentialsESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetRuntimeCredentials() {
        return runtimeCredentialsESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isMultiSchema() {
        return multiSchema;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setMultiSchema(boolean newMultiSchema) {
        boolean oldMultiSchema = multiSchema;
        multiSchema = newMultiSchema;
        boolean oldMultiSchemaESet = multiSchemaESet;
        multiSchemaESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    23, oldMultiSchema, multiSchema,
                    !oldMultiSchemaESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetMultiSchema() {
        boolean oldMultiSchema = multiSchema;
        boolean oldMultiSchemaESet = multiSchemaESet;
        multiSchema = MULTI_SCHEMA_EDEFAULT;
        multiSchemaESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                    23, oldMultiSchema, MULTI_SCHEMA_EDEFAULT,
                    oldMultiSchemaESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetMultiSchema() {
        return multiSchemaESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public DbSchemaDefinitionType getDbSchemaDefinition() {
        return dbSchemaDefinition;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setDbSchemaDefinition(DbSchemaDefinitionType newDbSchemaDefinition) {
        DbSchemaDefinitionType oldDbSchemaDefinition = dbSchemaDefinition;
        dbSchemaDefinition = newDbSchemaDefinition == null ? DB_SCHEMA_DEFINITION_EDEFAULT
                : newDbSchemaDefinition;
        boolean oldDbSchemaDefinitionESet = dbSchemaDefinitionESet;
        dbSchemaDefinitionESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    24, oldDbSchemaDefinition,
                    dbSchemaDefinition, !oldDbSchemaDefinitionESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetDbSchemaDefinition() {
        DbSchemaDefinitionType oldDbSchemaDefinition = dbSchemaDefinition;
        boolean oldDbSchemaDefinitionESet = dbSchemaDefinitionESet;
        dbSchemaDefinition = DB_SCHEMA_DEFINITION_EDEFAULT;
        dbSchemaDefinitionESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                    24, oldDbSchemaDefinition,
                    DB_SCHEMA_DEFINITION_EDEFAULT, oldDbSchemaDefinitionESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetDbSchemaDefinition() {
        return dbSchemaDefinitionESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public EList<Schema> getSchemas() {
        if (schemas == null || (schemas.size() == 1 && "".equals(schemas.get(0).getName()))) {
            schemas = new EObjectContainmentEList.Unsettable<Schema>(Schema.class, this,
                    25);
        }
        return schemas;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetSchemas() {
        if (schemas != null)
            ((InternalEList.Unsettable<?>) schemas).unset();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetSchemas() {
        if (schemas != null && ((InternalEList.Unsettable<?>) schemas).isSet()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public String getSchemaSelectionStep() {
        return schemaSelectionStep;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setSchemaSelectionStep(String newSchemaSelectionStep) {
        String oldSchemaSelectionStep = schemaSelectionStep;
        schemaSelectionStep = newSchemaSelectionStep;
        boolean oldSchemaSelectionStepESet = schemaSelectionStepESet;
        schemaSelectionStepESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    26, oldSchemaSelectionStep,
                    schemaSelectionStep, !oldSchemaSelectionStepESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetSchemaSelectionStep() {
        String oldSchemaSelectionStep = schemaSelectionStep;
        boolean oldSchemaSelectionStepESet = schemaSelectionStepESet;
        schemaSelectionStep = SCHEMA_SELECTION_STEP_EDEFAULT;
        schemaSelectionStepESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                    26, oldSchemaSelectionStep,
                    SCHEMA_SELECTION_STEP_EDEFAULT, oldSchemaSelectionStepESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetSchemaSelectionStep() {
        return schemaSelectionStepESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public String getTrackingSchema() {
        return trackingSchema;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setTrackingSchema(String newTrackingSchema) {
        String oldTrackingSchema = trackingSchema;
        trackingSchema = newTrackingSchema;
        boolean oldTrackingSchemaESet = trackingSchemaESet;
        trackingSchemaESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    27, oldTrackingSchema, trackingSchema,
                    !oldTrackingSchemaESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetTrackingSchema() {
        String oldTrackingSchema = trackingSchema;
        boolean oldTrackingSchemaESet = trackingSchemaESet;
        trackingSchema = TRACKING_SCHEMA_EDEFAULT;
        trackingSchemaESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                    27, oldTrackingSchema,
                    TRACKING_SCHEMA_EDEFAULT, oldTrackingSchemaESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetTrackingSchema() {
        return trackingSchemaESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isMarkDropsUnused() {
        return markDropsUnused;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setMarkDropsUnused(boolean newMarkDropsUnused) {
        boolean oldMarkDropsUnused = markDropsUnused;
        markDropsUnused = newMarkDropsUnused;
        boolean oldMarkDropsUnusedESet = markDropsUnusedESet;
        markDropsUnusedESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    28, oldMarkDropsUnused,
                    markDropsUnused, !oldMarkDropsUnusedESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetMarkDropsUnused() {
        boolean oldMarkDropsUnused = markDropsUnused;
        boolean oldMarkDropsUnusedESet = markDropsUnusedESet;
        markDropsUnused = MARK_DROPS_UNUSED_EDEFAULT;
        markDropsUnusedESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                    28, oldMarkDropsUnused,
                    MARK_DROPS_UNUSED_EDEFAULT, oldMarkDropsUnusedESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetMarkDropsUnused() {
        return markDropsUnusedESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public EnableRowCount getEnableRowCount() {
        return enableRowCount;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setEnableRowCount(EnableRowCount newEnableRowCount) {
        EnableRowCount oldEnableRowCount = enableRowCount;
        enableRowCount = newEnableRowCount == null ? ENABLE_ROW_COUNT_EDEFAULT : newEnableRowCount;
        boolean oldEnableRowCountESet = enableRowCountESet;
        enableRowCountESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    29, oldEnableRowCount, enableRowCount,
                    !oldEnableRowCountESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetEnableRowCount() {
        EnableRowCount oldEnableRowCount = enableRowCount;
        boolean oldEnableRowCountESet = enableRowCountESet;
        enableRowCount = ENABLE_ROW_COUNT_EDEFAULT;
        enableRowCountESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                    29, oldEnableRowCount,
                    ENABLE_ROW_COUNT_EDEFAULT, oldEnableRowCountESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetEnableRowCount() {
        return enableRowCountESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isForecastDML() {
        return forecastDML;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setForecastDML(boolean newForecastDML) {
        boolean oldForecastDML = forecastDML;
        forecastDML = newForecastDML;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    30, oldForecastDML, forecastDML));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isAutoSubstitution() {
        return autoSubstitution;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setAutoSubstitution(boolean newAutoSubstitution) {
        boolean oldAutoSubstitution = autoSubstitution;
        autoSubstitution = newAutoSubstitution;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    31, oldAutoSubstitution,
                    autoSubstitution));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public StorageOptionsScope getStorageOptionsScope() {
        return storageOptionsScope;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setStorageOptionsScope(StorageOptionsScope newStorageOptionsScope) {
        StorageOptionsScope oldStorageOptionsScope = storageOptionsScope;
        storageOptionsScope = newStorageOptionsScope == null ? STORAGE_OPTIONS_SCOPE_EDEFAULT
                : newStorageOptionsScope;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    32, oldStorageOptionsScope,
                    storageOptionsScope));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isMultiCatalog() {
        return multiCatalog;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setMultiCatalog(boolean newMultiCatalog) {
        boolean oldMultiCatalog = multiCatalog;
        multiCatalog = newMultiCatalog;
        boolean oldMultiCatalogESet = multiCatalogESet;
        multiCatalogESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    33, oldMultiCatalog, multiCatalog,
                    !oldMultiCatalogESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetMultiCatalog() {
        boolean oldMultiCatalog = multiCatalog;
        boolean oldMultiCatalogESet = multiCatalogESet;
        multiCatalog = MULTI_CATALOG_EDEFAULT;
        multiCatalogESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                    33, oldMultiCatalog, MULTI_CATALOG_EDEFAULT,
                    oldMultiCatalogESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetMultiCatalog() {
        return multiCatalogESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isEnableSqlParser() {
        return enableSqlParser;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setEnableSqlParser(boolean newEnableSqlParser) {
        boolean oldEnableSqlParser = enableSqlParser;
        enableSqlParser = newEnableSqlParser;
        boolean oldEnableSqlParserESet = enableSqlParserESet;
        enableSqlParserESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    34, oldEnableSqlParser, enableSqlParser,
                    !oldEnableSqlParserESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetEnableSqlParser() {
        boolean oldEnableSqlParser = enableSqlParser;
        boolean oldEnableSqlParserESet = enableSqlParserESet;
        enableSqlParser = ENABLE_SQL_PARSER_EDEFAULT;
        enableSqlParserESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                    34, oldEnableSqlParser,
                    ENABLE_SQL_PARSER_EDEFAULT, oldEnableSqlParserESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetEnableSqlParser() {
        return enableSqlParserESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public XMLGregorianCalendar getLastEdited() {
        return lastEdited;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setLastEdited(XMLGregorianCalendar newLastEdited) {
        XMLGregorianCalendar oldLastEdited = lastEdited;
        lastEdited = newLastEdited;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    35, oldLastEdited, lastEdited));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public String getNlsLang() {
        return nlsLang;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setNlsLang(String newNlsLang) {
        String oldNlsLang = nlsLang;
        nlsLang = newNlsLang;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    36, oldNlsLang, nlsLang));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
            NotificationChain msgs) {
        switch (featureID) {
            case 2:
                return ((InternalEList<?>) getDbDefs()).basicRemove(otherEnd, msgs);
            case 3:
                return ((InternalEList<?>) getPlans()).basicRemove(otherEnd, msgs);
            case 8:
                return ((InternalEList<?>) getReleaseLabels()).basicRemove(otherEnd, msgs);
            case 15:
                return basicSetAuditDB(null, msgs);
            case 16:
                return basicSetDmcDB(null, msgs);
            case 25:
                return ((InternalEList<?>) getSchemas()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 0:
                return getName();
            case 1:
                return getDescription();
            case 2:
                return getDbDefs();
            case 3:
                return getPlans();
            case 4:
                if (resolve)
                    return getChangelog();
                return basicGetChangelog();
            case 5:
                return isStoredLogicExternal();
            case 6:
                return getDeployThreshold();
            case 7:
                return getLastModified();
            case 8:
                return getReleaseLabels();
            case 9:
                return getStoredLogicValidityCheck();
            case 10:
                return getStoredLogicValidityAction();
            case 11:
                return isRequireOptions();
            case 12:
                return isLimitForecastProfiling();
            case 13:
                return isAutoGenSQL();
            case 14:
                return getDeployMode();
            case 15:
                return getAuditDB();
            case 16:
                return getDmcDB();
            case 17:
                return getProjectsId();
            case 18:
                return getRowsPerBatch();
            case 19:
                return isEnableCompression();
            case 20:
                return isEnableDdlLockTimeout();
            case 21:
                return getDdlLockTimeoutValue();
            case 22:
                return isRuntimeCredentials();
            case 23:
                return isMultiSchema();
            case 24:
                return getDbSchemaDefinition();
            case 25:
                return getSchemas();
            case 26:
                return getSchemaSelectionStep();
            case 27:
                return getTrackingSchema();
            case 28:
                return isMarkDropsUnused();
            case 29:
                return getEnableRowCount();
            case 30:
                return isForecastDML();
            case 31:
                return isAutoSubstitution();
            case 32:
                return getStorageOptionsScope();
            case 33:
                return isMultiCatalog();
            case 34:
                return isEnableSqlParser();
            case 35:
                return getLastEdited();
            case 36:
                return getNlsLang();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 0:
                setName((String) newValue);
                return;
            case 1:
                setDescription((String) newValue);
                return;
            case 2:
                getDbDefs().clear();
                getDbDefs().addAll((Collection<? extends DatabaseDef>) newValue);
                return;
            case 3:
                getPlans().clear();
                getPlans().addAll((Collection<? extends Plan>) newValue);
                return;
            case 4:
                setChangelog((DatabaseChangeLogType) newValue);
                return;
            case 5:
                setStoredLogicExternal((Boolean) newValue);
                return;
            case 6:
                setDeployThreshold((DeployThreshold) newValue);
                return;
            case 7:
                setLastModified((Long) newValue);
                return;
            case 8:
                getReleaseLabels().clear();
                getReleaseLabels().addAll((Collection<? extends ReleaseLabel>) newValue);
                return;
            case 9:
                setStoredLogicValidityCheck((StoredLogicValidityCheck) newValue);
                return;
            case 10:
                setStoredLogicValidityAction((StoredLogicValidityAction) newValue);
                return;
            case 11:
                setRequireOptions((Boolean) newValue);
                return;
            case 12:
                setLimitForecastProfiling((Boolean) newValue);
                return;
            case 13:
                setAutoGenSQL((Boolean) newValue);
                return;
            case 14:
                setDeployMode((DeployMode) newValue);
                return;
            case 15:
                setAuditDB((DatabaseDef) newValue);
                return;
            case 16:
                setDmcDB((DatabaseDef) newValue);
                return;
            case 17:
                setProjectsId((String) newValue);
                return;
            case 18:
                setRowsPerBatch((Integer) newValue);
                return;
            case 19:
                setEnableCompression((Boolean) newValue);
                return;
            case 20:
                setEnableDdlLockTimeout((Boolean) newValue);
                return;
            case 21:
                setDdlLockTimeoutValue((Integer) newValue);
                return;
            case 22:
                setRuntimeCredentials((Boolean) newValue);
                return;
            case 23:
                setMultiSchema((Boolean) newValue);
                return;
            case 24:
                setDbSchemaDefinition((DbSchemaDefinitionType) newValue);
                return;
            case 25:
                getSchemas().clear();
                getSchemas().addAll((Collection<? extends Schema>) newValue);
                return;
            case 26:
                setSchemaSelectionStep((String) newValue);
                return;
            case 27:
                setTrackingSchema((String) newValue);
                return;
            case 28:
                setMarkDropsUnused((Boolean) newValue);
                return;
            case 29:
                setEnableRowCount((EnableRowCount) newValue);
                return;
            case 30:
                setForecastDML((Boolean) newValue);
                return;
            case 31:
                setAutoSubstitution((Boolean) newValue);
                return;
            case 32:
                setStorageOptionsScope((StorageOptionsScope) newValue);
                return;
            case 33:
                setMultiCatalog((Boolean) newValue);
                return;
            case 34:
                setEnableSqlParser((Boolean) newValue);
                return;
            case 35:
                setLastEdited((XMLGregorianCalendar) newValue);
                return;
            case 36:
                setNlsLang((String) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 0:
                setName(NAME_EDEFAULT);
                return;
            case 1:
                setDescription(DESCRIPTION_EDEFAULT);
                return;
            case 2:
                getDbDefs().clear();
                return;
            case 3:
                getPlans().clear();
                return;
            case 4:
                setChangelog((DatabaseChangeLogType) null);
                return;
            case 5:
                unsetStoredLogicExternal();
                return;
            case 6:
                unsetDeployThreshold();
                return;
            case 7:
                setLastModified(LAST_MODIFIED_EDEFAULT);
                return;
            case 8:
                getReleaseLabels().clear();
                return;
            case 9:
                unsetStoredLogicValidityCheck();
                return;
            case 10:
                unsetStoredLogicValidityAction();
                return;
            case 11:
                unsetRequireOptions();
                return;
            case 12:
                unsetLimitForecastProfiling();
                return;
            case 13:
                setAutoGenSQL(AUTO_GEN_SQL_EDEFAULT);
                return;
            case 14:
                unsetDeployMode();
                return;
            case 15:
                setAuditDB((DatabaseDef) null);
                return;
            case 16:
                setDmcDB((DatabaseDef) null);
                return;
            case 17:
                setProjectsId(PROJECTS_ID_EDEFAULT);
                return;
            case 18:
                unsetRowsPerBatch();
                return;
            case 19:
                unsetEnableCompression();
                return;
            case 20:
                unsetEnableDdlLockTimeout();
                return;
            case 21:
                unsetDdlLockTimeoutValue();
                return;
            case 22:
                unsetRuntimeCredentials();
                return;
            case 23:
                unsetMultiSchema();
                return;
            case 24:
                unsetDbSchemaDefinition();
                return;
            case 25:
                unsetSchemas();
                return;
            case 26:
                unsetSchemaSelectionStep();
                return;
            case 27:
                unsetTrackingSchema();
                return;
            case 28:
                unsetMarkDropsUnused();
                return;
            case 29:
                unsetEnableRowCount();
                return;
            case 30:
                setForecastDML(FORECAST_DML_EDEFAULT);
                return;
            case 31:
                setAutoSubstitution(AUTO_SUBSTITUTION_EDEFAULT);
                return;
            case 32:
                setStorageOptionsScope(STORAGE_OPTIONS_SCOPE_EDEFAULT);
                return;
            case 33:
                unsetMultiCatalog();
                return;
            case 34:
                unsetEnableSqlParser();
                return;
            case 35:
                setLastEdited(LAST_EDITED_EDEFAULT);
                return;
            case 36:
                setNlsLang(NLS_LANG_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 0:
                return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
            case 1:
                return DESCRIPTION_EDEFAULT == null ? description != null
                        : !DESCRIPTION_EDEFAULT.equals(description);
            case 2:
                return dbDefs != null && !dbDefs.isEmpty();
            case 3:
                return plans != null && !plans.isEmpty();
            case 4:
                return changelog != null;
            case 5:
                return isSetStoredLogicExternal();
            case 6:
                return isSetDeployThreshold();
            case 7:
                return lastModified != LAST_MODIFIED_EDEFAULT;
            case 8:
                return releaseLabels != null && !releaseLabels.isEmpty();
            case 9:
                return isSetStoredLogicValidityCheck();
            case 10:
                return isSetStoredLogicValidityAction();
            case 11:
                return isSetRequireOptions();
            case 12:
                return isSetLimitForecastProfiling();
            case 13:
                return autoGenSQL != AUTO_GEN_SQL_EDEFAULT;
            case 14:
                return isSetDeployMode();
            case 15:
                return auditDB != null;
            case 16:
                return dmcDB != null;
            case 17:
                return PROJECTS_ID_EDEFAULT == null ? projectsId != null
                        : !PROJECTS_ID_EDEFAULT.equals(projectsId);
            case 18:
                return isSetRowsPerBatch();
            case 19:
                return isSetEnableCompression();
            case 20:
                return isSetEnableDdlLockTimeout();
            case 21:
                return isSetDdlLockTimeoutValue();
            case 22:
                return isSetRuntimeCredentials();
            case 23:
                return isSetMultiSchema();
            case 24:
                return isSetDbSchemaDefinition();
            case 25:
                return isSetSchemas();
            case 26:
                return isSetSchemaSelectionStep();
            case 27:
                return isSetTrackingSchema();
            case 28:
                return isSetMarkDropsUnused();
            case 29:
                return isSetEnableRowCount();
            case 30:
                return forecastDML != FORECAST_DML_EDEFAULT;
            case 31:
                return autoSubstitution != AUTO_SUBSTITUTION_EDEFAULT;
            case 32:
                return storageOptionsScope != STORAGE_OPTIONS_SCOPE_EDEFAULT;
            case 33:
                return isSetMultiCatalog();
            case 34:
                return isSetEnableSqlParser();
            case 35:
                return LAST_EDITED_EDEFAULT == null ? lastEdited != null
                        : !LAST_EDITED_EDEFAULT.equals(lastEdited);
            case 36:
                return NLS_LANG_EDEFAULT == null ? nlsLang != null
                        : !NLS_LANG_EDEFAULT.equals(nlsLang);
        }
        return super.eIsSet(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public String toString() {
        if (eIsProxy())
            return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (name: ");
        result.append(name);
        result.append(", description: ");
        result.append(description);
        result.append(", storedLogicExternal: ");
        if (storedLogicExternalESet)
            result.append(storedLogicExternal);
        else
            result.append("<unset>");
        result.append(", deployThreshold: ");
        if (deployThresholdESet)
            result.append(deployThreshold);
        else
            result.append("<unset>");
        result.append(", lastModified: ");
        result.append(lastModified);
        result.append(", storedLogicValidityCheck: ");
        if (storedLogicValidityCheckESet)
            result.append(storedLogicValidityCheck);
        else
            result.append("<unset>");
        result.append(", storedLogicValidityAction: ");
        if (storedLogicValidityActionESet)
            result.append(storedLogicValidityAction);
        else
            result.append("<unset>");
        result.append(", requireOptions: ");
        if (requireOptionsESet)
            result.append(requireOptions);
        else
            result.append("<unset>");
        result.append(", limitForecastProfiling: ");
        if (limitForecastProfilingESet)
            result.append(limitForecastProfiling);
        else
            result.append("<unset>");
        result.append(", autoGenSQL: ");
        result.append(autoGenSQL);
        result.append(", deployMode: ");
        if (deployModeESet)
            result.append(deployMode);
        else
            result.append("<unset>");
        result.append(", projectsId: ");
        result.append(projectsId);
        result.append(", rowsPerBatch: ");
        if (rowsPerBatchESet)
            result.append(rowsPerBatch);
        else
            result.append("<unset>");
        result.append(", enableCompression: ");
        if (enableCompressionESet)
            result.append(enableCompression);
        else
            result.append("<unset>");
        result.append(", enableDdlLockTimeout: ");
        if (enableDdlLockTimeoutESet)
            result.append(enableDdlLockTimeout);
        else
            result.append("<unset>");
        result.append(", ddlLockTimeoutValue: ");
        if (ddlLockTimeoutValueESet)
            result.append(ddlLockTimeoutValue);
        else
            result.append("<unset>");
        result.append(", runtimeCredentials: ");
        if (runtimeCredentialsESet)
            result.append(runtimeCredentials);
        else
            result.append("<unset>");
        result.append(", multiSchema: ");
        if (multiSchemaESet)
            result.append(multiSchema);
        else
            result.append("<unset>");
        result.append(", dbSchemaDefinition: ");
        if (dbSchemaDefinitionESet)
            result.append(dbSchemaDefinition);
        else
            result.append("<unset>");
        result.append(", schemaSelectionStep: ");
        if (schemaSelectionStepESet)
            result.append(schemaSelectionStep);
        else
            result.append("<unset>");
        result.append(", trackingSchema: ");
        if (trackingSchemaESet)
            result.append(trackingSchema);
        else
            result.append("<unset>");
        result.append(", markDropsUnused: ");
        if (markDropsUnusedESet)
            result.append(markDropsUnused);
        else
            result.append("<unset>");
        result.append(", enableRowCount: ");
        if (enableRowCountESet)
            result.append(enableRowCount);
        else
            result.append("<unset>");
        result.append(", forecastDML: ");
        result.append(forecastDML);
        result.append(", autoSubstitution: ");
        result.append(autoSubstitution);
        result.append(", storageOptionsScope: ");
        result.append(storageOptionsScope);
        result.append(", multiCatalog: ");
        if (multiCatalogESet)
            result.append(multiCatalog);
        else
            result.append("<unset>");
        result.append(", enableSqlParser: ");
        if (enableSqlParserESet)
            result.append(enableSqlParser);
        else
            result.append("<unset>");
        result.append(", lastEdited: ");
        result.append(lastEdited);
        result.append(", nlsLang: ");
        result.append(nlsLang);
        result.append(')');
        return result.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradedex.db.project.Project#getChangelogPath()
     */
    @Override
    public String getChangelogPath() {
        if (changelog == null) {
            return null;
        }
        Resource rc = getChangelog().eResource();
        if (rc == null) {
            return calculateChangelogPath();
        } else if (rc.getURI() == null) {
            return null;
        } else {
            String fileString = null;
            if (rc.getURI().isFile()) {
                fileString = rc.getURI().toFileString();
                File fileStr = new File(fileString);
                if (fileStr.isAbsolute()) {
                    return fileString;
                }
            }
            if (rc.getURI().isPlatformResource()) {
                fileString = CommonPlugin.resolve(rc.getURI()).toFileString();
                if (fileString == null) {
                    return calculateChangelogPath();
                } else {
                    return fileString;
                }
            } else {
                URI platformURI = URI.createPlatformResourceURI(getName(), true);
                String[] parts = rc.getURI().toFileString().split("/");
                platformURI = platformURI.appendSegments(parts);
                fileString = CommonPlugin.resolve(platformURI).toFileString();
                if (fileString == null) {
                    return calculateChangelogPath();
                } else {
                    return fileString;
                }
            }
        }
    }

    /**
     * Builds the changelog path from the project resource's parent folders and the last two
     * segments of the changelog resource.
     *
     * @generated NOT
     */
    private String calculateChangelogPath() {
        Resource projectResource = eResource();
        if (projectResource == null) {
            throw new RuntimeException(String.format(
                    "Project '%s' may not be saved correctly. "
                            + "Could not locate project resource.",
                    this.name));
        }
        URI projectURI = projectResource.getURI();
        String[] projectSegments = projectURI.segments();
        int projectSegmentsLength = projectSegments.length;

        EObject eChangelog = this.changelog;
        Resource changelogResource = eChangelog.eResource();
        if (changelogResource == null) {
            throw new RuntimeException(String.format("Project '%1$s' may not be saved correctly. "
                    + "Could not locate changelog resource.\n "
                    + "Make sure changelog.xml file is valid\n "
                    + "    * Double-click on your dradedex project in GUI to open your changelog.xml file\n "
                    + "    * Select the source tab\n "
                    + "    * Verify there are no red error indicators on the right side of the scrollbar\n\n",
                    this.name));
        }
        URI changelogURI = changelogResource.getURI();
        String[] changelogSegments = changelogURI.segments();
        int changelogSegmentsLength = changelogSegments.length;

        List<String> resultList = Lists.newArrayList();
        for (int i = 0; i < (projectSegmentsLength - 1); i++) {
            resultList.add(projectSegments[i]);
        }
        // only the last two changelog segments are appended
        resultList.add(changelogSegments[(changelogSegmentsLength - 2)]);
        resultList.add(changelogSegments[(changelogSegmentsLength - 1)]);

        String result = StringUtils.join(resultList, File.separator);
        result = File.separator + result;

        try {
            String path = URLDecoder.decode(result, "UTF-8");
            return path;
        } catch (Exception ex) {
            return URLDecoder.decode(result);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradedex.db.project.Project#getChangelogResourcePath()
     */
    @Override
    public String getChangelogResourcePath() {
        URI platformURI = URI.createPlatformResourceURI(getName(), true);
        platformURI = platformURI.appendFragment("Resources");
        String fileString = CommonPlugin.resolve(platformURI).toFileString();
        if (fileString == null) {
            return calculateChangelogPath();
        } else {
            return fileString;
        }
    }

    /**
     * @generated NOT
     */
    @Override
    public List<String> getFolders() {
        List<String> folders = Lists.newArrayList();

        File projectDir = ProjectStructure.getProjectDir(this);
        folders.add(projectDir.getPath());

        String[] folderNames = new String[] { "Changelog", "Resources",
                "Reports", "Snapshots", "Logs" };

        for (String folderName : folderNames) {
            File folderFile = new File(projectDir, folderName);
            folders.add(folderFile.getPath());
        }

        if (rulesEngineOn()) {
            String[] rulesFolderNames = new String[] { Structure.RULES_PREFORECAST_FOLDER,
                    Structure.RULES_FORECAST_FOLDER, Structure.RULES_POSTFORECAST_FOLDER,
                    Structure.RULES_SQL_RULES_FOLDER };
            for (String folderName : rulesFolderNames) {
                File folderFile = new File(projectDir, folderName);
                folders.add(folderFile.getPath());
            }
        }

        return folders;

    }

    /**
     * The rules engine is on unless the {@link #DRADEDEX_RULES_ENGINE} property is set to
     * something other than "true".
     */
    public static boolean rulesEngineOn() {
        String rulesEngine = System.getProperty(DRADEDEX_RULES_ENGINE);
        if (rulesEngine == null) {
            return true;
        } else if ("true".equals(rulesEngine.toLowerCase())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated not
     */
    @Override
    public void setPropertyExpander(PropertyExpander propertyExpander) {
        this.propertyExpander = propertyExpander;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated not
     */
    @Override
    public PropertyExpander getPropertyExpander() {
        return this.propertyExpander;
    }

    @Override
    public boolean isDmcExistsInProject() {
        if (dmcDB != null) {
            return true;
        } else {
            return false;
        }
    }
} //ProjectImpl
