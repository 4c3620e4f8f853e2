/*
 * Builds and registers the Ecore metamodel behind project models: the Project root, the
 * DatabaseDef family with its platform subclasses and delayed-credential variants, Plan, Step,
 * ReleaseLabel, Schema, ChangeSetConfig, the CredentialProvider interface, fifteen enums and one
 * String-backed data type. init() is the one entry point: it forces DbchangelogPackage,
 * StoredlogicPackage, AppdbaPackage and XMLTypePackage to load, then calls
 * createPackageContents(), which makes each classifier and bare feature in a fixed numeric order.
 * It then calls initializePackageContents(), which names and types those features, wires
 * supertypes and adds enum literals, and finally freezes and registers the package. The feature
 * getters read features back by list position, so their indexes are bound to the order of the
 * create calls.
 */
package com.dradedex.db.project.impl;

import com.dradedex.db.project.AzureRestAuthenticationOption;
import com.dradedex.db.project.ChangeSetConfig;
import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.DbDefType;
import com.dradedex.db.project.DbSchemaDefinitionType;
import com.dradedex.db.project.DelayedCredentialDb2DbDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.DelayedCredentialH2DbDef;
import com.dradedex.db.project.DelayedCredentialHsqlDbDef;
import com.dradedex.db.project.DelayedCredentialMysqlDbDef;
import com.dradedex.db.project.DelayedCredentialOracleDbDef;
import com.dradedex.db.project.DelayedCredentialPostgresDbDef;
import com.dradedex.db.project.DelayedCredentialSqlServerDbDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.GenericDbDef;
import com.dradedex.db.project.H2ConnectionType;
import com.dradedex.db.project.H2DbDef;
import com.dradedex.db.project.HsqlConnectionType;
import com.dradedex.db.project.HsqlDbDef;
import com.dradedex.db.project.MysqlDbDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.PlatformType;
import com.dradedex.db.project.PostgresDbType;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.project.ReleaseLabel;
import com.dradedex.db.project.SQLServerAuthentication;
import com.dradedex.db.project.SQLServerDbType;
import com.dradedex.db.project.Schema;
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.db.project.Step;
import com.dradedex.db.project.StorageOptionsScope;
import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * An implementation of the model <b>Package</b>.
 */
public class ProjectPackageImpl extends EPackageImpl implements ProjectPackage {
	/**
	 * Root class of the model. Like every classifier field below, it stays null until
	 * createPackageContents() runs, so a classifier getter called earlier returns null and a
	 * feature getter throws NullPointerException.
	 */
	private EClass projectEClass = null;

	/**
	 * Base class of all connection definitions. Its 16 features take IDs 0 to 15, which is why
	 * every subclass numbers its own features from 16.
	 */
	private EClass databaseDefEClass = null;

	private EClass planEClass = null;

	private EClass changeSetConfigEClass = null;

	/**
	 * Each platform-specific definition class from here to postgresqlDbDefEClass has DatabaseDef
	 * as its only supertype and adds just a few features of its own.
	 */
	private EClass mysqlDbDefEClass = null;

	private EClass oracleDbDefEClass = null;

	private EClass sqlServerDbDefEClass = null;

	private EClass hsqlDbDefEClass = null;

	private EClass h2DbDefEClass = null;

	private EClass stepEClass = null;

	private EClass db2DbDefEClass = null;

	private EClass genericDbDefEClass = null;

	private EClass postgresqlDbDefEClass = null;

	/**
	 * Holds name and description only; Project owns these through the releaseLabels containment
	 * list.
	 */
	private EClass releaseLabelEClass = null;

	/**
	 * Abstract class that extends DatabaseDef and adds one required credentialProvider reference.
	 * It is the second parent of each concrete delayed-credential class below.
	 */
	private EClass delayedCredentialDbDefEClass = null;

	/**
	 * Modelled as both abstract and an interface. It carries a single required cancelled flag plus
	 * the providePassword and provideUsername operations.
	 */
	private EClass credentialProviderEClass = null;

	/**
	 * This class and the six that follow declare no features of their own. Each one combines one
	 * platform class with DelayedCredentialDbDef through two supertypes.
	 */
	private EClass delayedCredentialOracleDbDefEClass = null;

	private EClass delayedCredentialMysqlDbDefEClass = null;

	private EClass delayedCredentialSqlServerDbDefEClass = null;

	private EClass delayedCredentialHsqlDbDefEClass = null;

	private EClass delayedCredentialH2DbDefEClass = null;

	private EClass delayedCredentialDb2DbDefEClass = null;

	private EClass delayedCredentialPostgresDbDefEClass = null;

	/**
	 * Item type of Project.schemas. Its single name attribute is mandatory.
	 */
	private EClass schemaEClass = null;

	/**
	 * The enum fields from here down receive classifier IDs 24 to 38 in declaration order, which
	 * continues the sequence right after the last class, Schema, at 23.
	 */
	private EEnum hsqlConnectionTypeEEnum = null;

	private EEnum h2ConnectionTypeEEnum = null;

	private EEnum storedLogicValidityCheckEEnum = null;

	private EEnum storedLogicValidityActionEEnum = null;

	private EEnum deployThresholdEEnum = null;

	private EEnum deployModeEEnum = null;

	private EEnum dbSchemaDefinitionTypeEEnum = null;

	private EEnum dbDefTypeEEnum = null;

	private EEnum platformTypeEEnum = null;

	private EEnum storageOptionsScopeEEnum = null;

	private EEnum enableRowCountEEnum = null;

	private EEnum postgresDbTypeEEnum = null;

	private EEnum sqlServerDbTypeEEnum = null;

	private EEnum sqlServerAuthenticationEEnum = null;

	private EEnum azureRestAuthenticationOptionEEnum = null;

	/**
	 * Classifier 39, backed by java.lang.String. It is the type of DatabaseDef.password and
	 * SqlServerDbDef.azureClientSecret.
	 */
	private EDataType secretEDataType = null;

	/**
	 * Creates an instance of the model <b>Package</b> for the package URI.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see #init()
	 */
	private ProjectPackageImpl() {
		// Passes the namespace URI and the model factory to EPackageImpl. The factory becomes
		// getEFactoryInstance(), which getProjectFactory() casts back.
		super("http://dradedex.com/db/project/1.0", ProjectFactory.eINSTANCE);
	}

	/**
	 * Static, so it is shared by the whole class loader rather than by one instance. Once true,
	 * every later init() call skips the build and only reads the registry.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static ProjectPackage init() {
		// On any call after the first, nothing is built again; the method returns whatever the
		// global registry holds under the package's namespace URI.
		if (isInited)
			return (ProjectPackage) EPackage.Registry.INSTANCE
					.getEPackage("http://dradedex.com/db/project/1.0");

		// Obtain or create the package
		Object registeredProjectPackage = EPackage.Registry.INSTANCE
				.get("http://dradedex.com/db/project/1.0");
		// If something already registered a ProjectPackageImpl under this URI, that instance is
		// reused. Otherwise the private constructor runs. Either way, the chosen object is
		// created, initialized, frozen and put back into the registry under the same key.
		ProjectPackageImpl theProjectPackage = registeredProjectPackage instanceof ProjectPackageImpl ? (ProjectPackageImpl) registeredProjectPackage
				: new ProjectPackageImpl();

		// The flag is set before any dependency is touched. A nested call to init() during the
		// steps below therefore takes the early return and does not build a second package.
		isInited = true;

		// Initialize simple dependencies
		DbchangelogPackage.eINSTANCE.eClass();
		// Calling eClass() on each dependency's eINSTANCE forces that package to be built and
		// registered first. This lets the registry lookups in initializePackageContents() find the
		// changelog and XML-type packages.
		StoredlogicPackage.eINSTANCE.eClass();
		AppdbaPackage.eINSTANCE.eClass();
		// Supplies the boolean, string, long and dateTime data types used by many attributes set
		// up in initializePackageContents().
		XMLTypePackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theProjectPackage.createPackageContents();

		// Initialize created meta-data
		theProjectPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theProjectPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http://dradedex.com/db/project/1.0",
				theProjectPackage);
		// From here on, the returned package is frozen, and the same object is what
		// eINSTANCE-style registry lookups under this URI return.
		return theProjectPackage;
	}

	@Override
	public EClass getProject() {
		// Classifier getters like this one just return the field filled in by
		// createPackageContents(). They are cheap enough to call repeatedly during initialization.
		return projectEClass;
	}

	@Override
	public EAttribute getProject_Name() {
		// Each feature getter casts the entry at a fixed position in the class's own feature list.
		// Position 0 is the attribute added by createEAttribute(projectEClass, 0), which
		// initializePackageContents() then names "name" by passing this getter to initEAttribute.
		return (EAttribute) projectEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getProject_Description() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getProject_DbDefs() {
		// The cast to EReference holds only because createEReference, not createEAttribute, was
		// used at position 2. Swapping the kind in createPackageContents() would make this throw
		// ClassCastException.
		return (EReference) projectEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getProject_Plans() {
		return (EReference) projectEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getProject_Changelog() {
		// Position 4 is the non-containment reference whose type is the changelog package's
		// DatabaseChangeLogType.
		return (EReference) projectEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getProject_StoredLogicExternal() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getProject_DeployThreshold() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getProject_LastModified() {
		// Position 7 is set up as transient and derived, so its value belongs to the in-memory
		// object rather than to the persisted model.
		return (EAttribute) projectEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getProject_ReleaseLabels() {
		return (EReference) projectEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getProject_StoredLogicValidityCheck() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getProject_StoredLogicValidityAction() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EAttribute getProject_RequireOptions() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getProject_LimitForecastProfiling() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EAttribute getProject_AutoGenSQL() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(13);
	}

	@Override
	public EAttribute getProject_DeployMode() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(14);
	}

	@Override
	public EReference getProject_AuditDB() {
		return (EReference) projectEClass.getEStructuralFeatures().get(15);
	}

	@Override
	public EReference getProject_DmcDB() {
		return (EReference) projectEClass.getEStructuralFeatures().get(16);
	}

	@Override
	public EAttribute getProject_ProjectsId() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(17);
	}

	@Override
	@Deprecated
	public EAttribute getProject_RowsPerBatch() {
		// This attribute still occupies position 18. Every Project getter from position 19 onward
		// reads by fixed index, so this position cannot be dropped without renumbering them all.
		return (EAttribute) projectEClass.getEStructuralFeatures().get(18);
	}

	@Override
	@Deprecated
	public EAttribute getProject_EnableCompression() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(19);
	}

	@Override
	public EAttribute getProject_EnableDdlLockTimeout() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(20);
	}

	@Override
	public EAttribute getProject_DdlLockTimeoutValue() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(21);
	}

	@Override
	public EAttribute getProject_RuntimeCredentials() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(22);
	}

	@Override
	public EAttribute getProject_MultiSchema() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(23);
	}

	@Override
	public EAttribute getProject_DbSchemaDefinition() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(24);
	}

	@Override
	public EReference getProject_Schemas() {
		return (EReference) projectEClass.getEStructuralFeatures().get(25);
	}

	@Override
	public EAttribute getProject_SchemaSelectionStep() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(26);
	}

	@Override
	public EAttribute getProject_TrackingSchema() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(27);
	}

	@Override
	public EAttribute getProject_MarkDropsUnused() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(28);
	}

	@Override
	public EAttribute getProject_EnableRowCount() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(29);
	}

	@Override
	public EAttribute getProject_ForecastDML() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(30);
	}

	@Override
	public EAttribute getProject_AutoSubstitution() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(31);
	}

	@Override
	public EAttribute getProject_MultiCatalog() {
		// Reads position 33, not 32. Position 32 belongs to storageOptionsScope, whose getter
		// appears further down. In initializePackageContents(), storageOptionsScope is initialized
		// through that getter before multiCatalog is, so names and positions line up.
		return (EAttribute) projectEClass.getEStructuralFeatures().get(33);
	}

	@Override
	public EAttribute getProject_EnableSqlParser() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(34);
	}

	@Override
	public EAttribute getProject_LastEdited() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(35);
	}

	@Override
	public EAttribute getProject_NlsLang() {
		return (EAttribute) projectEClass.getEStructuralFeatures().get(36);
	}

	@Override
	public EAttribute getProject_StorageOptionsScope() {
		// Position 32 sits between autoSubstitution at 31 and multiCatalog at 33, even though this
		// getter is declared last among the Project getters.
		return (EAttribute) projectEClass.getEStructuralFeatures().get(32);
	}

	@Override
	public EClass getDatabaseDef() {
		return databaseDefEClass;
	}

	@Override
	public EAttribute getDatabaseDef_Name() {
		// Besides naming the definition, this attribute is registered as the key of
		// Project.dbDefs. EMF can then address a contained definition by its name rather than by
		// its list index.
		return (EAttribute) databaseDefEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getDatabaseDef_Driver() {
		return (EAttribute) databaseDefEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getDatabaseDef_Hostname() {
		return (EAttribute) databaseDefEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getDatabaseDef_Port() {
		return (EAttribute) databaseDefEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getDatabaseDef_Username() {
		return (EAttribute) databaseDefEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getDatabaseDef_Password() {
		// This attribute is typed with the Secret data type, not a plain EString, although both
		// are backed by String.
		return (EAttribute) databaseDefEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getDatabaseDef_Contexts() {
		return (EAttribute) databaseDefEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getDatabaseDef_DefaultSchemaName() {
		return (EAttribute) databaseDefEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getDatabaseDef_DefaultCatalogName() {
		return (EAttribute) databaseDefEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getDatabaseDef_StorageOptionCollectedAtSnapshot() {
		return (EAttribute) databaseDefEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getDatabaseDef_Labels() {
		return (EAttribute) databaseDefEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EAttribute getDatabaseDef_ConnectionProperties() {
		return (EAttribute) databaseDefEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getDatabaseDef_DbDefType() {
		return (EAttribute) databaseDefEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EAttribute getDatabaseDef_Environment() {
		return (EAttribute) databaseDefEClass.getEStructuralFeatures().get(13);
	}

	@Override
	public EAttribute getDatabaseDef_ScriptExecutionTimeout() {
		return (EAttribute) databaseDefEClass.getEStructuralFeatures().get(14);
	}

	@Override
	public EAttribute getDatabaseDef_DbDefsId() {
		// Position 15 is the last DatabaseDef feature. Subclass feature IDs therefore begin at 16.
		return (EAttribute) databaseDefEClass.getEStructuralFeatures().get(15);
	}

	@Override
	public EClass getPlan() {
		// Plan features are numbered independently from 0 because Plan has no supertype.
		return planEClass;
	}

	@Override
	public EAttribute getPlan_Name() {
		return (EAttribute) planEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getPlan_Description() {
		return (EAttribute) planEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getPlan_DatabaseDefs() {
		return (EReference) planEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getPlan_Steps() {
		return (EReference) planEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getPlan_PlansId() {
		return (EAttribute) planEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getChangeSetConfig() {
		// The single attribute of ChangeSetConfig, a standalone class with no supertype.
		return changeSetConfigEClass;
	}

	@Override
	public EAttribute getChangeSetConfig_Path() {
		return (EAttribute) changeSetConfigEClass.getEStructuralFeatures()
				.get(0);
	}

	@Override
	public EClass getMysqlDbDef() {
		return mysqlDbDefEClass;
	}

	@Override
	public EAttribute getMysqlDbDef_Database() {
		// Index 0 of MysqlDbDef's own feature list, although its feature ID is 16.
		// getEStructuralFeatures() holds only the features declared locally, while IDs continue
		// after the 16 inherited from DatabaseDef.
		return (EAttribute) mysqlDbDefEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getOracleDbDef() {
		return oracleDbDefEClass;
	}

	@Override
	public EAttribute getOracleDbDef_Sid() {
		// OracleDbDef's seven local features occupy positions 0 to 6, matching feature IDs 16 to
		// 22. For example, sid is position 0 and ID 16.
		return (EAttribute) oracleDbDefEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getOracleDbDef_ServiceName() {
		return (EAttribute) oracleDbDefEClass.getEStructuralFeatures().get(1);
	}

	@Override
	@Deprecated
	public EAttribute getOracleDbDef_EnableCompression() {
		// Still read at position 2 of OracleDbDef. It is kept next to rowsPerBatch at position 3,
		// which carries a default of 10000.
		return (EAttribute) oracleDbDefEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getOracleDbDef_RowsPerBatch() {
		// Unlike the same-named Project attribute, this one belongs to OracleDbDef, and each has
		// its own default of 10000.
		return (EAttribute) oracleDbDefEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getOracleDbDef_UseWallet() {
		return (EAttribute) oracleDbDefEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getOracleDbDef_TnsName() {
		return (EAttribute) oracleDbDefEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getOracleDbDef_Kerberos() {
		return (EAttribute) oracleDbDefEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EClass getSqlServerDbDef() {
		return sqlServerDbDefEClass;
	}

	@Override
	public EAttribute getSqlServerDbDef_DatabaseName() {
		// SqlServerDbDef positions 0 to 13 map to IDs 16 to 29. For example, authentication at
		// position 4 has ID 16 + 4 = 20.
		return (EAttribute) sqlServerDbDefEClass.getEStructuralFeatures()
				.get(0);
	}

	@Override
	public EAttribute getSqlServerDbDef_IntegratedSecurity() {
		return (EAttribute) sqlServerDbDefEClass.getEStructuralFeatures()
				.get(1);
	}

	@Override
	public EAttribute getSqlServerDbDef_ApplicationName() {
		return (EAttribute) sqlServerDbDefEClass.getEStructuralFeatures()
				.get(2);
	}

	@Override
	public EAttribute getSqlServerDbDef_InstanceName() {
		return (EAttribute) sqlServerDbDefEClass.getEStructuralFeatures()
				.get(3);
	}

	@Override
	public EAttribute getSqlServerDbDef_Authentication() {
		return (EAttribute) sqlServerDbDefEClass.getEStructuralFeatures()
				.get(4);
	}

	@Override
	public EAttribute getSqlServerDbDef_DbType() {
		return (EAttribute) sqlServerDbDefEClass.getEStructuralFeatures()
				.get(5);
	}

	@Override
	public EAttribute getSqlServerDbDef_MsiClientId() {
		return (EAttribute) sqlServerDbDefEClass.getEStructuralFeatures()
				.get(6);
	}

	@Override
	public EAttribute getSqlServerDbDef_AzureClientId() {
		return (EAttribute) sqlServerDbDefEClass.getEStructuralFeatures()
				.get(7);
	}

	@Override
	public EAttribute getSqlServerDbDef_AzureTenantId() {
		return (EAttribute) sqlServerDbDefEClass.getEStructuralFeatures()
				.get(8);
	}

	@Override
	public EAttribute getSqlServerDbDef_AzureClientSecret() {
		// Typed with Secret, like DatabaseDef.password.
		return (EAttribute) sqlServerDbDefEClass.getEStructuralFeatures()
				.get(9);
	}

	@Override
	public EAttribute getSqlServerDbDef_AzureResourceGroup() {
		return (EAttribute) sqlServerDbDefEClass.getEStructuralFeatures()
				.get(10);
	}

	@Override
	public EAttribute getSqlServerDbDef_AzureSubscriptionId() {
		return (EAttribute) sqlServerDbDefEClass.getEStructuralFeatures()
				.get(11);
	}

	@Override
	public EAttribute getSqlServerDbDef_AzureRestAuthenticationOption() {
		// Position 12, ID 28. Its default literal is given in initializePackageContents().
		return (EAttribute) sqlServerDbDefEClass.getEStructuralFeatures()
				.get(12);
	}

	@Override
	public EAttribute getSqlServerDbDef_MultiSubnetFailover() {
		return (EAttribute) sqlServerDbDefEClass.getEStructuralFeatures()
				.get(13);
	}

	@Override
	public EClass getHsqlDbDef() {
		return hsqlDbDefEClass;
	}

	@Override
	public EAttribute getHsqlDbDef_Database() {
		// HsqlDbDef and H2DbDef each declare database at position 0 and an enum-typed type
		// attribute at position 1, with IDs 16 and 17.
		return (EAttribute) hsqlDbDefEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getHsqlDbDef_Type() {
		return (EAttribute) hsqlDbDefEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getH2DbDef() {
		return h2DbDefEClass;
	}

	@Override
	public EAttribute getH2DbDef_Database() {
		return (EAttribute) h2DbDefEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getH2DbDef_Type() {
		return (EAttribute) h2DbDefEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getStep() {
		return stepEClass;
	}

	@Override
	public EReference getStep_From() {
		// Step has no supertype, so from and to sit at positions 0 and 1. Both are plain
		// references to DatabaseDef objects.
		return (EReference) stepEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getStep_To() {
		return (EReference) stepEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getDb2DbDef() {
		return db2DbDefEClass;
	}

	@Override
	public EAttribute getDb2DbDef_Database() {
		// Db2DbDef keeps database, performReorg and platformType at positions 0 to 2, which are
		// IDs 16 to 18.
		return (EAttribute) db2DbDefEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getDb2DbDef_PerformReorg() {
		return (EAttribute) db2DbDefEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getDb2DbDef_PlatformType() {
		return (EAttribute) db2DbDefEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getGenericDbDef() {
		return genericDbDefEClass;
	}

	@Override
	public EAttribute getGenericDbDef_Url() {
		// The only local feature of GenericDbDef, typed with the XML-type string rather than
		// EString.
		return (EAttribute) genericDbDefEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getPostgresqlDbDef() {
		return postgresqlDbDefEClass;
	}

	@Override
	public EAttribute getPostgresqlDbDef_Database() {
		// The database attribute is position 0. The dbType attribute at position 1 is set up as
		// transient.
		return (EAttribute) postgresqlDbDefEClass.getEStructuralFeatures()
				.get(0);
	}

	@Override
	public EAttribute getPostgresqlDbDef_DbType() {
		return (EAttribute) postgresqlDbDefEClass.getEStructuralFeatures()
				.get(1);
	}

	@Override
	public EClass getReleaseLabel() {
		return releaseLabelEClass;
	}

	@Override
	public EAttribute getReleaseLabel_Name() {
		// ReleaseLabel is independent of DatabaseDef, so its features start at 0.
		return (EAttribute) releaseLabelEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getReleaseLabel_Description() {
		return (EAttribute) releaseLabelEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getDelayedCredentialDbDef() {
		return delayedCredentialDbDefEClass;
	}

	@Override
	public EReference getDelayedCredentialDbDef_CredentialProvider() {
		// Index 0 of DelayedCredentialDbDef's own list, with feature ID 16, because the class
		// extends DatabaseDef.
		return (EReference) delayedCredentialDbDefEClass.getEStructuralFeatures()
				.get(0);
	}

	@Override
	public EClass getCredentialProvider() {
		return credentialProviderEClass;
	}

	@Override
	public EAttribute getCredentialProvider_Cancelled() {
		// The only structural feature of CredentialProvider. It is declared required (1..1).
		return (EAttribute) credentialProviderEClass.getEStructuralFeatures()
				.get(0);
	}

	@Override
	public EClass getDelayedCredentialOracleDbDef() {
		// The delayed-credential classifier getters have no feature counterparts, because those
		// classes declare no features of their own.
		return delayedCredentialOracleDbDefEClass;
	}

	@Override
	public EClass getDelayedCredentialMysqlDbDef() {
		return delayedCredentialMysqlDbDefEClass;
	}

	@Override
	public EClass getDelayedCredentialSqlServerDbDef() {
		return delayedCredentialSqlServerDbDefEClass;
	}

	@Override
	public EClass getDelayedCredentialHsqlDbDef() {
		return delayedCredentialHsqlDbDefEClass;
	}

	@Override
	public EClass getDelayedCredentialH2DbDef() {
		return delayedCredentialH2DbDefEClass;
	}

	@Override
	public EClass getDelayedCredentialDb2DbDef() {
		return delayedCredentialDb2DbDefEClass;
	}

	@Override
	public EClass getDelayedCredentialPostgresDbDef() {
		return delayedCredentialPostgresDbDefEClass;
	}

	@Override
	public EClass getSchema() {
		return schemaEClass;
	}

	@Override
	public EAttribute getSchema_Name() {
		// The mandatory name of a Schema, position 0.
		return (EAttribute) schemaEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EEnum getHsqlConnectionType() {
		// Enum getters return the EEnum created in createPackageContents(). Its literals are added
		// only in initializePackageContents().
		return hsqlConnectionTypeEEnum;
	}

	@Override
	public EEnum getH2ConnectionType() {
		return h2ConnectionTypeEEnum;
	}

	@Override
	public EEnum getStoredLogicValidityCheck() {
		return storedLogicValidityCheckEEnum;
	}

	@Override
	public EEnum getStoredLogicValidityAction() {
		return storedLogicValidityActionEEnum;
	}

	@Override
	public EEnum getDeployThreshold() {
		return deployThresholdEEnum;
	}

	@Override
	public EEnum getDeployMode() {
		return deployModeEEnum;
	}

	@Override
	public EEnum getDbSchemaDefinitionType() {
		return dbSchemaDefinitionTypeEEnum;
	}

	@Override
	public EEnum getDbDefType() {
		return dbDefTypeEEnum;
	}

	@Override
	public EEnum getPlatformType() {
		return platformTypeEEnum;
	}

	@Override
	public EEnum getStorageOptionsScope() {
		return storageOptionsScopeEEnum;
	}

	@Override
	public EEnum getEnableRowCount() {
		return enableRowCountEEnum;
	}

	@Override
	public EEnum getPostgresDbType() {
		return postgresDbTypeEEnum;
	}

	@Override
	public EEnum getSQLServerDbType() {
		return sqlServerDbTypeEEnum;
	}

	@Override
	public EEnum getSQLServerAuthentication() {
		return sqlServerAuthenticationEEnum;
	}

	@Override
	public EEnum getAzureRestAuthenticationOption() {
		return azureRestAuthenticationOptionEEnum;
	}

	@Override
	public EDataType getSecret() {
		// String-backed data type shared by the password-like attributes.
		return secretEDataType;
	}

	@Override
	public ProjectFactory getProjectFactory() {
		// The cast succeeds as long as the factory instance is still the ProjectFactory handed to
		// the constructor.
		return (ProjectFactory) getEFactoryInstance();
	}

	/**
	 * Per-instance guard, separate from the static isInited in init(), so direct calls on the same
	 * package object also build contents once.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 */
	public void createPackageContents() {
		// A second call returns at once. Creating the features again would append duplicates and
		// shift every index the getters rely on.
		if (isCreated)
			return;
		// The flag is set before any creation, so a re-entrant call during the steps below also
		// returns immediately.
		isCreated = true;

		// Create classes and their features
		projectEClass = createEClass(0);
		// createEAttribute and createEReference fix only the kind of feature and its ID; names,
		// types and bounds come later. Project's features are made with IDs 0 to 36 in this order,
		// and that order is exactly what the Project getters index, so inserting one here shifts
		// every later getter index and feature ID.
		createEAttribute(projectEClass, 0);
		createEAttribute(projectEClass, 1);
		createEReference(projectEClass, 2);
		createEReference(projectEClass, 3);
		createEReference(projectEClass, 4);
		createEAttribute(projectEClass, 5);
		createEAttribute(projectEClass, 6);
		createEAttribute(projectEClass, 7);
		createEReference(projectEClass, 8);
		createEAttribute(projectEClass, 9);
		createEAttribute(projectEClass, 10);
		createEAttribute(projectEClass, 11);
		createEAttribute(projectEClass, 12);
		createEAttribute(projectEClass, 13);
		createEAttribute(projectEClass, 14);
		createEReference(projectEClass, 15);
		createEReference(projectEClass, 16);
		createEAttribute(projectEClass, 17);
		createEAttribute(projectEClass, 18);
		createEAttribute(projectEClass, 19);
		createEAttribute(projectEClass, 20);
		createEAttribute(projectEClass, 21);
		createEAttribute(projectEClass, 22);
		createEAttribute(projectEClass, 23);
		createEAttribute(projectEClass, 24);
		createEReference(projectEClass, 25);
		createEAttribute(projectEClass, 26);
		createEAttribute(projectEClass, 27);
		createEAttribute(projectEClass, 28);
		createEAttribute(projectEClass, 29);
		createEAttribute(projectEClass, 30);
		createEAttribute(projectEClass, 31);
		createEAttribute(projectEClass, 32);
		createEAttribute(projectEClass, 33);
		createEAttribute(projectEClass, 34);
		createEAttribute(projectEClass, 35);
		createEAttribute(projectEClass, 36);

		// Classifier IDs run from 0 to 39 across classes, enums and the data type as one sequence.
		// DatabaseDef is 1, directly after Project.
		databaseDefEClass = createEClass(1);
		// Sixteen attributes, IDs 0 to 15, all attributes and no references. Subclasses read these
		// through inheritance rather than redeclaring them.
		createEAttribute(databaseDefEClass, 0);
		createEAttribute(databaseDefEClass, 1);
		createEAttribute(databaseDefEClass, 2);
		createEAttribute(databaseDefEClass, 3);
		createEAttribute(databaseDefEClass, 4);
		createEAttribute(databaseDefEClass, 5);
		createEAttribute(databaseDefEClass, 6);
		createEAttribute(databaseDefEClass, 7);
		createEAttribute(databaseDefEClass, 8);
		createEAttribute(databaseDefEClass, 9);
		createEAttribute(databaseDefEClass, 10);
		createEAttribute(databaseDefEClass, 11);
		createEAttribute(databaseDefEClass, 12);
		createEAttribute(databaseDefEClass, 13);
		createEAttribute(databaseDefEClass, 14);
		createEAttribute(databaseDefEClass, 15);

		// Plan gets two attributes, two references and one more attribute, in the order its
		// getters read them.
		planEClass = createEClass(2);
		createEAttribute(planEClass, 0);
		createEAttribute(planEClass, 1);
		createEReference(planEClass, 2);
		createEReference(planEClass, 3);
		createEAttribute(planEClass, 4);

		// ChangeSetConfig, classifier 3, has a single attribute.
		changeSetConfigEClass = createEClass(3);
		createEAttribute(changeSetConfigEClass, 0);

		mysqlDbDefEClass = createEClass(4);
		// The first local feature of a DatabaseDef subclass gets ID 16, one past DatabaseDef's
		// last feature at 15.
		createEAttribute(mysqlDbDefEClass, 16);

		oracleDbDefEClass = createEClass(5);
		// Seven OracleDbDef attributes with IDs 16 to 22.
		createEAttribute(oracleDbDefEClass, 16);
		createEAttribute(oracleDbDefEClass, 17);
		createEAttribute(oracleDbDefEClass, 18);
		createEAttribute(oracleDbDefEClass, 19);
		createEAttribute(oracleDbDefEClass, 20);
		createEAttribute(oracleDbDefEClass, 21);
		createEAttribute(oracleDbDefEClass, 22);

		sqlServerDbDefEClass = createEClass(6);
		// Fourteen SqlServerDbDef attributes with IDs 16 to 29.
		createEAttribute(sqlServerDbDefEClass, 16);
		createEAttribute(sqlServerDbDefEClass, 17);
		createEAttribute(sqlServerDbDefEClass, 18);
		createEAttribute(sqlServerDbDefEClass, 19);
		createEAttribute(sqlServerDbDefEClass, 20);
		createEAttribute(sqlServerDbDefEClass, 21);
		createEAttribute(sqlServerDbDefEClass, 22);
		createEAttribute(sqlServerDbDefEClass, 23);
		createEAttribute(sqlServerDbDefEClass, 24);
		createEAttribute(sqlServerDbDefEClass, 25);
		createEAttribute(sqlServerDbDefEClass, 26);
		createEAttribute(sqlServerDbDefEClass, 27);
		createEAttribute(sqlServerDbDefEClass, 28);
		createEAttribute(sqlServerDbDefEClass, 29);

		hsqlDbDefEClass = createEClass(7);
		// HsqlDbDef and H2DbDef below each get two attributes, IDs 16 and 17.
		createEAttribute(hsqlDbDefEClass, 16);
		createEAttribute(hsqlDbDefEClass, 17);

		h2DbDefEClass = createEClass(8);
		createEAttribute(h2DbDefEClass, 16);
		createEAttribute(h2DbDefEClass, 17);

		stepEClass = createEClass(9);
		// Step holds two references with IDs 0 and 1, because it has no supertype.
		createEReference(stepEClass, 0);
		createEReference(stepEClass, 1);

		db2DbDefEClass = createEClass(10);
		// Three Db2DbDef attributes with IDs 16 to 18.
		createEAttribute(db2DbDefEClass, 16);
		createEAttribute(db2DbDefEClass, 17);
		createEAttribute(db2DbDefEClass, 18);

		genericDbDefEClass = createEClass(11);
		// GenericDbDef has only one local attribute, ID 16.
		createEAttribute(genericDbDefEClass, 16);

		postgresqlDbDefEClass = createEClass(12);
		// PostgresqlDbDef has two attributes, IDs 16 and 17.
		createEAttribute(postgresqlDbDefEClass, 16);
		createEAttribute(postgresqlDbDefEClass, 17);

		releaseLabelEClass = createEClass(13);
		// ReleaseLabel, classifier 13, has attributes with IDs 0 and 1.
		createEAttribute(releaseLabelEClass, 0);
		createEAttribute(releaseLabelEClass, 1);

		delayedCredentialDbDefEClass = createEClass(14);
		// The one feature of DelayedCredentialDbDef is a reference with ID 16, placed after the 16
		// inherited DatabaseDef features.
		createEReference(delayedCredentialDbDefEClass, 16);

		credentialProviderEClass = createEClass(15);
		// CredentialProvider, classifier 15, has one attribute with ID 0.
		createEAttribute(credentialProviderEClass, 0);

		// Classes 16 to 22 are created with no features at all. Their content comes from
		// supertypes added in initializePackageContents().
		delayedCredentialOracleDbDefEClass = createEClass(16);

		delayedCredentialMysqlDbDefEClass = createEClass(17);

		delayedCredentialSqlServerDbDefEClass = createEClass(18);

		delayedCredentialHsqlDbDefEClass = createEClass(19);

		delayedCredentialH2DbDefEClass = createEClass(20);

		delayedCredentialDb2DbDefEClass = createEClass(21);

		delayedCredentialPostgresDbDefEClass = createEClass(22);

		schemaEClass = createEClass(23);
		// Schema is classifier 23, the last class, with a single attribute.
		createEAttribute(schemaEClass, 0);

		// Create enums
		hsqlConnectionTypeEEnum = createEEnum(24);
		// Enums continue the classifier numbering at 24 and run to 38. The data type then takes
		// 39.
		h2ConnectionTypeEEnum = createEEnum(25);
		storedLogicValidityCheckEEnum = createEEnum(26);
		storedLogicValidityActionEEnum = createEEnum(27);
		deployThresholdEEnum = createEEnum(28);
		deployModeEEnum = createEEnum(29);
		dbSchemaDefinitionTypeEEnum = createEEnum(30);
		dbDefTypeEEnum = createEEnum(31);
		platformTypeEEnum = createEEnum(32);
		storageOptionsScopeEEnum = createEEnum(33);
		enableRowCountEEnum = createEEnum(34);
		postgresDbTypeEEnum = createEEnum(35);
		sqlServerDbTypeEEnum = createEEnum(36);
		sqlServerAuthenticationEEnum = createEEnum(37);
		azureRestAuthenticationOptionEEnum = createEEnum(38);

		// Create data types
		secretEDataType = createEDataType(39);
	}

	/**
	 * Per-instance guard for the second phase, independent of isCreated.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents() {
		// A repeat call returns early. Adding supertypes, literals and operations again would
		// duplicate them.
		if (isInitialized)
			return;
		isInitialized = true;

		// Initialize package
		setName("project");
		// Prefix used for the package namespace when models are written as XML.
		setNsPrefix("dbproject");
		// Same URI as the constructor and the registry key used by init(), so lookups and
		// serialized references agree.
		setNsURI("http://dradedex.com/db/project/1.0");

		// Obtain other dependent packages
		DbchangelogPackage theDbchangelogPackage = (DbchangelogPackage) EPackage.Registry.INSTANCE
				.getEPackage("http://www.liquibase.org/xml/ns/dbchangelog");
		// Both packages are fetched from the global registry, which init() has already filled by
		// touching their eINSTANCE. The changelog package types Project.changelog, and the
		// XML-type package supplies the boolean, string, long and dateTime types.
		XMLTypePackage theXMLTypePackage = (XMLTypePackage) EPackage.Registry.INSTANCE
				.getEPackage("http://www.eclipse.org/emf/2003/XMLType");

		// Add supertypes to classes
		mysqlDbDefEClass.getESuperTypes().add(this.getDatabaseDef());
		// Every platform class extends DatabaseDef. Each therefore inherits its 16 attributes and
		// the getUrl and createDelayedCredentialDbDef operations declared further down.
		oracleDbDefEClass.getESuperTypes().add(this.getDatabaseDef());
		sqlServerDbDefEClass.getESuperTypes().add(this.getDatabaseDef());
		hsqlDbDefEClass.getESuperTypes().add(this.getDatabaseDef());
		h2DbDefEClass.getESuperTypes().add(this.getDatabaseDef());
		db2DbDefEClass.getESuperTypes().add(this.getDatabaseDef());
		genericDbDefEClass.getESuperTypes().add(this.getDatabaseDef());
		postgresqlDbDefEClass.getESuperTypes().add(this.getDatabaseDef());
		// DelayedCredentialDbDef also extends DatabaseDef, which is why its own reference gets ID
		// 16.
		delayedCredentialDbDefEClass.getESuperTypes().add(this.getDatabaseDef());
		// Each concrete delayed-credential class gets two supertypes: the platform class first,
		// then DelayedCredentialDbDef. It thus combines the platform features with the
		// credentialProvider reference, and reaches DatabaseDef through both parents.
		delayedCredentialOracleDbDefEClass.getESuperTypes().add(this.getOracleDbDef());
		delayedCredentialOracleDbDefEClass.getESuperTypes().add(this.getDelayedCredentialDbDef());
		delayedCredentialMysqlDbDefEClass.getESuperTypes().add(this.getMysqlDbDef());
		delayedCredentialMysqlDbDefEClass.getESuperTypes().add(this.getDelayedCredentialDbDef());
		delayedCredentialSqlServerDbDefEClass.getESuperTypes().add(this.getSqlServerDbDef());
		delayedCredentialSqlServerDbDefEClass.getESuperTypes().add(this.getDelayedCredentialDbDef());
		delayedCredentialHsqlDbDefEClass.getESuperTypes().add(this.getHsqlDbDef());
		delayedCredentialHsqlDbDefEClass.getESuperTypes().add(this.getDelayedCredentialDbDef());
		delayedCredentialH2DbDefEClass.getESuperTypes().add(this.getH2DbDef());
		delayedCredentialH2DbDefEClass.getESuperTypes().add(this.getDelayedCredentialDbDef());
		delayedCredentialDb2DbDefEClass.getESuperTypes().add(this.getDb2DbDef());
		delayedCredentialDb2DbDefEClass.getESuperTypes().add(this.getDelayedCredentialDbDef());
		delayedCredentialPostgresDbDefEClass.getESuperTypes().add(this.getPostgresqlDbDef());
		delayedCredentialPostgresDbDefEClass.getESuperTypes().add(this.getDelayedCredentialDbDef());

		// Initialize classes and features; add operations and parameters
		initEClass(projectEClass, Project.class, "Project", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Each initEAttribute call completes an attribute made earlier. Its arguments are the
		// type, name, default literal, lower and upper bound and owning Java class, followed by
		// flags for transient, volatile, changeable, unsettable, ID, unique, derived and ordered.
		// Here the result is an optional string with no default.
		initEAttribute(getProject_Name(), ecorePackage.getEString(), "name",
				null, 0, 1, Project.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getProject_Description(), ecorePackage.getEString(),
				"description", null, 0, 1, Project.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Containment list of DatabaseDef with upper bound -1, meaning unbounded. Proxies are not
		// resolved because contained objects live in the same tree as the project.
		initEReference(getProject_DbDefs(), this.getDatabaseDef(), null, "dbDefs", null, 0, -1, Project.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Makes DatabaseDef.name the key of the dbDefs list. URI fragments into this list can then
		// pick an entry by name instead of by its position.
		getProject_DbDefs().getEKeys().add(this.getDatabaseDef_Name());
		// Plans are contained in the project, so a Plan removed from this list loses its
		// container.
		initEReference(getProject_Plans(), this.getPlan(), null, "plans", null, 0, -1, Project.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Non-containment reference, single-valued, that resolves proxies. The target can
		// therefore live in another resource and be loaded when first accessed.
		initEReference(getProject_Changelog(),
				theDbchangelogPackage.getDatabaseChangeLogType(), null,
				"changelog", null, 0, 1, Project.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The default literal "false" applies until the attribute is set. Because it is
		// unsettable, isSet still tells an explicit false apart from the default.
		initEAttribute(getProject_StoredLogicExternal(),
				theXMLTypePackage.getBoolean(), "storedLogicExternal", "false",
				0, 1, Project.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Lower bound 1 marks this enum attribute as required. Being unsettable, it can still be
		// reported as not set.
		initEAttribute(getProject_DeployThreshold(), this.getDeployThreshold(),
				"deployThreshold", null, 1, 1, Project.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Transient and derived: EMF does not write transient features when saving, so this value
		// exists only on the in-memory object.
		initEAttribute(getProject_LastModified(), ecorePackage.getELong(),
				"lastModified", null, 0, 1, Project.class, IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				IS_DERIVED, IS_ORDERED);
		// Release labels are contained the same way as dbDefs and plans, but have no key
		// attribute.
		initEReference(getProject_ReleaseLabels(), this.getReleaseLabel(),
				null, "releaseLabels", null, 0, -1, Project.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getProject_StoredLogicValidityCheck(),
				this.getStoredLogicValidityCheck(),
				"storedLogicValidityCheck", "", 0, 1, Project.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProject_StoredLogicValidityAction(),
				this.getStoredLogicValidityAction(),
				"storedLogicValidityAction", "", 0, 1, Project.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// No default literal is given for this primitive XML boolean, so it reads as false until
		// set, while isSet reports whether anyone set it.
		initEAttribute(getProject_RequireOptions(),
				theXMLTypePackage.getBoolean(), "requireOptions", null, 0, 1,
				Project.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProject_LimitForecastProfiling(),
				theXMLTypePackage.getBoolean(), "limitForecastProfiling", null,
				0, 1, Project.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Same type as requireOptions but not unsettable, so there is no separate notion of an
		// unset value.
		initEAttribute(getProject_AutoGenSQL(),
				theXMLTypePackage.getBoolean(), "autoGenSQL", null, 0, 1,
				Project.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Required enum attribute with lower bound 1, just like deployThreshold.
		initEAttribute(getProject_DeployMode(), this.getDeployMode(),
				"deployMode", "", 1, 1, Project.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// A single contained DatabaseDef kept outside the dbDefs list, so it is not addressable by
		// the name key of that list.
		initEReference(getProject_AuditDB(), this.getDatabaseDef(), null, "auditDB", null, 0, 1, Project.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Another single contained DatabaseDef, separate from both dbDefs and auditDB.
		initEReference(getProject_DmcDB(), this.getDatabaseDef(), null, "dmcDB", null, 0, 1, Project.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Marked derived but, unlike lastModified, not transient.
		initEAttribute(getProject_ProjectsId(), ecorePackage.getEString(),
				"projectsId", null, 0, 1, Project.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				IS_DERIVED, IS_ORDERED);
		// EInt is a primitive int with the default literal "10000". An object that never sets it
		// reads 10000, and isSet stays false.
		initEAttribute(getProject_RowsPerBatch(), ecorePackage.getEInt(),
				"rowsPerBatch", "10000", 0, 1, Project.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getProject_EnableCompression(),
				theXMLTypePackage.getBoolean(), "enableCompression", null, 0,
				1, Project.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProject_EnableDdlLockTimeout(),
				theXMLTypePackage.getBoolean(), "enableDdlLockTimeout", null, 0,
				1, Project.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Primitive int with no default literal, so it reads as 0 until set. It is unsettable,
		// which tells an explicit 0 apart from the default.
		initEAttribute(getProject_DdlLockTimeoutValue(), ecorePackage.getEInt(),
				"ddlLockTimeoutValue", null, 0, 1, Project.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getProject_RuntimeCredentials(),
				theXMLTypePackage.getBoolean(), "runtimeCredentials", null, 0,
				1, Project.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProject_MultiSchema(),
				theXMLTypePackage.getBoolean(), "multiSchema", null, 0, 1, Project.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Enum attribute typed by DbSchemaDefinitionType, with no default literal.
		initEAttribute(getProject_DbSchemaDefinition(), this.getDbSchemaDefinitionType(),
				"dbSchemaDefinition", null, 0, 1, Project.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Contained Schema list that is also unsettable, so isSet can tell an explicitly set list
		// from one never touched.
		initEReference(getProject_Schemas(), this.getSchema(), null, "schemas", null, 0, -1, Project.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProject_SchemaSelectionStep(),
				theXMLTypePackage.getString(), "schemaSelectionStep", null, 0,
				1, Project.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProject_TrackingSchema(),
				theXMLTypePackage.getString(), "trackingSchema", null, 0, 1, Project.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProject_MarkDropsUnused(),
				theXMLTypePackage.getBoolean(), "markDropsUnused", null, 0, 1, Project.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Typed by the EnableRowCount enum, whose literal list is built near the end of this
		// method.
		initEAttribute(getProject_EnableRowCount(),
				this.getEnableRowCount(), "enableRowCount", null, 0, 1, Project.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProject_ForecastDML(),
				theXMLTypePackage.getBoolean(), "forecastDML", null, 0, 1, Project.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Default literal "false", and not unsettable.
		initEAttribute(getProject_AutoSubstitution(),
				theXMLTypePackage.getBoolean(), "autoSubstitution", "false", 0, 1, Project.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Initialized before multiCatalog because it fills position 32 and multiCatalog fills 33.
		// Reordering these calls without changing the getter indexes would give the features the
		// wrong names.
		initEAttribute(getProject_StorageOptionsScope(),
				this.getStorageOptionsScope(), "storageOptionsScope", null, 0, 1, Project.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProject_MultiCatalog(),
				theXMLTypePackage.getBoolean(), "multiCatalog", null, 0, 1, Project.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProject_EnableSqlParser(),
				theXMLTypePackage.getBoolean(), "enableSqlParser", null, 0, 1, Project.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Uses the XML dateTime type from XMLTypePackage.
		initEAttribute(getProject_LastEdited(),
				theXMLTypePackage.getDateTime(), "lastEdited", null, 0, 1, Project.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProject_NlsLang(),
				theXMLTypePackage.getString(), "nlsLang", null, 0, 1, Project.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// DatabaseDef is concrete, so plain instances can exist alongside the subclasses.
		initEClass(databaseDefEClass, DatabaseDef.class, "DatabaseDef",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getDatabaseDef_Name(), ecorePackage.getEString(),
				"name", null, 0, 1, DatabaseDef.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatabaseDef_Driver(), ecorePackage.getEString(),
				"driver", null, 0, 1, DatabaseDef.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatabaseDef_Hostname(), ecorePackage.getEString(),
				"hostname", null, 0, 1, DatabaseDef.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// EIntegerObject maps to java.lang.Integer, so an absent port reads as null. A primitive
		// EInt such as rowsPerBatch reads as a number instead.
		initEAttribute(getDatabaseDef_Port(), ecorePackage.getEIntegerObject(),
				"port", null, 0, 1, DatabaseDef.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Unlike most DatabaseDef attributes, username is unsettable.
		initEAttribute(getDatabaseDef_Username(), ecorePackage.getEString(),
				"username", null, 0, 1, DatabaseDef.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Typed with the Secret data type defined at the end of this method, rather than with
		// EString.
		initEAttribute(getDatabaseDef_Password(), this.getSecret(), "password",
				null, 0, 1, DatabaseDef.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatabaseDef_Contexts(), ecorePackage.getEString(),
				"contexts", null, 0, 1, DatabaseDef.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatabaseDef_DefaultSchemaName(),
				ecorePackage.getEString(), "defaultSchemaName", null, 0, 1,
				DatabaseDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatabaseDef_DefaultCatalogName(),
				ecorePackage.getEString(), "defaultCatalogName", null, 0, 1,
				DatabaseDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// XML boolean with the default literal "false", not unsettable.
		initEAttribute(getDatabaseDef_StorageOptionCollectedAtSnapshot(),
				theXMLTypePackage.getBoolean(), "storageOptionCollectedAtSnapshot", "false",
				0, 1, DatabaseDef.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatabaseDef_Labels(), ecorePackage.getEString(),
				"labels", null, 0, 1, DatabaseDef.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Upper bound -1 makes this a many-valued string attribute, so each connection property is
		// one entry in a list.
		initEAttribute(getDatabaseDef_ConnectionProperties(),
					ecorePackage.getEString(), "connectionProperties",
					null, 0, -1, DatabaseDef.class, !IS_TRANSIENT,
					!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
					!IS_DERIVED, IS_ORDERED);
		// Required (1..1) enum attribute whose default literal "standard" must match a DbDefType
		// literal for the default to resolve.
		initEAttribute(getDatabaseDef_DbDefType(), this.getDbDefType(),
				"dbDefType", "standard", 1, 1, DatabaseDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,!IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatabaseDef_Environment(),ecorePackage.getEString(),
				"environment",null, 0, 1, DatabaseDef.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// XML long type, so the timeout reads as a primitive 0 when it has never been set.
		initEAttribute(getDatabaseDef_ScriptExecutionTimeout(),theXMLTypePackage.getLong(), "scriptExecutionTimeout", null,
				0, 1, DatabaseDef.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatabaseDef_DbDefsId(),
				ecorePackage.getEString(), "dbDefsId", "", 0, 1, DatabaseDef.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);


		// Declares a getUrl operation with a string result of multiplicity 0..1 and no parameters,
		// so every DatabaseDef subclass inherits it.
		addEOperation(databaseDefEClass, ecorePackage.getEString(), "getUrl", 0, 1, IS_UNIQUE, IS_ORDERED);

		// Declares an operation that returns a DelayedCredentialDbDef, linking the base class to
		// its abstract delayed-credential subtype.
		addEOperation(databaseDefEClass, this.getDelayedCredentialDbDef(), "createDelayedCredentialDbDef", 0, 1, IS_UNIQUE, IS_ORDERED);

		// Plan is a concrete class with no supertype.
		initEClass(planEClass, Plan.class, "Plan", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getPlan_Name(), ecorePackage.getEString(), "name", null,
				0, 1, Plan.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPlan_Description(), ecorePackage.getEString(),
				"description", null, 0, 1, Plan.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Non-containment list of DatabaseDef that resolves proxies. Its entries are owned by a
		// container such as Project.dbDefs, not by the plan.
		initEReference(getPlan_DatabaseDefs(), this.getDatabaseDef(), null, "databaseDefs", null, 0, -1, Plan.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Contained list of steps. An annotation attached to this reference is added at the end of
		// this method.
		initEReference(getPlan_Steps(), this.getStep(), null, "steps", null, 0, -1, Plan.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPlan_PlansId(), ecorePackage.getEString(),
				"plansId", "", 0, 1, Plan.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// ChangeSetConfig is concrete with a single path attribute.
		initEClass(changeSetConfigEClass, ChangeSetConfig.class, "ChangeSetConfig",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getChangeSetConfig_Path(), ecorePackage.getEString(),
				"path", null, 0, 1, ChangeSetConfig.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(mysqlDbDefEClass, MysqlDbDef.class, "MysqlDbDef",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getMysqlDbDef_Database(), ecorePackage.getEString(),
				"database", null, 0, 1, MysqlDbDef.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// OracleDbDef's attributes are initialized in position order 0 to 6.
		initEClass(oracleDbDefEClass, OracleDbDef.class, "OracleDbDef",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getOracleDbDef_Sid(), ecorePackage.getEString(), "sid",
				null, 0, 1, OracleDbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getOracleDbDef_ServiceName(),
				ecorePackage.getEString(), "serviceName", null, 0, 1,
				OracleDbDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Unsettable XML boolean, so an unset value can be told apart from an explicit false.
		initEAttribute(getOracleDbDef_EnableCompression(),
				theXMLTypePackage.getBoolean(), "enableCompression", null,
				0, 1, OracleDbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// Independent of Project.rowsPerBatch, but with the same default literal "10000".
		initEAttribute(getOracleDbDef_RowsPerBatch(),
				ecorePackage.getEInt(), "rowsPerBatch", "10000", 0, 1,
				OracleDbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// EBoolean primitive, unsettable, so an unset wallet flag reads false while isSet remains
		// false.
		initEAttribute(getOracleDbDef_UseWallet(), ecorePackage.getEBoolean(),
				"useWallet", null, 0, 1, OracleDbDef.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getOracleDbDef_TnsName(),
				ecorePackage.getEString(), "tnsName", null, 0, 1, OracleDbDef.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Default literal "false", not unsettable.
		initEAttribute(getOracleDbDef_Kerberos(),
				theXMLTypePackage.getBoolean(), "kerberos", "false", 0, 1,
				OracleDbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		// SqlServerDbDef attributes follow in position order 0 to 13.
		initEClass(sqlServerDbDefEClass, SqlServerDbDef.class, "SqlServerDbDef",
				!IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getSqlServerDbDef_DatabaseName(),
				ecorePackage.getEString(), "databaseName", null, 0, 1,
				SqlServerDbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getSqlServerDbDef_IntegratedSecurity(),
				ecorePackage.getEBoolean(), "integratedSecurity", null, 0,
				1, SqlServerDbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// Carries a fixed non-empty default literal, so the attribute reads as that literal until
		// set.
		initEAttribute(getSqlServerDbDef_ApplicationName(),
				ecorePackage.getEString(), "applicationName", "Dradedex DB", 0,
				1, SqlServerDbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getSqlServerDbDef_InstanceName(),
				ecorePackage.getEString(), "instanceName", null, 0, 1,
				SqlServerDbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getSqlServerDbDef_Authentication(),
				this.getSQLServerAuthentication(), "authentication", "", 0, 1,
				SqlServerDbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// Typed by SQLServerDbType, with no default literal.
		initEAttribute(getSqlServerDbDef_DbType(),
				this.getSQLServerDbType(), "dbType", null, 0, 1,
				SqlServerDbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getSqlServerDbDef_MsiClientId(),
				ecorePackage.getEString(), "msiClientId", null, 0, 1,
				SqlServerDbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getSqlServerDbDef_AzureClientId(),
				ecorePackage.getEString(), "azureClientId", null, 0, 1,
				SqlServerDbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getSqlServerDbDef_AzureTenantId(),
				ecorePackage.getEString(), "azureTenantId", null, 0, 1,
				SqlServerDbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// Client secret typed with Secret, like DatabaseDef.password.
		initEAttribute(getSqlServerDbDef_AzureClientSecret(),
				this.getSecret(), "azureClientSecret", null, 0, 1,
				SqlServerDbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getSqlServerDbDef_AzureResourceGroup(),
				ecorePackage.getEString(), "azureResourceGroup", null, 0, 1,
				SqlServerDbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getSqlServerDbDef_AzureSubscriptionId(),
				ecorePackage.getEString(), "azureSubscriptionId", null, 0,
				1, SqlServerDbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// The default literal "clientSecret" must match a literal of AzureRestAuthenticationOption
		// for the default to resolve.
		initEAttribute(getSqlServerDbDef_AzureRestAuthenticationOption(),
				this.getAzureRestAuthenticationOption(),
				"azureRestAuthenticationOption", "clientSecret", 0, 1,
				SqlServerDbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// Primitive EBoolean, not unsettable, so it reads false until set.
		initEAttribute(getSqlServerDbDef_MultiSubnetFailover(),
				ecorePackage.getEBoolean(), "multiSubnetFailover", null, 0,
				1, SqlServerDbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		// HsqlDbDef is concrete, with database at position 0 and an enum type at position 1.
		initEClass(hsqlDbDefEClass, HsqlDbDef.class, "HsqlDbDef", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getHsqlDbDef_Database(), ecorePackage.getEString(),
				"database", null, 0, 1, HsqlDbDef.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Typed by HsqlConnectionType, whose three literals are added below.
		initEAttribute(getHsqlDbDef_Type(), this.getHsqlConnectionType(),
				"type", null, 0, 1, HsqlDbDef.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// H2DbDef mirrors HsqlDbDef's shape but uses H2ConnectionType, which has two literals.
		initEClass(h2DbDefEClass, H2DbDef.class, "H2DbDef", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getH2DbDef_Database(), ecorePackage.getEString(), "database",
				null, 0, 1, H2DbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getH2DbDef_Type(), this.getH2ConnectionType(), "type",
				null, 0, 1, H2DbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		// Step is a concrete class with two single-valued references.
		initEClass(stepEClass, Step.class, "Step", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Both from and to are non-containment references that resolve proxies. They point at
		// DatabaseDef objects owned elsewhere, for example in Project.dbDefs.
		initEReference(getStep_From(), this.getDatabaseDef(), null, "from",
				null, 0, 1, Step.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getStep_To(), this.getDatabaseDef(), null, "to", null, 0,
				1, Step.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// Db2DbDef is concrete, with three attributes.
		initEClass(db2DbDefEClass, Db2DbDef.class, "Db2DbDef", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getDb2DbDef_Database(), ecorePackage.getEString(),
				"database", null, 0, 1, Db2DbDef.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getDb2DbDef_PerformReorg(),
				ecorePackage.getEBoolean(), "performReorg", null, 0, 1,
				Db2DbDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Enum attribute typed by PlatformType, unsettable.
		initEAttribute(getDb2DbDef_PlatformType(), this.getPlatformType(),
				"platformType", "", 0, 1, Db2DbDef.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// GenericDbDef is concrete, with a single url attribute.
		initEClass(genericDbDefEClass, GenericDbDef.class, "GenericDbDef",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Typed with the XML-type string rather than EString.
		initEAttribute(getGenericDbDef_Url(), theXMLTypePackage.getString(),
				"url", null, 0, 1, GenericDbDef.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(postgresqlDbDefEClass, PostgresqlDbDef.class,
				"PostgresqlDbDef", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// PostgresqlDbDef is concrete; database is persisted normally.
		initEAttribute(getPostgresqlDbDef_Database(),
				ecorePackage.getEString(), "database", null, 0, 1,
				PostgresqlDbDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// Transient, so the Postgres dbType is kept only on the in-memory object and not written
		// when the model is saved.
		initEAttribute(getPostgresqlDbDef_DbType(),
				this.getPostgresDbType(), "dbType", null, 0, 1,
				PostgresqlDbDef.class, IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		// ReleaseLabel is concrete, with a name and a description.
		initEClass(releaseLabelEClass, ReleaseLabel.class, "ReleaseLabel", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getReleaseLabel_Name(), theXMLTypePackage.getString(), "name", null, 0, 1,
				ReleaseLabel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getReleaseLabel_Description(), ecorePackage.getEString(), "description",
				null, 0, 1, ReleaseLabel.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		// Abstract, so the factory cannot instantiate it directly. Only the concrete
		// delayed-credential classes can be created.
		initEClass(delayedCredentialDbDefEClass, DelayedCredentialDbDef.class, "DelayedCredentialDbDef",
				IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Required (1..1) containment that is also transient and derived, so the provider belongs
		// to the in-memory definition and is not persisted.
		initEReference(getDelayedCredentialDbDef_CredentialProvider(), this.getCredentialProvider(), null, "credentialProvider", null, 1, 1,
				DelayedCredentialDbDef.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		// Declares createDbDef returning a DatabaseDef, the counterpart of
		// createDelayedCredentialDbDef on the base class.
		addEOperation(delayedCredentialDbDefEClass, this.getDatabaseDef(), "createDbDef", 0, 1, IS_UNIQUE, IS_ORDERED);

		// Marked both abstract and an interface, so there is no model-level instance class to
		// create.
		initEClass(credentialProviderEClass, CredentialProvider.class, "CredentialProvider",
				IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Required XML boolean.
		initEAttribute(getCredentialProvider_Cancelled(), theXMLTypePackage.getBoolean(), "cancelled",
				null, 1, 1, CredentialProvider.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Declares a providePassword operation with a string result and no parameters.
		addEOperation(credentialProviderEClass, ecorePackage.getEString(), "providePassword", 0, 1, IS_UNIQUE, IS_ORDERED);

		// Declares a provideUsername operation with a string result and no parameters.
		addEOperation(credentialProviderEClass, ecorePackage.getEString(), "provideUsername", 0, 1, IS_UNIQUE, IS_ORDERED);

		// Each delayed-credential class is concrete and adds no features. Its structure comes
		// entirely from its two supertypes.
		initEClass(delayedCredentialOracleDbDefEClass, DelayedCredentialOracleDbDef.class, "DelayedCredentialOracleDbDef",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(delayedCredentialMysqlDbDefEClass, DelayedCredentialMysqlDbDef.class, "DelayedCredentialMysqlDbDef",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(delayedCredentialSqlServerDbDefEClass, DelayedCredentialSqlServerDbDef.class, "DelayedCredentialSqlServerDbDef",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(delayedCredentialHsqlDbDefEClass, DelayedCredentialHsqlDbDef.class, "DelayedCredentialHsqlDbDef",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(delayedCredentialH2DbDefEClass, DelayedCredentialH2DbDef.class, "DelayedCredentialH2DbDef",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(delayedCredentialDb2DbDefEClass, DelayedCredentialDb2DbDef.class, "DelayedCredentialDb2DbDef",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(delayedCredentialPostgresDbDefEClass, DelayedCredentialPostgresDbDef.class, "DelayedCredentialPostgresDbDef",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// Schema is concrete, with a single name attribute.
		initEClass(schemaEClass, Schema.class, "Schema", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Lower bound 1 makes the schema name mandatory, unlike the optional name attributes of
		// Project, DatabaseDef, Plan and ReleaseLabel.
		initEAttribute(getSchema_Name(), theXMLTypePackage.getString(), "name",
				null, 1, 1, Schema.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(hsqlConnectionTypeEEnum, HsqlConnectionType.class,
				"HsqlConnectionType");
		// Literals are appended in call order, which sets their order in the EEnum's literal list.
		// Each comes from the matching Java enum constant.
		addEEnumLiteral(hsqlConnectionTypeEEnum,
				HsqlConnectionType.MEM);
		addEEnumLiteral(hsqlConnectionTypeEEnum,
				HsqlConnectionType.FILE);
		addEEnumLiteral(hsqlConnectionTypeEEnum,
				HsqlConnectionType.HSQL);

		// H2ConnectionType has two literals, one fewer than HsqlConnectionType.
		initEEnum(h2ConnectionTypeEEnum, H2ConnectionType.class, "H2ConnectionType");
		addEEnumLiteral(h2ConnectionTypeEEnum, H2ConnectionType.MEM);
		addEEnumLiteral(h2ConnectionTypeEEnum, H2ConnectionType.FILE);

		// StoredLogicValidityCheck has four literals, in this order.
		initEEnum(storedLogicValidityCheckEEnum, StoredLogicValidityCheck.class, "StoredLogicValidityCheck");
		addEEnumLiteral(storedLogicValidityCheckEEnum, StoredLogicValidityCheck.LOCAL);
		addEEnumLiteral(storedLogicValidityCheckEEnum, StoredLogicValidityCheck.GLOBAL);
		addEEnumLiteral(storedLogicValidityCheckEEnum, StoredLogicValidityCheck.DISABLED);
		addEEnumLiteral(storedLogicValidityCheckEEnum, StoredLogicValidityCheck.LIMITED);

		// StoredLogicValidityAction has two literals.
		initEEnum(storedLogicValidityActionEEnum, StoredLogicValidityAction.class, "StoredLogicValidityAction");
		addEEnumLiteral(storedLogicValidityActionEEnum, StoredLogicValidityAction.WARN);
		addEEnumLiteral(storedLogicValidityActionEEnum, StoredLogicValidityAction.FAIL);

		// DeployThreshold has three literals for the required Project.deployThreshold attribute.
		initEEnum(deployThresholdEEnum, DeployThreshold.class, "DeployThreshold");
		addEEnumLiteral(deployThresholdEEnum, DeployThreshold.STOP_ON_ERROR);
		addEEnumLiteral(deployThresholdEEnum, DeployThreshold.STOP_ON_WARN);
		addEEnumLiteral(deployThresholdEEnum, DeployThreshold.ALWAYS_DEPLOY);

		// DeployMode has three literals for the required Project.deployMode attribute.
		initEEnum(deployModeEEnum, DeployMode.class, "DeployMode");
		addEEnumLiteral(deployModeEEnum, DeployMode.FULL);
		addEEnumLiteral(deployModeEEnum, DeployMode.QUICK);
		addEEnumLiteral(deployModeEEnum, DeployMode.LIMITED);

		initEEnum(dbSchemaDefinitionTypeEEnum, DbSchemaDefinitionType.class, "DbSchemaDefinitionType");
		addEEnumLiteral(dbSchemaDefinitionTypeEEnum, DbSchemaDefinitionType.PROJECT);
		addEEnumLiteral(dbSchemaDefinitionTypeEEnum, DbSchemaDefinitionType.DB_DEF);

		// DbDefType has three literals. The DatabaseDef.dbDefType default literal "standard" must
		// match one of them.
		initEEnum(dbDefTypeEEnum, DbDefType.class, "DbDefType");
		addEEnumLiteral(dbDefTypeEEnum, DbDefType.STANDARD);
		addEEnumLiteral(dbDefTypeEEnum, DbDefType.AUDIT);
		addEEnumLiteral(dbDefTypeEEnum, DbDefType.DMCDB);

		initEEnum(platformTypeEEnum, PlatformType.class, "PlatformType");
		addEEnumLiteral(platformTypeEEnum, PlatformType.LUW);
		addEEnumLiteral(platformTypeEEnum, PlatformType.ZOS);

		initEEnum(storageOptionsScopeEEnum, StorageOptionsScope.class, "StorageOptionsScope");
		addEEnumLiteral(storageOptionsScopeEEnum, StorageOptionsScope.ALL);
		addEEnumLiteral(storageOptionsScopeEEnum, StorageOptionsScope.LOB);
		addEEnumLiteral(storageOptionsScopeEEnum, StorageOptionsScope.TABLESPACE);
		addEEnumLiteral(storageOptionsScopeEEnum, StorageOptionsScope.TABLESPACE_AND_LOB);

		// EnableRowCount has five literals, added in the order shown.
		initEEnum(enableRowCountEEnum, EnableRowCount.class, "EnableRowCount");
		addEEnumLiteral(enableRowCountEEnum, EnableRowCount.DISABLED);
		addEEnumLiteral(enableRowCountEEnum, EnableRowCount.APPROXIMATE);
		addEEnumLiteral(enableRowCountEEnum, EnableRowCount.EXACT);
		addEEnumLiteral(enableRowCountEEnum, EnableRowCount.TRUE);
		addEEnumLiteral(enableRowCountEEnum, EnableRowCount.FALSE);

		initEEnum(postgresDbTypeEEnum, PostgresDbType.class, "PostgresDbType");
		addEEnumLiteral(postgresDbTypeEEnum, PostgresDbType.EDB);
		addEEnumLiteral(postgresDbTypeEEnum, PostgresDbType.COMMUNITY);
		addEEnumLiteral(postgresDbTypeEEnum, PostgresDbType.AURORA);

		initEEnum(sqlServerDbTypeEEnum, SQLServerDbType.class, "SQLServerDbType");
		addEEnumLiteral(sqlServerDbTypeEEnum, SQLServerDbType.MSSQL);
		addEEnumLiteral(sqlServerDbTypeEEnum, SQLServerDbType.AZ_SQLMI);
		addEEnumLiteral(sqlServerDbTypeEEnum, SQLServerDbType.AZ_SQLDB);

		initEEnum(sqlServerAuthenticationEEnum, SQLServerAuthentication.class, "SQLServerAuthentication");
		addEEnumLiteral(sqlServerAuthenticationEEnum, SQLServerAuthentication.NONE);
		addEEnumLiteral(sqlServerAuthenticationEEnum, SQLServerAuthentication.ACTIVE_DIRECTORY_INTEGRATED);
		addEEnumLiteral(sqlServerAuthenticationEEnum, SQLServerAuthentication.ACTIVE_DIRECTORY_PASSWORD);
		addEEnumLiteral(sqlServerAuthenticationEEnum, SQLServerAuthentication.ACTIVE_DIRECTORY_MSI);

		// Two literals. The SqlServerDbDef default literal "clientSecret" is resolved against this
		// list.
		initEEnum(azureRestAuthenticationOptionEEnum, AzureRestAuthenticationOption.class, "AzureRestAuthenticationOption");
		addEEnumLiteral(azureRestAuthenticationOptionEEnum, AzureRestAuthenticationOption.CLIENT_SECRET);
		addEEnumLiteral(azureRestAuthenticationOptionEEnum, AzureRestAuthenticationOption.CERTIFICATE);

		// Initialize data types
		initEDataType(secretEDataType, String.class, "Secret", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource("http://dradedex.com/db/project/1.0");

		// Create annotations
		// http:///org/eclipse/emf/ecore/util/ExtendedMetaData
		createExtendedMetaDataAnnotations();
	}

	/**
	 * Initializes the annotations for <b>http:///org/eclipse/emf/ecore/util/ExtendedMetaData</b>.
	 */
	protected void createExtendedMetaDataAnnotations() {
		// Source key under which EMF's ExtendedMetaData reads annotation details.
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";
		// The string array is read as key and value pairs. This attaches a description detail to
		// the Plan.steps reference.
		addAnnotation
		(getPlan_Steps(),
				source,
				new String[] {
				"description",
				"This is no longer used and we do not save this when we edit Plan objects anymore. It has been left in because there are dradedex.project files out in the world that still have references to this."
				});
		// The same kind of description detail, attached this time to the Step class rather than to
		// a feature.
		addAnnotation
		(stepEClass,
				source,
				new String[] {
				"description",
				"This class is no longer really used, but is left here because we have projects out in the world that have it."
				});
	}

} //ProjectPackageImpl
