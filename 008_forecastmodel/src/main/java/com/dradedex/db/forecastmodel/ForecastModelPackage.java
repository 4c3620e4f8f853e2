/*
 * Declares the EMF metadata contract for a forecast and deployment-results model: a singleton
 * EPackage that names the model's classes, enums and their structural features. Integer constants
 * give each classifier a package-wide id and each class feature a per-class id, and every class
 * block ends with a FEATURE_COUNT. The getter methods return the live EClass, EAttribute,
 * EReference and EEnum objects for the same things, and the nested Literals interface caches those
 * objects by calling the getters on eINSTANCE. Reading eINSTANCE or any Literals field first runs
 * ForecastModelPackageImpl.init(), while the int and String constants can be read without building
 * the package at all.
 */
package com.dradedex.db.forecastmodel;

import com.dradedex.db.forecastmodel.impl.ForecastModelPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Extends EPackage, so the model can be reached through EMF's generic reflective API and package
 * registry as well as through the typed getters declared here; the instance behind both is
 * eINSTANCE.
 */
public interface ForecastModelPackage extends EPackage
{

	/**
	 * Short package name. Like every int and String constant here it has a literal initializer,
	 * which makes it a compile-time constant that Java inlines into calling classes, so those
	 * classes keep the old value until they are recompiled.
	 */
	String eNAME = "forecastmodel";
	/**
	 * Namespace URI that identifies this package; EMF registers packages and resolves serialized
	 * instances by this URI, so changing it stops previously saved documents from resolving to
	 * this package.
	 */
	String eNS_URI = "http://forecast.dradedex.com";
	/**
	 * Namespace prefix paired with the URI when EMF writes namespace declarations into serialized
	 * output; package lookup goes by the URI, not by this prefix.
	 */
	String eNS_PREFIX = "com.dradedex.db";
	/**
	 * Singleton package instance. Its initializer is a method call, not a constant expression, so
	 * the first read of eINSTANCE, directly or through any Literals field, triggers interface
	 * initialization and runs ForecastModelPackageImpl.init() once per class loader.
	 */
	ForecastModelPackage eINSTANCE = ForecastModelPackageImpl.init();
	/**
	 * Classifier id of the Forecast class. Classifier ids are unique across the package: 0 to 22
	 * go to classes and 23 to 29 to enums, whereas feature ids restart at 0 inside each class.
	 */
	int FORECAST = 0;
	/**
	 * Forecast feature ids start here at 0 and rise by one per feature to 55. Code that switches
	 * on feature ids, as EMF reflective accessors do, depends on these exact values, so inserting
	 * a feature renumbers every later one.
	 */
	int FORECAST__OPNAME = 0;
	int FORECAST__OPDATE = 1;
	/**
	 * Slot 2 holds a reference, since getForecast_ClientDetails returns an EReference, while slots
	 * 0 and 1 are attributes; the numbering itself makes no distinction between attributes and
	 * references.
	 */
	int FORECAST__CLIENT_DETAILS = 2;
	int FORECAST__PROFILE_NAME = 3;
	int FORECAST__PROJECT_NAME = 4;
	int FORECAST__AUDIT_ID = 5;
	/**
	 * FORECAST__DB_REF (6) is an attribute per its getter, while FORECAST__DB (32) is a reference;
	 * they are two separate features with separate ids.
	 */
	int FORECAST__DB_REF = 6;
	int FORECAST__TABLE_MODS = 7;
	int FORECAST__TOTAL_ROWS_TOUCHED = 8;
	int FORECAST__TOTAL_VALUES_DELETED = 9;
	int FORECAST__CHANGE_IMPACTS = 10;
	/**
	 * The log at 11 is a reference per getForecast_Log, whereas FORECAST__LOG_PATH at 31 is a
	 * plain attribute.
	 */
	int FORECAST__LOG = 11;
	int FORECAST__DEPLOY_THRESHOLD = 12;
	int FORECAST__PREDICTED_SUCCESS = 13;
	int FORECAST__ACTION_TYPE = 14;
	int FORECAST__RUN_RESULT = 15;
	int FORECAST__RUN_SUCCESSFUL = 16;
	int FORECAST__CONTEXTS = 17;
	int FORECAST__LABELS = 18;
	int FORECAST__VALIDITY_SETTING = 19;
	int FORECAST__GEN_SQL = 20;
	int FORECAST__GEN_ROLLBACK_SQL = 21;
	int FORECAST__GEN_SQL_PATH = 22;
	int FORECAST__GEN_ROLLBACK_SQL_PATH = 23;
	/**
	 * Rule responses at 24 are a reference; ChangeImpact, ChangeSetImpact and
	 * DeployPackagerResults each have their own rule-responses reference under their own ids.
	 */
	int FORECAST__RULE_RESPONSES = 24;
	int FORECAST__STORED_LOGIC_STATE_CHANGES = 25;
	int FORECAST__STORED_LOGIC_INVALID_OBJECTS = 26;
	int FORECAST__START_TIME = 27;
	int FORECAST__STOP_TIME = 28;
	int FORECAST__TOTAL_TIME = 29;
	int FORECAST__DEPLOY_MODE = 30;
	int FORECAST__LOG_PATH = 31;
	int FORECAST__DB = 32;
	int FORECAST__DEPLOY_RESULT = 33;
	int FORECAST__CHANGE_SETS = 34;
	int FORECAST__DESCRIPTION = 35;
	int FORECAST__TOTAL_CHANGE_SETS = 36;
	int FORECAST__FAILED_CHANGE_IMPACTS = 37;
	int FORECAST__SCHEMAS = 38;
	int FORECAST__ACTUAL_SCHEMAS = 39;
	int FORECAST__DEPLOYMENT_ID = 40;
	int FORECAST__DEPLOYMENT_UUID = 41;
	int FORECAST__PIPELINE = 42;
	int FORECAST__MISSING_PROPERTIES = 43;
	/**
	 * Used properties at 44 is a reference, but missing properties at 43 is an attribute, so the
	 * two are read and written through different metadata kinds.
	 */
	int FORECAST__USED_PROPERTIES = 44;
	int FORECAST__APPDB_PIPELINE_STEP_ID = 45;
	int FORECAST__APPDB_PIPELINE_ID = 46;
	int FORECAST__APPDB_PROJECT_ID = 47;
	int FORECAST__APPDB_ENVIRONMENT_ID = 48;
	int FORECAST__APPDB_OPERATION_ID = 49;
	int FORECAST__APPDB_PACKAGER_ID = 50;
	int FORECAST__ENABLE_ROW_COUNT = 51;
	int FORECAST__STORED_LOGIC_VALIDITY_ACTION = 52;
	int FORECAST__STORED_LOGIC_VALIDITY_ACTION_OVERRIDE = 53;
	int FORECAST__CHANGE_SET_IMPACTS = 54;
	int FORECAST__ROLLBACK_MODE = 55;
	/**
	 * One more than the highest Forecast feature id: FORECAST__ROLLBACK_MODE is 55, so the count
	 * is 56. A new Forecast feature would take id 56 and raise this count to 57.
	 */
	int FORECAST_FEATURE_COUNT = 56;
	/**
	 * Classifier id 1. Feature ids restart at 0 here, so TABLE_MOD__ROWS_TOUCHED and
	 * FORECAST__OPDATE are both 1; a feature id means nothing without the class it belongs to.
	 */
	int TABLE_MOD = 1;
	int TABLE_MOD__TABLE_NAME = 0;
	int TABLE_MOD__ROWS_TOUCHED = 1;
	int TABLE_MOD__VALUES_DELETED = 2;
	/**
	 * Per getTableMod_ChangesetKey this slot is a reference, while the other TableMod features are
	 * attributes.
	 */
	int TABLE_MOD__CHANGESET_KEY = 3;
	int TABLE_MOD__SCHEMA_NAME = 4;
	/**
	 * TABLE_MOD__SCHEMA_NAME is 4, so TableMod has 5 features.
	 */
	int TABLE_MOD_FEATURE_COUNT = 5;
	/**
	 * Classifier id 2, with 19 features numbered 0 to 18.
	 */
	int CHANGE_IMPACT = 2;
	/**
	 * Slot 0 of ChangeImpact is a reference; same-named features elsewhere sit at different ids,
	 * e.g. IMPACTS is 15 in ChangeSetImpact.
	 */
	int CHANGE_IMPACT__IMPACTS = 0;
	int CHANGE_IMPACT__CHANGE = 1;
	/**
	 * The changeset key is slot 2 here but slot 3 in TableMod and slot 0 in ChangeSetImpact, so
	 * each class's constant must be used with its own class.
	 */
	int CHANGE_IMPACT__CHANGESET_KEY = 2;
	int CHANGE_IMPACT__MESSAGES = 3;
	int CHANGE_IMPACT__CHANGE_OBJECT = 4;
	int CHANGE_IMPACT__AUTHOR = 5;
	int CHANGE_IMPACT__CAN_ROLLBACK = 6;
	int CHANGE_IMPACT__RULE_RESPONSES = 7;
	int CHANGE_IMPACT__SQL = 8;
	int CHANGE_IMPACT__FAILURE_MESSAGE = 9;
	int CHANGE_IMPACT__SKIPPED = 10;
	int CHANGE_IMPACT__INSERT_ORDER = 11;
	int CHANGE_IMPACT__SCHEMA = 12;
	int CHANGE_IMPACT__COMMAND_OUTPUT = 13;
	int CHANGE_IMPACT__COMMAND_OUTPUT_FILENAME = 14;
	int CHANGE_IMPACT__DURATION_MS = 15;
	int CHANGE_IMPACT__DMC_OPERATION_ID = 16;
	int CHANGE_IMPACT__OPERATION_TYPE = 17;
	int CHANGE_IMPACT__NUMBER_OF_LINES = 18;
	/**
	 * CHANGE_IMPACT__NUMBER_OF_LINES is 18, giving a count of 19.
	 */
	int CHANGE_IMPACT_FEATURE_COUNT = 19;
	/**
	 * Classifier id 3, with 17 features numbered 0 to 16.
	 */
	int CHANGE_SET_IMPACT = 3;
	int CHANGE_SET_IMPACT__CHANGESET_KEY = 0;
	int CHANGE_SET_IMPACT__AUTHOR = 1;
	int CHANGE_SET_IMPACT__CREATED_DATE = 2;
	int CHANGE_SET_IMPACT__LABELS = 3;
	int CHANGE_SET_IMPACT__CONTEXTS = 4;
	int CHANGE_SET_IMPACT__VERSION = 5;
	int CHANGE_SET_IMPACT__VERSION_DEPLOY_STRATEGY = 6;
	int CHANGE_SET_IMPACT__ORIG_FILE_NAME = 7;
	int CHANGE_SET_IMPACT__ORIG_FILE_PATH = 8;
	/**
	 * Slot 9 is a reference per getChangeSetImpact_ChangeImpacts; slots 13, 14 and 15 are also
	 * references, the rest attributes.
	 */
	int CHANGE_SET_IMPACT__CHANGE_IMPACTS = 9;
	int CHANGE_SET_IMPACT__OVERALL_CHANGE_SET_RESULT = 10;
	int CHANGE_SET_IMPACT__OVERALL_EXECUTION_OUTPUT = 11;
	int CHANGE_SET_IMPACT__OVERALL_EXECUTED_SQL = 12;
	int CHANGE_SET_IMPACT__MESSAGES = 13;
	int CHANGE_SET_IMPACT__RULE_RESPONSES = 14;
	int CHANGE_SET_IMPACT__IMPACTS = 15;
	int CHANGE_SET_IMPACT__OVERALL_DURATION_MS = 16;
	/**
	 * CHANGE_SET_IMPACT__OVERALL_DURATION_MS is 16, giving a count of 17.
	 */
	int CHANGE_SET_IMPACT_FEATURE_COUNT = 17;
	/**
	 * Classifier id 4, with 7 features numbered 0 to 6.
	 */
	int IMPACT = 4;
	int IMPACT__PATH = 0;
	int IMPACT__VALUE_BEFORE = 1;
	int IMPACT__VALUE_AFTER = 2;
	int IMPACT__ROWS_TOUCHED = 3;
	int IMPACT__VALUES_DELETED = 4;
	/**
	 * Slots 5 and 6 are references per their getters, while slots 0 to 4 are attributes.
	 */
	int IMPACT__CONTEXT_BEFORE = 5;
	int IMPACT__CONTEXT_AFTER = 6;
	/**
	 * IMPACT__CONTEXT_AFTER is 6, giving a count of 7.
	 */
	int IMPACT_FEATURE_COUNT = 7;
	/**
	 * Classifier id 5, whose only feature is the header-names attribute at slot 0.
	 */
	int CHANGE_CONTEXT = 5;
	int CHANGE_CONTEXT__HEADER_NAMES = 0;
	int CHANGE_CONTEXT_FEATURE_COUNT = 1;
	int TABLE_CHANGE_CONTEXT = 6;
	/**
	 * Same slot 0 as CHANGE_CONTEXT__HEADER_NAMES, and the interface has no
	 * getTableChangeContext_HeaderNames, so the metadata for this slot is reached through
	 * getChangeContext_HeaderNames; TableChangeContext's own getters cover slots 1 and 2.
	 */
	int TABLE_CHANGE_CONTEXT__HEADER_NAMES = 0;
	/**
	 * Slot 1 is a reference per getTableChangeContext_Columns; slot 2 is an attribute.
	 */
	int TABLE_CHANGE_CONTEXT__COLUMNS = 1;
	int TABLE_CHANGE_CONTEXT__NAME = 2;
	/**
	 * TABLE_CHANGE_CONTEXT__NAME is 2, giving a count of 3.
	 */
	int TABLE_CHANGE_CONTEXT_FEATURE_COUNT = 3;
	int RELATIONSHIP_CHANGE_CONTEXT = 7;
	/**
	 * Header names again occupy slot 0, matching ChangeContext, with no getter of its own in this
	 * interface.
	 */
	int RELATIONSHIP_CHANGE_CONTEXT__HEADER_NAMES = 0;
	int RELATIONSHIP_CHANGE_CONTEXT__RELATIONS = 1;
	/**
	 * RELATIONSHIP_CHANGE_CONTEXT__RELATIONS is 1, giving a count of 2.
	 */
	int RELATIONSHIP_CHANGE_CONTEXT_FEATURE_COUNT = 2;
	/**
	 * Classifier id 8, with four attribute features numbered 0 to 3.
	 */
	int CONTEXT_COLUMN = 8;
	int CONTEXT_COLUMN__NAME = 0;
	int CONTEXT_COLUMN__TYPE = 1;
	int CONTEXT_COLUMN__PK = 2;
	int CONTEXT_COLUMN__AUTOINCREMENT = 3;
	int CONTEXT_COLUMN_FEATURE_COUNT = 4;
	/**
	 * Classifier id 9, with three attribute features numbered 0 to 2.
	 */
	int RELATIONSHIP = 9;
	int RELATIONSHIP__RFROM = 0;
	int RELATIONSHIP__RTO = 1;
	int RELATIONSHIP__SPECIAL = 2;
	int RELATIONSHIP_FEATURE_COUNT = 3;
	/**
	 * Classifier id 10, with 19 attribute features numbered 0 to 18.
	 */
	int OP_DATABASE = 10;
	int OP_DATABASE__VENDOR = 0;
	int OP_DATABASE__VERSION = 1;
	int OP_DATABASE__DRIVER = 2;
	int OP_DATABASE__DRIVER_VERSION = 3;
	int OP_DATABASE__JDBC_VERSION = 4;
	int OP_DATABASE__ENGINE = 5;
	int OP_DATABASE__USERNAME = 6;
	int OP_DATABASE__URL = 7;
	int OP_DATABASE__HOST = 8;
	int OP_DATABASE__PORT = 9;
	int OP_DATABASE__SID = 10;
	int OP_DATABASE__SERVICE_NAME = 11;
	int OP_DATABASE__DBNAME = 12;
	int OP_DATABASE__APPLICATION_NAME = 13;
	int OP_DATABASE__INSTANCE_NAME = 14;
	int OP_DATABASE__SCHEMA_LIST = 15;
	int OP_DATABASE__ENVIRONMENT = 16;
	int OP_DATABASE__LAST_STATE = 17;
	int OP_DATABASE__STEP = 18;
	/**
	 * OP_DATABASE__STEP is 18, giving a count of 19.
	 */
	int OP_DATABASE_FEATURE_COUNT = 19;
	/**
	 * Classifier id 11, with three features numbered 0 to 2.
	 */
	int MESSAGE = 11;
	int MESSAGE__TIME = 0;
	/**
	 * Id 1 even though getMessage_Level and Literals.MESSAGE__LEVEL are declared far below the
	 * other Message members; declaration order has no bearing on the id.
	 */
	int MESSAGE__LEVEL = 1;
	int MESSAGE__TEXT = 2;
	/**
	 * MESSAGE__TEXT is 2, giving a count of 3.
	 */
	int MESSAGE_FEATURE_COUNT = 3;
	/**
	 * Classifier id 12, with eight attribute features numbered 0 to 7.
	 */
	int RULE_RESPONSE = 12;
	int RULE_RESPONSE__CHANGE_SET_ID = 0;
	int RULE_RESPONSE__RULE_NAME = 1;
	int RULE_RESPONSE__PHASE = 2;
	/**
	 * RuleResponse's own level attribute, distinct from MESSAGE__LEVEL although both are
	 * id-numbered within their own class.
	 */
	int RULE_RESPONSE__LEVEL = 3;
	int RULE_RESPONSE__MESSAGES = 4;
	int RULE_RESPONSE__LABELS = 5;
	int RULE_RESPONSE__RULE_RESULT = 6;
	int RULE_RESPONSE__PHASE_DISPLAY_NAME = 7;
	/**
	 * RULE_RESPONSE__PHASE_DISPLAY_NAME is 7, giving a count of 8.
	 */
	int RULE_RESPONSE_FEATURE_COUNT = 8;
	/**
	 * Classifier id 13, a class with exactly two features.
	 */
	int STRING_TO_CHANGE_IMPACT_MAP = 13;
	/**
	 * The value comes first at slot 0 and is a reference per its getter.
	 */
	int STRING_TO_CHANGE_IMPACT_MAP__VALUE = 0;
	/**
	 * The key follows at slot 1 and is an attribute per its getter.
	 */
	int STRING_TO_CHANGE_IMPACT_MAP__KEY = 1;
	int STRING_TO_CHANGE_IMPACT_MAP_FEATURE_COUNT = 2;
	/**
	 * Declared before STORED_LOGIC_VALIDITY_STATE_CHANGE although its id, 15, is higher; the
	 * numbers, not the source order, are what matter, so moving these lines changes nothing while
	 * changing a number does.
	 */
	int COMPARABLE = 15;
	/**
	 * Comparable declares no features, so its count is 0 and the interface offers only
	 * getComparable for it.
	 */
	int COMPARABLE_FEATURE_COUNT = 0;
	/**
	 * Classifier id 14, with five attribute features numbered 0 to 4.
	 */
	int STORED_LOGIC_VALIDITY_STATE_CHANGE = 14;
	int STORED_LOGIC_VALIDITY_STATE_CHANGE__OBJECT_NAME = 0;
	int STORED_LOGIC_VALIDITY_STATE_CHANGE__OBJECT_TYPE = 1;
	int STORED_LOGIC_VALIDITY_STATE_CHANGE__STATE_AFTER = 2;
	int STORED_LOGIC_VALIDITY_STATE_CHANGE__STATE_BEFORE = 3;
	int STORED_LOGIC_VALIDITY_STATE_CHANGE__COMPILATION_MESSAGES = 4;
	int STORED_LOGIC_VALIDITY_STATE_CHANGE_FEATURE_COUNT = 5;
	/**
	 * Classifier id 16, with two attribute features.
	 */
	int CHANGESET_KEY = 16;
	int CHANGESET_KEY__CHANGE_ID = 0;
	int CHANGESET_KEY__AUTHOR = 1;
	int CHANGESET_KEY_FEATURE_COUNT = 2;
	/**
	 * Classifier id 17, with seven attribute features numbered 0 to 6.
	 */
	int AUDIT_DB_RETURN = 17;
	int AUDIT_DB_RETURN__RETURN_CODE = 0;
	int AUDIT_DB_RETURN__MESSAGE = 1;
	int AUDIT_DB_RETURN__KEY = 2;
	int AUDIT_DB_RETURN__STACK_TRACE = 3;
	int AUDIT_DB_RETURN__UUID = 4;
	int AUDIT_DB_RETURN__BATCH_CODES = 5;
	int AUDIT_DB_RETURN__OPERATIONS_KEY = 6;
	int AUDIT_DB_RETURN_FEATURE_COUNT = 7;
	/**
	 * Classifier id 18, with six attribute features numbered 0 to 5.
	 */
	int CLIENT_DETAILS = 18;
	int CLIENT_DETAILS__TIME_ZONE = 0;
	int CLIENT_DETAILS__HOST_NAME = 1;
	int CLIENT_DETAILS__IP_ADDRESS = 2;
	int CLIENT_DETAILS__CLIENT_TYPE = 3;
	int CLIENT_DETAILS__OPUSER = 4;
	int CLIENT_DETAILS__ROLE = 5;
	int CLIENT_DETAILS_FEATURE_COUNT = 6;
	/**
	 * Classifier id 19, with 13 attribute features numbered 0 to 12.
	 */
	int CHANGE_SET_DETAILS = 19;
	int CHANGE_SET_DETAILS__ID = 0;
	int CHANGE_SET_DETAILS__AUTHOR = 1;
	int CHANGE_SET_DETAILS__PATH = 2;
	int CHANGE_SET_DETAILS__CHECKSUM = 3;
	int CHANGE_SET_DETAILS__DBMS = 4;
	int CHANGE_SET_DETAILS__LABELS = 5;
	int CHANGE_SET_DETAILS__CONTEXTS = 6;
	int CHANGE_SET_DETAILS__FAIL_ON_ERROR = 7;
	int CHANGE_SET_DETAILS__ON_VALIDATION_FAIL = 8;
	int CHANGE_SET_DETAILS__RUN_ALWAYS = 9;
	int CHANGE_SET_DETAILS__RUN_ON_CHANGE = 10;
	int CHANGE_SET_DETAILS__ERROR_MESSAGE = 11;
	int CHANGE_SET_DETAILS__RESULT = 12;
	int CHANGE_SET_DETAILS_FEATURE_COUNT = 13;
	/**
	 * Classifier id 20, with 29 features numbered 0 to 28, the largest class after Forecast.
	 */
	int DEPLOY_PACKAGER_RESULTS = 20;
	int DEPLOY_PACKAGER_RESULTS__PROJECT_NAME = 0;
	int DEPLOY_PACKAGER_RESULTS__PIPELINE = 1;
	int DEPLOY_PACKAGER_RESULTS__DB_DEF_NAME = 2;
	int DEPLOY_PACKAGER_RESULTS__PACKAGING_SUCCESSFUL = 3;
	int DEPLOY_PACKAGER_RESULTS__OVERALL_STATUS_MESSAGE = 4;
	int DEPLOY_PACKAGER_RESULTS__CONTEXTS = 5;
	int DEPLOY_PACKAGER_RESULTS__LABELS = 6;
	int DEPLOY_PACKAGER_RESULTS__START_TIME = 7;
	int DEPLOY_PACKAGER_RESULTS__STOP_TIME = 8;
	int DEPLOY_PACKAGER_RESULTS__TOTAL_TIME = 9;
	int DEPLOY_PACKAGER_RESULTS__LOG_PATH = 10;
	int DEPLOY_PACKAGER_RESULTS__SYSTEM_USER = 11;
	int DEPLOY_PACKAGER_RESULTS__SYSTEM_NAME = 12;
	int DEPLOY_PACKAGER_RESULTS__DBMS = 13;
	int DEPLOY_PACKAGER_RESULTS__DB_USER_NAME = 14;
	int DEPLOY_PACKAGER_RESULTS__MERGE_MODE = 15;
	int DEPLOY_PACKAGER_RESULTS__USE_SCM = 16;
	int DEPLOY_PACKAGER_RESULTS__USE_MANIFEST = 17;
	int DEPLOY_PACKAGER_RESULTS__MANIFEST_LOCATION = 18;
	int DEPLOY_PACKAGER_RESULTS__DB_DEF_DEPLOY = 19;
	/**
	 * Properties at 20 is an attribute per its getter, while phases at 21 is a reference.
	 */
	int DEPLOY_PACKAGER_RESULTS__PROPERTIES = 20;
	int DEPLOY_PACKAGER_RESULTS__PHASES = 21;
	int DEPLOY_PACKAGER_RESULTS__PACKAGER_INFO = 22;
	int DEPLOY_PACKAGER_RESULTS__CREATE_DATABASE_BACKUP = 23;
	/**
	 * Logs-and-reports at 24 and rule responses at 25 are references per their getters; the
	 * neighbouring slots are attributes.
	 */
	int DEPLOY_PACKAGER_RESULTS__LOGS_AND_REPORTS = 24;
	int DEPLOY_PACKAGER_RESULTS__RULE_RESPONSES = 25;
	/**
	 * Two separate boolean-named attributes follow, at 26 and 27, each with its own id and getter.
	 */
	int DEPLOY_PACKAGER_RESULTS__FAIL_ON_FORECAST_ERROR = 26;
	int DEPLOY_PACKAGER_RESULTS__FAIL_ON_FORECAST_ERROR_SET = 27;
	/**
	 * The additional-info map is an attribute, not a reference, per
	 * getDeployPackagerResults_AdditionalInfoMap.
	 */
	int DEPLOY_PACKAGER_RESULTS__ADDITIONAL_INFO_MAP = 28;

	/**
	 * DEPLOY_PACKAGER_RESULTS__ADDITIONAL_INFO_MAP is 28, giving a count of 29.
	 */
	int DEPLOY_PACKAGER_RESULTS_FEATURE_COUNT = 29;
	/**
	 * Classifier id 21, with seven attribute features numbered 0 to 6.
	 */
	int DEPLOY_PACKAGER_PHASE = 21;
	int DEPLOY_PACKAGER_PHASE__STATUS = 0;
	int DEPLOY_PACKAGER_PHASE__NAME = 1;
	int DEPLOY_PACKAGER_PHASE__INFO = 2;
	int DEPLOY_PACKAGER_PHASE__TIME_ELAPSED = 3;
	int DEPLOY_PACKAGER_PHASE__REPORT_FILE = 4;
	int DEPLOY_PACKAGER_PHASE__DMC_OPERATION_ID = 5;
	int DEPLOY_PACKAGER_PHASE__OPERATION_TYPE = 6;
	int DEPLOY_PACKAGER_PHASE_FEATURE_COUNT = 7;
	/**
	 * Classifier id 22, the highest class id; ids from 23 upward belong to enums.
	 */
	int LOG_AND_REPORT_INFO = 22;
	int LOG_AND_REPORT_INFO__RESULT = 0;
	int LOG_AND_REPORT_INFO__NAME = 1;
	int LOG_AND_REPORT_INFO__TYPE = 2;
	int LOG_AND_REPORT_INFO__FILE_PATH = 3;
	int LOG_AND_REPORT_INFO__DMC_OPERATION_ID = 4;
	int LOG_AND_REPORT_INFO__OPERATION_TYPE = 5;
	/**
	 * LOG_AND_REPORT_INFO__OPERATION_TYPE is 5, giving a count of 6.
	 */
	int LOG_AND_REPORT_INFO_FEATURE_COUNT = 6;
	/**
	 * First enum id. Enums have no feature ids or FEATURE_COUNT, and their getters return EEnum
	 * instead of EClass.
	 */
	int LEVEL = 23;
	int VALIDITY = 24;
	int CLIENT_TYPE = 25;
	int RESULT = 26;
	int DB_TYPE = 27;
	int ACTION_TYPE = 28;
	/**
	 * Highest classifier id, so the package has 30 classifier ids, 0 to 29.
	 */
	int REPORT_TYPE = 29;

	/**
	 * Returns the EClass metadata for Forecast, the object EMF uses for instance type checks and
	 * for creating instances through an EFactory.
	 */
	EClass getForecast();

	/**
	 * Returns the EAttribute that eGet/eSet take to read or write this value reflectively on a
	 * Forecast; its feature id is FORECAST__OPNAME.
	 */
	EAttribute getForecast_Opname();

	EAttribute getForecast_Opdate();

	/**
	 * Returns an EReference, not an EAttribute, because this feature holds model objects rather
	 * than a data value.
	 */
	EReference getForecast_ClientDetails();

	EAttribute getForecast_ProfileName();

	EAttribute getForecast_DbRef();

	EReference getForecast_TableMods();

	EAttribute getForecast_TotalRowsTouched();

	EAttribute getForecast_TotalValuesDeleted();

	/**
	 * Reference metadata for the forecast's change impacts; failed change impacts and change set
	 * impacts each have their own reference getter.
	 */
	EReference getForecast_ChangeImpacts();

	/**
	 * Reference for the db feature, separate from the db-ref attribute returned by
	 * getForecast_DbRef.
	 */
	EReference getForecast_Db();

	EAttribute getForecast_DeployResult();

	/**
	 * Reference metadata for the change sets; the total count of change sets is a separate
	 * attribute from getForecast_TotalChangeSets.
	 */
	EReference getForecast_ChangeSets();

	EAttribute getForecast_Description();

	EAttribute getForecast_TotalChangeSets();

	EReference getForecast_FailedChangeImpacts();

	EAttribute getForecast_Schemas();

	EAttribute getForecast_ActualSchemas();

	EAttribute getForecast_DeploymentId();

	EAttribute getForecast_DeploymentUuid();

	EAttribute getForecast_Pipeline();

	EAttribute getForecast_MissingProperties();

	/**
	 * Returns an EReference, unlike getForecast_MissingProperties just above, which returns an
	 * EAttribute.
	 */
	EReference getForecast_UsedProperties();

	EAttribute getForecast_AppdbPipelineStepId();

	EAttribute getForecast_AppdbPipelineId();

	EAttribute getForecast_AppdbProjectId();

	EAttribute getForecast_AppdbEnvironmentId();

	EAttribute getForecast_AppdbOperationId();

	EAttribute getForecast_AppdbPackagerId();

	EAttribute getForecast_EnableRowCount();

	EAttribute getForecast_StoredLogicValidityAction();

	EAttribute getForecast_StoredLogicValidityActionOverride();

	EReference getForecast_ChangeSetImpacts();

	EAttribute getForecast_RollbackMode();

	/**
	 * Declared after getForecast_RollbackMode although its feature id is 4; the getters do not
	 * follow id order, so find a feature's id from its constant, not from its getter's position.
	 */
	EAttribute getForecast_ProjectName();

	EAttribute getForecast_AuditId();

	EAttribute getForecast_DeployThreshold();

	EReference getForecast_Log();

	EAttribute getForecast_PredictedSuccess();

	EAttribute getForecast_ActionType();

	EAttribute getForecast_RunResult();

	EAttribute getForecast_RunSuccessful();

	EAttribute getForecast_Contexts();

	EAttribute getForecast_Labels();

	EAttribute getForecast_ValiditySetting();

	EAttribute getForecast_GenSQL();

	EAttribute getForecast_GenRollbackSQL();

	EAttribute getForecast_GenSqlPath();

	EAttribute getForecast_GenRollbackSqlPath();

	EReference getForecast_RuleResponses();

	EReference getForecast_StoredLogicStateChanges();

	EReference getForecast_StoredLogicInvalidObjects();

	EAttribute getForecast_StartTime();

	EAttribute getForecast_StopTime();

	EAttribute getForecast_TotalTime();

	EAttribute getForecast_DeployMode();

	EAttribute getForecast_LogPath();

	/**
	 * Returns the EClass for TableMod, classifier id 1.
	 */
	EClass getTableMod();

	EAttribute getTableMod_TableName();

	EAttribute getTableMod_RowsTouched();

	EAttribute getTableMod_ValuesDeleted();

	EReference getTableMod_ChangesetKey();

	EAttribute getTableMod_SchemaName();

	/**
	 * Returns the EClass for ChangeImpact, classifier id 2.
	 */
	EClass getChangeImpact();

	EReference getChangeImpact_Impacts();

	EAttribute getChangeImpact_Change();

	EReference getChangeImpact_ChangesetKey();

	EReference getChangeImpact_Messages();

	EAttribute getChangeImpact_ChangeObject();

	EAttribute getChangeImpact_Author();

	EAttribute getChangeImpact_CanRollback();

	EReference getChangeImpact_RuleResponses();

	EAttribute getChangeImpact_Sql();

	EAttribute getChangeImpact_FailureMessage();

	EAttribute getChangeImpact_Skipped();

	EAttribute getChangeImpact_InsertOrder();

	EAttribute getChangeImpact_Schema();

	EAttribute getChangeImpact_CommandOutput();

	EAttribute getChangeImpact_CommandOutputFilename();

	EAttribute getChangeImpact_DurationMS();

	EAttribute getChangeImpact_DmcOperationId();

	EAttribute getChangeImpact_OperationType();

	EAttribute getChangeImpact_NumberOfLines();

	/**
	 * Returns the EClass for ChangeSetImpact, classifier id 3.
	 */
	EClass getChangeSetImpact();

	EReference getChangeSetImpact_ChangesetKey();

	EAttribute getChangeSetImpact_Author();

	EAttribute getChangeSetImpact_CreatedDate();

	EAttribute getChangeSetImpact_Labels();

	EAttribute getChangeSetImpact_Contexts();

	EAttribute getChangeSetImpact_Version();

	EAttribute getChangeSetImpact_VersionDeployStrategy();

	EAttribute getChangeSetImpact_OrigFileName();

	EAttribute getChangeSetImpact_OrigFilePath();

	EReference getChangeSetImpact_ChangeImpacts();

	EAttribute getChangeSetImpact_OverallChangeSetResult();

	EAttribute getChangeSetImpact_OverallExecutionOutput();

	EAttribute getChangeSetImpact_OverallExecutedSQL();

	EReference getChangeSetImpact_Messages();

	EReference getChangeSetImpact_RuleResponses();

	EReference getChangeSetImpact_Impacts();

	EAttribute getChangeSetImpact_OverallDurationMS();

	/**
	 * Returns the EClass for Impact, classifier id 4.
	 */
	EClass getImpact();

	EAttribute getImpact_Path();

	EAttribute getImpact_ValueBefore();

	EAttribute getImpact_ValueAfter();

	EAttribute getImpact_RowsTouched();

	EAttribute getImpact_ValuesDeleted();

	EReference getImpact_ContextBefore();

	EReference getImpact_ContextAfter();

	/**
	 * Returns the EClass for ChangeContext, classifier id 5.
	 */
	EClass getChangeContext();

	/**
	 * The only header-names getter in the interface; the header-names slots of TableChangeContext
	 * and RelationshipChangeContext have no getter of their own.
	 */
	EAttribute getChangeContext_HeaderNames();

	/**
	 * Returns the EClass for TableChangeContext, classifier id 6.
	 */
	EClass getTableChangeContext();

	EReference getTableChangeContext_Columns();

	EAttribute getTableChangeContext_Name();

	/**
	 * Returns the EClass for RelationshipChangeContext, classifier id 7.
	 */
	EClass getRelationshipChangeContext();

	EReference getRelationshipChangeContext_Relations();

	/**
	 * Returns the EClass for ContextColumn, classifier id 8.
	 */
	EClass getContextColumn();

	EAttribute getContextColumn_Name();

	EAttribute getContextColumn_Type();

	EAttribute getContextColumn_Pk();

	EAttribute getContextColumn_Autoincrement();

	EClass getRelationship();

	EAttribute getRelationship_Rfrom();

	EAttribute getRelationship_Rto();

	EAttribute getRelationship_Special();

	/**
	 * Returns the EClass for OpDatabase, classifier id 10.
	 */
	EClass getOpDatabase();

	EAttribute getOpDatabase_Vendor();

	EAttribute getOpDatabase_Version();

	EAttribute getOpDatabase_Driver();

	EAttribute getOpDatabase_DriverVersion();

	EAttribute getOpDatabase_JdbcVersion();

	EAttribute getOpDatabase_Engine();

	EAttribute getOpDatabase_Username();

	EAttribute getOpDatabase_Url();

	EAttribute getOpDatabase_Host();

	EAttribute getOpDatabase_Port();

	EAttribute getOpDatabase_Sid();

	EAttribute getOpDatabase_ServiceName();

	EAttribute getOpDatabase_Dbname();

	EAttribute getOpDatabase_ApplicationName();

	EAttribute getOpDatabase_InstanceName();

	EAttribute getOpDatabase_SchemaList();

	EAttribute getOpDatabase_Environment();

	EAttribute getOpDatabase_LastState();

	EAttribute getOpDatabase_Step();

	/**
	 * Returns the EClass for Message; its level attribute's getter is declared much further down,
	 * after the LogAndReportInfo getters.
	 */
	EClass getMessage();

	EAttribute getMessage_Time();

	EAttribute getMessage_Text();

	/**
	 * Returns the EClass for RuleResponse, classifier id 12.
	 */
	EClass getRuleResponse();

	EAttribute getRuleResponse_ChangeSetId();

	EAttribute getRuleResponse_RuleName();

	EAttribute getRuleResponse_Phase();

	EAttribute getRuleResponse_Level();

	EAttribute getRuleResponse_Messages();

	EAttribute getRuleResponse_Labels();

	EAttribute getRuleResponse_RuleResult();

	EAttribute getRuleResponse_PhaseDisplayName();

	/**
	 * Returns the EClass for StringToChangeImpactMap, classifier id 13.
	 */
	EClass getStringToChangeImpactMap();

	/**
	 * The value side is an EReference and the key side below is an EAttribute.
	 */
	EReference getStringToChangeImpactMap_Value();

	EAttribute getStringToChangeImpactMap_Key();

	/**
	 * Returns the EClass for StoredLogicValidityStateChange, classifier id 14.
	 */
	EClass getStoredLogicValidityStateChange();

	EAttribute getStoredLogicValidityStateChange_ObjectName();

	EAttribute getStoredLogicValidityStateChange_ObjectType();

	EAttribute getStoredLogicValidityStateChange_StateAfter();

	EAttribute getStoredLogicValidityStateChange_StateBefore();

	EAttribute getStoredLogicValidityStateChange_CompilationMessages();

	/**
	 * Comparable has no feature getters, matching its feature count of 0.
	 */
	EClass getComparable();

	/**
	 * Returns the EClass for ChangesetKey, classifier id 16.
	 */
	EClass getChangesetKey();

	EAttribute getChangesetKey_ChangeId();

	EAttribute getChangesetKey_Author();

	/**
	 * Returns the EClass for AuditDbReturn, classifier id 17.
	 */
	EClass getAuditDbReturn();

	EAttribute getAuditDbReturn_ReturnCode();

	EAttribute getAuditDbReturn_Message();

	EAttribute getAuditDbReturn_Key();

	EAttribute getAuditDbReturn_StackTrace();

	EAttribute getAuditDbReturn_Uuid();

	EAttribute getAuditDbReturn_BatchCodes();

	EAttribute getAuditDbReturn_OperationsKey();

	/**
	 * Returns the EClass for ClientDetails, classifier id 18.
	 */
	EClass getClientDetails();

	EAttribute getClientDetails_TimeZone();

	EAttribute getClientDetails_HostName();

	EAttribute getClientDetails_IpAddress();

	EAttribute getClientDetails_ClientType();

	EAttribute getClientDetails_Opuser();

	EAttribute getClientDetails_Role();

	/**
	 * Returns the EClass for ChangeSetDetails, classifier id 19.
	 */
	EClass getChangeSetDetails();

	EAttribute getChangeSetDetails_Id();

	EAttribute getChangeSetDetails_Author();

	EAttribute getChangeSetDetails_Path();

	EAttribute getChangeSetDetails_Checksum();

	EAttribute getChangeSetDetails_Dbms();

	EAttribute getChangeSetDetails_Labels();

	EAttribute getChangeSetDetails_Contexts();

	EAttribute getChangeSetDetails_FailOnError();

	EAttribute getChangeSetDetails_OnValidationFail();

	EAttribute getChangeSetDetails_RunAlways();

	EAttribute getChangeSetDetails_RunOnChange();

	EAttribute getChangeSetDetails_ErrorMessage();

	EAttribute getChangeSetDetails_Result();

	/**
	 * Returns the EClass for DeployPackagerResults, classifier id 20.
	 */
	EClass getDeployPackagerResults();

	EAttribute getDeployPackagerResults_ProjectName();

	EAttribute getDeployPackagerResults_Pipeline();

	EAttribute getDeployPackagerResults_DbDefName();

	EAttribute getDeployPackagerResults_PackagingSuccessful();

	EAttribute getDeployPackagerResults_OverallStatusMessage();

	EAttribute getDeployPackagerResults_Contexts();

	EAttribute getDeployPackagerResults_Labels();

	EAttribute getDeployPackagerResults_StartTime();

	EAttribute getDeployPackagerResults_StopTime();

	EAttribute getDeployPackagerResults_TotalTime();

	EAttribute getDeployPackagerResults_LogPath();

	EAttribute getDeployPackagerResults_SystemUser();

	EAttribute getDeployPackagerResults_SystemName();

	EAttribute getDeployPackagerResults_Dbms();

	EAttribute getDeployPackagerResults_DbUserName();

	EAttribute getDeployPackagerResults_MergeMode();

	EAttribute getDeployPackagerResults_UseScm();

	EAttribute getDeployPackagerResults_UseManifest();

	EAttribute getDeployPackagerResults_ManifestLocation();

	EAttribute getDeployPackagerResults_DbDefDeploy();

	EAttribute getDeployPackagerResults_Properties();

	/**
	 * One of two reference getters for DeployPackagerResults besides logs-and-reports and rule
	 * responses; the rest of its getters return attributes.
	 */
	EReference getDeployPackagerResults_Phases();

	EAttribute getDeployPackagerResults_PackagerInfo();

	EAttribute getDeployPackagerResults_CreateDatabaseBackup();

	EReference getDeployPackagerResults_LogsAndReports();

	EReference getDeployPackagerResults_RuleResponses();

	EAttribute getDeployPackagerResults_FailOnForecastError();

	EAttribute getDeployPackagerResults_FailOnForecastErrorSet();

	/**
	 * Returns an EAttribute, so the map is held as a data value rather than as contained model
	 * objects.
	 */
	EAttribute getDeployPackagerResults_AdditionalInfoMap();

	/**
	 * Returns the EClass for DeployPackagerPhase, classifier id 21.
	 */
	EClass getDeployPackagerPhase();

	EAttribute getDeployPackagerPhase_Status();

	EAttribute getDeployPackagerPhase_Name();

	EAttribute getDeployPackagerPhase_Info();

	EAttribute getDeployPackagerPhase_TimeElapsed();

	EAttribute getDeployPackagerPhase_ReportFile();

	EAttribute getDeployPackagerPhase_DmcOperationId();

	EAttribute getDeployPackagerPhase_OperationType();

	/**
	 * Returns the EClass for LogAndReportInfo, classifier id 22.
	 */
	EClass getLogAndReportInfo();

	EAttribute getLogAndReportInfo_Result();

	EAttribute getLogAndReportInfo_Name();

	EAttribute getLogAndReportInfo_Type();

	EAttribute getLogAndReportInfo_FilePath();

	EAttribute getLogAndReportInfo_DmcOperationId();

	EAttribute getLogAndReportInfo_OperationType();

	/**
	 * Message's level attribute, id MESSAGE__LEVEL (1), declared apart from getMessage_Time and
	 * getMessage_Text.
	 */
	EAttribute getMessage_Level();

	/**
	 * Returns EEnum metadata; enum literals are looked up through the returned EEnum, not through
	 * feature ids.
	 */
	EEnum getLevel();

	EEnum getValidity();

	EEnum getClientType();

	EEnum getResult();

	/**
	 * The getter is spelled getDBType while its id constant is DB_TYPE and its Literals field is
	 * DB_TYPE.
	 */
	EEnum getDBType();

	EEnum getActionType();

	EEnum getReportType();

	/**
	 * Returns the factory paired with this package; new model instances are created through it,
	 * while this interface only describes them.
	 */
	ForecastModelFactory getForecastModelFactory();

	/**
	 * Each field below has the same name as an int id in the outer interface but holds the
	 * metadata object instead, so ForecastModelPackage.FORECAST is an int and
	 * ForecastModelPackage.Literals.FORECAST is an EClass. The fields are filled in textual order
	 * when Literals is first touched.
	 */
	public static interface Literals
	{

		/**
		 * The first Literals field to initialize reads eINSTANCE, which builds the package if
		 * nothing has done so yet.
		 */
		public static final EClass FORECAST = ForecastModelPackage.eINSTANCE.getForecast();
		/**
		 * Holds the same EAttribute that getForecast_Opname returns, fixed for the life of the
		 * class loader since the field is final.
		 */
		public static final EAttribute FORECAST__OPNAME = ForecastModelPackage.eINSTANCE.getForecast_Opname();
		public static final EAttribute FORECAST__OPDATE = ForecastModelPackage.eINSTANCE.getForecast_Opdate();
		public static final EReference FORECAST__CLIENT_DETAILS = ForecastModelPackage.eINSTANCE.getForecast_ClientDetails();
		public static final EAttribute FORECAST__PROFILE_NAME = ForecastModelPackage.eINSTANCE.getForecast_ProfileName();
		public static final EAttribute FORECAST__DB_REF = ForecastModelPackage.eINSTANCE.getForecast_DbRef();
		public static final EReference FORECAST__TABLE_MODS = ForecastModelPackage.eINSTANCE.getForecast_TableMods();
		public static final EAttribute FORECAST__TOTAL_ROWS_TOUCHED = ForecastModelPackage.eINSTANCE.getForecast_TotalRowsTouched();
		public static final EAttribute FORECAST__TOTAL_VALUES_DELETED = ForecastModelPackage.eINSTANCE.getForecast_TotalValuesDeleted();
		public static final EReference FORECAST__CHANGE_IMPACTS = ForecastModelPackage.eINSTANCE.getForecast_ChangeImpacts();
		/**
		 * Reference metadata for the db feature, next to the db-ref attribute cached as
		 * FORECAST__DB_REF.
		 */
		public static final EReference FORECAST__DB = ForecastModelPackage.eINSTANCE.getForecast_Db();
		public static final EAttribute FORECAST__DEPLOY_RESULT = ForecastModelPackage.eINSTANCE.getForecast_DeployResult();
		public static final EReference FORECAST__CHANGE_SETS = ForecastModelPackage.eINSTANCE.getForecast_ChangeSets();
		public static final EAttribute FORECAST__DESCRIPTION = ForecastModelPackage.eINSTANCE.getForecast_Description();
		public static final EAttribute FORECAST__TOTAL_CHANGE_SETS = ForecastModelPackage.eINSTANCE.getForecast_TotalChangeSets();
		public static final EReference FORECAST__FAILED_CHANGE_IMPACTS = ForecastModelPackage.eINSTANCE.getForecast_FailedChangeImpacts();
		public static final EAttribute FORECAST__SCHEMAS = ForecastModelPackage.eINSTANCE.getForecast_Schemas();
		public static final EAttribute FORECAST__ACTUAL_SCHEMAS = ForecastModelPackage.eINSTANCE.getForecast_ActualSchemas();
		public static final EAttribute FORECAST__DEPLOYMENT_ID = ForecastModelPackage.eINSTANCE.getForecast_DeploymentId();
		public static final EAttribute FORECAST__DEPLOYMENT_UUID = ForecastModelPackage.eINSTANCE.getForecast_DeploymentUuid();
		public static final EAttribute FORECAST__PIPELINE = ForecastModelPackage.eINSTANCE.getForecast_Pipeline();
		public static final EAttribute FORECAST__MISSING_PROPERTIES = ForecastModelPackage.eINSTANCE.getForecast_MissingProperties();
		public static final EReference FORECAST__USED_PROPERTIES = ForecastModelPackage.eINSTANCE.getForecast_UsedProperties();
		public static final EAttribute FORECAST__APPDB_PIPELINE_STEP_ID = ForecastModelPackage.eINSTANCE.getForecast_AppdbPipelineStepId();
		public static final EAttribute FORECAST__APPDB_PIPELINE_ID = ForecastModelPackage.eINSTANCE.getForecast_AppdbPipelineId();
		public static final EAttribute FORECAST__APPDB_PROJECT_ID = ForecastModelPackage.eINSTANCE.getForecast_AppdbProjectId();
		public static final EAttribute FORECAST__APPDB_ENVIRONMENT_ID = ForecastModelPackage.eINSTANCE.getForecast_AppdbEnvironmentId();
		public static final EAttribute FORECAST__APPDB_OPERATION_ID = ForecastModelPackage.eINSTANCE.getForecast_AppdbOperationId();
		public static final EAttribute FORECAST__APPDB_PACKAGER_ID = ForecastModelPackage.eINSTANCE.getForecast_AppdbPackagerId();
		public static final EAttribute FORECAST__ENABLE_ROW_COUNT = ForecastModelPackage.eINSTANCE.getForecast_EnableRowCount();
		public static final EAttribute FORECAST__STORED_LOGIC_VALIDITY_ACTION = ForecastModelPackage.eINSTANCE.getForecast_StoredLogicValidityAction();
		public static final EAttribute FORECAST__STORED_LOGIC_VALIDITY_ACTION_OVERRIDE = ForecastModelPackage.eINSTANCE.getForecast_StoredLogicValidityActionOverride();
		public static final EReference FORECAST__CHANGE_SET_IMPACTS = ForecastModelPackage.eINSTANCE.getForecast_ChangeSetImpacts();
		public static final EAttribute FORECAST__ROLLBACK_MODE = ForecastModelPackage.eINSTANCE.getForecast_RollbackMode();
		/**
		 * Follows the getter order rather than the id order: project name has id 4 but is cached
		 * after rollback mode.
		 */
		public static final EAttribute FORECAST__PROJECT_NAME = ForecastModelPackage.eINSTANCE.getForecast_ProjectName();
		public static final EAttribute FORECAST__AUDIT_ID = ForecastModelPackage.eINSTANCE.getForecast_AuditId();
		public static final EAttribute FORECAST__DEPLOY_THRESHOLD = ForecastModelPackage.eINSTANCE.getForecast_DeployThreshold();
		public static final EReference FORECAST__LOG = ForecastModelPackage.eINSTANCE.getForecast_Log();
		public static final EAttribute FORECAST__PREDICTED_SUCCESS = ForecastModelPackage.eINSTANCE.getForecast_PredictedSuccess();
		public static final EAttribute FORECAST__ACTION_TYPE = ForecastModelPackage.eINSTANCE.getForecast_ActionType();
		public static final EAttribute FORECAST__RUN_RESULT = ForecastModelPackage.eINSTANCE.getForecast_RunResult();
		public static final EAttribute FORECAST__RUN_SUCCESSFUL = ForecastModelPackage.eINSTANCE.getForecast_RunSuccessful();
		public static final EAttribute FORECAST__CONTEXTS = ForecastModelPackage.eINSTANCE.getForecast_Contexts();
		public static final EAttribute FORECAST__LABELS = ForecastModelPackage.eINSTANCE.getForecast_Labels();
		public static final EAttribute FORECAST__VALIDITY_SETTING = ForecastModelPackage.eINSTANCE.getForecast_ValiditySetting();
		public static final EAttribute FORECAST__GEN_SQL = ForecastModelPackage.eINSTANCE.getForecast_GenSQL();
		public static final EAttribute FORECAST__GEN_ROLLBACK_SQL = ForecastModelPackage.eINSTANCE.getForecast_GenRollbackSQL();
		public static final EAttribute FORECAST__GEN_SQL_PATH = ForecastModelPackage.eINSTANCE.getForecast_GenSqlPath();
		public static final EAttribute FORECAST__GEN_ROLLBACK_SQL_PATH = ForecastModelPackage.eINSTANCE.getForecast_GenRollbackSqlPath();
		public static final EReference FORECAST__RULE_RESPONSES = ForecastModelPackage.eINSTANCE.getForecast_RuleResponses();
		public static final EReference FORECAST__STORED_LOGIC_STATE_CHANGES = ForecastModelPackage.eINSTANCE.getForecast_StoredLogicStateChanges();
		public static final EReference FORECAST__STORED_LOGIC_INVALID_OBJECTS = ForecastModelPackage.eINSTANCE.getForecast_StoredLogicInvalidObjects();
		public static final EAttribute FORECAST__START_TIME = ForecastModelPackage.eINSTANCE.getForecast_StartTime();
		public static final EAttribute FORECAST__STOP_TIME = ForecastModelPackage.eINSTANCE.getForecast_StopTime();
		public static final EAttribute FORECAST__TOTAL_TIME = ForecastModelPackage.eINSTANCE.getForecast_TotalTime();
		public static final EAttribute FORECAST__DEPLOY_MODE = ForecastModelPackage.eINSTANCE.getForecast_DeployMode();
		public static final EAttribute FORECAST__LOG_PATH = ForecastModelPackage.eINSTANCE.getForecast_LogPath();
		/**
		 * TableMod literals start here; each class's fields follow its EClass field.
		 */
		public static final EClass TABLE_MOD = ForecastModelPackage.eINSTANCE.getTableMod();
		public static final EAttribute TABLE_MOD__TABLE_NAME = ForecastModelPackage.eINSTANCE.getTableMod_TableName();
		public static final EAttribute TABLE_MOD__ROWS_TOUCHED = ForecastModelPackage.eINSTANCE.getTableMod_RowsTouched();
		public static final EAttribute TABLE_MOD__VALUES_DELETED = ForecastModelPackage.eINSTANCE.getTableMod_ValuesDeleted();
		public static final EReference TABLE_MOD__CHANGESET_KEY = ForecastModelPackage.eINSTANCE.getTableMod_ChangesetKey();
		public static final EAttribute TABLE_MOD__SCHEMA_NAME = ForecastModelPackage.eINSTANCE.getTableMod_SchemaName();
		public static final EClass CHANGE_IMPACT = ForecastModelPackage.eINSTANCE.getChangeImpact();
		public static final EReference CHANGE_IMPACT__IMPACTS = ForecastModelPackage.eINSTANCE.getChangeImpact_Impacts();
		public static final EAttribute CHANGE_IMPACT__CHANGE = ForecastModelPackage.eINSTANCE.getChangeImpact_Change();
		public static final EReference CHANGE_IMPACT__CHANGESET_KEY = ForecastModelPackage.eINSTANCE.getChangeImpact_ChangesetKey();
		public static final EReference CHANGE_IMPACT__MESSAGES = ForecastModelPackage.eINSTANCE.getChangeImpact_Messages();
		public static final EAttribute CHANGE_IMPACT__CHANGE_OBJECT = ForecastModelPackage.eINSTANCE.getChangeImpact_ChangeObject();
		public static final EAttribute CHANGE_IMPACT__AUTHOR = ForecastModelPackage.eINSTANCE.getChangeImpact_Author();
		public static final EAttribute CHANGE_IMPACT__CAN_ROLLBACK = ForecastModelPackage.eINSTANCE.getChangeImpact_CanRollback();
		public static final EReference CHANGE_IMPACT__RULE_RESPONSES = ForecastModelPackage.eINSTANCE.getChangeImpact_RuleResponses();
		public static final EAttribute CHANGE_IMPACT__SQL = ForecastModelPackage.eINSTANCE.getChangeImpact_Sql();
		public static final EAttribute CHANGE_IMPACT__FAILURE_MESSAGE = ForecastModelPackage.eINSTANCE.getChangeImpact_FailureMessage();
		public static final EAttribute CHANGE_IMPACT__SKIPPED = ForecastModelPackage.eINSTANCE.getChangeImpact_Skipped();
		public static final EAttribute CHANGE_IMPACT__INSERT_ORDER = ForecastModelPackage.eINSTANCE.getChangeImpact_InsertOrder();
		public static final EAttribute CHANGE_IMPACT__SCHEMA = ForecastModelPackage.eINSTANCE.getChangeImpact_Schema();
		public static final EAttribute CHANGE_IMPACT__COMMAND_OUTPUT = ForecastModelPackage.eINSTANCE.getChangeImpact_CommandOutput();
		public static final EAttribute CHANGE_IMPACT__COMMAND_OUTPUT_FILENAME = ForecastModelPackage.eINSTANCE.getChangeImpact_CommandOutputFilename();
		public static final EAttribute CHANGE_IMPACT__DURATION_MS = ForecastModelPackage.eINSTANCE.getChangeImpact_DurationMS();
		public static final EAttribute CHANGE_IMPACT__DMC_OPERATION_ID = ForecastModelPackage.eINSTANCE.getChangeImpact_DmcOperationId();
		public static final EAttribute CHANGE_IMPACT__OPERATION_TYPE = ForecastModelPackage.eINSTANCE.getChangeImpact_OperationType();
		public static final EAttribute CHANGE_IMPACT__NUMBER_OF_LINES = ForecastModelPackage.eINSTANCE.getChangeImpact_NumberOfLines();
		public static final EClass CHANGE_SET_IMPACT = ForecastModelPackage.eINSTANCE.getChangeSetImpact();
		public static final EReference CHANGE_SET_IMPACT__CHANGESET_KEY = ForecastModelPackage.eINSTANCE.getChangeSetImpact_ChangesetKey();
		public static final EAttribute CHANGE_SET_IMPACT__AUTHOR = ForecastModelPackage.eINSTANCE.getChangeSetImpact_Author();
		public static final EAttribute CHANGE_SET_IMPACT__CREATED_DATE = ForecastModelPackage.eINSTANCE.getChangeSetImpact_CreatedDate();
		public static final EAttribute CHANGE_SET_IMPACT__LABELS = ForecastModelPackage.eINSTANCE.getChangeSetImpact_Labels();
		public static final EAttribute CHANGE_SET_IMPACT__CONTEXTS = ForecastModelPackage.eINSTANCE.getChangeSetImpact_Contexts();
		public static final EAttribute CHANGE_SET_IMPACT__VERSION = ForecastModelPackage.eINSTANCE.getChangeSetImpact_Version();
		public static final EAttribute CHANGE_SET_IMPACT__VERSION_DEPLOY_STRATEGY = ForecastModelPackage.eINSTANCE.getChangeSetImpact_VersionDeployStrategy();
		public static final EAttribute CHANGE_SET_IMPACT__ORIG_FILE_NAME = ForecastModelPackage.eINSTANCE.getChangeSetImpact_OrigFileName();
		public static final EAttribute CHANGE_SET_IMPACT__ORIG_FILE_PATH = ForecastModelPackage.eINSTANCE.getChangeSetImpact_OrigFilePath();
		public static final EReference CHANGE_SET_IMPACT__CHANGE_IMPACTS = ForecastModelPackage.eINSTANCE.getChangeSetImpact_ChangeImpacts();
		public static final EAttribute CHANGE_SET_IMPACT__OVERALL_CHANGE_SET_RESULT = ForecastModelPackage.eINSTANCE.getChangeSetImpact_OverallChangeSetResult();
		public static final EAttribute CHANGE_SET_IMPACT__OVERALL_EXECUTION_OUTPUT = ForecastModelPackage.eINSTANCE.getChangeSetImpact_OverallExecutionOutput();
		public static final EAttribute CHANGE_SET_IMPACT__OVERALL_EXECUTED_SQL = ForecastModelPackage.eINSTANCE.getChangeSetImpact_OverallExecutedSQL();
		public static final EReference CHANGE_SET_IMPACT__MESSAGES = ForecastModelPackage.eINSTANCE.getChangeSetImpact_Messages();
		public static final EReference CHANGE_SET_IMPACT__RULE_RESPONSES = ForecastModelPackage.eINSTANCE.getChangeSetImpact_RuleResponses();
		public static final EReference CHANGE_SET_IMPACT__IMPACTS = ForecastModelPackage.eINSTANCE.getChangeSetImpact_Impacts();
		public static final EAttribute CHANGE_SET_IMPACT__OVERALL_DURATION_MS = ForecastModelPackage.eINSTANCE.getChangeSetImpact_OverallDurationMS();
		public static final EClass IMPACT = ForecastModelPackage.eINSTANCE.getImpact();
		public static final EAttribute IMPACT__PATH = ForecastModelPackage.eINSTANCE.getImpact_Path();
		public static final EAttribute IMPACT__VALUE_BEFORE = ForecastModelPackage.eINSTANCE.getImpact_ValueBefore();
		public static final EAttribute IMPACT__VALUE_AFTER = ForecastModelPackage.eINSTANCE.getImpact_ValueAfter();
		public static final EAttribute IMPACT__ROWS_TOUCHED = ForecastModelPackage.eINSTANCE.getImpact_RowsTouched();
		public static final EAttribute IMPACT__VALUES_DELETED = ForecastModelPackage.eINSTANCE.getImpact_ValuesDeleted();
		public static final EReference IMPACT__CONTEXT_BEFORE = ForecastModelPackage.eINSTANCE.getImpact_ContextBefore();
		public static final EReference IMPACT__CONTEXT_AFTER = ForecastModelPackage.eINSTANCE.getImpact_ContextAfter();
		public static final EClass CHANGE_CONTEXT = ForecastModelPackage.eINSTANCE.getChangeContext();
		/**
		 * The only header-names literal; there is no Literals field for
		 * TABLE_CHANGE_CONTEXT__HEADER_NAMES or RELATIONSHIP_CHANGE_CONTEXT__HEADER_NAMES,
		 * although both exist as int ids.
		 */
		public static final EAttribute CHANGE_CONTEXT__HEADER_NAMES = ForecastModelPackage.eINSTANCE.getChangeContext_HeaderNames();
		public static final EClass TABLE_CHANGE_CONTEXT = ForecastModelPackage.eINSTANCE.getTableChangeContext();
		public static final EReference TABLE_CHANGE_CONTEXT__COLUMNS = ForecastModelPackage.eINSTANCE.getTableChangeContext_Columns();
		public static final EAttribute TABLE_CHANGE_CONTEXT__NAME = ForecastModelPackage.eINSTANCE.getTableChangeContext_Name();
		public static final EClass RELATIONSHIP_CHANGE_CONTEXT = ForecastModelPackage.eINSTANCE.getRelationshipChangeContext();
		public static final EReference RELATIONSHIP_CHANGE_CONTEXT__RELATIONS = ForecastModelPackage.eINSTANCE.getRelationshipChangeContext_Relations();
		public static final EClass CONTEXT_COLUMN = ForecastModelPackage.eINSTANCE.getContextColumn();
		public static final EAttribute CONTEXT_COLUMN__NAME = ForecastModelPackage.eINSTANCE.getContextColumn_Name();
		public static final EAttribute CONTEXT_COLUMN__TYPE = ForecastModelPackage.eINSTANCE.getContextColumn_Type();
		public static final EAttribute CONTEXT_COLUMN__PK = ForecastModelPackage.eINSTANCE.getContextColumn_Pk();
		public static final EAttribute CONTEXT_COLUMN__AUTOINCREMENT = ForecastModelPackage.eINSTANCE.getContextColumn_Autoincrement();
		public static final EClass RELATIONSHIP = ForecastModelPackage.eINSTANCE.getRelationship();
		public static final EAttribute RELATIONSHIP__RFROM = ForecastModelPackage.eINSTANCE.getRelationship_Rfrom();
		public static final EAttribute RELATIONSHIP__RTO = ForecastModelPackage.eINSTANCE.getRelationship_Rto();
		public static final EAttribute RELATIONSHIP__SPECIAL = ForecastModelPackage.eINSTANCE.getRelationship_Special();
		public static final EClass OP_DATABASE = ForecastModelPackage.eINSTANCE.getOpDatabase();
		public static final EAttribute OP_DATABASE__VENDOR = ForecastModelPackage.eINSTANCE.getOpDatabase_Vendor();
		public static final EAttribute OP_DATABASE__VERSION = ForecastModelPackage.eINSTANCE.getOpDatabase_Version();
		public static final EAttribute OP_DATABASE__DRIVER = ForecastModelPackage.eINSTANCE.getOpDatabase_Driver();
		public static final EAttribute OP_DATABASE__DRIVER_VERSION = ForecastModelPackage.eINSTANCE.getOpDatabase_DriverVersion();
		public static final EAttribute OP_DATABASE__JDBC_VERSION = ForecastModelPackage.eINSTANCE.getOpDatabase_JdbcVersion();
		public static final EAttribute OP_DATABASE__ENGINE = ForecastModelPackage.eINSTANCE.getOpDatabase_Engine();
		public static final EAttribute OP_DATABASE__USERNAME = ForecastModelPackage.eINSTANCE.getOpDatabase_Username();
		public static final EAttribute OP_DATABASE__URL = ForecastModelPackage.eINSTANCE.getOpDatabase_Url();
		public static final EAttribute OP_DATABASE__HOST = ForecastModelPackage.eINSTANCE.getOpDatabase_Host();
		public static final EAttribute OP_DATABASE__PORT = ForecastModelPackage.eINSTANCE.getOpDatabase_Port();
		public static final EAttribute OP_DATABASE__SID = ForecastModelPackage.eINSTANCE.getOpDatabase_Sid();
		public static final EAttribute OP_DATABASE__SERVICE_NAME = ForecastModelPackage.eINSTANCE.getOpDatabase_ServiceName();
		public static final EAttribute OP_DATABASE__DBNAME = ForecastModelPackage.eINSTANCE.getOpDatabase_Dbname();
		public static final EAttribute OP_DATABASE__APPLICATION_NAME = ForecastModelPackage.eINSTANCE.getOpDatabase_ApplicationName();
		public static final EAttribute OP_DATABASE__INSTANCE_NAME = ForecastModelPackage.eINSTANCE.getOpDatabase_InstanceName();
		public static final EAttribute OP_DATABASE__SCHEMA_LIST = ForecastModelPackage.eINSTANCE.getOpDatabase_SchemaList();
		public static final EAttribute OP_DATABASE__ENVIRONMENT = ForecastModelPackage.eINSTANCE.getOpDatabase_Environment();
		public static final EAttribute OP_DATABASE__LAST_STATE = ForecastModelPackage.eINSTANCE.getOpDatabase_LastState();
		public static final EAttribute OP_DATABASE__STEP = ForecastModelPackage.eINSTANCE.getOpDatabase_Step();
		public static final EClass MESSAGE = ForecastModelPackage.eINSTANCE.getMessage();
		public static final EAttribute MESSAGE__TIME = ForecastModelPackage.eINSTANCE.getMessage_Time();
		/**
		 * MESSAGE__LEVEL is not cached here with the other Message features but near the end of
		 * Literals.
		 */
		public static final EAttribute MESSAGE__TEXT = ForecastModelPackage.eINSTANCE.getMessage_Text();
		public static final EClass RULE_RESPONSE = ForecastModelPackage.eINSTANCE.getRuleResponse();
		public static final EAttribute RULE_RESPONSE__CHANGE_SET_ID = ForecastModelPackage.eINSTANCE.getRuleResponse_ChangeSetId();
		public static final EAttribute RULE_RESPONSE__RULE_NAME = ForecastModelPackage.eINSTANCE.getRuleResponse_RuleName();
		public static final EAttribute RULE_RESPONSE__PHASE = ForecastModelPackage.eINSTANCE.getRuleResponse_Phase();
		public static final EAttribute RULE_RESPONSE__LEVEL = ForecastModelPackage.eINSTANCE.getRuleResponse_Level();
		public static final EAttribute RULE_RESPONSE__MESSAGES = ForecastModelPackage.eINSTANCE.getRuleResponse_Messages();
		public static final EAttribute RULE_RESPONSE__LABELS = ForecastModelPackage.eINSTANCE.getRuleResponse_Labels();
		public static final EAttribute RULE_RESPONSE__RULE_RESULT = ForecastModelPackage.eINSTANCE.getRuleResponse_RuleResult();
		public static final EAttribute RULE_RESPONSE__PHASE_DISPLAY_NAME = ForecastModelPackage.eINSTANCE.getRuleResponse_PhaseDisplayName();
		public static final EClass STRING_TO_CHANGE_IMPACT_MAP = ForecastModelPackage.eINSTANCE.getStringToChangeImpactMap();
		public static final EReference STRING_TO_CHANGE_IMPACT_MAP__VALUE = ForecastModelPackage.eINSTANCE.getStringToChangeImpactMap_Value();
		public static final EAttribute STRING_TO_CHANGE_IMPACT_MAP__KEY = ForecastModelPackage.eINSTANCE.getStringToChangeImpactMap_Key();
		public static final EClass STORED_LOGIC_VALIDITY_STATE_CHANGE = ForecastModelPackage.eINSTANCE.getStoredLogicValidityStateChange();
		public static final EAttribute STORED_LOGIC_VALIDITY_STATE_CHANGE__OBJECT_NAME = ForecastModelPackage.eINSTANCE.getStoredLogicValidityStateChange_ObjectName();
		public static final EAttribute STORED_LOGIC_VALIDITY_STATE_CHANGE__OBJECT_TYPE = ForecastModelPackage.eINSTANCE.getStoredLogicValidityStateChange_ObjectType();
		public static final EAttribute STORED_LOGIC_VALIDITY_STATE_CHANGE__STATE_AFTER = ForecastModelPackage.eINSTANCE.getStoredLogicValidityStateChange_StateAfter();
		public static final EAttribute STORED_LOGIC_VALIDITY_STATE_CHANGE__STATE_BEFORE = ForecastModelPackage.eINSTANCE.getStoredLogicValidityStateChange_StateBefore();
		public static final EAttribute STORED_LOGIC_VALIDITY_STATE_CHANGE__COMPILATION_MESSAGES = ForecastModelPackage.eINSTANCE.getStoredLogicValidityStateChange_CompilationMessages();
		/**
		 * Only the class is cached for Comparable, since it has no features.
		 */
		public static final EClass COMPARABLE = ForecastModelPackage.eINSTANCE.getComparable();
		public static final EClass CHANGESET_KEY = ForecastModelPackage.eINSTANCE.getChangesetKey();
		public static final EAttribute CHANGESET_KEY__CHANGE_ID = ForecastModelPackage.eINSTANCE.getChangesetKey_ChangeId();
		public static final EAttribute CHANGESET_KEY__AUTHOR = ForecastModelPackage.eINSTANCE.getChangesetKey_Author();
		public static final EClass AUDIT_DB_RETURN = ForecastModelPackage.eINSTANCE.getAuditDbReturn();
		public static final EAttribute AUDIT_DB_RETURN__RETURN_CODE = ForecastModelPackage.eINSTANCE.getAuditDbReturn_ReturnCode();
		public static final EAttribute AUDIT_DB_RETURN__MESSAGE = ForecastModelPackage.eINSTANCE.getAuditDbReturn_Message();
		public static final EAttribute AUDIT_DB_RETURN__KEY = ForecastModelPackage.eINSTANCE.getAuditDbReturn_Key();
		public static final EAttribute AUDIT_DB_RETURN__STACK_TRACE = ForecastModelPackage.eINSTANCE.getAuditDbReturn_StackTrace();
		public static final EAttribute AUDIT_DB_RETURN__UUID = ForecastModelPackage.eINSTANCE.getAuditDbReturn_Uuid();
		public static final EAttribute AUDIT_DB_RETURN__BATCH_CODES = ForecastModelPackage.eINSTANCE.getAuditDbReturn_BatchCodes();
		public static final EAttribute AUDIT_DB_RETURN__OPERATIONS_KEY = ForecastModelPackage.eINSTANCE.getAuditDbReturn_OperationsKey();
		public static final EClass CLIENT_DETAILS = ForecastModelPackage.eINSTANCE.getClientDetails();
		public static final EAttribute CLIENT_DETAILS__TIME_ZONE = ForecastModelPackage.eINSTANCE.getClientDetails_TimeZone();
		public static final EAttribute CLIENT_DETAILS__HOST_NAME = ForecastModelPackage.eINSTANCE.getClientDetails_HostName();
		public static final EAttribute CLIENT_DETAILS__IP_ADDRESS = ForecastModelPackage.eINSTANCE.getClientDetails_IpAddress();
		public static final EAttribute CLIENT_DETAILS__CLIENT_TYPE = ForecastModelPackage.eINSTANCE.getClientDetails_ClientType();
		public static final EAttribute CLIENT_DETAILS__OPUSER = ForecastModelPackage.eINSTANCE.getClientDetails_Opuser();
		public static final EAttribute CLIENT_DETAILS__ROLE = ForecastModelPackage.eINSTANCE.getClientDetails_Role();
		public static final EClass CHANGE_SET_DETAILS = ForecastModelPackage.eINSTANCE.getChangeSetDetails();
		public static final EAttribute CHANGE_SET_DETAILS__ID = ForecastModelPackage.eINSTANCE.getChangeSetDetails_Id();
		public static final EAttribute CHANGE_SET_DETAILS__AUTHOR = ForecastModelPackage.eINSTANCE.getChangeSetDetails_Author();
		public static final EAttribute CHANGE_SET_DETAILS__PATH = ForecastModelPackage.eINSTANCE.getChangeSetDetails_Path();
		public static final EAttribute CHANGE_SET_DETAILS__CHECKSUM = ForecastModelPackage.eINSTANCE.getChangeSetDetails_Checksum();
		public static final EAttribute CHANGE_SET_DETAILS__DBMS = ForecastModelPackage.eINSTANCE.getChangeSetDetails_Dbms();
		public static final EAttribute CHANGE_SET_DETAILS__LABELS = ForecastModelPackage.eINSTANCE.getChangeSetDetails_Labels();
		public static final EAttribute CHANGE_SET_DETAILS__CONTEXTS = ForecastModelPackage.eINSTANCE.getChangeSetDetails_Contexts();
		public static final EAttribute CHANGE_SET_DETAILS__FAIL_ON_ERROR = ForecastModelPackage.eINSTANCE.getChangeSetDetails_FailOnError();
		public static final EAttribute CHANGE_SET_DETAILS__ON_VALIDATION_FAIL = ForecastModelPackage.eINSTANCE.getChangeSetDetails_OnValidationFail();
		public static final EAttribute CHANGE_SET_DETAILS__RUN_ALWAYS = ForecastModelPackage.eINSTANCE.getChangeSetDetails_RunAlways();
		public static final EAttribute CHANGE_SET_DETAILS__RUN_ON_CHANGE = ForecastModelPackage.eINSTANCE.getChangeSetDetails_RunOnChange();
		public static final EAttribute CHANGE_SET_DETAILS__ERROR_MESSAGE = ForecastModelPackage.eINSTANCE.getChangeSetDetails_ErrorMessage();
		public static final EAttribute CHANGE_SET_DETAILS__RESULT = ForecastModelPackage.eINSTANCE.getChangeSetDetails_Result();
		public static final EClass DEPLOY_PACKAGER_RESULTS = ForecastModelPackage.eINSTANCE.getDeployPackagerResults();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__PROJECT_NAME = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_ProjectName();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__PIPELINE = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_Pipeline();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__DB_DEF_NAME = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_DbDefName();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__PACKAGING_SUCCESSFUL = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_PackagingSuccessful();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__OVERALL_STATUS_MESSAGE = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_OverallStatusMessage();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__CONTEXTS = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_Contexts();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__LABELS = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_Labels();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__START_TIME = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_StartTime();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__STOP_TIME = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_StopTime();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__TOTAL_TIME = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_TotalTime();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__LOG_PATH = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_LogPath();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__SYSTEM_USER = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_SystemUser();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__SYSTEM_NAME = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_SystemName();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__DBMS = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_Dbms();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__DB_USER_NAME = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_DbUserName();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__MERGE_MODE = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_MergeMode();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__USE_SCM = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_UseScm();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__USE_MANIFEST = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_UseManifest();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__MANIFEST_LOCATION = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_ManifestLocation();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__DB_DEF_DEPLOY = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_DbDefDeploy();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__PROPERTIES = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_Properties();
		public static final EReference DEPLOY_PACKAGER_RESULTS__PHASES = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_Phases();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__PACKAGER_INFO = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_PackagerInfo();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__CREATE_DATABASE_BACKUP = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_CreateDatabaseBackup();
		public static final EReference DEPLOY_PACKAGER_RESULTS__LOGS_AND_REPORTS = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_LogsAndReports();
		public static final EReference DEPLOY_PACKAGER_RESULTS__RULE_RESPONSES = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_RuleResponses();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__FAIL_ON_FORECAST_ERROR = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_FailOnForecastError();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__FAIL_ON_FORECAST_ERROR_SET = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_FailOnForecastErrorSet();
		public static final EAttribute DEPLOY_PACKAGER_RESULTS__ADDITIONAL_INFO_MAP = ForecastModelPackage.eINSTANCE.getDeployPackagerResults_AdditionalInfoMap();
		public static final EClass DEPLOY_PACKAGER_PHASE = ForecastModelPackage.eINSTANCE.getDeployPackagerPhase();
		public static final EAttribute DEPLOY_PACKAGER_PHASE__STATUS = ForecastModelPackage.eINSTANCE.getDeployPackagerPhase_Status();
		public static final EAttribute DEPLOY_PACKAGER_PHASE__NAME = ForecastModelPackage.eINSTANCE.getDeployPackagerPhase_Name();
		public static final EAttribute DEPLOY_PACKAGER_PHASE__INFO = ForecastModelPackage.eINSTANCE.getDeployPackagerPhase_Info();
		public static final EAttribute DEPLOY_PACKAGER_PHASE__TIME_ELAPSED = ForecastModelPackage.eINSTANCE.getDeployPackagerPhase_TimeElapsed();
		public static final EAttribute DEPLOY_PACKAGER_PHASE__REPORT_FILE = ForecastModelPackage.eINSTANCE.getDeployPackagerPhase_ReportFile();
		public static final EAttribute DEPLOY_PACKAGER_PHASE__DMC_OPERATION_ID = ForecastModelPackage.eINSTANCE.getDeployPackagerPhase_DmcOperationId();
		public static final EAttribute DEPLOY_PACKAGER_PHASE__OPERATION_TYPE = ForecastModelPackage.eINSTANCE.getDeployPackagerPhase_OperationType();
		public static final EClass LOG_AND_REPORT_INFO = ForecastModelPackage.eINSTANCE.getLogAndReportInfo();
		public static final EAttribute LOG_AND_REPORT_INFO__RESULT = ForecastModelPackage.eINSTANCE.getLogAndReportInfo_Result();
		public static final EAttribute LOG_AND_REPORT_INFO__NAME = ForecastModelPackage.eINSTANCE.getLogAndReportInfo_Name();
		public static final EAttribute LOG_AND_REPORT_INFO__TYPE = ForecastModelPackage.eINSTANCE.getLogAndReportInfo_Type();
		public static final EAttribute LOG_AND_REPORT_INFO__FILE_PATH = ForecastModelPackage.eINSTANCE.getLogAndReportInfo_FilePath();
		public static final EAttribute LOG_AND_REPORT_INFO__DMC_OPERATION_ID = ForecastModelPackage.eINSTANCE.getLogAndReportInfo_DmcOperationId();
		public static final EAttribute LOG_AND_REPORT_INFO__OPERATION_TYPE = ForecastModelPackage.eINSTANCE.getLogAndReportInfo_OperationType();
		/**
		 * Cached after all class literals, matching where getMessage_Level is declared.
		 */
		public static final EAttribute MESSAGE__LEVEL = ForecastModelPackage.eINSTANCE.getMessage_Level();
		/**
		 * Enum literals follow the class literals and hold EEnum objects.
		 */
		public static final EEnum LEVEL = ForecastModelPackage.eINSTANCE.getLevel();
		public static final EEnum VALIDITY = ForecastModelPackage.eINSTANCE.getValidity();
		public static final EEnum CLIENT_TYPE = ForecastModelPackage.eINSTANCE.getClientType();
		public static final EEnum RESULT = ForecastModelPackage.eINSTANCE.getResult();
		public static final EEnum DB_TYPE = ForecastModelPackage.eINSTANCE.getDBType();
		public static final EEnum ACTION_TYPE = ForecastModelPackage.eINSTANCE.getActionType();
		/**
		 * Last Literals field; once it is set, every metadata object listed here has been fetched
		 * from eINSTANCE.
		 */
		public static final EEnum REPORT_TYPE = ForecastModelPackage.eINSTANCE.getReportType();

	}

}
