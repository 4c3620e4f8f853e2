package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangeSetDetails;
import com.dradedex.db.forecastmodel.ChangeSetImpact;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.ClientDetails;
import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.OpDatabase;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.db.forecastmodel.StoredLogicValidityStateChange;
import com.dradedex.db.forecastmodel.TableMod;
import com.dradedex.db.forecastmodel.Validity;
import com.dradedex.db.forecastmodel.util.AuditDataHelper;
import com.dradedex.db.forecastmodel.util.ColumnTruncatorForAudit;
import com.dradedex.db.forecastmodel.util.ForecastModelUtil;
import com.dradedex.db.forecastmodel.util.LabelsModelUtil;
import com.dradedex.db.forecastmodel.util.PipelineModelUtil;
import com.dradedex.db.project.StoredLogicValidityAction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;
import org.liquibase.xml.ns.dbchangelog.PropertyType;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Forecast</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getOpname <em>Opname</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getOpdate <em>Opdate</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getClientDetails <em>Client Details</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getProfileName <em>Profile Name</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getProjectName <em>Project Name</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getAuditId <em>Audit Id</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getDbRef <em>Db Ref</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getTableMods <em>Table Mods</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getTotalRowsTouched <em>Total Rows Touched</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getTotalValuesDeleted <em>Total Values Deleted</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getChangeImpacts <em>Change Impacts</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getLog <em>Log</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getDeployThreshold <em>Deploy Threshold</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#isPredictedSuccess <em>Predicted Success</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getActionType <em>Action Type</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#isRunResult <em>Run Result</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#isRunSuccessful <em>Run Successful</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getContexts <em>Contexts</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getLabels <em>Labels</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getValiditySetting <em>Validity Setting</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getGenSQL <em>Gen SQL</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getGenRollbackSQL <em>Gen Rollback SQL</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getGenSqlPath <em>Gen Sql Path</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getGenRollbackSqlPath <em>Gen Rollback Sql Path</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getRuleResponses <em>Rule Responses</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getStoredLogicStateChanges <em>Stored Logic State Changes</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getStoredLogicInvalidObjects <em>Stored Logic Invalid Objects</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getStartTime <em>Start Time</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getStopTime <em>Stop Time</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getTotalTime <em>Total Time</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getDeployMode <em>Deploy Mode</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getLogPath <em>Log Path</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getDb <em>Db</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getDeployResult <em>Deploy Result</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getChangeSets <em>Change Sets</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getTotalChangeSets <em>Total Change Sets</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getFailedChangeImpacts <em>Failed Change Impacts</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getSchemas <em>Schemas</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getActualSchemas <em>Actual Schemas</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getDeploymentId <em>Deployment Id</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getDeploymentUuid <em>Deployment Uuid</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getPipeline <em>Pipeline</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getMissingProperties <em>Missing Properties</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getUsedProperties <em>Used Properties</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getAppdbPipelineStepId <em>Appdb Pipeline Step Id</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getAppdbPipelineId <em>Appdb Pipeline Id</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getAppdbProjectId <em>Appdb Project Id</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getAppdbEnvironmentId <em>Appdb Environment Id</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getAppdbOperationId <em>Appdb Operation Id</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getAppdbPackagerId <em>Appdb Packager Id</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getEnableRowCount <em>Enable Row Count</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getStoredLogicValidityAction <em>Stored Logic Validity Action</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#isStoredLogicValidityActionOverride <em>Stored Logic Validity Action Override</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getChangeSetImpacts <em>Change Set Impacts</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ForecastImpl#getRollbackMode <em>Rollback Mode</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ForecastImpl extends EObjectImpl implements Forecast {
	private static final String CHANGE_IMPACTS = "CHANGE_IMPACTS";

	/**
	 * The default value of the '{@link #getOpname() <em>Opname</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOpname()
	 * @generated
	 * @ordered
	 */
	protected static final String OPNAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOpname() <em>Opname</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOpname()
	 * @generated
	 * @ordered
	 */
	protected String opname = OPNAME_EDEFAULT;

	// Constants for table names
	private static final String OPERATIONS_TABLENAME = "OPERATIONS";
	public static final String PIPELINES_TABLENAME = "PIPELINES";
	private static final String OPERATIONS_LABELS_TABLENAME = "OPERATIONS_LABELS";
	private static final String PROJECTS_LABELS_TABLENAME = "PROJECTS_LABELS";

	/**
	 * The default value of the '{@link #getOpdate() <em>Opdate</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOpdate()
	 * @generated
	 * @ordered
	 */
	protected static final Date OPDATE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOpdate() <em>Opdate</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOpdate()
	 * @generated
	 * @ordered
	 */
	protected Date opdate = OPDATE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getClientDetails() <em>Client Details</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getClientDetails()
	 * @generated
	 * @ordered
	 */
	protected ClientDetails clientDetails;

	/**
	 * The default value of the '{@link #getProfileName() <em>Profile Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProfileName()
	 * @generated
	 * @ordered
	 */
	protected static final String PROFILE_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getProfileName() <em>Profile Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProfileName()
	 * @generated
	 * @ordered
	 */
	protected String profileName = PROFILE_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getProjectName() <em>Project Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProjectName()
	 * @generated
	 * @ordered
	 */
	protected static final String PROJECT_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getProjectName() <em>Project Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProjectName()
	 * @generated
	 * @ordered
	 */
	protected String projectName = PROJECT_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getAuditId() <em>Audit Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAuditId()
	 * @generated
	 * @ordered
	 */
	protected static final String AUDIT_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAuditId() <em>Audit Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAuditId()
	 * @generated
	 * @ordered
	 */
	protected String auditId = AUDIT_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getDbRef() <em>Db Ref</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDbRef()
	 * @generated
	 * @ordered
	 */
	protected static final String DB_REF_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDbRef() <em>Db Ref</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDbRef()
	 * @generated
	 * @ordered
	 */
	protected String dbRef = DB_REF_EDEFAULT;

	/**
	 * The cached value of the '{@link #getTableMods() <em>Table Mods</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTableMods()
	 * @generated
	 * @ordered
	 */
	protected EList<TableMod> tableMods;

	/**
	 * The default value of the '{@link #getTotalRowsTouched() <em>Total Rows Touched</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTotalRowsTouched()
	 * @generated
	 * @ordered
	 */
	protected static final long TOTAL_ROWS_TOUCHED_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getTotalRowsTouched() <em>Total Rows Touched</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTotalRowsTouched()
	 * @generated
	 * @ordered
	 */
	protected long totalRowsTouched = TOTAL_ROWS_TOUCHED_EDEFAULT;

	/**
	 * The default value of the '{@link #getTotalValuesDeleted() <em>Total Values Deleted</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTotalValuesDeleted()
	 * @generated
	 * @ordered
	 */
	protected static final long TOTAL_VALUES_DELETED_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getTotalValuesDeleted() <em>Total Values Deleted</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTotalValuesDeleted()
	 * @generated
	 * @ordered
	 */
	protected long totalValuesDeleted = TOTAL_VALUES_DELETED_EDEFAULT;

	/**
	 * The cached value of the '{@link #getChangeImpacts() <em>Change Impacts</em>}' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getChangeImpacts()
	 * @generated
	 * @ordered
	 */
	protected EMap<String, ChangeImpact> changeImpacts;

	/**
	 * The cached value of the '{@link #getLog() <em>Log</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLog()
	 * @generated
	 * @ordered
	 */
	protected EList<Message> log;

	/**
	 * The default value of the '{@link #getDeployThreshold() <em>Deploy Threshold</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDeployThreshold()
	 * @generated
	 * @ordered
	 */
	protected static final String DEPLOY_THRESHOLD_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDeployThreshold() <em>Deploy Threshold</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDeployThreshold()
	 * @generated
	 * @ordered
	 */
	protected String deployThreshold = DEPLOY_THRESHOLD_EDEFAULT;

	/**
	 * The default value of the '{@link #isPredictedSuccess() <em>Predicted Success</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isPredictedSuccess()
	 * @generated
	 * @ordered
	 */
	protected static final boolean PREDICTED_SUCCESS_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isPredictedSuccess() <em>Predicted Success</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isPredictedSuccess()
	 * @generated
	 * @ordered
	 */
	protected boolean predictedSuccess = PREDICTED_SUCCESS_EDEFAULT;

	/**
	 * The default value of the '{@link #getActionType() <em>Action Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getActionType()
	 * @generated
	 * @ordered
	 */
	protected static final ActionType ACTION_TYPE_EDEFAULT = ActionType.DEPLOY;

	/**
	 * The cached value of the '{@link #getActionType() <em>Action Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getActionType()
	 * @generated
	 * @ordered
	 */
	protected ActionType actionType = ACTION_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #isRunResult() <em>Run Result</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isRunResult()
	 * @generated
	 * @ordered
	 */
	protected static final boolean RUN_RESULT_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isRunResult() <em>Run Result</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isRunResult()
	 * @generated
	 * @ordered
	 */
	protected boolean runResult = RUN_RESULT_EDEFAULT;

	/**
	 * The default value of the '{@link #isRunSuccessful() <em>Run Successful</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isRunSuccessful()
	 * @generated
	 * @ordered
	 */
	protected static final boolean RUN_SUCCESSFUL_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isRunSuccessful() <em>Run Successful</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isRunSuccessful()
	 * @generated
	 * @ordered
	 */
	protected boolean runSuccessful = RUN_SUCCESSFUL_EDEFAULT;

	/**
	 * The default value of the '{@link #getContexts() <em>Contexts</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getContexts()
	 * @generated
	 * @ordered
	 */
	protected static final String CONTEXTS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getContexts() <em>Contexts</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getContexts()
	 * @generated
	 * @ordered
	 */
	protected String contexts = CONTEXTS_EDEFAULT;

	/**
	 * The default value of the '{@link #getLabels() <em>Labels</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLabels()
	 * @generated
	 * @ordered
	 */
	protected static final String LABELS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLabels() <em>Labels</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLabels()
	 * @generated
	 * @ordered
	 */
	protected String labels = LABELS_EDEFAULT;

	/**
	 * The default value of the '{@link #getValiditySetting() <em>Validity Setting</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getValiditySetting()
	 * @generated
	 * @ordered
	 */
	protected static final String VALIDITY_SETTING_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getValiditySetting() <em>Validity Setting</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getValiditySetting()
	 * @generated
	 * @ordered
	 */
	protected String validitySetting = VALIDITY_SETTING_EDEFAULT;

	/**
	 * The default value of the '{@link #getGenSQL() <em>Gen SQL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getGenSQL()
	 * @generated
	 * @ordered
	 */
	protected static final String GEN_SQL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getGenSQL() <em>Gen SQL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getGenSQL()
	 * @generated
	 * @ordered
	 */
	protected String genSQL = GEN_SQL_EDEFAULT;

	/**
	 * The default value of the '{@link #getGenRollbackSQL() <em>Gen Rollback SQL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getGenRollbackSQL()
	 * @generated
	 * @ordered
	 */
	protected static final String GEN_ROLLBACK_SQL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getGenRollbackSQL() <em>Gen Rollback SQL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getGenRollbackSQL()
	 * @generated
	 * @ordered
	 */
	protected String genRollbackSQL = GEN_ROLLBACK_SQL_EDEFAULT;

	/**
	 * The default value of the '{@link #getGenSqlPath() <em>Gen Sql Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getGenSqlPath()
	 * @generated
	 * @ordered
	 */
	protected static final String GEN_SQL_PATH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getGenSqlPath() <em>Gen Sql Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getGenSqlPath()
	 * @generated
	 * @ordered
	 */
	protected String genSqlPath = GEN_SQL_PATH_EDEFAULT;

	/**
	 * The default value of the '{@link #getGenRollbackSqlPath() <em>Gen Rollback Sql Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getGenRollbackSqlPath()
	 * @generated
	 * @ordered
	 */
	protected static final String GEN_ROLLBACK_SQL_PATH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getGenRollbackSqlPath() <em>Gen Rollback Sql Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getGenRollbackSqlPath()
	 * @generated
	 * @ordered
	 */
	protected String genRollbackSqlPath = GEN_ROLLBACK_SQL_PATH_EDEFAULT;

	/**
	 * The cached value of the '{@link #getRuleResponses() <em>Rule Responses</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRuleResponses()
	 * @generated
	 * @ordered
	 */
	protected EList<RuleResponse> ruleResponses;

	/**
	 * The cached value of the '{@link #getStoredLogicStateChanges() <em>Stored Logic State Changes</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStoredLogicStateChanges()
	 * @generated
	 * @ordered
	 */
	protected EList<StoredLogicValidityStateChange> storedLogicStateChanges;

	/**
	 * The cached value of the '{@link #getStoredLogicInvalidObjects() <em>Stored Logic Invalid Objects</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStoredLogicInvalidObjects()
	 * @generated
	 * @ordered
	 */
	protected EList<StoredLogicValidityStateChange> storedLogicInvalidObjects;

	/**
	 * The default value of the '{@link #getStartTime() <em>Start Time</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStartTime()
	 * @generated
	 * @ordered
	 */
	protected static final Date START_TIME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getStartTime() <em>Start Time</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStartTime()
	 * @generated
	 * @ordered
	 */
	protected Date startTime = START_TIME_EDEFAULT;

	/**
	 * The default value of the '{@link #getStopTime() <em>Stop Time</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStopTime()
	 * @generated
	 * @ordered
	 */
	protected static final Date STOP_TIME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getStopTime() <em>Stop Time</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStopTime()
	 * @generated
	 * @ordered
	 */
	protected Date stopTime = STOP_TIME_EDEFAULT;

	/**
	 * The default value of the '{@link #getTotalTime() <em>Total Time</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTotalTime()
	 * @generated
	 * @ordered
	 */
	protected static final String TOTAL_TIME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTotalTime() <em>Total Time</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTotalTime()
	 * @generated
	 * @ordered
	 */
	protected String totalTime = TOTAL_TIME_EDEFAULT;

	/**
	 * The default value of the '{@link #getDeployMode() <em>Deploy Mode</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDeployMode()
	 * @generated
	 * @ordered
	 */
	protected static final String DEPLOY_MODE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDeployMode() <em>Deploy Mode</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDeployMode()
	 * @generated
	 * @ordered
	 */
	protected String deployMode = DEPLOY_MODE_EDEFAULT;

	/**
	 * The default value of the '{@link #getLogPath() <em>Log Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLogPath()
	 * @generated
	 * @ordered
	 */
	protected static final String LOG_PATH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLogPath() <em>Log Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLogPath()
	 * @generated
	 * @ordered
	 */
	protected String logPath = LOG_PATH_EDEFAULT;

	/**
	 * The cached value of the '{@link #getDb() <em>Db</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDb()
	 * @generated
	 * @ordered
	 */
	protected OpDatabase db;

	/**
	 * The default value of the '{@link #getDeployResult() <em>Deploy Result</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDeployResult()
	 * @generated
	 * @ordered
	 */
	protected static final Result DEPLOY_RESULT_EDEFAULT = Result.PASS;

	/**
	 * The cached value of the '{@link #getDeployResult() <em>Deploy Result</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDeployResult()
	 * @generated
	 * @ordered
	 */
	protected Result deployResult = DEPLOY_RESULT_EDEFAULT;

	/**
	 * The cached value of the '{@link #getChangeSets() <em>Change Sets</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getChangeSets()
	 * @generated
	 * @ordered
	 */
	protected EList<ChangeSetDetails> changeSets;

	/**
	 * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDescription()
	 * @generated
	 * @ordered
	 */
	protected static final String DESCRIPTION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDescription()
	 * @generated
	 * @ordered
	 */
	protected String description = DESCRIPTION_EDEFAULT;

	/**
	 * The default value of the '{@link #getTotalChangeSets() <em>Total Change Sets</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTotalChangeSets()
	 * @generated
	 * @ordered
	 */
	protected static final int TOTAL_CHANGE_SETS_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getTotalChangeSets() <em>Total Change Sets</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTotalChangeSets()
	 * @generated
	 * @ordered
	 */
	protected int totalChangeSets = TOTAL_CHANGE_SETS_EDEFAULT;

	/**
	 * The cached value of the '{@link #getFailedChangeImpacts() <em>Failed Change Impacts</em>}' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFailedChangeImpacts()
	 * @generated
	 * @ordered
	 */
	protected EMap<String, ChangeImpact> failedChangeImpacts;

	/**
	 * The cached value of the '{@link #getSchemas() <em>Schemas</em>}' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSchemas()
	 * @generated
	 * @ordered
	 */
	protected EList<String> schemas;

	/**
	 * The cached value of the '{@link #getActualSchemas() <em>Actual Schemas</em>}' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getActualSchemas()
	 * @generated
	 * @ordered
	 */
	protected EList<String> actualSchemas;

	/**
	 * The default value of the '{@link #getDeploymentId() <em>Deployment Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDeploymentId()
	 * @generated
	 * @ordered
	 */
	protected static final String DEPLOYMENT_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDeploymentId() <em>Deployment Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDeploymentId()
	 * @generated
	 * @ordered
	 */
	protected String deploymentId = DEPLOYMENT_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getDeploymentUuid() <em>Deployment Uuid</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDeploymentUuid()
	 * @generated
	 * @ordered
	 */
	protected static final String DEPLOYMENT_UUID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDeploymentUuid() <em>Deployment Uuid</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDeploymentUuid()
	 * @generated
	 * @ordered
	 */
	protected String deploymentUuid = DEPLOYMENT_UUID_EDEFAULT;

	/**
	 * The default value of the '{@link #getPipeline() <em>Pipeline</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPipeline()
	 * @generated
	 * @ordered
	 */
	protected static final String PIPELINE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPipeline() <em>Pipeline</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPipeline()
	 * @generated
	 * @ordered
	 */
	protected String pipeline = PIPELINE_EDEFAULT;

	/**
	 * The default value of the '{@link #getMissingProperties() <em>Missing Properties</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMissingProperties()
	 * @generated
	 * @ordered
	 */
	protected static final String MISSING_PROPERTIES_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMissingProperties() <em>Missing Properties</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMissingProperties()
	 * @generated
	 * @ordered
	 */
	protected String missingProperties = MISSING_PROPERTIES_EDEFAULT;

	/**
	 * The cached value of the '{@link #getUsedProperties() <em>Used Properties</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUsedProperties()
	 * @generated
	 * @ordered
	 */
	protected EList<PropertyType> usedProperties;

	/**
	 * The default value of the '{@link #getAppdbPipelineStepId() <em>Appdb Pipeline Step Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAppdbPipelineStepId()
	 * @generated
	 * @ordered
	 */
	protected static final long APPDB_PIPELINE_STEP_ID_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getAppdbPipelineStepId() <em>Appdb Pipeline Step Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAppdbPipelineStepId()
	 * @generated
	 * @ordered
	 */
	protected long appdbPipelineStepId = APPDB_PIPELINE_STEP_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getAppdbPipelineId() <em>Appdb Pipeline Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAppdbPipelineId()
	 * @generated
	 * @ordered
	 */
	protected static final long APPDB_PIPELINE_ID_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getAppdbPipelineId() <em>Appdb Pipeline Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAppdbPipelineId()
	 * @generated
	 * @ordered
	 */
	protected long appdbPipelineId = APPDB_PIPELINE_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getAppdbProjectId() <em>Appdb Project Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAppdbProjectId()
	 * @generated
	 * @ordered
	 */
	protected static final long APPDB_PROJECT_ID_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getAppdbProjectId() <em>Appdb Project Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAppdbProjectId()
	 * @generated
	 * @ordered
	 */
	protected long appdbProjectId = APPDB_PROJECT_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getAppdbEnvironmentId() <em>Appdb Environment Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAppdbEnvironmentId()
	 * @generated
	 * @ordered
	 */
	protected static final long APPDB_ENVIRONMENT_ID_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getAppdbEnvironmentId() <em>Appdb Environment Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAppdbEnvironmentId()
	 * @generated
	 * @ordered
	 */
	protected long appdbEnvironmentId = APPDB_ENVIRONMENT_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getAppdbOperationId() <em>Appdb Operation Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAppdbOperationId()
	 * @generated
	 * @ordered
	 */
	protected static final long APPDB_OPERATION_ID_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getAppdbOperationId() <em>Appdb Operation Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAppdbOperationId()
	 * @generated
	 * @ordered
	 */
	protected long appdbOperationId = APPDB_OPERATION_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getAppdbPackagerId() <em>Appdb Packager Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAppdbPackagerId()
	 * @generated
	 * @ordered
	 */
	protected static final long APPDB_PACKAGER_ID_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getAppdbPackagerId() <em>Appdb Packager Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAppdbPackagerId()
	 * @generated
	 * @ordered
	 */
	protected long appdbPackagerId = APPDB_PACKAGER_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getEnableRowCount() <em>Enable Row Count</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEnableRowCount()
	 * @generated
	 * @ordered
	 */
	protected static final String ENABLE_ROW_COUNT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getEnableRowCount() <em>Enable Row Count</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEnableRowCount()
	 * @generated
	 * @ordered
	 */
	protected String enableRowCount = ENABLE_ROW_COUNT_EDEFAULT;

	/**
	 * The default value of the '{@link #getStoredLogicValidityAction() <em>Stored Logic Validity Action</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStoredLogicValidityAction()
	 * @generated
	 * @ordered
	 */
	protected static final StoredLogicValidityAction STORED_LOGIC_VALIDITY_ACTION_EDEFAULT = StoredLogicValidityAction.WARN;

	/**
	 * The cached value of the '{@link #getStoredLogicValidityAction() <em>Stored Logic Validity Action</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStoredLogicValidityAction()
	 * @generated
	 * @ordered
	 */
	protected StoredLogicValidityAction storedLogicValidityAction = STORED_LOGIC_VALIDITY_ACTION_EDEFAULT;

	/**
	 * The default value of the '{@link #isStoredLogicValidityActionOverride() <em>Stored Logic Validity Action Override</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isStoredLogicValidityActionOverride()
	 * @generated
	 * @ordered
	 */
	protected static final boolean STORED_LOGIC_VALIDITY_ACTION_OVERRIDE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isStoredLogicValidityActionOverride() <em>Stored Logic Validity Action Override</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isStoredLogicValidityActionOverride()
	 * @generated
	 * @ordered
	 */
	protected boolean storedLogicValidityActionOverride = STORED_LOGIC_VALIDITY_ACTION_OVERRIDE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getChangeSetImpacts() <em>Change Set Impacts</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getChangeSetImpacts()
	 * @generated
	 * @ordered
	 */
	protected EList<ChangeSetImpact> changeSetImpacts;

	/**
	 * The default value of the '{@link #getRollbackMode() <em>Rollback Mode</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRollbackMode()
	 * @generated
	 * @ordered
	 */
	protected static final String ROLLBACK_MODE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRollbackMode() <em>Rollback Mode</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRollbackMode()
	 * @generated
	 * @ordered
	 */
	protected String rollbackMode = ROLLBACK_MODE_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ForecastImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return ForecastModelPackage.Literals.FORECAST;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getOpname() {
		return opname;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setOpname(String newOpname) {
		String oldOpname = opname;
		opname = newOpname;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__OPNAME, oldOpname, opname));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Date getOpdate() {
		return opdate;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setOpdate(Date newOpdate) {
		Date oldOpdate = opdate;
		opdate = newOpdate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__OPDATE, oldOpdate, opdate));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ClientDetails getClientDetails() {
		if (clientDetails != null && clientDetails.eIsProxy()) {
			InternalEObject oldClientDetails = (InternalEObject) clientDetails;
			clientDetails = (ClientDetails) eResolveProxy(oldClientDetails);
			if (clientDetails != oldClientDetails) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, ForecastModelPackage.FORECAST__CLIENT_DETAILS, oldClientDetails, clientDetails));
			}
		}
		return clientDetails;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ClientDetails basicGetClientDetails() {
		return clientDetails;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setClientDetails(ClientDetails newClientDetails) {
		ClientDetails oldClientDetails = clientDetails;
		clientDetails = newClientDetails;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__CLIENT_DETAILS, oldClientDetails, clientDetails));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getProfileName() {
		return profileName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setProfileName(String newProfileName) {
		String oldProfileName = profileName;
		profileName = newProfileName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__PROFILE_NAME, oldProfileName, profileName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getDbRef() {
		return dbRef;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDbRef(String newDbRef) {
		String oldDbRef = dbRef;
		dbRef = newDbRef;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__DB_REF, oldDbRef, dbRef));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<TableMod> getTableMods() {
		if (tableMods == null) {
			tableMods = new EObjectContainmentEList<TableMod>(TableMod.class, this, ForecastModelPackage.FORECAST__TABLE_MODS);
		}
		return tableMods;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public long getTotalRowsTouched() {
		return totalRowsTouched;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setTotalRowsTouched(long newTotalRowsTouched) {
		long oldTotalRowsTouched = totalRowsTouched;
		totalRowsTouched = newTotalRowsTouched;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__TOTAL_ROWS_TOUCHED, oldTotalRowsTouched, totalRowsTouched));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public long getTotalValuesDeleted() {
		return totalValuesDeleted;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setTotalValuesDeleted(long newTotalValuesDeleted) {
		long oldTotalValuesDeleted = totalValuesDeleted;
		totalValuesDeleted = newTotalValuesDeleted;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__TOTAL_VALUES_DELETED, oldTotalValuesDeleted, totalValuesDeleted));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EMap<String, ChangeImpact> getChangeImpacts() {
		if (changeImpacts == null) {
			changeImpacts = new EcoreEMap<String,ChangeImpact>(ForecastModelPackage.Literals.STRING_TO_CHANGE_IMPACT_MAP, StringToChangeImpactMapImpl.class, this, ForecastModelPackage.FORECAST__CHANGE_IMPACTS);
		}
		return changeImpacts;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<Message> getLog() {
		if (log == null) {
			log = new EObjectContainmentEList<Message>(Message.class, this, ForecastModelPackage.FORECAST__LOG);
		}
		return log;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getDeployThreshold() {
		return deployThreshold;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDeployThreshold(String newDeployThreshold) {
		String oldDeployThreshold = deployThreshold;
		deployThreshold = newDeployThreshold;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__DEPLOY_THRESHOLD, oldDeployThreshold, deployThreshold));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isPredictedSuccess() {
		return predictedSuccess;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setPredictedSuccess(boolean newPredictedSuccess) {
		boolean oldPredictedSuccess = predictedSuccess;
		predictedSuccess = newPredictedSuccess;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__PREDICTED_SUCCESS, oldPredictedSuccess, predictedSuccess));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ActionType getActionType() {
		return actionType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setActionType(ActionType newActionType) {
		ActionType oldActionType = actionType;
		actionType = newActionType == null ? ACTION_TYPE_EDEFAULT : newActionType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__ACTION_TYPE, oldActionType, actionType));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isRunResult() {
		return runResult;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setRunResult(boolean newRunResult) {
		boolean oldRunResult = runResult;
		runResult = newRunResult;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__RUN_RESULT, oldRunResult, runResult));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isRunSuccessful() {
		return runSuccessful;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setRunSuccessful(boolean newRunSuccessful) {
		boolean oldRunSuccessful = runSuccessful;
		runSuccessful = newRunSuccessful;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__RUN_SUCCESSFUL, oldRunSuccessful, runSuccessful));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getContexts() {
		return contexts;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setContexts(String newContexts) {
		String oldContexts = contexts;
		contexts = newContexts;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__CONTEXTS, oldContexts, contexts));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getLabels() {
		if (labels != null) {
			return labels.toLowerCase();
		} else {
			return labels;
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setLabels(String newLabels) {
		String oldLabels = labels;
		labels = newLabels;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__LABELS, oldLabels, labels));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getValiditySetting() {
		return validitySetting;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setValiditySetting(String newValiditySetting) {
		String oldValiditySetting = validitySetting;
		validitySetting = newValiditySetting;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__VALIDITY_SETTING, oldValiditySetting, validitySetting));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getGenSQL() {
		return genSQL;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setGenSQL(String newGenSQL) {
		String oldGenSQL = genSQL;
		genSQL = newGenSQL;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__GEN_SQL, oldGenSQL, genSQL));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getGenRollbackSQL() {
		return genRollbackSQL;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setGenRollbackSQL(String newGenRollbackSQL) {
		String oldGenRollbackSQL = genRollbackSQL;
		genRollbackSQL = newGenRollbackSQL;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__GEN_ROLLBACK_SQL, oldGenRollbackSQL, genRollbackSQL));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getGenSqlPath() {
		return genSqlPath;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setGenSqlPath(String newGenSqlPath) {
		String oldGenSqlPath = genSqlPath;
		genSqlPath = newGenSqlPath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__GEN_SQL_PATH, oldGenSqlPath, genSqlPath));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getGenRollbackSqlPath() {
		return genRollbackSqlPath;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setGenRollbackSqlPath(String newGenRollbackSqlPath) {
		String oldGenRollbackSqlPath = genRollbackSqlPath;
		genRollbackSqlPath = newGenRollbackSqlPath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__GEN_ROLLBACK_SQL_PATH, oldGenRollbackSqlPath, genRollbackSqlPath));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<RuleResponse> getRuleResponses() {
		if (ruleResponses == null) {
			ruleResponses = new EObjectContainmentEList<RuleResponse>(RuleResponse.class, this, ForecastModelPackage.FORECAST__RULE_RESPONSES);
		}
		return ruleResponses;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<StoredLogicValidityStateChange> getStoredLogicStateChanges() {
		if (storedLogicStateChanges == null) {
			storedLogicStateChanges = new EObjectResolvingEList<StoredLogicValidityStateChange>(StoredLogicValidityStateChange.class, this, ForecastModelPackage.FORECAST__STORED_LOGIC_STATE_CHANGES);
		}
		return storedLogicStateChanges;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<StoredLogicValidityStateChange> getStoredLogicInvalidObjects() {
		if (storedLogicInvalidObjects == null) {
			storedLogicInvalidObjects = new EObjectResolvingEList<StoredLogicValidityStateChange>(StoredLogicValidityStateChange.class, this, ForecastModelPackage.FORECAST__STORED_LOGIC_INVALID_OBJECTS);
		}
		return storedLogicInvalidObjects;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Date getStartTime() {
		return startTime;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setStartTime(Date newStartTime) {
		Date oldStartTime = startTime;
		startTime = newStartTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__START_TIME, oldStartTime, startTime));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Date getStopTime() {
		return stopTime;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setStopTime(Date newStopTime) {
		Date oldStopTime = stopTime;
		stopTime = newStopTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__STOP_TIME, oldStopTime, stopTime));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getTotalTime() {
		return totalTime;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setTotalTime(String newTotalTime) {
		String oldTotalTime = totalTime;
		totalTime = newTotalTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__TOTAL_TIME, oldTotalTime, totalTime));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getDeployMode() {
		return deployMode;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDeployMode(String newDeployMode) {
		String oldDeployMode = deployMode;
		deployMode = newDeployMode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__DEPLOY_MODE, oldDeployMode, deployMode));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getLogPath() {
		return logPath;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setLogPath(String newLogPath) {
		String oldLogPath = logPath;
		logPath = newLogPath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__LOG_PATH, oldLogPath, logPath));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public OpDatabase getDb() {
		return db;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetDb(OpDatabase newDb, NotificationChain msgs) {
		Object o = msgs;
		OpDatabase oldDb = db;
		db = newDb;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__DB, oldDb, newDb);
			if (o == null) {
				o = notification;
			} else {
				((NotificationChain) o).add(notification);
			}
		}
		return (NotificationChain) o;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDb(OpDatabase newDb) {
		if (newDb != db) {
			NotificationChain msgs = null;
			if (db != null) {
				msgs = ((InternalEObject) db).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ForecastModelPackage.FORECAST__DB, null, msgs);
			}
			if (newDb != null) {
				msgs = ((InternalEObject) newDb).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ForecastModelPackage.FORECAST__DB, null, msgs);
			}
			msgs = basicSetDb(newDb, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__DB, newDb, newDb));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Result getDeployResult() {
		return deployResult;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDeployResult(Result newDeployResult) {
		Result oldDeployResult = deployResult;
		deployResult = newDeployResult == null ? DEPLOY_RESULT_EDEFAULT : newDeployResult;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__DEPLOY_RESULT, oldDeployResult, deployResult));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<ChangeSetDetails> getChangeSets() {
		if (changeSets == null) {
			changeSets = new EObjectResolvingEList<ChangeSetDetails>(ChangeSetDetails.class, this, ForecastModelPackage.FORECAST__CHANGE_SETS);
		}
		return changeSets;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__DESCRIPTION, oldDescription, description));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int getTotalChangeSets() {
		return totalChangeSets;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setTotalChangeSets(int newTotalChangeSets) {
		int oldTotalChangeSets = totalChangeSets;
		totalChangeSets = newTotalChangeSets;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__TOTAL_CHANGE_SETS, oldTotalChangeSets, totalChangeSets));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EMap<String, ChangeImpact> getFailedChangeImpacts() {
		if (failedChangeImpacts == null) {
			failedChangeImpacts = new EcoreEMap<String,ChangeImpact>(ForecastModelPackage.Literals.STRING_TO_CHANGE_IMPACT_MAP, StringToChangeImpactMapImpl.class, this, ForecastModelPackage.FORECAST__FAILED_CHANGE_IMPACTS);
		}
		return failedChangeImpacts;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<String> getSchemas() {
		if (schemas == null) {
			schemas = new EDataTypeUniqueEList<String>(String.class, this, ForecastModelPackage.FORECAST__SCHEMAS);
		}
		return schemas;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<String> getActualSchemas() {
		if (actualSchemas == null) {
			actualSchemas = new EDataTypeUniqueEList<String>(String.class, this, ForecastModelPackage.FORECAST__ACTUAL_SCHEMAS);
		}
		return actualSchemas;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getDeploymentId() {
		return deploymentId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDeploymentId(String newDeploymentId) {
		String oldDeploymentId = deploymentId;
		deploymentId = newDeploymentId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__DEPLOYMENT_ID, oldDeploymentId, deploymentId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getDeploymentUuid() {
		return deploymentUuid;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDeploymentUuid(String newDeploymentUuid) {
		String oldDeploymentUuid = deploymentUuid;
		deploymentUuid = newDeploymentUuid;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__DEPLOYMENT_UUID, oldDeploymentUuid, deploymentUuid));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getPipeline() {
		return pipeline;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setPipeline(String newPipeline) {
		String oldPipeline = pipeline;
		pipeline = newPipeline;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__PIPELINE, oldPipeline, pipeline));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getMissingProperties() {
		return missingProperties;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setMissingProperties(String newMissingProperties) {
		String oldMissingProperties = missingProperties;
		missingProperties = newMissingProperties;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__MISSING_PROPERTIES, oldMissingProperties, missingProperties));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<PropertyType> getUsedProperties() {
		if (usedProperties == null) {
			usedProperties = new EObjectResolvingEList<PropertyType>(PropertyType.class, this, ForecastModelPackage.FORECAST__USED_PROPERTIES);
		}
		return usedProperties;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public long getAppdbPipelineStepId() {
		return appdbPipelineStepId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setAppdbPipelineStepId(long newAppdbPipelineStepId) {
		long oldAppdbPipelineStepId = appdbPipelineStepId;
		appdbPipelineStepId = newAppdbPipelineStepId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__APPDB_PIPELINE_STEP_ID, oldAppdbPipelineStepId, appdbPipelineStepId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public long getAppdbPipelineId() {
		return appdbPipelineId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setAppdbPipelineId(long newAppdbPipelineId) {
		long oldAppdbPipelineId = appdbPipelineId;
		appdbPipelineId = newAppdbPipelineId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__APPDB_PIPELINE_ID, oldAppdbPipelineId, appdbPipelineId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public long getAppdbProjectId() {
		return appdbProjectId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setAppdbProjectId(long newAppdbProjectId) {
		long oldAppdbProjectId = appdbProjectId;
		appdbProjectId = newAppdbProjectId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__APPDB_PROJECT_ID, oldAppdbProjectId, appdbProjectId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public long getAppdbEnvironmentId() {
		return appdbEnvironmentId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setAppdbEnvironmentId(long newAppdbEnvironmentId) {
		long oldAppdbEnvironmentId = appdbEnvironmentId;
		appdbEnvironmentId = newAppdbEnvironmentId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__APPDB_ENVIRONMENT_ID, oldAppdbEnvironmentId, appdbEnvironmentId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public long getAppdbOperationId() {
		return appdbOperationId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setAppdbOperationId(long newAppdbOperationId) {
		long oldAppdbOperationId = appdbOperationId;
		appdbOperationId = newAppdbOperationId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__APPDB_OPERATION_ID, oldAppdbOperationId, appdbOperationId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public long getAppdbPackagerId() {
		return appdbPackagerId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setAppdbPackagerId(long newAppdbPackagerId) {
		long oldAppdbPackagerId = appdbPackagerId;
		appdbPackagerId = newAppdbPackagerId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__APPDB_PACKAGER_ID, oldAppdbPackagerId, appdbPackagerId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getEnableRowCount() {
		return enableRowCount;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setEnableRowCount(String newEnableRowCount) {
		String oldEnableRowCount = enableRowCount;
		enableRowCount = newEnableRowCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__ENABLE_ROW_COUNT, oldEnableRowCount, enableRowCount));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public StoredLogicValidityAction getStoredLogicValidityAction() {
		return storedLogicValidityAction;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setStoredLogicValidityAction(StoredLogicValidityAction newStoredLogicValidityAction) {
		StoredLogicValidityAction oldStoredLogicValidityAction = storedLogicValidityAction;
		storedLogicValidityAction = newStoredLogicValidityAction == null ? STORED_LOGIC_VALIDITY_ACTION_EDEFAULT : newStoredLogicValidityAction;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__STORED_LOGIC_VALIDITY_ACTION, oldStoredLogicValidityAction, storedLogicValidityAction));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isStoredLogicValidityActionOverride() {
		return storedLogicValidityActionOverride;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setStoredLogicValidityActionOverride(boolean newStoredLogicValidityActionOverride) {
		boolean oldStoredLogicValidityActionOverride = storedLogicValidityActionOverride;
		storedLogicValidityActionOverride = newStoredLogicValidityActionOverride;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__STORED_LOGIC_VALIDITY_ACTION_OVERRIDE, oldStoredLogicValidityActionOverride, storedLogicValidityActionOverride));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<ChangeSetImpact> getChangeSetImpacts() {
		if (changeSetImpacts == null) {
			changeSetImpacts = new EObjectResolvingEList<ChangeSetImpact>(ChangeSetImpact.class, this, ForecastModelPackage.FORECAST__CHANGE_SET_IMPACTS);
		}
		return changeSetImpacts;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getRollbackMode() {
		return rollbackMode;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setRollbackMode(String newRollbackMode) {
		String oldRollbackMode = rollbackMode;
		rollbackMode = newRollbackMode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__ROLLBACK_MODE, oldRollbackMode, rollbackMode));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isInvalidStoredObjectInChanged() {
		for (StoredLogicValidityStateChange invalidObject : getStoredLogicInvalidObjects()) {
			for (StoredLogicValidityStateChange stateChangedObject : getStoredLogicStateChanges()) {
				if (invalidObject.getObjectType().equals(stateChangedObject.getObjectType()) && invalidObject.getObjectName().equals(stateChangedObject.getObjectName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getLabelsAsString() {
		return labels;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getContextsForReport() {
		String reportString = getContexts();
		if (reportString != null && reportString.equals("$all")) {
			reportString = "all contexts";
		}
		return reportString;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getLabelsForReport() {
		String reportString = getLabelsAsString();
		if (reportString != null && reportString.equals("$all")) {
			reportString = "all labels";
		}
		return reportString;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean nonForecastedExist() {
		EMap<String, ChangeImpact> cImpacts = getChangeImpacts();
		for (Map.Entry<String, ChangeImpact> entry : cImpacts.entrySet()) {
			ChangeImpact changeImpact = entry.getValue();
			if (changeImpact.isNotForecast()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getProjectName() {
		return projectName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setProjectName(String newProjectName) {
		String oldProjectName = projectName;
		projectName = newProjectName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__PROJECT_NAME, oldProjectName, projectName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getAuditId() {
		return auditId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setAuditId(String newAuditId) {
		String oldAuditId = auditId;
		auditId = newAuditId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.FORECAST__AUDIT_ID, oldAuditId, auditId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ForecastModelPackage.FORECAST__TABLE_MODS:
				return ((InternalEList<?>) getTableMods()).basicRemove(otherEnd, msgs);
			case ForecastModelPackage.FORECAST__CHANGE_IMPACTS:
				return ((InternalEList<?>) getChangeImpacts()).basicRemove(otherEnd, msgs);
			case ForecastModelPackage.FORECAST__LOG:
				return ((InternalEList<?>) getLog()).basicRemove(otherEnd, msgs);
			case ForecastModelPackage.FORECAST__RULE_RESPONSES:
				return ((InternalEList<?>) getRuleResponses()).basicRemove(otherEnd, msgs);
			case ForecastModelPackage.FORECAST__DB:
				return basicSetDb(null, msgs);
			case ForecastModelPackage.FORECAST__FAILED_CHANGE_IMPACTS:
				return ((InternalEList<?>) getFailedChangeImpacts()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ForecastModelPackage.FORECAST__OPNAME:
				return getOpname();
			case ForecastModelPackage.FORECAST__OPDATE:
				return getOpdate();
			case ForecastModelPackage.FORECAST__CLIENT_DETAILS:
				if (resolve) return getClientDetails();
				return basicGetClientDetails();
			case ForecastModelPackage.FORECAST__PROFILE_NAME:
				return getProfileName();
			case ForecastModelPackage.FORECAST__PROJECT_NAME:
				return getProjectName();
			case ForecastModelPackage.FORECAST__AUDIT_ID:
				return getAuditId();
			case ForecastModelPackage.FORECAST__DB_REF:
				return getDbRef();
			case ForecastModelPackage.FORECAST__TABLE_MODS:
				return getTableMods();
			case ForecastModelPackage.FORECAST__TOTAL_ROWS_TOUCHED:
				return getTotalRowsTouched();
			case ForecastModelPackage.FORECAST__TOTAL_VALUES_DELETED:
				return getTotalValuesDeleted();
			case ForecastModelPackage.FORECAST__CHANGE_IMPACTS:
				if (coreType) return getChangeImpacts();
				else return getChangeImpacts().map();
			case ForecastModelPackage.FORECAST__LOG:
				return getLog();
			case ForecastModelPackage.FORECAST__DEPLOY_THRESHOLD:
				return getDeployThreshold();
			case ForecastModelPackage.FORECAST__PREDICTED_SUCCESS:
				return isPredictedSuccess();
			case ForecastModelPackage.FORECAST__ACTION_TYPE:
				return getActionType();
			case ForecastModelPackage.FORECAST__RUN_RESULT:
				return isRunResult();
			case ForecastModelPackage.FORECAST__RUN_SUCCESSFUL:
				return isRunSuccessful();
			case ForecastModelPackage.FORECAST__CONTEXTS:
				return getContexts();
			case ForecastModelPackage.FORECAST__LABELS:
				return getLabels();
			case ForecastModelPackage.FORECAST__VALIDITY_SETTING:
				return getValiditySetting();
			case ForecastModelPackage.FORECAST__GEN_SQL:
				return getGenSQL();
			case ForecastModelPackage.FORECAST__GEN_ROLLBACK_SQL:
				return getGenRollbackSQL();
			case ForecastModelPackage.FORECAST__GEN_SQL_PATH:
				return getGenSqlPath();
			case ForecastModelPackage.FORECAST__GEN_ROLLBACK_SQL_PATH:
				return getGenRollbackSqlPath();
			case ForecastModelPackage.FORECAST__RULE_RESPONSES:
				return getRuleResponses();
			case ForecastModelPackage.FORECAST__STORED_LOGIC_STATE_CHANGES:
				return getStoredLogicStateChanges();
			case ForecastModelPackage.FORECAST__STORED_LOGIC_INVALID_OBJECTS:
				return getStoredLogicInvalidObjects();
			case ForecastModelPackage.FORECAST__START_TIME:
				return getStartTime();
			case ForecastModelPackage.FORECAST__STOP_TIME:
				return getStopTime();
			case ForecastModelPackage.FORECAST__TOTAL_TIME:
				return getTotalTime();
			case ForecastModelPackage.FORECAST__DEPLOY_MODE:
				return getDeployMode();
			case ForecastModelPackage.FORECAST__LOG_PATH:
				return getLogPath();
			case ForecastModelPackage.FORECAST__DB:
				return getDb();
			case ForecastModelPackage.FORECAST__DEPLOY_RESULT:
				return getDeployResult();
			case ForecastModelPackage.FORECAST__CHANGE_SETS:
				return getChangeSets();
			case ForecastModelPackage.FORECAST__DESCRIPTION:
				return getDescription();
			case ForecastModelPackage.FORECAST__TOTAL_CHANGE_SETS:
				return getTotalChangeSets();
			case ForecastModelPackage.FORECAST__FAILED_CHANGE_IMPACTS:
				if (coreType) return getFailedChangeImpacts();
				else return getFailedChangeImpacts().map();
			case ForecastModelPackage.FORECAST__SCHEMAS:
				return getSchemas();
			case ForecastModelPackage.FORECAST__ACTUAL_SCHEMAS:
				return getActualSchemas();
			case ForecastModelPackage.FORECAST__DEPLOYMENT_ID:
				return getDeploymentId();
			case ForecastModelPackage.FORECAST__DEPLOYMENT_UUID:
				return getDeploymentUuid();
			case ForecastModelPackage.FORECAST__PIPELINE:
				return getPipeline();
			case ForecastModelPackage.FORECAST__MISSING_PROPERTIES:
				return getMissingProperties();
			case ForecastModelPackage.FORECAST__USED_PROPERTIES:
				return getUsedProperties();
			case ForecastModelPackage.FORECAST__APPDB_PIPELINE_STEP_ID:
				return getAppdbPipelineStepId();
			case ForecastModelPackage.FORECAST__APPDB_PIPELINE_ID:
				return getAppdbPipelineId();
			case ForecastModelPackage.FORECAST__APPDB_PROJECT_ID:
				return getAppdbProjectId();
			case ForecastModelPackage.FORECAST__APPDB_ENVIRONMENT_ID:
				return getAppdbEnvironmentId();
			case ForecastModelPackage.FORECAST__APPDB_OPERATION_ID:
				return getAppdbOperationId();
			case ForecastModelPackage.FORECAST__APPDB_PACKAGER_ID:
				return getAppdbPackagerId();
			case ForecastModelPackage.FORECAST__ENABLE_ROW_COUNT:
				return getEnableRowCount();
			case ForecastModelPackage.FORECAST__STORED_LOGIC_VALIDITY_ACTION:
				return getStoredLogicValidityAction();
			case ForecastModelPackage.FORECAST__STORED_LOGIC_VALIDITY_ACTION_OVERRIDE:
				return isStoredLogicValidityActionOverride();
			case ForecastModelPackage.FORECAST__CHANGE_SET_IMPACTS:
				return getChangeSetImpacts();
			case ForecastModelPackage.FORECAST__ROLLBACK_MODE:
				return getRollbackMode();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ForecastModelPackage.FORECAST__OPNAME:
				setOpname((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__OPDATE:
				setOpdate((Date)newValue);
				return;
			case ForecastModelPackage.FORECAST__CLIENT_DETAILS:
				setClientDetails((ClientDetails)newValue);
				return;
			case ForecastModelPackage.FORECAST__PROFILE_NAME:
				setProfileName((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__PROJECT_NAME:
				setProjectName((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__AUDIT_ID:
				setAuditId((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__DB_REF:
				setDbRef((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__TABLE_MODS:
				getTableMods().clear();
				getTableMods().addAll((Collection<? extends TableMod>)newValue);
				return;
			case ForecastModelPackage.FORECAST__TOTAL_ROWS_TOUCHED:
				setTotalRowsTouched((Long)newValue);
				return;
			case ForecastModelPackage.FORECAST__TOTAL_VALUES_DELETED:
				setTotalValuesDeleted((Long)newValue);
				return;
			case ForecastModelPackage.FORECAST__CHANGE_IMPACTS:
				((EStructuralFeature.Setting)getChangeImpacts()).set(newValue);
				return;
			case ForecastModelPackage.FORECAST__LOG:
				getLog().clear();
				getLog().addAll((Collection<? extends Message>)newValue);
				return;
			case ForecastModelPackage.FORECAST__DEPLOY_THRESHOLD:
				setDeployThreshold((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__PREDICTED_SUCCESS:
				setPredictedSuccess((Boolean)newValue);
				return;
			case ForecastModelPackage.FORECAST__ACTION_TYPE:
				setActionType((ActionType)newValue);
				return;
			case ForecastModelPackage.FORECAST__RUN_RESULT:
				setRunResult((Boolean)newValue);
				return;
			case ForecastModelPackage.FORECAST__RUN_SUCCESSFUL:
				setRunSuccessful((Boolean)newValue);
				return;
			case ForecastModelPackage.FORECAST__CONTEXTS:
				setContexts((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__LABELS:
				setLabels((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__VALIDITY_SETTING:
				setValiditySetting((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__GEN_SQL:
				setGenSQL((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__GEN_ROLLBACK_SQL:
				setGenRollbackSQL((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__GEN_SQL_PATH:
				setGenSqlPath((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__GEN_ROLLBACK_SQL_PATH:
				setGenRollbackSqlPath((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__RULE_RESPONSES:
				getRuleResponses().clear();
				getRuleResponses().addAll((Collection<? extends RuleResponse>)newValue);
				return;
			case ForecastModelPackage.FORECAST__STORED_LOGIC_STATE_CHANGES:
				getStoredLogicStateChanges().clear();
				getStoredLogicStateChanges().addAll((Collection<? extends StoredLogicValidityStateChange>)newValue);
				return;
			case ForecastModelPackage.FORECAST__STORED_LOGIC_INVALID_OBJECTS:
				getStoredLogicInvalidObjects().clear();
				getStoredLogicInvalidObjects().addAll((Collection<? extends StoredLogicValidityStateChange>)newValue);
				return;
			case ForecastModelPackage.FORECAST__START_TIME:
				setStartTime((Date)newValue);
				return;
			case ForecastModelPackage.FORECAST__STOP_TIME:
				setStopTime((Date)newValue);
				return;
			case ForecastModelPackage.FORECAST__TOTAL_TIME:
				setTotalTime((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__DEPLOY_MODE:
				setDeployMode((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__LOG_PATH:
				setLogPath((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__DB:
				setDb((OpDatabase)newValue);
				return;
			case ForecastModelPackage.FORECAST__DEPLOY_RESULT:
				setDeployResult((Result)newValue);
				return;
			case ForecastModelPackage.FORECAST__CHANGE_SETS:
				getChangeSets().clear();
				getChangeSets().addAll((Collection<? extends ChangeSetDetails>)newValue);
				return;
			case ForecastModelPackage.FORECAST__DESCRIPTION:
				setDescription((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__TOTAL_CHANGE_SETS:
				setTotalChangeSets((Integer)newValue);
				return;
			case ForecastModelPackage.FORECAST__FAILED_CHANGE_IMPACTS:
				((EStructuralFeature.Setting)getFailedChangeImpacts()).set(newValue);
				return;
			case ForecastModelPackage.FORECAST__SCHEMAS:
				getSchemas().clear();
				getSchemas().addAll((Collection<? extends String>)newValue);
				return;
			case ForecastModelPackage.FORECAST__ACTUAL_SCHEMAS:
				getActualSchemas().clear();
				getActualSchemas().addAll((Collection<? extends String>)newValue);
				return;
			case ForecastModelPackage.FORECAST__DEPLOYMENT_ID:
				setDeploymentId((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__DEPLOYMENT_UUID:
				setDeploymentUuid((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__PIPELINE:
				setPipeline((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__MISSING_PROPERTIES:
				setMissingProperties((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__USED_PROPERTIES:
				getUsedProperties().clear();
				getUsedProperties().addAll((Collection<? extends PropertyType>)newValue);
				return;
			case ForecastModelPackage.FORECAST__APPDB_PIPELINE_STEP_ID:
				setAppdbPipelineStepId((Long)newValue);
				return;
			case ForecastModelPackage.FORECAST__APPDB_PIPELINE_ID:
				setAppdbPipelineId((Long)newValue);
				return;
			case ForecastModelPackage.FORECAST__APPDB_PROJECT_ID:
				setAppdbProjectId((Long)newValue);
				return;
			case ForecastModelPackage.FORECAST__APPDB_ENVIRONMENT_ID:
				setAppdbEnvironmentId((Long)newValue);
				return;
			case ForecastModelPackage.FORECAST__APPDB_OPERATION_ID:
				setAppdbOperationId((Long)newValue);
				return;
			case ForecastModelPackage.FORECAST__APPDB_PACKAGER_ID:
				setAppdbPackagerId((Long)newValue);
				return;
			case ForecastModelPackage.FORECAST__ENABLE_ROW_COUNT:
				setEnableRowCount((String)newValue);
				return;
			case ForecastModelPackage.FORECAST__STORED_LOGIC_VALIDITY_ACTION:
				setStoredLogicValidityAction((StoredLogicValidityAction)newValue);
				return;
			case ForecastModelPackage.FORECAST__STORED_LOGIC_VALIDITY_ACTION_OVERRIDE:
				setStoredLogicValidityActionOverride((Boolean)newValue);
				return;
			case ForecastModelPackage.FORECAST__CHANGE_SET_IMPACTS:
				getChangeSetImpacts().clear();
				getChangeSetImpacts().addAll((Collection<? extends ChangeSetImpact>)newValue);
				return;
			case ForecastModelPackage.FORECAST__ROLLBACK_MODE:
				setRollbackMode((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ForecastModelPackage.FORECAST__OPNAME:
				setOpname(OPNAME_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__OPDATE:
				setOpdate(OPDATE_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__CLIENT_DETAILS:
				setClientDetails((ClientDetails)null);
				return;
			case ForecastModelPackage.FORECAST__PROFILE_NAME:
				setProfileName(PROFILE_NAME_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__PROJECT_NAME:
				setProjectName(PROJECT_NAME_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__AUDIT_ID:
				setAuditId(AUDIT_ID_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__DB_REF:
				setDbRef(DB_REF_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__TABLE_MODS:
				getTableMods().clear();
				return;
			case ForecastModelPackage.FORECAST__TOTAL_ROWS_TOUCHED:
				setTotalRowsTouched(TOTAL_ROWS_TOUCHED_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__TOTAL_VALUES_DELETED:
				setTotalValuesDeleted(TOTAL_VALUES_DELETED_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__CHANGE_IMPACTS:
				getChangeImpacts().clear();
				return;
			case ForecastModelPackage.FORECAST__LOG:
				getLog().clear();
				return;
			case ForecastModelPackage.FORECAST__DEPLOY_THRESHOLD:
				setDeployThreshold(DEPLOY_THRESHOLD_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__PREDICTED_SUCCESS:
				setPredictedSuccess(PREDICTED_SUCCESS_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__ACTION_TYPE:
				setActionType(ACTION_TYPE_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__RUN_RESULT:
				setRunResult(RUN_RESULT_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__RUN_SUCCESSFUL:
				setRunSuccessful(RUN_SUCCESSFUL_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__CONTEXTS:
				setContexts(CONTEXTS_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__LABELS:
				setLabels(LABELS_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__VALIDITY_SETTING:
				setValiditySetting(VALIDITY_SETTING_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__GEN_SQL:
				setGenSQL(GEN_SQL_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__GEN_ROLLBACK_SQL:
				setGenRollbackSQL(GEN_ROLLBACK_SQL_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__GEN_SQL_PATH:
				setGenSqlPath(GEN_SQL_PATH_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__GEN_ROLLBACK_SQL_PATH:
				setGenRollbackSqlPath(GEN_ROLLBACK_SQL_PATH_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__RULE_RESPONSES:
				getRuleResponses().clear();
				return;
			case ForecastModelPackage.FORECAST__STORED_LOGIC_STATE_CHANGES:
				getStoredLogicStateChanges().clear();
				return;
			case ForecastModelPackage.FORECAST__STORED_LOGIC_INVALID_OBJECTS:
				getStoredLogicInvalidObjects().clear();
				return;
			case ForecastModelPackage.FORECAST__START_TIME:
				setStartTime(START_TIME_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__STOP_TIME:
				setStopTime(STOP_TIME_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__TOTAL_TIME:
				setTotalTime(TOTAL_TIME_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__DEPLOY_MODE:
				setDeployMode(DEPLOY_MODE_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__LOG_PATH:
				setLogPath(LOG_PATH_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__DB:
				setDb((OpDatabase)null);
				return;
			case ForecastModelPackage.FORECAST__DEPLOY_RESULT:
				setDeployResult(DEPLOY_RESULT_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__CHANGE_SETS:
				getChangeSets().clear();
				return;
			case ForecastModelPackage.FORECAST__DESCRIPTION:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__TOTAL_CHANGE_SETS:
				setTotalChangeSets(TOTAL_CHANGE_SETS_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__FAILED_CHANGE_IMPACTS:
				getFailedChangeImpacts().clear();
				return;
			case ForecastModelPackage.FORECAST__SCHEMAS:
				getSchemas().clear();
				return;
			case ForecastModelPackage.FORECAST__ACTUAL_SCHEMAS:
				getActualSchemas().clear();
				return;
			case ForecastModelPackage.FORECAST__DEPLOYMENT_ID:
				setDeploymentId(DEPLOYMENT_ID_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__DEPLOYMENT_UUID:
				setDeploymentUuid(DEPLOYMENT_UUID_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__PIPELINE:
				setPipeline(PIPELINE_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__MISSING_PROPERTIES:
				setMissingProperties(MISSING_PROPERTIES_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__USED_PROPERTIES:
				getUsedProperties().clear();
				return;
			case ForecastModelPackage.FORECAST__APPDB_PIPELINE_STEP_ID:
				setAppdbPipelineStepId(APPDB_PIPELINE_STEP_ID_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__APPDB_PIPELINE_ID:
				setAppdbPipelineId(APPDB_PIPELINE_ID_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__APPDB_PROJECT_ID:
				setAppdbProjectId(APPDB_PROJECT_ID_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__APPDB_ENVIRONMENT_ID:
				setAppdbEnvironmentId(APPDB_ENVIRONMENT_ID_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__APPDB_OPERATION_ID:
				setAppdbOperationId(APPDB_OPERATION_ID_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__APPDB_PACKAGER_ID:
				setAppdbPackagerId(APPDB_PACKAGER_ID_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__ENABLE_ROW_COUNT:
				setEnableRowCount(ENABLE_ROW_COUNT_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__STORED_LOGIC_VALIDITY_ACTION:
				setStoredLogicValidityAction(STORED_LOGIC_VALIDITY_ACTION_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__STORED_LOGIC_VALIDITY_ACTION_OVERRIDE:
				setStoredLogicValidityActionOverride(STORED_LOGIC_VALIDITY_ACTION_OVERRIDE_EDEFAULT);
				return;
			case ForecastModelPackage.FORECAST__CHANGE_SET_IMPACTS:
				getChangeSetImpacts().clear();
				return;
			case ForecastModelPackage.FORECAST__ROLLBACK_MODE:
				setRollbackMode(ROLLBACK_MODE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ForecastModelPackage.FORECAST__OPNAME:
				return OPNAME_EDEFAULT == null ? opname != null : !OPNAME_EDEFAULT.equals(opname);
			case ForecastModelPackage.FORECAST__OPDATE:
				return OPDATE_EDEFAULT == null ? opdate != null : !OPDATE_EDEFAULT.equals(opdate);
			case ForecastModelPackage.FORECAST__CLIENT_DETAILS:
				return clientDetails != null;
			case ForecastModelPackage.FORECAST__PROFILE_NAME:
				return PROFILE_NAME_EDEFAULT == null ? profileName != null : !PROFILE_NAME_EDEFAULT.equals(profileName);
			case ForecastModelPackage.FORECAST__PROJECT_NAME:
				return PROJECT_NAME_EDEFAULT == null ? projectName != null : !PROJECT_NAME_EDEFAULT.equals(projectName);
			case ForecastModelPackage.FORECAST__AUDIT_ID:
				return AUDIT_ID_EDEFAULT == null ? auditId != null : !AUDIT_ID_EDEFAULT.equals(auditId);
			case ForecastModelPackage.FORECAST__DB_REF:
				return DB_REF_EDEFAULT == null ? dbRef != null : !DB_REF_EDEFAULT.equals(dbRef);
			case ForecastModelPackage.FORECAST__TABLE_MODS:
				return tableMods != null && !tableMods.isEmpty();
			case ForecastModelPackage.FORECAST__TOTAL_ROWS_TOUCHED:
				return totalRowsTouched != TOTAL_ROWS_TOUCHED_EDEFAULT;
			case ForecastModelPackage.FORECAST__TOTAL_VALUES_DELETED:
				return totalValuesDeleted != TOTAL_VALUES_DELETED_EDEFAULT;
			case ForecastModelPackage.FORECAST__CHANGE_IMPACTS:
				return changeImpacts != null && !changeImpacts.isEmpty();
			case ForecastModelPackage.FORECAST__LOG:
				return log != null && !log.isEmpty();
			case ForecastModelPackage.FORECAST__DEPLOY_THRESHOLD:
				return DEPLOY_THRESHOLD_EDEFAULT == null ? deployThreshold != null : !DEPLOY_THRESHOLD_EDEFAULT.equals(deployThreshold);
			case ForecastModelPackage.FORECAST__PREDICTED_SUCCESS:
				return predictedSuccess != PREDICTED_SUCCESS_EDEFAULT;
			case ForecastModelPackage.FORECAST__ACTION_TYPE:
				return actionType != ACTION_TYPE_EDEFAULT;
			case ForecastModelPackage.FORECAST__RUN_RESULT:
				return runResult != RUN_RESULT_EDEFAULT;
			case ForecastModelPackage.FORECAST__RUN_SUCCESSFUL:
				return runSuccessful != RUN_SUCCESSFUL_EDEFAULT;
			case ForecastModelPackage.FORECAST__CONTEXTS:
				return CONTEXTS_EDEFAULT == null ? contexts != null : !CONTEXTS_EDEFAULT.equals(contexts);
			case ForecastModelPackage.FORECAST__LABELS:
				return LABELS_EDEFAULT == null ? labels != null : !LABELS_EDEFAULT.equals(labels);
			case ForecastModelPackage.FORECAST__VALIDITY_SETTING:
				return VALIDITY_SETTING_EDEFAULT == null ? validitySetting != null : !VALIDITY_SETTING_EDEFAULT.equals(validitySetting);
			case ForecastModelPackage.FORECAST__GEN_SQL:
				return GEN_SQL_EDEFAULT == null ? genSQL != null : !GEN_SQL_EDEFAULT.equals(genSQL);
			case ForecastModelPackage.FORECAST__GEN_ROLLBACK_SQL:
				return GEN_ROLLBACK_SQL_EDEFAULT == null ? genRollbackSQL != null : !GEN_ROLLBACK_SQL_EDEFAULT.equals(genRollbackSQL);
			case ForecastModelPackage.FORECAST__GEN_SQL_PATH:
				return GEN_SQL_PATH_EDEFAULT == null ? genSqlPath != null : !GEN_SQL_PATH_EDEFAULT.equals(genSqlPath);
			case ForecastModelPackage.FORECAST__GEN_ROLLBACK_SQL_PATH:
				return GEN_ROLLBACK_SQL_PATH_EDEFAULT == null ? genRollbackSqlPath != null : !GEN_ROLLBACK_SQL_PATH_EDEFAULT.equals(genRollbackSqlPath);
			case ForecastModelPackage.FORECAST__RULE_RESPONSES:
				return ruleResponses != null && !ruleResponses.isEmpty();
			case ForecastModelPackage.FORECAST__STORED_LOGIC_STATE_CHANGES:
				return storedLogicStateChanges != null && !storedLogicStateChanges.isEmpty();
			case ForecastModelPackage.FORECAST__STORED_LOGIC_INVALID_OBJECTS:
				return storedLogicInvalidObjects != null && !storedLogicInvalidObjects.isEmpty();
			case ForecastModelPackage.FORECAST__START_TIME:
				return START_TIME_EDEFAULT == null ? startTime != null : !START_TIME_EDEFAULT.equals(startTime);
			case ForecastModelPackage.FORECAST__STOP_TIME:
				return STOP_TIME_EDEFAULT == null ? stopTime != null : !STOP_TIME_EDEFAULT.equals(stopTime);
			case ForecastModelPackage.FORECAST__TOTAL_TIME:
				return TOTAL_TIME_EDEFAULT == null ? totalTime != null : !TOTAL_TIME_EDEFAULT.equals(totalTime);
			case ForecastModelPackage.FORECAST__DEPLOY_MODE:
				return DEPLOY_MODE_EDEFAULT == null ? deployMode != null : !DEPLOY_MODE_EDEFAULT.equals(deployMode);
			case ForecastModelPackage.FORECAST__LOG_PATH:
				return LOG_PATH_EDEFAULT == null ? logPath != null : !LOG_PATH_EDEFAULT.equals(logPath);
			case ForecastModelPackage.FORECAST__DB:
				return db != null;
			case ForecastModelPackage.FORECAST__DEPLOY_RESULT:
				return deployResult != DEPLOY_RESULT_EDEFAULT;
			case ForecastModelPackage.FORECAST__CHANGE_SETS:
				return changeSets != null && !changeSets.isEmpty();
			case ForecastModelPackage.FORECAST__DESCRIPTION:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case ForecastModelPackage.FORECAST__TOTAL_CHANGE_SETS:
				return totalChangeSets != TOTAL_CHANGE_SETS_EDEFAULT;
			case ForecastModelPackage.FORECAST__FAILED_CHANGE_IMPACTS:
				return failedChangeImpacts != null && !failedChangeImpacts.isEmpty();
			case ForecastModelPackage.FORECAST__SCHEMAS:
				return schemas != null && !schemas.isEmpty();
			case ForecastModelPackage.FORECAST__ACTUAL_SCHEMAS:
				return actualSchemas != null && !actualSchemas.isEmpty();
			case ForecastModelPackage.FORECAST__DEPLOYMENT_ID:
				return DEPLOYMENT_ID_EDEFAULT == null ? deploymentId != null : !DEPLOYMENT_ID_EDEFAULT.equals(deploymentId);
			case ForecastModelPackage.FORECAST__DEPLOYMENT_UUID:
				return DEPLOYMENT_UUID_EDEFAULT == null ? deploymentUuid != null : !DEPLOYMENT_UUID_EDEFAULT.equals(deploymentUuid);
			case ForecastModelPackage.FORECAST__PIPELINE:
				return PIPELINE_EDEFAULT == null ? pipeline != null : !PIPELINE_EDEFAULT.equals(pipeline);
			case ForecastModelPackage.FORECAST__MISSING_PROPERTIES:
				return MISSING_PROPERTIES_EDEFAULT == null ? missingProperties != null : !MISSING_PROPERTIES_EDEFAULT.equals(missingProperties);
			case ForecastModelPackage.FORECAST__USED_PROPERTIES:
				return usedProperties != null && !usedProperties.isEmpty();
			case ForecastModelPackage.FORECAST__APPDB_PIPELINE_STEP_ID:
				return appdbPipelineStepId != APPDB_PIPELINE_STEP_ID_EDEFAULT;
			case ForecastModelPackage.FORECAST__APPDB_PIPELINE_ID:
				return appdbPipelineId != APPDB_PIPELINE_ID_EDEFAULT;
			case ForecastModelPackage.FORECAST__APPDB_PROJECT_ID:
				return appdbProjectId != APPDB_PROJECT_ID_EDEFAULT;
			case ForecastModelPackage.FORECAST__APPDB_ENVIRONMENT_ID:
				return appdbEnvironmentId != APPDB_ENVIRONMENT_ID_EDEFAULT;
			case ForecastModelPackage.FORECAST__APPDB_OPERATION_ID:
				return appdbOperationId != APPDB_OPERATION_ID_EDEFAULT;
			case ForecastModelPackage.FORECAST__APPDB_PACKAGER_ID:
				return appdbPackagerId != APPDB_PACKAGER_ID_EDEFAULT;
			case ForecastModelPackage.FORECAST__ENABLE_ROW_COUNT:
				return ENABLE_ROW_COUNT_EDEFAULT == null ? enableRowCount != null : !ENABLE_ROW_COUNT_EDEFAULT.equals(enableRowCount);
			case ForecastModelPackage.FORECAST__STORED_LOGIC_VALIDITY_ACTION:
				return storedLogicValidityAction != STORED_LOGIC_VALIDITY_ACTION_EDEFAULT;
			case ForecastModelPackage.FORECAST__STORED_LOGIC_VALIDITY_ACTION_OVERRIDE:
				return storedLogicValidityActionOverride != STORED_LOGIC_VALIDITY_ACTION_OVERRIDE_EDEFAULT;
			case ForecastModelPackage.FORECAST__CHANGE_SET_IMPACTS:
				return changeSetImpacts != null && !changeSetImpacts.isEmpty();
			case ForecastModelPackage.FORECAST__ROLLBACK_MODE:
				return ROLLBACK_MODE_EDEFAULT == null ? rollbackMode != null : !ROLLBACK_MODE_EDEFAULT.equals(rollbackMode);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (opname: ");
		result.append(opname);
		result.append(", opdate: ");
		result.append(opdate);
		result.append(", profileName: ");
		result.append(profileName);
		result.append(", projectName: ");
		result.append(projectName);
		result.append(", auditId: ");
		result.append(auditId);
		result.append(", dbRef: ");
		result.append(dbRef);
		result.append(", totalRowsTouched: ");
		result.append(totalRowsTouched);
		result.append(", totalValuesDeleted: ");
		result.append(totalValuesDeleted);
		result.append(", deployThreshold: ");
		result.append(deployThreshold);
		result.append(", predictedSuccess: ");
		result.append(predictedSuccess);
		result.append(", actionType: ");
		result.append(actionType);
		result.append(", runResult: ");
		result.append(runResult);
		result.append(", runSuccessful: ");
		result.append(runSuccessful);
		result.append(", contexts: ");
		result.append(contexts);
		result.append(", labels: ");
		result.append(labels);
		result.append(", validitySetting: ");
		result.append(validitySetting);
		result.append(", genSQL: ");
		result.append(genSQL);
		result.append(", genRollbackSQL: ");
		result.append(genRollbackSQL);
		result.append(", genSqlPath: ");
		result.append(genSqlPath);
		result.append(", genRollbackSqlPath: ");
		result.append(genRollbackSqlPath);
		result.append(", startTime: ");
		result.append(startTime);
		result.append(", stopTime: ");
		result.append(stopTime);
		result.append(", totalTime: ");
		result.append(totalTime);
		result.append(", deployMode: ");
		result.append(deployMode);
		result.append(", logPath: ");
		result.append(logPath);
		result.append(", deployResult: ");
		result.append(deployResult);
		result.append(", description: ");
		result.append(description);
		result.append(", totalChangeSets: ");
		result.append(totalChangeSets);
		result.append(", schemas: ");
		result.append(schemas);
		result.append(", actualSchemas: ");
		result.append(actualSchemas);
		result.append(", deploymentId: ");
		result.append(deploymentId);
		result.append(", DeploymentUuid: ");
		result.append(deploymentUuid);
		result.append(", pipeline: ");
		result.append(pipeline);
		result.append(", missingProperties: ");
		result.append(missingProperties);
		result.append(", appdbPipelineStepId: ");
		result.append(appdbPipelineStepId);
		result.append(", appdbPipelineId: ");
		result.append(appdbPipelineId);
		result.append(", appdbProjectId: ");
		result.append(appdbProjectId);
		result.append(", appdbEnvironmentId: ");
		result.append(appdbEnvironmentId);
		result.append(", appdbOperationId: ");
		result.append(appdbOperationId);
		result.append(", appdbPackagerId: ");
		result.append(appdbPackagerId);
		result.append(", enableRowCount: ");
		result.append(enableRowCount);
		result.append(", storedLogicValidityAction: ");
		result.append(storedLogicValidityAction);
		result.append(", storedLogicValidityActionOverride: ");
		result.append(storedLogicValidityActionOverride);
		result.append(", changeImpacts: ");
		result.append(changeImpacts);
		result.append(", changeSetImpacts: ");
		result.append(changeSetImpacts);
		result.append(", rollbackMode: ");
		result.append(rollbackMode);
		result.append(')');
		return result.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public AuditDbReturn load(Connection connection) {

		AuditDataHelper auditDataHelper = new AuditDataHelper(this);
		AuditDbReturn result = auditDataHelper.load(connection);

		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public AuditDbReturn save(String projectsId, DBType dbType, Connection connection) {
		AuditDbReturn dbReturn = db.save(dbType, getActionType(), projectsId, connection);
		if (dbReturn.getReturnCode() != 0) {
			return dbReturn;
		}

		AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

		PreparedStatement stmt = null;
		try {

			// save pipeline record
			long dbId = dbReturn.getKey();
			AuditDbReturn pipelineReturn = PipelineModelUtil.savePipeline(dbType, getPipeline(), projectsId, connection, dbId);
			if (pipelineReturn.getReturnCode() != 0) {
				return pipelineReturn;
			}

			long forecastKey = ForecastModelUtil.getNewSequence(dbType, connection, OPERATIONS_TABLENAME);

			ForecastModelUtil.setIdentityInsert(true, dbType, connection, OPERATIONS_TABLENAME);

			// Store forecast data
			String columnNames = "(E_VERSION, PROJECT_NAME, CLIENT_TZ, CLIENT_HOSTNAME, CLIENT_IP, CLIENT_TYPE, CLIENT_USER, CLIENT_ROLE, STEP, DEPLOY_THRESHOLD, VALIDITY_SETTING, TOTAL_ROWS_TOUCHED, TOTAL_VALUES_DELETED, PREDICTED_SUCCESS, ACTION_TYPE, DEPLOY_RESULT, DESCRIPTION, CONTEXTS, LABELS, GEN_SQL, GEN_ROLLBACK_SQL, GEN_SQL_PATH, GEN_ROLLBACK_SQL_PATH, START_TIME, STOP_TIME, TOTAL_TIME, TOTAL_CHANGESETS, PIPELINE_NAME, " + "FK_PIPELINES_ID,DEPLOY_MODE, LOG_PATH, DEPLOYMENT_ID, DEPLOYMENT_UUID, FK_OP_DATABASES_ID," + "APPDB_PROJECT_ID, APPDB_PIPELINE_STEP_ID, APPDB_PIPELINE_ID, APPDB_OPERATION_ID, " + "APPDB_ENVIRONMENT_ID, APPDB_PACKAGER_ID, ID)";

			// OPERATIONS
			String sql = ForecastModelUtil.createSqlInsertString(OPERATIONS_TABLENAME, columnNames);
			stmt = connection.prepareStatement(sql);
			insertOperationsValuesIntoStatement(dbType, dbReturn, stmt, forecastKey, pipelineReturn.getKey());

			stmt.executeUpdate();

			ForecastModelUtil.setIdentityInsert(false, dbType, connection, OPERATIONS_TABLENAME);

			result.setReturnCode(0);
			result.setMessage(null);
			result.setKey(forecastKey);
			result.setOperationsKey(forecastKey);

			AuditDbReturn labelsReturn = saveLabels(dbType, connection, forecastKey);
			if (labelsReturn.getReturnCode() != 0) {
				return labelsReturn;
			}

			// Store Change Set data
			AuditDbReturn changeSetReturn = saveChangeSetDetails(dbType, connection, forecastKey);
			if (changeSetReturn.getReturnCode() != 0) {
				return changeSetReturn;
			}

			// save Change Impacts
			AuditDbReturn changeImpactReturn = saveChangeImpacts(dbType, connection, forecastKey);
			if (changeImpactReturn.getReturnCode() != 0) {
				return changeImpactReturn;
			}

			// save TableMods
			AuditDbReturn saveTableModsReturn = saveTableMods(dbType, connection, forecastKey, changeSetReturn.getKey());
			if (saveTableModsReturn.getReturnCode() != 0) {
				return saveTableModsReturn;
			}

			// save Validity StateChanges
			AuditDbReturn validationsReturn = saveValidations(dbType, connection, forecastKey);
			if (validationsReturn.getReturnCode() != 0) {
				return validationsReturn;
			}

			// save Validity Invalidations
			AuditDbReturn invalidationsReturn = saveInvalidations(dbType, connection, forecastKey);
			if (invalidationsReturn.getReturnCode() != 0) {
				return invalidationsReturn;
			}

			// save RuleResponses
			AuditDbReturn ruleResponseReturn = saveRuleResponses(dbType, connection, forecastKey);
			if (ruleResponseReturn.getReturnCode() != 0) {
				return ruleResponseReturn;
			}

		} catch (SQLException sqle) {
			result.setReturnCode(1);
			String stackTrace = ForecastModelUtil.getStackTrace(sqle);
			result.setStackTrace(stackTrace);
			result.setMessage(sqle.getMessage());
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (SQLException sqle) {
				result.setReturnCode(1);
				String stackTrace = ForecastModelUtil.getStackTrace(sqle);
				result.setStackTrace(stackTrace);
				result.setMessage(sqle.getMessage());
			}
		}

		return result;
	}

	private AuditDbReturn saveLabels(DBType dbType, Connection connection, long forecastKey) throws SQLException {
		AuditDbReturn dbReturn = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

		String expression = getLabels();
		Set<String> splitLabels = new LinkedHashSet<>();
		if (StringUtils.isNotBlank(expression)) {
			splitLabels = ForecastModelUtil.parseOutLabels(expression);
		}

		for (String labelName : splitLabels) {
			if (StringUtils.isBlank(labelName)) {
				continue;
			}
			Properties metadata = new Properties();

			dbReturn = LabelsModelUtil.saveLabel(connection, dbType, labelName, metadata);

			if (dbReturn.getReturnCode() != 0) {
				return dbReturn;
			}

			long labelId = dbReturn.getKey();

			insertOperationsLabelsTable(connection, forecastKey, labelId);
			insertProjectsLabelsTable(connection, labelId);
		}
		return dbReturn;
	}

	private void insertOperationsLabelsTable(Connection connection, long forecastKey, long labelsId) throws SQLException {
		PreparedStatement insertStmt = null;
		try {

			// OPERATIONS_LABELS
			String columnNames = "(FK_OPERATIONS_ID, FK_LABELS_ID)";
			String sql = ForecastModelUtil.createSqlInsertString(OPERATIONS_LABELS_TABLENAME, columnNames);
			insertStmt = connection.prepareStatement(sql);
			int index = 1;
			insertStmt.setLong(index++, forecastKey);
			insertStmt.setLong(index++, labelsId);

			insertStmt.executeUpdate();

		} finally {
			if (insertStmt != null) {
				insertStmt.close();
			}
		}
	}

	private void insertProjectsLabelsTable(Connection connection, long labelsId) throws SQLException {
		AuditDbReturn dbReturn = findExistingProjectLabel(connection, labelsId);
		if (dbReturn.getReturnCode() == 0) {
			return;
		}

		PreparedStatement insertStmt = null;
		try {

			// PROJECTS_LABELS
			String columnNames = "(FK_PROJECTS_UUID, FK_LABELS_ID)";
			String sql = ForecastModelUtil.createSqlInsertString(PROJECTS_LABELS_TABLENAME, columnNames);
			insertStmt = connection.prepareStatement(sql);
			int index = 1;
			insertStmt.setString(index++, auditId);
			insertStmt.setLong(index++, labelsId);

			insertStmt.executeUpdate();

		} finally {
			if (insertStmt != null) {
				insertStmt.close();
			}
		}
	}

	private AuditDbReturn findExistingProjectLabel(Connection connection, long labelsId) throws SQLException {
		ResultSet resultSet = null;
		String sql = "SELECT FK_LABELS_ID FROM " + PROJECTS_LABELS_TABLENAME + " WHERE FK_PROJECTS_UUID=? AND FK_LABELS_ID=?";
		AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
		try (PreparedStatement stmt = connection.prepareStatement(sql);) {
			int index = 1;
			stmt.setString(index++, auditId);
			stmt.setLong(index++, labelsId);
			resultSet = stmt.executeQuery();

			if (resultSet.next()) {
				//  row exists
				result.setReturnCode(0);
			} else {
				result.setReturnCode(-1);
			}
		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
		}
		return result;
	}

	private void insertOperationsValuesIntoStatement(DBType dbType, AuditDbReturn dbReturn, PreparedStatement stmt, long forecastKey, long pipelinesKey) throws SQLException {
		int index = 1;
		stmt.setInt(index++, ForecastModelUtil.getVersion());
		stmt.setString(index++, getProjectName());

		if (clientDetails != null) {
			stmt.setString(index++, clientDetails.getTimeZone());
			stmt.setString(index++, clientDetails.getHostName());
			stmt.setString(index++, clientDetails.getIpAddress());
			stmt.setString(index++, clientDetails.getClientType().getLiteral());
			stmt.setString(index++, clientDetails.getOpuser());
			stmt.setString(index++, clientDetails.getRole());
		} else {
			stmt.setNull(index++, Types.VARCHAR);
			stmt.setNull(index++, Types.VARCHAR);
			stmt.setNull(index++, Types.VARCHAR);
			stmt.setNull(index++, Types.VARCHAR);
			stmt.setNull(index++, Types.VARCHAR);
			stmt.setNull(index++, Types.VARCHAR);
		}

		stmt.setString(index++, getDbRef());
		stmt.setString(index++, getDeployThreshold());
		stmt.setString(index++, getValiditySetting());
		stmt.setLong(index++, getTotalRowsTouched());
		stmt.setLong(index++, getTotalValuesDeleted());

		// use boolean or int depending on db
		if (dbType.equals(DBType.POSTGRES)) {
			stmt.setBoolean(index++, isPredictedSuccess());
		} else {
			stmt.setInt(index++, isPredictedSuccess() ? 1 : 0);
		}

		stmt.setString(index++, getActionType().getLiteral());
		stmt.setString(index++, getDeployResult().getLiteral());
		stmt.setString(index++, getDescription());
		stmt.setString(index++, getContexts());
		stmt.setString(index++, getLabels());
		stmt.setString(index++, getGenSQL());
		stmt.setString(index++, getGenRollbackSQL());
		stmt.setString(index++, getGenSqlPath());
		stmt.setString(index++, getGenRollbackSqlPath());

		Timestamp sTimeStamp = ForecastModelUtil.timestamp(getStartTime());
		stmt.setTimestamp(index++, sTimeStamp, Calendar.getInstance(TimeZone.getTimeZone("UTC")));
		Timestamp eTimeStamp = ForecastModelUtil.timestamp(getStopTime());
		stmt.setTimestamp(index++, eTimeStamp, Calendar.getInstance(TimeZone.getTimeZone("UTC")));
		stmt.setString(index++, getTotalTime());
		stmt.setInt(index++, getTotalChangeSets());
		stmt.setString(index++, getPipeline());
		stmt.setLong(index++, pipelinesKey);
		stmt.setString(index++, getDeployMode());
		stmt.setString(index++, getLogPath());
		stmt.setString(index++, getDeploymentId());
		stmt.setString(index++, getDeploymentUuid());
		stmt.setLong(index++, dbReturn.getKey());
		stmt.setLong(index++, getAppdbProjectId());
		stmt.setLong(index++, getAppdbPipelineStepId());
		stmt.setLong(index++, getAppdbPipelineId());
		stmt.setLong(index++, getAppdbOperationId());
		stmt.setLong(index++, getAppdbEnvironmentId());
		stmt.setLong(index++, getAppdbPackagerId());
		stmt.setLong(index++, forecastKey);
	}

	private AuditDbReturn saveRuleResponses(DBType dbType, Connection connection, long forecastKey) throws SQLException {
		int idx = 0;
		AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

		for (RuleResponse ruleResponse : getRuleResponses()) {
			result = ruleResponse.save(dbType, connection, forecastKey, OPERATIONS_TABLENAME, idx);
			int returnCode = result.getReturnCode();
			if (returnCode != 0) {
				return result;
			}
			idx++;
		}

		return result;
	}

	private AuditDbReturn saveChangeSetDetails(DBType dbType, Connection connection, long forecastKey) throws SQLException {
		AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

		// only change sets that have an impact are saved
		Set<String> impactsChangeIds = getChangeSetImpacts().stream().map(ChangeSetImpact::getChangesetKey).map(ChangesetKey::getChangeId).collect(Collectors.toSet());

		for (ChangeSetDetails details : getChangeSets()) {
			if (!impactsChangeIds.contains(details.getId())) {
				continue;
			}
			result = details.save(dbType, connection, forecastKey);
			if (result.getReturnCode() != 0) {
				return result;
			}
		}

		return result;
	}

	private AuditDbReturn saveChangeImpacts(DBType dbType, Connection connection, long forecastKey) throws SQLException {
		AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
		// save ChangeImpacts
		EMap<String, ChangeImpact> cImpacts = getChangeImpacts();
		if (cImpacts.isEmpty()) {
			result.setReturnCode(0);
			return result;
		}

		ColumnTruncatorForAudit formatter = new ColumnTruncatorForAudit();

		for (Map.Entry<String, ChangeImpact> entry : cImpacts.entrySet()) {
			ChangeImpact changeImpact = entry.getValue();
			result = changeImpact.save(dbType, connection, forecastKey, formatter);
			if (result.getReturnCode() != 0) {
				return result;
			}

			// save Change Impact RuleResponses
			AuditDbReturn ruleAuditDbReturn = saveChangeImpactRuleResponses(dbType, connection, changeImpact, result.getKey());
			if (ruleAuditDbReturn.getReturnCode() != 0) {
				return ruleAuditDbReturn;
			}

			updateChangeImpactForeignKey(connection, result.getKey(), forecastKey, changeImpact.getInsertOrder());
		}
		result.setReturnCode(0);
		return result;
	}

	private AuditDbReturn saveTableMods(DBType dbType, Connection connection, long forecastKey, long changeSetDetailsKey) throws SQLException {
		AuditDbReturn result = null;
		int idx = 0;
		for (TableMod tableMod : getTableMods()) {
			result = tableMod.save(dbType, connection);

			if (result.getReturnCode() != 0) {
				return result;
			}

			updateTableModContainerKey(connection, result.getKey(), forecastKey, changeSetDetailsKey, idx);

			idx++;
		}

		if (result == null) {
			result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
			result.setReturnCode(0);
			result.setMessage(null);
		}
		return result;
	}

	private AuditDbReturn saveChangeImpactRuleResponses(DBType dbType, Connection connection, ChangeImpact changeImpact, long changeImpactKey) {
		int idx = 0;
		AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
		final List<RuleResponse> ruleResponses = changeImpact.getRuleResponses();
		for (RuleResponse ruleResponse : ruleResponses) {
			result = ruleResponse.save(dbType, connection, changeImpactKey, CHANGE_IMPACTS, idx);
			if (result.getReturnCode() != 0) {
				return result;
			}
			idx++;
		}
		result.setReturnCode(0);
		return result;
	}

	private AuditDbReturn saveValidations(DBType dbType, Connection connection, long forecastKey) {
		AuditDbReturn result = null;
		for (StoredLogicValidityStateChange stateChange : getStoredLogicStateChanges()) {
			// Only tracking INVALID to VALID
			Validity before = stateChange.getStateBefore();
			Validity after = stateChange.getStateAfter();
			if (before == Validity.INVALID && after == Validity.VALID) {
				result = stateChange.save(dbType, connection, forecastKey);
				if (result.getReturnCode() != 0) {
					return result;
				}
			}
		}
		if (result == null) {
			result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
		}
		result.setReturnCode(0);
		result.setMessage(null);
		return result;
	}

	private AuditDbReturn saveInvalidations(DBType dbType, Connection connection, long forecastKey) {
		AuditDbReturn result = null;
		for (StoredLogicValidityStateChange stateChange : getStoredLogicInvalidObjects()) {
			Validity after = stateChange.getStateAfter();
			if (after != Validity.INVALID) {
				continue;
			}
			result = stateChange.save(dbType, connection, forecastKey);
			if (result.getReturnCode() != 0) {
				return result;
			}
		}
		if (result == null) {
			result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
		}
		result.setReturnCode(0);
		result.setMessage(null);
		return result;
	}

	private void updateTableModContainerKey(Connection connection, long dbKey, long forecastKey, long changeSetDetailsKey, int idx) throws SQLException {
		PreparedStatement updateStmt = null;
		try {
			updateStmt = connection.prepareStatement("UPDATE " + "TABLE_MODS" + " SET FK_OPERATIONS_ID=?, OPERATIONS_TABLE_MODS_IDX=?, FK_CHANGESET_DETAILS_ID=? WHERE ID=? AND E_VERSION=?");

			int index = 1;
			updateStmt.setLong(index++, forecastKey);
			updateStmt.setInt(index++, idx);
			updateStmt.setLong(index++, changeSetDetailsKey);
			updateStmt.setLong(index++, dbKey);
			updateStmt.setInt(index++, ForecastModelUtil.getVersion());

			updateStmt.executeUpdate();
		} finally {
			if (updateStmt != null) {
				updateStmt.close();
			}
		}
	}

	private void updateChangeImpactForeignKey(Connection connection, long dbKey, long forecastKey, int idx) throws SQLException {
		PreparedStatement updateStmt = null;
		try {
			updateStmt = connection.prepareStatement("UPDATE " + "CHANGE_IMPACTS" + " SET FK_OPERATIONS_ID=?, CHANGE_IMPACTS_IDX=? WHERE ID=? AND E_VERSION=?");

			int index = 1;
			updateStmt.setLong(index++, forecastKey);
			updateStmt.setInt(index++, idx);
			updateStmt.setLong(index++, dbKey);
			updateStmt.setInt(index++, ForecastModelUtil.getVersion());

			updateStmt.executeUpdate();
		} finally {
			if (updateStmt != null) {
				updateStmt.close();
			}
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int getCountRuleErrors() {
		return responsesAtLevel(Level.ERROR);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int getCountRuleWarnings() {
		return responsesAtLevel(Level.WARNING);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int getCountRuleInfos() {
		return responsesAtLevel(Level.INFO);
	}

	private int responsesAtLevel(Level checkLevel) {
		int count = 0;
		for (RuleResponse response : getRuleResponses()) {
			if (response.getLevel() == checkLevel) {
				count++;
			}
		}
		return count;
	}

}
