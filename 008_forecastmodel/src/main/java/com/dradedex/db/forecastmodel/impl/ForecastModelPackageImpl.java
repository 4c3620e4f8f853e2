/*
 * Builds and registers the Ecore metadata for the forecast model: twenty-three classes and seven
 * enums for forecasts, change and change-set impacts, database details, rule responses and
 * packaging results. Callers go through init. It reuses a registered instance or constructs one,
 * loads the packages this model depends on, and runs createPackageContents and then
 * initializePackageContents on this package and on the project package. It then freezes this
 * package and puts it in the global registry under its namespace URI. createPackageContents
 * allocates each classifier and feature by numeric id; initializePackageContents then names and
 * types them, sets bounds, containment and defaults, and adds supertypes, operations and enum
 * literals. The many getters hand out those objects by position in each class's local feature
 * list, so positions and creation order must stay in step.
 */
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangeSetDetails;
import com.dradedex.db.forecastmodel.ChangeSetImpact;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.ClientDetails;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.forecastmodel.DeployPackagerPhase;
import com.dradedex.db.forecastmodel.DeployPackagerResults;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.Impact;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.LogAndReportInfo;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.OpDatabase;
import com.dradedex.db.forecastmodel.Relationship;
import com.dradedex.db.forecastmodel.RelationshipChangeContext;
import com.dradedex.db.forecastmodel.ReportType;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.db.forecastmodel.StoredLogicValidityStateChange;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.db.forecastmodel.TableMod;
import com.dradedex.db.forecastmodel.Validity;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.project.impl.ProjectPackageImpl;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EGenericType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * An implementation of the model <b>Package</b>.
 */
public class ForecastModelPackageImpl extends EPackageImpl implements ForecastModelPackage {
	/**
	 * Creates an instance of the model <b>Package</b> for the package URI.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see #init()
	 */
	private ForecastModelPackageImpl() {
		// The URI passed here is the same string that init uses as the registry key, that
		// initializePackageContents sets as nsURI and that createResource uses, so all of them
		// must be changed together. The factory singleton passed here is what
		// getForecastModelFactory later returns through getEFactoryInstance.
		super("http://forecast.dradedex.com", ForecastModelFactory.eINSTANCE);
	}

	/**
	 * Static, so it is shared across instances and, once set by the first init call, stays set for
	 * as long as this class is loaded; later calls go straight to the registry lookup.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
	 *
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static ForecastModelPackage init() {
		// On a repeat call the package is fetched with getEPackage, which resolves a registry
		// descriptor to the package itself. After a completed first call this is the instance
		// registered at its end; during a call that is still running it is whatever the registry
		// holds under this URI at that moment.
		if (isInited)
			return (ForecastModelPackage) EPackage.Registry.INSTANCE.getEPackage("http://forecast.dradedex.com");

		// Obtain or create and register package
		Object registeredForecastModelPackage = EPackage.Registry.INSTANCE.get("http://forecast.dradedex.com");
		// An instance already registered under the URI is reused, and a new one is built when the
		// entry is null or is not this implementation class.
		ForecastModelPackageImpl theForecastModelPackage = registeredForecastModelPackage instanceof ForecastModelPackageImpl
				? (ForecastModelPackageImpl) registeredForecastModelPackage
				: new ForecastModelPackageImpl();

		// Set before the dependency packages are touched, so if loading any of them calls back
		// into init, that nested call takes the early return instead of constructing a second
		// instance.
		isInited = true;

		// Initialize simple dependencies
		DbchangelogPackage.eINSTANCE.eClass();
		// Calling eClass on each eINSTANCE forces the package class to load and build its
		// singleton. initializePackageContents later looks up the changelog and XML type packages
		// in the registry by URI and uses their classifiers, so those packages must be in place
		// before it runs.
		AppdbaPackage.eINSTANCE.eClass();
		StoredlogicPackage.eINSTANCE.eClass();
		XMLTypePackage.eINSTANCE.eClass();

		// Obtain or create and register interdependencies
		Object registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://dradedex.com/db/project/1.0");
		// Takes the registered project package when the registry holds a ProjectPackageImpl and
		// otherwise falls back to ProjectPackage.eINSTANCE. Either way the result is cast to
		// ProjectPackageImpl, because the create and initialize calls below are made on the
		// implementation class.
		ProjectPackageImpl theProjectPackage = (ProjectPackageImpl)(registeredPackage instanceof ProjectPackageImpl ? registeredPackage : ProjectPackage.eINSTANCE);

		// Create package meta-data objects
		theForecastModelPackage.createPackageContents();
		// Both packages have their contents created before either is initialized. This package's
		// initialization types a Forecast attribute with an enum from the project package, so that
		// classifier object must already exist when initializePackageContents runs here.
		theProjectPackage.createPackageContents();

		// Initialize created meta-data
		theForecastModelPackage.initializePackageContents();
		// Initialization follows creation for both packages. A second run of these steps on this
		// package is a no-op because of isCreated and isInitialized.
		theProjectPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theForecastModelPackage.freeze();


		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http://forecast.dradedex.com", theForecastModelPackage);
		// The registry now maps the URI to this instance, so later init calls return the same
		// object through the lookup at the top.
		return theForecastModelPackage;
	}

	/**
	 * Classifier handles filled in by createPackageContents and null before it runs. The class
	 * getters below return these fields directly, so they return null until then, and the feature
	 * getters dereference them and would throw a NullPointerException.
	 */
	private EClass forecastEClass = null;

	private EClass tableModEClass = null;

	private EClass changeImpactEClass = null;

	private EClass changeSetImpactEClass = null;

	private EClass impactEClass = null;

	private EClass changeContextEClass = null;

	private EClass tableChangeContextEClass = null;

	private EClass relationshipChangeContextEClass = null;

	private EClass contextColumnEClass = null;

	private EClass relationshipEClass = null;

	private EClass opDatabaseEClass = null;

	private EClass messageEClass = null;

	private EClass ruleResponseEClass = null;

	/**
	 * Holds the map-entry class whose instance class is Map.Entry. Forecast's changeImpacts and
	 * failedChangeImpacts are typed with it, so they hold String-to-ChangeImpact entries.
	 */
	private EClass stringToChangeImpactMapEClass = null;

	private EClass storedLogicValidityStateChangeEClass = null;

	/**
	 * Holds a class with no features whose instance class is java.lang.Comparable; it serves only
	 * as a supertype for StoredLogicValidityStateChange.
	 */
	private EClass comparableEClass = null;

	private EClass changesetKeyEClass = null;

	private EClass auditDbReturnEClass = null;

	private EClass clientDetailsEClass = null;

	private EClass changeSetDetailsEClass = null;

	private EClass deployPackagerResultsEClass = null;

	private EClass deployPackagerPhaseEClass = null;

	private EClass logAndReportInfoEClass = null;

	/**
	 * Enum handles are created after the classes, with classifier ids 23 to 29, and receive their
	 * literals at the end of initializePackageContents.
	 */
	private EEnum levelEEnum = null;

	private EEnum validityEEnum = null;

	private EEnum clientTypeEEnum = null;

	private EEnum resultEEnum = null;

	private EEnum dbTypeEEnum = null;

	private EEnum actionTypeEEnum = null;

	private EEnum reportTypeEEnum = null;

	@Override
	public EClass getForecast() {
		// Returned as is. The Forecast feature getters read positions in this class's
		// getEStructuralFeatures list, and those positions follow the order of the create calls
		// for class id 0.
		return forecastEClass;
	}

	@Override
	public EAttribute getForecast_Opname() {
		// Position 0 holds the first feature created for Forecast, an attribute. The cast must
		// match the kind of create call: position 2, for example, was made by createEReference and
		// is cast to EReference in the next getter.
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getForecast_Opdate() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getForecast_ClientDetails() {
		return (EReference)forecastEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getForecast_ProfileName() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getForecast_DbRef() {
		// Position 6 is read here, while projectName and auditId at positions 4 and 5 have their
		// getters further down. What must line up with createPackageContents is the index, not the
		// getter's place in this file.
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getForecast_TableMods() {
		return (EReference)forecastEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getForecast_TotalRowsTouched() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getForecast_TotalValuesDeleted() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getForecast_ChangeImpacts() {
		// Position 10 is a reference whose target is the map-entry class, so what it holds are
		// String-to-ChangeImpact entries rather than ChangeImpact objects directly.
		return (EReference)forecastEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getForecast_Db() {
		// Jumps from 10 to 32 because positions 11 to 31 belong to getters placed later in this
		// file, from getForecast_Log at 11 to getForecast_LogPath at 31.
		return (EReference)forecastEClass.getEStructuralFeatures().get(32);
	}

	@Override
	public EAttribute getForecast_DeployResult() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(33);
	}

	@Override
	public EReference getForecast_ChangeSets() {
		return (EReference)forecastEClass.getEStructuralFeatures().get(34);
	}

	@Override
	public EAttribute getForecast_Description() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(35);
	}

	@Override
	public EAttribute getForecast_TotalChangeSets() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(36);
	}

	@Override
	public EReference getForecast_FailedChangeImpacts() {
		return (EReference)forecastEClass.getEStructuralFeatures().get(37);
	}

	@Override
	public EAttribute getForecast_Schemas() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(38);
	}

	@Override
	public EAttribute getForecast_ActualSchemas() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(39);
	}

	@Override
	public EAttribute getForecast_DeploymentId() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(40);
	}

	@Override
	public EAttribute getForecast_DeploymentUuid() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(41);
	}

	@Override
	public EAttribute getForecast_Pipeline() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(42);
	}

	@Override
	public EAttribute getForecast_MissingProperties() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(43);
	}

	@Override
	public EReference getForecast_UsedProperties() {
		// Position 44 is a reference whose target class comes from the changelog package rather
		// than from this one.
		return (EReference)forecastEClass.getEStructuralFeatures().get(44);
	}

	@Override
	public EAttribute getForecast_AppdbPipelineStepId() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(45);
	}

	@Override
	public EAttribute getForecast_AppdbPipelineId() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(46);
	}

	@Override
	public EAttribute getForecast_AppdbProjectId() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(47);
	}

	@Override
	public EAttribute getForecast_AppdbEnvironmentId() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(48);
	}

	@Override
	public EAttribute getForecast_AppdbOperationId() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(49);
	}

	@Override
	public EAttribute getForecast_AppdbPackagerId() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(50);
	}

	@Override
	public EAttribute getForecast_EnableRowCount() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(51);
	}

	@Override
	public EAttribute getForecast_StoredLogicValidityAction() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(52);
	}

	@Override
	public EAttribute getForecast_StoredLogicValidityActionOverride() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(53);
	}

	@Override
	public EReference getForecast_ChangeSetImpacts() {
		// Position 54 is one of the twelve Forecast references; the other eleven are at 2, 7, 10,
		// 11, 24, 25, 26, 32, 34, 37 and 44.
		return (EReference)forecastEClass.getEStructuralFeatures().get(54);
	}

	@Override
	public EAttribute getForecast_RollbackMode() {
		// Position 55 is the last Forecast feature. Across both blocks of Forecast getters, every
		// position from 0 to 55 is read by exactly one getter.
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(55);
	}

	@Override
	public EAttribute getForecast_ProjectName() {
		// Position 4 sits between profileName at 3 and auditId at 5. This getter is placed out of
		// sequence in the file, but its index matches the fifth create call for Forecast, an
		// attribute.
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getForecast_AuditId() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getForecast_DeployThreshold() {
		// Position 12 follows log at 11; both come after changeImpacts at 10, and deployThreshold
		// is an attribute while log is a reference.
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EReference getForecast_Log() {
		// The twelfth create call for Forecast, index 11, is a createEReference, hence the
		// EReference cast even though positions 12 to 23 are all attributes.
		return (EReference)forecastEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getForecast_PredictedSuccess() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(13);
	}

	@Override
	public EAttribute getForecast_ActionType() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(14);
	}

	@Override
	public EAttribute getForecast_RunResult() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(15);
	}

	@Override
	public EAttribute getForecast_RunSuccessful() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(16);
	}

	@Override
	public EAttribute getForecast_Contexts() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(17);
	}

	@Override
	public EAttribute getForecast_Labels() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(18);
	}

	@Override
	public EAttribute getForecast_ValiditySetting() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(19);
	}

	@Override
	public EAttribute getForecast_GenSQL() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(20);
	}

	@Override
	public EAttribute getForecast_GenRollbackSQL() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(21);
	}

	@Override
	public EAttribute getForecast_GenSqlPath() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(22);
	}

	@Override
	public EAttribute getForecast_GenRollbackSqlPath() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(23);
	}

	@Override
	public EReference getForecast_RuleResponses() {
		// Positions 24 to 26 are three consecutive references: ruleResponses here, then the two
		// stored-logic lists.
		return (EReference)forecastEClass.getEStructuralFeatures().get(24);
	}

	@Override
	public EReference getForecast_StoredLogicStateChanges() {
		return (EReference)forecastEClass.getEStructuralFeatures().get(25);
	}

	@Override
	public EReference getForecast_StoredLogicInvalidObjects() {
		return (EReference)forecastEClass.getEStructuralFeatures().get(26);
	}

	@Override
	public EAttribute getForecast_StartTime() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(27);
	}

	@Override
	public EAttribute getForecast_StopTime() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(28);
	}

	@Override
	public EAttribute getForecast_TotalTime() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(29);
	}

	@Override
	public EAttribute getForecast_DeployMode() {
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(30);
	}

	@Override
	public EAttribute getForecast_LogPath() {
		// Position 31 closes the block of Forecast getters that comes after
		// getForecast_ProjectName; position 32 is read near the top of the class.
		return (EAttribute)forecastEClass.getEStructuralFeatures().get(31);
	}

	@Override
	public EClass getTableMod() {
		return tableModEClass;
	}

	@Override
	public EAttribute getTableMod_TableName() {
		// TableMod features sit at positions 0 to 4 in creation order: three attributes, the
		// changesetKey reference at 3 and schemaName at 4.
		return (EAttribute)tableModEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getTableMod_RowsTouched() {
		return (EAttribute)tableModEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getTableMod_ValuesDeleted() {
		return (EAttribute)tableModEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getTableMod_ChangesetKey() {
		return (EReference)tableModEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getTableMod_SchemaName() {
		return (EAttribute)tableModEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getChangeImpact() {
		return changeImpactEClass;
	}

	@Override
	public EReference getChangeImpact_Impacts() {
		// ChangeImpact starts with a reference at position 0, so position 0 is cast to EReference
		// here, unlike the attribute at position 0 of most other classes in this package.
		return (EReference)changeImpactEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getChangeImpact_Change() {
		return (EAttribute)changeImpactEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getChangeImpact_ChangesetKey() {
		return (EReference)changeImpactEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getChangeImpact_Messages() {
		// Positions 2 and 3 are both references, changesetKey and messages; position 7 is the only
		// other ChangeImpact reference.
		return (EReference)changeImpactEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getChangeImpact_ChangeObject() {
		return (EAttribute)changeImpactEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getChangeImpact_Author() {
		return (EAttribute)changeImpactEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getChangeImpact_CanRollback() {
		return (EAttribute)changeImpactEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getChangeImpact_RuleResponses() {
		return (EReference)changeImpactEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getChangeImpact_Sql() {
		return (EAttribute)changeImpactEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getChangeImpact_FailureMessage() {
		return (EAttribute)changeImpactEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getChangeImpact_Skipped() {
		return (EAttribute)changeImpactEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EAttribute getChangeImpact_InsertOrder() {
		return (EAttribute)changeImpactEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getChangeImpact_Schema() {
		return (EAttribute)changeImpactEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EAttribute getChangeImpact_CommandOutput() {
		return (EAttribute)changeImpactEClass.getEStructuralFeatures().get(13);
	}

	@Override
	public EAttribute getChangeImpact_CommandOutputFilename() {
		return (EAttribute)changeImpactEClass.getEStructuralFeatures().get(14);
	}

	@Override
	public EAttribute getChangeImpact_DurationMS() {
		return (EAttribute)changeImpactEClass.getEStructuralFeatures().get(15);
	}

	@Override
	public EAttribute getChangeImpact_DmcOperationId() {
		return (EAttribute)changeImpactEClass.getEStructuralFeatures().get(16);
	}

	@Override
	public EAttribute getChangeImpact_OperationType() {
		return (EAttribute)changeImpactEClass.getEStructuralFeatures().get(17);
	}

	@Override
	public EAttribute getChangeImpact_NumberOfLines() {
		// Position 18 is the last ChangeImpact feature and matches the nineteenth create call for
		// class id 2.
		return (EAttribute)changeImpactEClass.getEStructuralFeatures().get(18);
	}

	@Override
	public EClass getChangeSetImpact() {
		return changeSetImpactEClass;
	}

	@Override
	public EReference getChangeSetImpact_ChangesetKey() {
		// ChangeSetImpact also starts with a reference; its references sit at positions 0, 9, 13,
		// 14 and 15, and the rest are attributes.
		return (EReference)changeSetImpactEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getChangeSetImpact_Author() {
		return (EAttribute)changeSetImpactEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getChangeSetImpact_CreatedDate() {
		return (EAttribute)changeSetImpactEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getChangeSetImpact_Labels() {
		return (EAttribute)changeSetImpactEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getChangeSetImpact_Contexts() {
		return (EAttribute)changeSetImpactEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getChangeSetImpact_Version() {
		return (EAttribute)changeSetImpactEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getChangeSetImpact_VersionDeployStrategy() {
		return (EAttribute)changeSetImpactEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getChangeSetImpact_OrigFileName() {
		return (EAttribute)changeSetImpactEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getChangeSetImpact_OrigFilePath() {
		return (EAttribute)changeSetImpactEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getChangeSetImpact_ChangeImpacts() {
		// Position 9 is the only reference among positions 1 to 12; positions 13 to 15 are
		// references again.
		return (EReference)changeSetImpactEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getChangeSetImpact_OverallChangeSetResult() {
		return (EAttribute)changeSetImpactEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EAttribute getChangeSetImpact_OverallExecutionOutput() {
		return (EAttribute)changeSetImpactEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getChangeSetImpact_OverallExecutedSQL() {
		return (EAttribute)changeSetImpactEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EReference getChangeSetImpact_Messages() {
		return (EReference)changeSetImpactEClass.getEStructuralFeatures().get(13);
	}

	@Override
	public EReference getChangeSetImpact_RuleResponses() {
		return (EReference)changeSetImpactEClass.getEStructuralFeatures().get(14);
	}

	@Override
	public EReference getChangeSetImpact_Impacts() {
		return (EReference)changeSetImpactEClass.getEStructuralFeatures().get(15);
	}

	@Override
	public EAttribute getChangeSetImpact_OverallDurationMS() {
		// Position 16 is the last ChangeSetImpact feature, an attribute created after the three
		// references at 13 to 15.
		return (EAttribute)changeSetImpactEClass.getEStructuralFeatures().get(16);
	}

	@Override
	public EClass getImpact() {
		return impactEClass;
	}

	@Override
	public EAttribute getImpact_Path() {
		// Impact's five attributes come first at positions 0 to 4, and its two references follow
		// at 5 and 6.
		return (EAttribute)impactEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getImpact_ValueBefore() {
		return (EAttribute)impactEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getImpact_ValueAfter() {
		return (EAttribute)impactEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getImpact_RowsTouched() {
		return (EAttribute)impactEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getImpact_ValuesDeleted() {
		return (EAttribute)impactEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getImpact_ContextBefore() {
		// Positions 5 and 6 both target ChangeContext, so each can hold a ChangeContext or one of
		// its two subclasses.
		return (EReference)impactEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getImpact_ContextAfter() {
		return (EReference)impactEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EClass getChangeContext() {
		return changeContextEClass;
	}

	@Override
	public EAttribute getChangeContext_HeaderNames() {
		// ChangeContext declares this single feature. Its subclasses inherit it, so it does not
		// appear in their local feature lists.
		return (EAttribute)changeContextEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getTableChangeContext() {
		return tableChangeContextEClass;
	}

	@Override
	public EReference getTableChangeContext_Columns() {
		// Reads position 0 of the subclass's own feature list even though the feature was created
		// with id 1. getEStructuralFeatures lists only locally declared features, while the
		// inherited headerNames takes id 0 in the class's full feature numbering.
		return (EReference)tableChangeContextEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getTableChangeContext_Name() {
		// Local position 1, created with id 2: one below the id for the same reason as the columns
		// reference.
		return (EAttribute)tableChangeContextEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getRelationshipChangeContext() {
		return relationshipChangeContextEClass;
	}

	@Override
	public EReference getRelationshipChangeContext_Relations() {
		// Same offset as TableChangeContext: the reference was created with id 1 and is read at
		// local position 0.
		return (EReference)relationshipChangeContextEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getContextColumn() {
		return contextColumnEClass;
	}

	@Override
	public EAttribute getContextColumn_Name() {
		// ContextColumn's four attributes sit at positions 0 to 3, and all four are declared
		// required in initializePackageContents.
		return (EAttribute)contextColumnEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getContextColumn_Type() {
		return (EAttribute)contextColumnEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getContextColumn_Pk() {
		return (EAttribute)contextColumnEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getContextColumn_Autoincrement() {
		return (EAttribute)contextColumnEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getRelationship() {
		return relationshipEClass;
	}

	@Override
	public EAttribute getRelationship_Rfrom() {
		// Relationship has three attributes: rfrom and rto at 0 and 1 are required, and special at
		// 2 is optional.
		return (EAttribute)relationshipEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getRelationship_Rto() {
		return (EAttribute)relationshipEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getRelationship_Special() {
		return (EAttribute)relationshipEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getOpDatabase() {
		return opDatabaseEClass;
	}

	@Override
	public EAttribute getOpDatabase_Vendor() {
		// OpDatabase has nineteen attributes at positions 0 to 18 and no references.
		return (EAttribute)opDatabaseEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getOpDatabase_Version() {
		return (EAttribute)opDatabaseEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getOpDatabase_Driver() {
		return (EAttribute)opDatabaseEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getOpDatabase_DriverVersion() {
		return (EAttribute)opDatabaseEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getOpDatabase_JdbcVersion() {
		return (EAttribute)opDatabaseEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getOpDatabase_Engine() {
		return (EAttribute)opDatabaseEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getOpDatabase_Username() {
		return (EAttribute)opDatabaseEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getOpDatabase_Url() {
		return (EAttribute)opDatabaseEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getOpDatabase_Host() {
		return (EAttribute)opDatabaseEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getOpDatabase_Port() {
		// Port at position 9 is OpDatabase's only int attribute; the other eighteen are strings.
		return (EAttribute)opDatabaseEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getOpDatabase_Sid() {
		return (EAttribute)opDatabaseEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EAttribute getOpDatabase_ServiceName() {
		return (EAttribute)opDatabaseEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getOpDatabase_Dbname() {
		return (EAttribute)opDatabaseEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EAttribute getOpDatabase_ApplicationName() {
		return (EAttribute)opDatabaseEClass.getEStructuralFeatures().get(13);
	}

	@Override
	public EAttribute getOpDatabase_InstanceName() {
		return (EAttribute)opDatabaseEClass.getEStructuralFeatures().get(14);
	}

	@Override
	public EAttribute getOpDatabase_SchemaList() {
		return (EAttribute)opDatabaseEClass.getEStructuralFeatures().get(15);
	}

	@Override
	public EAttribute getOpDatabase_Environment() {
		return (EAttribute)opDatabaseEClass.getEStructuralFeatures().get(16);
	}

	@Override
	public EAttribute getOpDatabase_LastState() {
		return (EAttribute)opDatabaseEClass.getEStructuralFeatures().get(17);
	}

	@Override
	public EAttribute getOpDatabase_Step() {
		return (EAttribute)opDatabaseEClass.getEStructuralFeatures().get(18);
	}

	@Override
	public EClass getMessage() {
		return messageEClass;
	}

	@Override
	public EAttribute getMessage_Time() {
		// Message has time at position 0, level at 1 and text at 2, in the order of its create
		// calls.
		return (EAttribute)messageEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getMessage_Text() {
		// Text is read at position 2 because level, created in between, holds position 1;
		// getMessage_Level is placed near the end of this file.
		return (EAttribute)messageEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getRuleResponse() {
		return ruleResponseEClass;
	}

	@Override
	public EAttribute getRuleResponse_ChangeSetId() {
		// RuleResponse has eight attributes at positions 0 to 7 and no references.
		return (EAttribute)ruleResponseEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getRuleResponse_RuleName() {
		return (EAttribute)ruleResponseEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getRuleResponse_Phase() {
		return (EAttribute)ruleResponseEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getRuleResponse_Level() {
		return (EAttribute)ruleResponseEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getRuleResponse_Messages() {
		return (EAttribute)ruleResponseEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getRuleResponse_Labels() {
		return (EAttribute)ruleResponseEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getRuleResponse_RuleResult() {
		return (EAttribute)ruleResponseEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getRuleResponse_PhaseDisplayName() {
		return (EAttribute)ruleResponseEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EClass getStringToChangeImpactMap() {
		return stringToChangeImpactMapEClass;
	}

	@Override
	public EReference getStringToChangeImpactMap_Value() {
		// The map-entry class's value reference was created first, so it is at position 0 and key
		// at 1. What marks the class as a map entry is the feature names key and value together
		// with the Map.Entry instance class, not these positions.
		return (EReference)stringToChangeImpactMapEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getStringToChangeImpactMap_Key() {
		return (EAttribute)stringToChangeImpactMapEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getStoredLogicValidityStateChange() {
		return storedLogicValidityStateChangeEClass;
	}

	@Override
	public EAttribute getStoredLogicValidityStateChange_ObjectName() {
		// StoredLogicValidityStateChange's five attributes sit at positions 0 to 4; the Comparable
		// supertype adds none.
		return (EAttribute)storedLogicValidityStateChangeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getStoredLogicValidityStateChange_ObjectType() {
		return (EAttribute)storedLogicValidityStateChangeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getStoredLogicValidityStateChange_StateAfter() {
		return (EAttribute)storedLogicValidityStateChangeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getStoredLogicValidityStateChange_StateBefore() {
		return (EAttribute)storedLogicValidityStateChangeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getStoredLogicValidityStateChange_CompilationMessages() {
		return (EAttribute)storedLogicValidityStateChangeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getComparable() {
		// Returns the Comparable class, which has no features of its own and so has no feature
		// getters.
		return comparableEClass;
	}

	@Override
	public EClass getChangesetKey() {
		return changesetKeyEClass;
	}

	@Override
	public EAttribute getChangesetKey_ChangeId() {
		// ChangesetKey has two attributes, changeId at 0 and author at 1, and both are required.
		return (EAttribute)changesetKeyEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getChangesetKey_Author() {
		return (EAttribute)changesetKeyEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getAuditDbReturn() {
		return auditDbReturnEClass;
	}

	@Override
	public EAttribute getAuditDbReturn_ReturnCode() {
		// AuditDbReturn has seven attributes at positions 0 to 6; batchCodes at 5 is the only
		// many-valued one.
		return (EAttribute)auditDbReturnEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getAuditDbReturn_Message() {
		return (EAttribute)auditDbReturnEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getAuditDbReturn_Key() {
		return (EAttribute)auditDbReturnEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getAuditDbReturn_StackTrace() {
		return (EAttribute)auditDbReturnEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getAuditDbReturn_Uuid() {
		return (EAttribute)auditDbReturnEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getAuditDbReturn_BatchCodes() {
		return (EAttribute)auditDbReturnEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getAuditDbReturn_OperationsKey() {
		return (EAttribute)auditDbReturnEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EClass getClientDetails() {
		return clientDetailsEClass;
	}

	@Override
	public EAttribute getClientDetails_TimeZone() {
		// ClientDetails has six attributes at positions 0 to 5; clientType at 3 is typed with the
		// ClientType enum.
		return (EAttribute)clientDetailsEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getClientDetails_HostName() {
		return (EAttribute)clientDetailsEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getClientDetails_IpAddress() {
		return (EAttribute)clientDetailsEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getClientDetails_ClientType() {
		return (EAttribute)clientDetailsEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getClientDetails_Opuser() {
		return (EAttribute)clientDetailsEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getClientDetails_Role() {
		return (EAttribute)clientDetailsEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EClass getChangeSetDetails() {
		return changeSetDetailsEClass;
	}

	@Override
	public EAttribute getChangeSetDetails_Id() {
		// ChangeSetDetails has thirteen attributes at positions 0 to 12; result at 12 is typed
		// with the Result enum.
		return (EAttribute)changeSetDetailsEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getChangeSetDetails_Author() {
		return (EAttribute)changeSetDetailsEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getChangeSetDetails_Path() {
		return (EAttribute)changeSetDetailsEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getChangeSetDetails_Checksum() {
		return (EAttribute)changeSetDetailsEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getChangeSetDetails_Dbms() {
		return (EAttribute)changeSetDetailsEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getChangeSetDetails_Labels() {
		return (EAttribute)changeSetDetailsEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getChangeSetDetails_Contexts() {
		return (EAttribute)changeSetDetailsEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getChangeSetDetails_FailOnError() {
		return (EAttribute)changeSetDetailsEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getChangeSetDetails_OnValidationFail() {
		return (EAttribute)changeSetDetailsEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getChangeSetDetails_RunAlways() {
		return (EAttribute)changeSetDetailsEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getChangeSetDetails_RunOnChange() {
		return (EAttribute)changeSetDetailsEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EAttribute getChangeSetDetails_ErrorMessage() {
		return (EAttribute)changeSetDetailsEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getChangeSetDetails_Result() {
		return (EAttribute)changeSetDetailsEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EClass getDeployPackagerResults() {
		return deployPackagerResultsEClass;
	}

	@Override
	public EAttribute getDeployPackagerResults_ProjectName() {
		// DeployPackagerResults has twenty-nine features at positions 0 to 28, of which three are
		// references.
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getDeployPackagerResults_Pipeline() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getDeployPackagerResults_DbDefName() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getDeployPackagerResults_PackagingSuccessful() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getDeployPackagerResults_OverallStatusMessage() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getDeployPackagerResults_Contexts() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getDeployPackagerResults_Labels() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getDeployPackagerResults_StartTime() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getDeployPackagerResults_StopTime() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getDeployPackagerResults_TotalTime() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getDeployPackagerResults_LogPath() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EAttribute getDeployPackagerResults_SystemUser() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getDeployPackagerResults_SystemName() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EAttribute getDeployPackagerResults_Dbms() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(13);
	}

	@Override
	public EAttribute getDeployPackagerResults_DbUserName() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(14);
	}

	@Override
	public EAttribute getDeployPackagerResults_MergeMode() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(15);
	}

	@Override
	public EAttribute getDeployPackagerResults_UseScm() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(16);
	}

	@Override
	public EAttribute getDeployPackagerResults_UseManifest() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(17);
	}

	@Override
	public EAttribute getDeployPackagerResults_ManifestLocation() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(18);
	}

	@Override
	public EAttribute getDeployPackagerResults_DbDefDeploy() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(19);
	}

	@Override
	public EAttribute getDeployPackagerResults_Properties() {
		// Position 20 is one of the two attributes typed as a generic EMap; the other is
		// additionalInfoMap at 28.
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(20);
	}

	@Override
	public EReference getDeployPackagerResults_Phases() {
		// Position 21 is the first reference after twenty-one attributes; positions 24 and 25 are
		// the other two references.
		return (EReference)deployPackagerResultsEClass.getEStructuralFeatures().get(21);
	}

	@Override
	public EAttribute getDeployPackagerResults_PackagerInfo() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(22);
	}

	@Override
	public EAttribute getDeployPackagerResults_CreateDatabaseBackup() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(23);
	}

	@Override
	public EReference getDeployPackagerResults_LogsAndReports() {
		return (EReference)deployPackagerResultsEClass.getEStructuralFeatures().get(24);
	}

	@Override
	public EReference getDeployPackagerResults_RuleResponses() {
		return (EReference)deployPackagerResultsEClass.getEStructuralFeatures().get(25);
	}

	@Override
	public EAttribute getDeployPackagerResults_FailOnForecastError() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(26);
	}

	@Override
	public EAttribute getDeployPackagerResults_FailOnForecastErrorSet() {
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(27);
	}

	@Override
	public EAttribute getDeployPackagerResults_AdditionalInfoMap() {
		// Position 28 is the last DeployPackagerResults feature, the second map-typed attribute.
		return (EAttribute)deployPackagerResultsEClass.getEStructuralFeatures().get(28);
	}

	@Override
	public EClass getDeployPackagerPhase() {
		return deployPackagerPhaseEClass;
	}

	@Override
	public EAttribute getDeployPackagerPhase_Status() {
		// DeployPackagerPhase has seven string attributes at positions 0 to 6.
		return (EAttribute)deployPackagerPhaseEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getDeployPackagerPhase_Name() {
		return (EAttribute)deployPackagerPhaseEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getDeployPackagerPhase_Info() {
		return (EAttribute)deployPackagerPhaseEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getDeployPackagerPhase_TimeElapsed() {
		return (EAttribute)deployPackagerPhaseEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getDeployPackagerPhase_ReportFile() {
		return (EAttribute)deployPackagerPhaseEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getDeployPackagerPhase_DmcOperationId() {
		return (EAttribute)deployPackagerPhaseEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getDeployPackagerPhase_OperationType() {
		return (EAttribute)deployPackagerPhaseEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EClass getLogAndReportInfo() {
		return logAndReportInfoEClass;
	}

	@Override
	public EAttribute getLogAndReportInfo_Result() {
		// LogAndReportInfo has six attributes at positions 0 to 5: result and type are typed with
		// enums, and the rest are strings.
		return (EAttribute)logAndReportInfoEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getLogAndReportInfo_Name() {
		return (EAttribute)logAndReportInfoEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getLogAndReportInfo_Type() {
		return (EAttribute)logAndReportInfoEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getLogAndReportInfo_FilePath() {
		return (EAttribute)logAndReportInfoEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getLogAndReportInfo_DmcOperationId() {
		return (EAttribute)logAndReportInfoEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getLogAndReportInfo_OperationType() {
		return (EAttribute)logAndReportInfoEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getMessage_Level() {
		// Position 1 of Message: level sits between time at 0 and text at 2.
		return (EAttribute)messageEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EEnum getLevel() {
		// Enum getters return the fields as they are, null until createPackageContents has run.
		return levelEEnum;
	}

	@Override
	public EEnum getValidity() {
		return validityEEnum;
	}

	@Override
	public EEnum getClientType() {
		return clientTypeEEnum;
	}

	@Override
	public EEnum getResult() {
		return resultEEnum;
	}

	@Override
	public EEnum getDBType() {
		return dbTypeEEnum;
	}

	@Override
	public EEnum getActionType() {
		return actionTypeEEnum;
	}

	@Override
	public EEnum getReportType() {
		return reportTypeEEnum;
	}

	@Override
	public ForecastModelFactory getForecastModelFactory() {
		// Casts the factory set on the package, which is ForecastModelFactory.eINSTANCE from the
		// constructor unless it has been replaced since.
		return (ForecastModelFactory)getEFactoryInstance();
	}

	/**
	 * Per-instance guard, so a second call on the same object, for example from init on a reused
	 * registered instance, returns without creating duplicate classifiers.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 */
	public void createPackageContents() {
		if (isCreated) return;
		// The flag is set before any classifier is created, so a call made while this method is
		// still running returns at once.
		isCreated = true;

		// Create classes and their features
		forecastEClass = createEClass(0);
		// createEAttribute and createEReference append a feature with the given id to the class,
		// so the list position equals the order of these calls. For Forecast the ids 0 to 55 match
		// positions 0 to 55; for example, the twelfth call creates the reference at position 11
		// that getForecast_Log reads.
		createEAttribute(forecastEClass, 0);
		createEAttribute(forecastEClass, 1);
		// The kinds must line up with the getters' casts: ids 2, 7, 10, 11, 24 to 26, 32, 34, 37,
		// 44 and 54 are references, and the rest are attributes.
		createEReference(forecastEClass, 2);
		createEAttribute(forecastEClass, 3);
		createEAttribute(forecastEClass, 4);
		createEAttribute(forecastEClass, 5);
		createEAttribute(forecastEClass, 6);
		createEReference(forecastEClass, 7);
		createEAttribute(forecastEClass, 8);
		createEAttribute(forecastEClass, 9);
		createEReference(forecastEClass, 10);
		createEReference(forecastEClass, 11);
		createEAttribute(forecastEClass, 12);
		createEAttribute(forecastEClass, 13);
		createEAttribute(forecastEClass, 14);
		createEAttribute(forecastEClass, 15);
		createEAttribute(forecastEClass, 16);
		createEAttribute(forecastEClass, 17);
		createEAttribute(forecastEClass, 18);
		createEAttribute(forecastEClass, 19);
		createEAttribute(forecastEClass, 20);
		createEAttribute(forecastEClass, 21);
		createEAttribute(forecastEClass, 22);
		createEAttribute(forecastEClass, 23);
		createEReference(forecastEClass, 24);
		createEReference(forecastEClass, 25);
		createEReference(forecastEClass, 26);
		createEAttribute(forecastEClass, 27);
		createEAttribute(forecastEClass, 28);
		createEAttribute(forecastEClass, 29);
		createEAttribute(forecastEClass, 30);
		createEAttribute(forecastEClass, 31);
		createEReference(forecastEClass, 32);
		createEAttribute(forecastEClass, 33);
		createEReference(forecastEClass, 34);
		createEAttribute(forecastEClass, 35);
		createEAttribute(forecastEClass, 36);
		createEReference(forecastEClass, 37);
		createEAttribute(forecastEClass, 38);
		createEAttribute(forecastEClass, 39);
		createEAttribute(forecastEClass, 40);
		createEAttribute(forecastEClass, 41);
		createEAttribute(forecastEClass, 42);
		createEAttribute(forecastEClass, 43);
		createEReference(forecastEClass, 44);
		createEAttribute(forecastEClass, 45);
		createEAttribute(forecastEClass, 46);
		createEAttribute(forecastEClass, 47);
		createEAttribute(forecastEClass, 48);
		createEAttribute(forecastEClass, 49);
		createEAttribute(forecastEClass, 50);
		createEAttribute(forecastEClass, 51);
		createEAttribute(forecastEClass, 52);
		createEAttribute(forecastEClass, 53);
		createEReference(forecastEClass, 54);
		createEAttribute(forecastEClass, 55);

		// Class id 1. Classifier ids run 0 to 22 for the classes and continue 23 to 29 for the
		// enums.
		tableModEClass = createEClass(1);
		createEAttribute(tableModEClass, 0);
		createEAttribute(tableModEClass, 1);
		createEAttribute(tableModEClass, 2);
		createEReference(tableModEClass, 3);
		createEAttribute(tableModEClass, 4);

		// ChangeImpact, class id 2, gets nineteen features with ids 0 to 18; ids 0, 2, 3 and 7 are
		// references.
		changeImpactEClass = createEClass(2);
		createEReference(changeImpactEClass, 0);
		createEAttribute(changeImpactEClass, 1);
		createEReference(changeImpactEClass, 2);
		createEReference(changeImpactEClass, 3);
		createEAttribute(changeImpactEClass, 4);
		createEAttribute(changeImpactEClass, 5);
		createEAttribute(changeImpactEClass, 6);
		createEReference(changeImpactEClass, 7);
		createEAttribute(changeImpactEClass, 8);
		createEAttribute(changeImpactEClass, 9);
		createEAttribute(changeImpactEClass, 10);
		createEAttribute(changeImpactEClass, 11);
		createEAttribute(changeImpactEClass, 12);
		createEAttribute(changeImpactEClass, 13);
		createEAttribute(changeImpactEClass, 14);
		createEAttribute(changeImpactEClass, 15);
		createEAttribute(changeImpactEClass, 16);
		createEAttribute(changeImpactEClass, 17);
		createEAttribute(changeImpactEClass, 18);

		// ChangeSetImpact, class id 3, gets seventeen features; ids 0, 9, 13, 14 and 15 are
		// references.
		changeSetImpactEClass = createEClass(3);
		createEReference(changeSetImpactEClass, 0);
		createEAttribute(changeSetImpactEClass, 1);
		createEAttribute(changeSetImpactEClass, 2);
		createEAttribute(changeSetImpactEClass, 3);
		createEAttribute(changeSetImpactEClass, 4);
		createEAttribute(changeSetImpactEClass, 5);
		createEAttribute(changeSetImpactEClass, 6);
		createEAttribute(changeSetImpactEClass, 7);
		createEAttribute(changeSetImpactEClass, 8);
		createEReference(changeSetImpactEClass, 9);
		createEAttribute(changeSetImpactEClass, 10);
		createEAttribute(changeSetImpactEClass, 11);
		createEAttribute(changeSetImpactEClass, 12);
		createEReference(changeSetImpactEClass, 13);
		createEReference(changeSetImpactEClass, 14);
		createEReference(changeSetImpactEClass, 15);
		createEAttribute(changeSetImpactEClass, 16);

		// Impact, class id 4: five attributes first, then two references at ids 5 and 6.
		impactEClass = createEClass(4);
		createEAttribute(impactEClass, 0);
		createEAttribute(impactEClass, 1);
		createEAttribute(impactEClass, 2);
		createEAttribute(impactEClass, 3);
		createEAttribute(impactEClass, 4);
		createEReference(impactEClass, 5);
		createEReference(impactEClass, 6);

		// ChangeContext, class id 5, gets its single attribute with id 0; its subclasses reuse
		// that id for the inherited feature.
		changeContextEClass = createEClass(5);
		createEAttribute(changeContextEClass, 0);

		// Feature ids of the sub-classes follow the inherited headerNames feature
		tableChangeContextEClass = createEClass(6);
		// The supertype link that makes id 0 inherited is added only in initializePackageContents;
		// here the subclass just gets ids 1 and 2, which sit at local positions 0 and 1.
		createEReference(tableChangeContextEClass, 1);
		createEAttribute(tableChangeContextEClass, 2);

		relationshipChangeContextEClass = createEClass(7);
		// Also starts at id 1 for the same inherited feature, and has a single relations
		// reference.
		createEReference(relationshipChangeContextEClass, 1);

		contextColumnEClass = createEClass(8);
		createEAttribute(contextColumnEClass, 0);
		createEAttribute(contextColumnEClass, 1);
		createEAttribute(contextColumnEClass, 2);
		createEAttribute(contextColumnEClass, 3);

		relationshipEClass = createEClass(9);
		createEAttribute(relationshipEClass, 0);
		createEAttribute(relationshipEClass, 1);
		createEAttribute(relationshipEClass, 2);

		// OpDatabase, class id 10, gets nineteen attribute ids, 0 to 18.
		opDatabaseEClass = createEClass(10);
		createEAttribute(opDatabaseEClass, 0);
		createEAttribute(opDatabaseEClass, 1);
		createEAttribute(opDatabaseEClass, 2);
		createEAttribute(opDatabaseEClass, 3);
		createEAttribute(opDatabaseEClass, 4);
		createEAttribute(opDatabaseEClass, 5);
		createEAttribute(opDatabaseEClass, 6);
		createEAttribute(opDatabaseEClass, 7);
		createEAttribute(opDatabaseEClass, 8);
		createEAttribute(opDatabaseEClass, 9);
		createEAttribute(opDatabaseEClass, 10);
		createEAttribute(opDatabaseEClass, 11);
		createEAttribute(opDatabaseEClass, 12);
		createEAttribute(opDatabaseEClass, 13);
		createEAttribute(opDatabaseEClass, 14);
		createEAttribute(opDatabaseEClass, 15);
		createEAttribute(opDatabaseEClass, 16);
		createEAttribute(opDatabaseEClass, 17);
		createEAttribute(opDatabaseEClass, 18);

		// Message gets its three attributes in the order time, level, text, which fixes level at
		// position 1.
		messageEClass = createEClass(11);
		createEAttribute(messageEClass, 0);
		createEAttribute(messageEClass, 1);
		createEAttribute(messageEClass, 2);

		ruleResponseEClass = createEClass(12);
		createEAttribute(ruleResponseEClass, 0);
		createEAttribute(ruleResponseEClass, 1);
		createEAttribute(ruleResponseEClass, 2);
		createEAttribute(ruleResponseEClass, 3);
		createEAttribute(ruleResponseEClass, 4);
		createEAttribute(ruleResponseEClass, 5);
		createEAttribute(ruleResponseEClass, 6);
		createEAttribute(ruleResponseEClass, 7);

		// Value is created before key, so value sits at position 0 and key at 1.
		stringToChangeImpactMapEClass = createEClass(13);
		createEReference(stringToChangeImpactMapEClass, 0);
		createEAttribute(stringToChangeImpactMapEClass, 1);

		storedLogicValidityStateChangeEClass = createEClass(14);
		createEAttribute(storedLogicValidityStateChangeEClass, 0);
		createEAttribute(storedLogicValidityStateChangeEClass, 1);
		createEAttribute(storedLogicValidityStateChangeEClass, 2);
		createEAttribute(storedLogicValidityStateChangeEClass, 3);
		createEAttribute(storedLogicValidityStateChangeEClass, 4);

		// Class id 15 gets no features; Comparable only supplies a supertype.
		comparableEClass = createEClass(15);

		// ChangesetKey, class id 16, has two attributes.
		changesetKeyEClass = createEClass(16);
		createEAttribute(changesetKeyEClass, 0);
		createEAttribute(changesetKeyEClass, 1);

		// AuditDbReturn, class id 17, has seven attributes with ids 0 to 6.
		auditDbReturnEClass = createEClass(17);
		createEAttribute(auditDbReturnEClass, 0);
		createEAttribute(auditDbReturnEClass, 1);
		createEAttribute(auditDbReturnEClass, 2);
		createEAttribute(auditDbReturnEClass, 3);
		createEAttribute(auditDbReturnEClass, 4);
		createEAttribute(auditDbReturnEClass, 5);
		createEAttribute(auditDbReturnEClass, 6);

		clientDetailsEClass = createEClass(18);
		createEAttribute(clientDetailsEClass, 0);
		createEAttribute(clientDetailsEClass, 1);
		createEAttribute(clientDetailsEClass, 2);
		createEAttribute(clientDetailsEClass, 3);
		createEAttribute(clientDetailsEClass, 4);
		createEAttribute(clientDetailsEClass, 5);

		// ChangeSetDetails, class id 19, has thirteen attributes with ids 0 to 12.
		changeSetDetailsEClass = createEClass(19);
		createEAttribute(changeSetDetailsEClass, 0);
		createEAttribute(changeSetDetailsEClass, 1);
		createEAttribute(changeSetDetailsEClass, 2);
		createEAttribute(changeSetDetailsEClass, 3);
		createEAttribute(changeSetDetailsEClass, 4);
		createEAttribute(changeSetDetailsEClass, 5);
		createEAttribute(changeSetDetailsEClass, 6);
		createEAttribute(changeSetDetailsEClass, 7);
		createEAttribute(changeSetDetailsEClass, 8);
		createEAttribute(changeSetDetailsEClass, 9);
		createEAttribute(changeSetDetailsEClass, 10);
		createEAttribute(changeSetDetailsEClass, 11);
		createEAttribute(changeSetDetailsEClass, 12);

		// DeployPackagerResults, class id 20, has twenty-nine features with ids 0 to 28.
		deployPackagerResultsEClass = createEClass(20);
		createEAttribute(deployPackagerResultsEClass, 0);
		createEAttribute(deployPackagerResultsEClass, 1);
		createEAttribute(deployPackagerResultsEClass, 2);
		createEAttribute(deployPackagerResultsEClass, 3);
		createEAttribute(deployPackagerResultsEClass, 4);
		createEAttribute(deployPackagerResultsEClass, 5);
		createEAttribute(deployPackagerResultsEClass, 6);
		createEAttribute(deployPackagerResultsEClass, 7);
		createEAttribute(deployPackagerResultsEClass, 8);
		createEAttribute(deployPackagerResultsEClass, 9);
		createEAttribute(deployPackagerResultsEClass, 10);
		createEAttribute(deployPackagerResultsEClass, 11);
		createEAttribute(deployPackagerResultsEClass, 12);
		createEAttribute(deployPackagerResultsEClass, 13);
		createEAttribute(deployPackagerResultsEClass, 14);
		createEAttribute(deployPackagerResultsEClass, 15);
		createEAttribute(deployPackagerResultsEClass, 16);
		createEAttribute(deployPackagerResultsEClass, 17);
		createEAttribute(deployPackagerResultsEClass, 18);
		createEAttribute(deployPackagerResultsEClass, 19);
		createEAttribute(deployPackagerResultsEClass, 20);
		// Ids 21, 24 and 25 are the three DeployPackagerResults references; their getters cast to
		// EReference.
		createEReference(deployPackagerResultsEClass, 21);
		createEAttribute(deployPackagerResultsEClass, 22);
		createEAttribute(deployPackagerResultsEClass, 23);
		createEReference(deployPackagerResultsEClass, 24);
		createEReference(deployPackagerResultsEClass, 25);
		createEAttribute(deployPackagerResultsEClass, 26);
		createEAttribute(deployPackagerResultsEClass, 27);
		createEAttribute(deployPackagerResultsEClass, 28);

		// DeployPackagerPhase, class id 21, has seven attributes.
		deployPackagerPhaseEClass = createEClass(21);
		createEAttribute(deployPackagerPhaseEClass, 0);
		createEAttribute(deployPackagerPhaseEClass, 1);
		createEAttribute(deployPackagerPhaseEClass, 2);
		createEAttribute(deployPackagerPhaseEClass, 3);
		createEAttribute(deployPackagerPhaseEClass, 4);
		createEAttribute(deployPackagerPhaseEClass, 5);
		createEAttribute(deployPackagerPhaseEClass, 6);

		// LogAndReportInfo, class id 22, is the last class and has six attributes.
		logAndReportInfoEClass = createEClass(22);
		createEAttribute(logAndReportInfoEClass, 0);
		createEAttribute(logAndReportInfoEClass, 1);
		createEAttribute(logAndReportInfoEClass, 2);
		createEAttribute(logAndReportInfoEClass, 3);
		createEAttribute(logAndReportInfoEClass, 4);
		createEAttribute(logAndReportInfoEClass, 5);

		// Create enums
		levelEEnum = createEEnum(23);
		// Enum ids continue from the last class id 22 with no gap, running from Level at 23 to
		// ReportType at 29.
		validityEEnum = createEEnum(24);
		clientTypeEEnum = createEEnum(25);
		resultEEnum = createEEnum(26);
		dbTypeEEnum = createEEnum(27);
		actionTypeEEnum = createEEnum(28);
		reportTypeEEnum = createEEnum(29);
	}

	/**
	 * Per-instance guard like isCreated. init calls this method after createPackageContents, and
	 * the method needs the classifier fields that those calls fill in.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		// The flag is set first, so a call made while initialization is still under way returns
		// without repeating it.
		isInitialized = true;

		// Initialize package
		setName("forecastmodel");
		// The nsURI set here matches the string used by the constructor, by init's registry
		// lookups and put, and by createResource at the end.
		setNsPrefix("com.dradedex.db");
		setNsURI("http://forecast.dradedex.com");

		// Obtain other dependent packages
		DbchangelogPackage theDbchangelogPackage = (DbchangelogPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.liquibase.org/xml/ns/dbchangelog");
		// These are plain registry reads by URI with a cast, and a missing entry yields null. The
		// first use below, such as getPropertyType or getStoredLogicValidityAction, needs the
		// package to be there, which init arranges before calling this method.
		ProjectPackage theProjectPackage = (ProjectPackage)EPackage.Registry.INSTANCE.getEPackage("http://dradedex.com/db/project/1.0");
		// Looked up by the XML type package's own URI constant; its String type is used for the
		// ChangeSetImpact string attributes.
		XMLTypePackage theXMLTypePackage = (XMLTypePackage)EPackage.Registry.INSTANCE.getEPackage(XMLTypePackage.eNS_URI);

		// Add supertypes to classes
		tableChangeContextEClass.getESuperTypes().add(this.getChangeContext());
		relationshipChangeContextEClass.getESuperTypes().add(this.getChangeContext());
		// Gives StoredLogicValidityStateChange the Comparable interface class as a supertype in
		// the model.
		storedLogicValidityStateChangeEClass.getESuperTypes().add(this.getComparable());

		// Initialize classes, features, and operations; add parameters
		initEClass(forecastEClass, Forecast.class, "Forecast", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Each initEAttribute call receives its feature through the getter, so it relies on the
		// positions above. The arguments give the type, name, default literal, lower and upper
		// bound, containing Java class and flags; here 0 and 1 make opname optional and
		// single-valued.
		initEAttribute(getForecast_Opname(), ecorePackage.getEString(), "opname", null, 0, 1, Forecast.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_Opdate(), ecorePackage.getEDate(), "opdate", null, 0, 1, Forecast.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A non-containment reference that resolves proxies: the ClientDetails object is
		// referenced, not owned, so setting it does not move it out of another container, and
		// removing the forecast does not remove it.
		initEReference(getForecast_ClientDetails(), this.getClientDetails(), null, "clientDetails", null, 0, 1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_ProfileName(), ecorePackage.getEString(), "profileName", null, 0, 1, Forecast.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getForecast_ProjectName(), ecorePackage.getEString(), "projectName", null, 0, 1, Forecast.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getForecast_AuditId(), ecorePackage.getEString(), "auditId", null, 0, 1, Forecast.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getForecast_DbRef(), ecorePackage.getEString(), "dbRef", null, 0, 1, Forecast.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Upper bound -1 means unbounded. With IS_COMPOSITE the TableMod objects are owned by the
		// forecast, so adding one that sits in another container moves it here.
		initEReference(getForecast_TableMods(), this.getTableMod(), null, "tableMods", null, 0, -1, Forecast.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_TotalRowsTouched(), ecorePackage.getELong(), "totalRowsTouched", null, 0, 1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_TotalValuesDeleted(), ecorePackage.getELong(), "totalValuesDeleted", null, 0, 1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Typed with the map-entry class and composite, so the forecast owns the
		// String-to-ChangeImpact entries rather than the ChangeImpact objects. Each entry's value
		// reference is non-containment, and !IS_ORDERED marks the entry list as unordered.
		initEReference(getForecast_ChangeImpacts(), this.getStringToChangeImpactMap(), null, "changeImpacts", null, 0, -1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getForecast_Log(), this.getMessage(), null, "log", null, 0, -1, Forecast.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getForecast_DeployThreshold(), ecorePackage.getEString(), "deployThreshold", null, 0, 1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_PredictedSuccess(), ecorePackage.getEBoolean(), "predictedSuccess", null, 0, 1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// The ActionType enum gets its literals only at the end of this method, but the classifier
		// object already exists from createPackageContents, so it can serve as a type here.
		initEAttribute(getForecast_ActionType(), this.getActionType(), "actionType", null, 0, 1, Forecast.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getForecast_RunResult(), ecorePackage.getEBoolean(), "runResult", null, 0, 1, Forecast.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getForecast_RunSuccessful(), ecorePackage.getEBoolean(), "runSuccessful", null, 0, 1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_Contexts(), ecorePackage.getEString(), "contexts", null, 0, 1, Forecast.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getForecast_Labels(), ecorePackage.getEString(), "labels", null, 0, 1, Forecast.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_ValiditySetting(), ecorePackage.getEString(), "validitySetting", null, 0, 1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_GenSQL(), ecorePackage.getEString(), "genSQL", null, 0, 1, Forecast.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_GenRollbackSQL(), ecorePackage.getEString(), "genRollbackSQL", null, 0, 1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_GenSqlPath(), ecorePackage.getEString(), "genSqlPath", null, 0, 1, Forecast.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getForecast_GenRollbackSqlPath(), ecorePackage.getEString(), "genRollbackSqlPath", null, 0, 1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getForecast_RuleResponses(), this.getRuleResponse(), null, "ruleResponses", null, 0, -1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// storedLogicStateChanges and the next reference share the same target class and are both
		// non-containment, so one StoredLogicValidityStateChange object can appear in both lists.
		initEReference(getForecast_StoredLogicStateChanges(), this.getStoredLogicValidityStateChange(), null,
				"storedLogicStateChanges", null, 0, -1, Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getForecast_StoredLogicInvalidObjects(), this.getStoredLogicValidityStateChange(), null,
				"storedLogicInvalidObjects", null, 0, -1, Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_StartTime(), ecorePackage.getEDate(), "startTime", null, 0, 1, Forecast.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getForecast_StopTime(), ecorePackage.getEDate(), "stopTime", null, 0, 1, Forecast.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getForecast_TotalTime(), ecorePackage.getEString(), "totalTime", null, 0, 1, Forecast.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getForecast_DeployMode(), ecorePackage.getEString(), "deployMode", null, 0, 1, Forecast.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getForecast_LogPath(), ecorePackage.getEString(), "logPath", null, 0, 1, Forecast.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// db is a single owned OpDatabase: composite with bounds 0 and 1, unlike clientDetails,
		// which is only referenced.
		initEReference(getForecast_Db(), this.getOpDatabase(), null, "db", null, 0, 1, Forecast.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// Lower bound 1 makes deployResult required, unlike the surrounding 0..1 attributes; it is
		// typed with the Result enum.
		initEAttribute(getForecast_DeployResult(), this.getResult(), "deployResult", null, 1, 1, Forecast.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// ChangeSetDetails objects are referenced, not contained, so the forecast's list does not
		// take ownership of them.
		initEReference(getForecast_ChangeSets(), this.getChangeSetDetails(), null, "changeSets", null, 0, -1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_Description(), ecorePackage.getEString(), "description", null, 0, 1, Forecast.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getForecast_TotalChangeSets(), ecorePackage.getEInt(), "totalChangeSets", null, 0, 1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Same shape as changeImpacts. Because the entries' value reference is not containment,
		// the same ChangeImpact can be the value in entries of both maps.
		initEReference(getForecast_FailedChangeImpacts(), this.getStringToChangeImpactMap(), null, "failedChangeImpacts",
				null, 0, -1, Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Bounds 1 and -1 expect at least one schema name with no upper limit. IS_UNIQUE means
		// adding a name that is already present leaves the list unchanged, so adding a schema name
		// twice keeps one entry.
		initEAttribute(getForecast_Schemas(), ecorePackage.getEString(), "schemas", null, 1, -1, Forecast.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_ActualSchemas(), ecorePackage.getEString(), "actualSchemas", null, 1, -1, Forecast.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getForecast_DeploymentId(), ecorePackage.getEString(), "deploymentId", null, 0, 1, Forecast.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// The feature name passed is DeploymentUuid with a capital D, so reflective lookups by
		// name and serialized output use that spelling, while the Java accessor is
		// getForecast_DeploymentUuid.
		initEAttribute(getForecast_DeploymentUuid(), ecorePackage.getEString(), "DeploymentUuid", null, 0, 1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_Pipeline(), ecorePackage.getEString(), "pipeline", null, 0, 1, Forecast.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getForecast_MissingProperties(), ecorePackage.getEString(), "missingProperties", null, 0, 1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Typed with PropertyType from the changelog package fetched above, which is why that
		// package must be loaded and registered before this method runs.
		initEReference(getForecast_UsedProperties(), theDbchangelogPackage.getPropertyType(), null, "usedProperties",
				null, 0, -1, Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The six appdb identifiers from here to appdbPackagerId are long attributes, all
		// optional.
		initEAttribute(getForecast_AppdbPipelineStepId(), ecorePackage.getELong(), "appdbPipelineStepId", null, 0, 1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_AppdbPipelineId(), ecorePackage.getELong(), "appdbPipelineId", null, 0, 1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_AppdbProjectId(), ecorePackage.getELong(), "appdbProjectId", null, 0, 1, Forecast.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getForecast_AppdbEnvironmentId(), ecorePackage.getELong(), "appdbEnvironmentId", null, 0, 1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_AppdbOperationId(), ecorePackage.getELong(), "appdbOperationId", null, 0, 1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_AppdbPackagerId(), ecorePackage.getELong(), "appdbPackagerId", null, 0, 1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_EnableRowCount(), ecorePackage.getEString(), "enableRowCount", null, 0, 1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// The project package's StoredLogicValidityAction classifier types this attribute; init
		// creates the project package's contents before calling this method, so the classifier
		// exists.
		initEAttribute(getForecast_StoredLogicValidityAction(), theProjectPackage.getStoredLogicValidityAction(),
				"storedLogicValidityAction", null, 0, 1, Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_StoredLogicValidityActionOverride(), ecorePackage.getEBoolean(),
				"storedLogicValidityActionOverride", null, 0, 1, Forecast.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// ChangeSetImpact objects are referenced, not owned; each of them in turn references its
		// ChangeImpacts without owning them.
		initEReference(getForecast_ChangeSetImpacts(), this.getChangeSetImpact(), null, "changeSetImpacts", null, 0, -1,
				Forecast.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getForecast_RollbackMode(), ecorePackage.getEString(), "rollbackMode", null, 0, 1, Forecast.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		// addEOperation records only the operation's signature, here a name and an EString result
		// with bounds 0 and 1; no body is attached here.
		addEOperation(forecastEClass, ecorePackage.getEString(), "getLabelsAsString", 0, 1, IS_UNIQUE, IS_ORDERED);

		addEOperation(forecastEClass, ecorePackage.getEString(), "getContextsForReport", 0, 1, IS_UNIQUE, IS_ORDERED);

		addEOperation(forecastEClass, ecorePackage.getEString(), "getLabelsForReport", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEClass(tableModEClass, TableMod.class, "TableMod", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTableMod_TableName(), ecorePackage.getEString(), "tableName", null, 0, 1, TableMod.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getTableMod_RowsTouched(), ecorePackage.getELong(), "rowsTouched", null, 0, 1, TableMod.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getTableMod_ValuesDeleted(), ecorePackage.getELong(), "valuesDeleted", null, 0, 1, TableMod.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getTableMod_ChangesetKey(), this.getChangesetKey(), null, "changesetKey", null, 0, 1, TableMod.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getTableMod_SchemaName(), ecorePackage.getEString(), "schemaName", null, 0, 1, TableMod.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(changeImpactEClass, ChangeImpact.class, "ChangeImpact", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Impact objects are owned by the ChangeImpact; ChangeSetImpact owns its own impacts list
		// as well.
		initEReference(getChangeImpact_Impacts(), this.getImpact(), null, "impacts", null, 0, -1, ChangeImpact.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeImpact_Change(), ecorePackage.getEString(), "change", null, 0, 1, ChangeImpact.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// TableMod, ChangeImpact and ChangeSetImpact all point at ChangesetKey without
		// containment, so one key object can be shared by several of them.
		initEReference(getChangeImpact_ChangesetKey(), this.getChangesetKey(), null, "changesetKey", null, 0, 1,
				ChangeImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Messages are owned by the ChangeImpact, as they are by ChangeSetImpact and by the
		// forecast's log.
		initEReference(getChangeImpact_Messages(), this.getMessage(), null, "messages", null, 0, -1, ChangeImpact.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Typed as EJavaObject, so any Java object can be stored; it is kept as an attribute value
		// rather than as a model object.
		initEAttribute(getChangeImpact_ChangeObject(), ecorePackage.getEJavaObject(), "changeObject", null, 0, 1,
				ChangeImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeImpact_Author(), ecorePackage.getEString(), "author", null, 0, 1, ChangeImpact.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getChangeImpact_CanRollback(), ecorePackage.getEBoolean(), "canRollback", null, 0, 1,
				ChangeImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getChangeImpact_RuleResponses(), this.getRuleResponse(), null, "ruleResponses", null, 0, -1,
				ChangeImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// sql is many-valued and unique, so adding a statement string that is already present does
		// not add a second copy.
		initEAttribute(getChangeImpact_Sql(), ecorePackage.getEString(), "sql", null, 0, -1, ChangeImpact.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getChangeImpact_FailureMessage(), ecorePackage.getEString(), "failureMessage", null, 0, 1,
				ChangeImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// skipped, insertOrder and numberOfLines are the ChangeImpact attributes with lower bound
		// 1; the others are optional.
		initEAttribute(getChangeImpact_Skipped(), ecorePackage.getEBoolean(), "skipped", null, 1, 1, ChangeImpact.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getChangeImpact_InsertOrder(), ecorePackage.getEInt(), "insertOrder", null, 1, 1, ChangeImpact.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getChangeImpact_Schema(), ecorePackage.getEString(), "schema", null, 0, 1, ChangeImpact.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getChangeImpact_CommandOutput(), ecorePackage.getEString(), "commandOutput", null, 0, 1,
				ChangeImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEAttribute(getChangeImpact_CommandOutputFilename(), ecorePackage.getEString(), "commandOutputFilename", null,
				0, 1, ChangeImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEAttribute(getChangeImpact_DurationMS(), ecorePackage.getELong(), "durationMS", null, 0, 1, ChangeImpact.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getChangeImpact_DmcOperationId(), ecorePackage.getEString(), "dmcOperationId", null, 0, 1,
				ChangeImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeImpact_OperationType(), ecorePackage.getEString(), "operationType", null, 0, 1,
				ChangeImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeImpact_NumberOfLines(), ecorePackage.getELong(), "numberOfLines", null, 1, 1,
				ChangeImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// Declares a string-returning operation on ChangeImpact; like the three Forecast
		// operations, it is a signature only.
		addEOperation(changeImpactEClass, ecorePackage.getEString(), "getShortFailureMessage", 0, 1, IS_UNIQUE,
				IS_ORDERED);

		initEClass(changeSetImpactEClass, ChangeSetImpact.class, "ChangeSetImpact", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getChangeSetImpact_ChangesetKey(), this.getChangesetKey(), null, "changesetKey", null, 0, 1,
				ChangeSetImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The ChangeSetImpact strings use the XML type package's String type rather than
		// ecorePackage EString; both have java.lang.String as instance class.
		initEAttribute(getChangeSetImpact_Author(), theXMLTypePackage.getString(), "author", null, 0, 1,
				ChangeSetImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeSetImpact_CreatedDate(), theXMLTypePackage.getString(), "createdDate", null, 0, 1,
				ChangeSetImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeSetImpact_Labels(), theXMLTypePackage.getString(), "labels", null, 0, 1,
				ChangeSetImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeSetImpact_Contexts(), theXMLTypePackage.getString(), "contexts", null, 0, 1,
				ChangeSetImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeSetImpact_Version(), theXMLTypePackage.getString(), "version", null, 0, 1,
				ChangeSetImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeSetImpact_VersionDeployStrategy(), theXMLTypePackage.getString(), "versionDeployStrategy",
				null, 0, 1, ChangeSetImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeSetImpact_OrigFileName(), theXMLTypePackage.getString(), "origFileName", null, 0, 1,
				ChangeSetImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeSetImpact_OrigFilePath(), theXMLTypePackage.getString(), "origFilePath", null, 0, 1,
				ChangeSetImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// ChangeImpacts are listed here by reference, so the same objects can also be reached from
		// a forecast's changeImpacts map entries without a second owner.
		initEReference(getChangeSetImpact_ChangeImpacts(), this.getChangeImpact(), null, "changeImpacts", null, 0, -1,
				ChangeSetImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Default literal pass, shared with the next two attributes, overallExecutionOutput and
		// overallExecutedSQL; these are plain strings, not the Result enum.
		initEAttribute(getChangeSetImpact_OverallChangeSetResult(), theXMLTypePackage.getString(),
				"overallChangeSetResult", "pass", 0, 1, ChangeSetImpact.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeSetImpact_OverallExecutionOutput(), theXMLTypePackage.getString(),
				"overallExecutionOutput", "pass", 0, 1, ChangeSetImpact.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeSetImpact_OverallExecutedSQL(), theXMLTypePackage.getString(), "overallExecutedSQL",
				"pass", 0, 1, ChangeSetImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getChangeSetImpact_Messages(), this.getMessage(), null, "messages", null, 0, -1,
				ChangeSetImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getChangeSetImpact_RuleResponses(), this.getRuleResponse(), null, "ruleResponses", null, 0, -1,
				ChangeSetImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// These Impact objects are owned by the ChangeSetImpact, separately from those owned by a
		// ChangeImpact.
		initEReference(getChangeSetImpact_Impacts(), this.getImpact(), null, "impacts", null, 0, -1, ChangeSetImpact.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeSetImpact_OverallDurationMS(), ecorePackage.getELong(), "overallDurationMS", null, 0, 1,
				ChangeSetImpact.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);

		initEClass(impactEClass, Impact.class, "Impact", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The feature is named Path with a capital P; it is many-valued with lower bound 1.
		initEAttribute(getImpact_Path(), ecorePackage.getEString(), "Path", null, 1, -1, Impact.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getImpact_ValueBefore(), ecorePackage.getEString(), "valueBefore", null, 0, 1, Impact.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getImpact_ValueAfter(), ecorePackage.getEString(), "valueAfter", null, 0, 1, Impact.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getImpact_RowsTouched(), ecorePackage.getELong(), "rowsTouched", null, 0, 1, Impact.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getImpact_ValuesDeleted(), ecorePackage.getELong(), "valuesDeleted", null, 0, 1, Impact.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// contextBefore and contextAfter are typed with ChangeContext, which is not abstract, so
		// each can hold a plain ChangeContext or either subclass, and both are owned by the
		// Impact.
		initEReference(getImpact_ContextBefore(), this.getChangeContext(), null, "contextBefore", null, 0, 1, Impact.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getImpact_ContextAfter(), this.getChangeContext(), null, "contextAfter", null, 0, 1, Impact.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(changeContextEClass, ChangeContext.class, "ChangeContext", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Lower bound 1 and unbounded upper bound; the two subclasses inherit this list.
		initEAttribute(getChangeContext_HeaderNames(), ecorePackage.getEString(), "headerNames", null, 1, -1,
				ChangeContext.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(tableChangeContextEClass, TableChangeContext.class, "TableChangeContext", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The ContextColumn objects are owned by the table context.
		initEReference(getTableChangeContext_Columns(), this.getContextColumn(), null, "columns", null, 0, -1,
				TableChangeContext.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTableChangeContext_Name(), ecorePackage.getEString(), "name", null, 0, 1, TableChangeContext.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(relationshipChangeContextEClass, RelationshipChangeContext.class, "RelationshipChangeContext",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getRelationshipChangeContext_Relations(), this.getRelationship(), null, "relations", null, 0, -1,
				RelationshipChangeContext.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(contextColumnEClass, ContextColumn.class, "ContextColumn", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// All four ContextColumn attributes have lower bound 1.
		initEAttribute(getContextColumn_Name(), ecorePackage.getEString(), "name", null, 1, 1, ContextColumn.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getContextColumn_Type(), ecorePackage.getEString(), "type", null, 1, 1, ContextColumn.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getContextColumn_Pk(), ecorePackage.getEBoolean(), "pk", null, 1, 1, ContextColumn.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getContextColumn_Autoincrement(), ecorePackage.getEBoolean(), "autoincrement", null, 1, 1,
				ContextColumn.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(relationshipEClass, Relationship.class, "Relationship", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// rfrom and rto are required; special, below, is optional.
		initEAttribute(getRelationship_Rfrom(), ecorePackage.getEString(), "rfrom", null, 1, 1, Relationship.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getRelationship_Rto(), ecorePackage.getEString(), "rto", null, 1, 1, Relationship.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getRelationship_Special(), ecorePackage.getEString(), "special", null, 0, 1, Relationship.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(opDatabaseEClass, OpDatabase.class, "OpDatabase", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getOpDatabase_Vendor(), ecorePackage.getEString(), "vendor", null, 0, 1, OpDatabase.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getOpDatabase_Version(), ecorePackage.getEString(), "version", null, 0, 1, OpDatabase.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getOpDatabase_Driver(), ecorePackage.getEString(), "driver", null, 0, 1, OpDatabase.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getOpDatabase_DriverVersion(), ecorePackage.getEString(), "driverVersion", null, 0, 1,
				OpDatabase.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getOpDatabase_JdbcVersion(), ecorePackage.getEString(), "jdbcVersion", null, 0, 1,
				OpDatabase.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getOpDatabase_Engine(), ecorePackage.getEString(), "engine", null, 0, 1, OpDatabase.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getOpDatabase_Username(), ecorePackage.getEString(), "username", null, 0, 1, OpDatabase.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getOpDatabase_Url(), ecorePackage.getEString(), "url", null, 0, 1, OpDatabase.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// host and port are the only required OpDatabase attributes; the other seventeen have
		// lower bound 0.
		initEAttribute(getOpDatabase_Host(), ecorePackage.getEString(), "host", null, 1, 1, OpDatabase.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getOpDatabase_Port(), ecorePackage.getEInt(), "port", null, 1, 1, OpDatabase.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getOpDatabase_Sid(), ecorePackage.getEString(), "sid", null, 0, 1, OpDatabase.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getOpDatabase_ServiceName(), ecorePackage.getEString(), "serviceName", null, 0, 1, OpDatabase.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getOpDatabase_Dbname(), ecorePackage.getEString(), "dbname", null, 0, 1, OpDatabase.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getOpDatabase_ApplicationName(), ecorePackage.getEString(), "applicationName", null, 0, 1,
				OpDatabase.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getOpDatabase_InstanceName(), ecorePackage.getEString(), "instanceName", null, 0, 1,
				OpDatabase.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getOpDatabase_SchemaList(), ecorePackage.getEString(), "schemaList", null, 0, 1, OpDatabase.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getOpDatabase_Environment(), ecorePackage.getEString(), "environment", null, 0, 1, OpDatabase.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getOpDatabase_LastState(), ecorePackage.getEString(), "lastState", null, 0, 1, OpDatabase.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getOpDatabase_Step(), ecorePackage.getEString(), "step", null, 0, 1, OpDatabase.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(messageEClass, Message.class, "Message", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// All three Message attributes are required, with bounds 1 and 1.
		initEAttribute(getMessage_Time(), ecorePackage.getEDate(), "time", null, 1, 1, Message.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Typed with the Level enum, which RuleResponse's level also uses but as an optional
		// attribute.
		initEAttribute(getMessage_Level(), this.getLevel(), "level", null, 1, 1, Message.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMessage_Text(), ecorePackage.getEString(), "text", null, 1, 1, Message.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ruleResponseEClass, RuleResponse.class, "RuleResponse", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getRuleResponse_ChangeSetId(), ecorePackage.getEString(), "changeSetId", null, 0, 1,
				RuleResponse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getRuleResponse_RuleName(), ecorePackage.getEString(), "ruleName", null, 0, 1, RuleResponse.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getRuleResponse_Phase(), ecorePackage.getEString(), "phase", null, 0, 1, RuleResponse.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getRuleResponse_Level(), this.getLevel(), "level", null, 0, 1, RuleResponse.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// RuleResponse messages are a many-valued list of strings, not Message objects.
		initEAttribute(getRuleResponse_Messages(), ecorePackage.getEString(), "messages", null, 0, -1, RuleResponse.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getRuleResponse_Labels(), ecorePackage.getEString(), "labels", null, 0, 1, RuleResponse.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// Typed with the Result enum, like deployResult and the result attributes of
		// ChangeSetDetails and LogAndReportInfo.
		initEAttribute(getRuleResponse_RuleResult(), this.getResult(), "ruleResult", null, 0, 1, RuleResponse.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getRuleResponse_PhaseDisplayName(), ecorePackage.getEString(), "phaseDisplayName", null, 0, 1,
				RuleResponse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// Instance class Map.Entry with !IS_GENERATED_INSTANCE_CLASS means no generated interface
		// backs this class. With features named key and value, EMF treats it as a map entry, so
		// references typed with it surface as an EMap.
		initEClass(stringToChangeImpactMapEClass, Map.Entry.class, "StringToChangeImpactMap", !IS_ABSTRACT, !IS_INTERFACE,
				!IS_GENERATED_INSTANCE_CLASS);
		// The value is a non-containment reference, so the map entry points at a ChangeImpact that
		// is owned elsewhere or not at all.
		initEReference(getStringToChangeImpactMap_Value(), this.getChangeImpact(), null, "value", null, 0, 1, Map.Entry.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// The key is a single optional string.
		initEAttribute(getStringToChangeImpactMap_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(storedLogicValidityStateChangeEClass, StoredLogicValidityStateChange.class,
				"StoredLogicValidityStateChange", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStoredLogicValidityStateChange_ObjectName(), ecorePackage.getEString(), "objectName", null, 0, 1,
				StoredLogicValidityStateChange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStoredLogicValidityStateChange_ObjectType(), ecorePackage.getEString(), "objectType", null, 0, 1,
				StoredLogicValidityStateChange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStoredLogicValidityStateChange_StateAfter(), this.getValidity(), "stateAfter", null, 1, 1,
				StoredLogicValidityStateChange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The default literal UNKNOWN must name a literal of the Validity enum, added below;
		// stateAfter, above, has no default.
		initEAttribute(getStoredLogicValidityStateChange_StateBefore(), this.getValidity(), "stateBefore", "UNKNOWN", 1,
				1, StoredLogicValidityStateChange.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStoredLogicValidityStateChange_CompilationMessages(), ecorePackage.getEString(),
				"compilationMessages", null, 0, -1, StoredLogicValidityStateChange.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Marked abstract and an interface, with the JDK Comparable as instance class; the model
		// uses it only as a supertype.
		initEClass(comparableEClass, Comparable.class, "Comparable", IS_ABSTRACT, IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);

		initEClass(changesetKeyEClass, ChangesetKey.class, "ChangesetKey", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Both key parts, changeId and author, have lower bound 1.
		initEAttribute(getChangesetKey_ChangeId(), ecorePackage.getEString(), "changeId", null, 1, 1, ChangesetKey.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getChangesetKey_Author(), ecorePackage.getEString(), "author", null, 1, 1, ChangesetKey.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(auditDbReturnEClass, AuditDbReturn.class, "AuditDbReturn", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// returnCode and message are required; key, stackTrace, uuid and operationsKey are
		// optional.
		initEAttribute(getAuditDbReturn_ReturnCode(), ecorePackage.getEInt(), "returnCode", null, 1, 1, AuditDbReturn.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getAuditDbReturn_Message(), ecorePackage.getEString(), "message", null, 1, 1, AuditDbReturn.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getAuditDbReturn_Key(), ecorePackage.getELong(), "key", null, 0, 1, AuditDbReturn.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAuditDbReturn_StackTrace(), ecorePackage.getEString(), "stackTrace", null, 0, 1,
				AuditDbReturn.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getAuditDbReturn_Uuid(), ecorePackage.getEString(), "uuid", null, 0, 1, AuditDbReturn.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// !IS_UNIQUE, unlike the other many-valued attributes in this package: batchCodes keeps
		// duplicates, so adding code 3 twice gives a list holding two 3s.
		initEAttribute(getAuditDbReturn_BatchCodes(), ecorePackage.getEInt(), "batchCodes", null, 0, -1,
				AuditDbReturn.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getAuditDbReturn_OperationsKey(), ecorePackage.getELong(), "operationsKey", null, 0, 1,
				AuditDbReturn.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(clientDetailsEClass, ClientDetails.class, "ClientDetails", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getClientDetails_TimeZone(), ecorePackage.getEString(), "timeZone", null, 0, 1, ClientDetails.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getClientDetails_HostName(), ecorePackage.getEString(), "hostName", null, 0, 1, ClientDetails.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getClientDetails_IpAddress(), ecorePackage.getEString(), "ipAddress", null, 0, 1, ClientDetails.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getClientDetails_ClientType(), this.getClientType(), "clientType", null, 0, 1, ClientDetails.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getClientDetails_Opuser(), ecorePackage.getEString(), "opuser", null, 0, 1, ClientDetails.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getClientDetails_Role(), ecorePackage.getEString(), "role", null, 0, 1, ClientDetails.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(changeSetDetailsEClass, ChangeSetDetails.class, "ChangeSetDetails", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// id and author are the required ChangeSetDetails attributes.
		initEAttribute(getChangeSetDetails_Id(), ecorePackage.getEString(), "id", null, 1, 1, ChangeSetDetails.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getChangeSetDetails_Author(), ecorePackage.getEString(), "author", null, 1, 1, ChangeSetDetails.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getChangeSetDetails_Path(), ecorePackage.getEString(), "path", null, 0, 1, ChangeSetDetails.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getChangeSetDetails_Checksum(), ecorePackage.getEString(), "checksum", null, 0, 1, ChangeSetDetails.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getChangeSetDetails_Dbms(), ecorePackage.getEString(), "dbms", null, 0, 1, ChangeSetDetails.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// labels is many-valued here, while Forecast and ChangeSetImpact hold labels as a single
		// string.
		initEAttribute(getChangeSetDetails_Labels(), ecorePackage.getEString(), "labels", null, 0, -1, ChangeSetDetails.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getChangeSetDetails_Contexts(), ecorePackage.getEString(), "contexts", null, 0, 1,
				ChangeSetDetails.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeSetDetails_FailOnError(), ecorePackage.getEBoolean(), "failOnError", null, 0, 1,
				ChangeSetDetails.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeSetDetails_OnValidationFail(), ecorePackage.getEString(), "onValidationFail", null, 0, 1,
				ChangeSetDetails.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeSetDetails_RunAlways(), ecorePackage.getEBoolean(), "runAlways", null, 0, 1,
				ChangeSetDetails.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeSetDetails_RunOnChange(), ecorePackage.getEBoolean(), "runOnChange", null, 0, 1,
				ChangeSetDetails.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getChangeSetDetails_ErrorMessage(), ecorePackage.getEString(), "errorMessage", null, 0, 1,
				ChangeSetDetails.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// The result attribute is typed with the Result enum.
		initEAttribute(getChangeSetDetails_Result(), this.getResult(), "result", null, 0, 1, ChangeSetDetails.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(deployPackagerResultsEClass, DeployPackagerResults.class, "DeployPackagerResults", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getDeployPackagerResults_ProjectName(), ecorePackage.getEString(), "projectName", null, 0, 1,
				DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_Pipeline(), ecorePackage.getEString(), "pipeline", null, 0, 1,
				DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_DbDefName(), ecorePackage.getEString(), "dbDefName", null, 0, 1,
				DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_PackagingSuccessful(), ecorePackage.getEBoolean(), "packagingSuccessful",
				null, 0, 1, DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_OverallStatusMessage(), ecorePackage.getEString(), "overallStatusMessage",
				null, 0, 1, DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_Contexts(), ecorePackage.getEString(), "contexts", null, 0, 1,
				DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_Labels(), ecorePackage.getEString(), "labels", null, 0, 1,
				DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_StartTime(), ecorePackage.getEDate(), "startTime", null, 0, 1,
				DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_StopTime(), ecorePackage.getEDate(), "stopTime", null, 0, 1,
				DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_TotalTime(), ecorePackage.getEString(), "totalTime", null, 0, 1,
				DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_LogPath(), ecorePackage.getEString(), "logPath", null, 0, 1,
				DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_SystemUser(), ecorePackage.getEString(), "systemUser", null, 0, 1,
				DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_SystemName(), ecorePackage.getEString(), "systemName", null, 0, 1,
				DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_Dbms(), ecorePackage.getEString(), "dbms", null, 0, 1,
				DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_DbUserName(), ecorePackage.getEString(), "dbUserName", null, 0, 1,
				DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_MergeMode(), ecorePackage.getEString(), "mergeMode", null, 0, 1,
				DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_UseScm(), ecorePackage.getEBoolean(), "useScm", null, 0, 1,
				DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_UseManifest(), ecorePackage.getEBoolean(), "useManifest", null, 0, 1,
				DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_ManifestLocation(), ecorePackage.getEString(), "manifestLocation", null,
				0, 1, DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_DbDefDeploy(), ecorePackage.getEBoolean(), "dbDefDeploy", null, 0, 1,
				DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Map-valued attributes are typed as EMap with two wildcard type arguments
		EGenericType g1 = createEGenericType(ecorePackage.getEMap());
		// createEGenericType with no argument makes a wildcard. g2 is reassigned so that two
		// separate wildcard objects are added, one as the key argument and one as the value
		// argument.
		EGenericType g2 = createEGenericType();
		g1.getETypeArguments().add(g2);
		g2 = createEGenericType();
		g1.getETypeArguments().add(g2);
		// IS_TRANSIENT means the properties map is not written when the model is saved; with upper
		// bound 1, the whole map is one attribute value.
		initEAttribute(getDeployPackagerResults_Properties(), g1, "properties", null,
				0, 1, DeployPackagerResults.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Lower bound 1 with no upper limit; phases are referenced, not owned.
		initEReference(getDeployPackagerResults_Phases(), this.getDeployPackagerPhase(), null, "phases", null, 1, -1,
				DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// packagerInfo, like ChangeImpact's changeObject, is typed as EJavaObject and holds an
		// arbitrary Java object.
		initEAttribute(getDeployPackagerResults_PackagerInfo(), ecorePackage.getEJavaObject(), "packagerInfo", null, 0, 1,
				DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_CreateDatabaseBackup(), ecorePackage.getEBoolean(), "createDatabaseBackup",
				null, 0, 1, DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// logsAndReports and ruleResponses are also 1..-1 non-containment references.
		initEReference(getDeployPackagerResults_LogsAndReports(), this.getLogAndReportInfo(), null, "logsAndReports", null,
				1, -1, DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDeployPackagerResults_RuleResponses(), this.getRuleResponse(), null, "ruleResponses", null, 1, -1,
				DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerResults_FailOnForecastError(), ecorePackage.getEBoolean(), "failOnForecastError",
				null, 0, 1, DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A separate boolean stored next to failOnForecastError.
		initEAttribute(getDeployPackagerResults_FailOnForecastErrorSet(), ecorePackage.getEBoolean(), "failOnForecastErrorSet",
				null, 0, 1, DeployPackagerResults.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The same two-wildcard EMap type is built again rather than reusing g1, because a generic
		// type object is contained by the feature it is set on.
		g1 = createEGenericType(ecorePackage.getEMap());
		g2 = createEGenericType();
		g1.getETypeArguments().add(g2);
		g2 = createEGenericType();
		g1.getETypeArguments().add(g2);
		// Transient like properties, so additionalInfoMap is not saved with the model either.
		initEAttribute(getDeployPackagerResults_AdditionalInfoMap(), g1,
				"additionalInfoMap", null, 0, 1, DeployPackagerResults.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(deployPackagerPhaseEClass, DeployPackagerPhase.class, "DeployPackagerPhase", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Every DeployPackagerPhase attribute is an optional string.
		initEAttribute(getDeployPackagerPhase_Status(), ecorePackage.getEString(), "status", null, 0, 1,
				DeployPackagerPhase.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerPhase_Name(), ecorePackage.getEString(), "name", null, 0, 1, DeployPackagerPhase.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getDeployPackagerPhase_Info(), ecorePackage.getEString(), "info", null, 0, 1, DeployPackagerPhase.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getDeployPackagerPhase_TimeElapsed(), ecorePackage.getEString(), "timeElapsed", null, 0, 1,
				DeployPackagerPhase.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerPhase_ReportFile(), ecorePackage.getEString(), "reportFile", null, 0, 1,
				DeployPackagerPhase.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerPhase_DmcOperationId(), ecorePackage.getEString(), "dmcOperationId", null, 0, 1,
				DeployPackagerPhase.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getDeployPackagerPhase_OperationType(), ecorePackage.getEString(), "operationType", null, 0, 1,
				DeployPackagerPhase.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(logAndReportInfoEClass, LogAndReportInfo.class, "LogAndReportInfo", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// result uses the Result enum and type, below, uses ReportType.
		initEAttribute(getLogAndReportInfo_Result(), this.getResult(), "result", null, 0, 1, LogAndReportInfo.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getLogAndReportInfo_Name(), ecorePackage.getEString(), "name", null, 0, 1, LogAndReportInfo.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getLogAndReportInfo_Type(), this.getReportType(), "type", null, 0, 1, LogAndReportInfo.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getLogAndReportInfo_FilePath(), ecorePackage.getEString(), "filePath", null, 0, 1,
				LogAndReportInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getLogAndReportInfo_DmcOperationId(), ecorePackage.getEString(), "dmcOperationId", null, 0, 1,
				LogAndReportInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getLogAndReportInfo_OperationType(), ecorePackage.getEString(), "operationType", null, 0, 1,
				LogAndReportInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(levelEEnum, Level.class, "Level");
		// Literals are added in this order; their names and values come from the Java enum
		// constants.
		addEEnumLiteral(levelEEnum, Level.INFO);
		addEEnumLiteral(levelEEnum, Level.WARNING);
		addEEnumLiteral(levelEEnum, Level.ERROR);
		addEEnumLiteral(levelEEnum, Level.NOT_FORECAST);

		initEEnum(validityEEnum, Validity.class, "Validity");
		// Validity includes UNKNOWN, the default literal given to stateBefore.
		addEEnumLiteral(validityEEnum, Validity.VALID);
		addEEnumLiteral(validityEEnum, Validity.INVALID);
		addEEnumLiteral(validityEEnum, Validity.UNKNOWN);
		addEEnumLiteral(validityEEnum, Validity.COMPILATION_FAILURE);

		initEEnum(clientTypeEEnum, ClientType.class, "ClientType");
		addEEnumLiteral(clientTypeEEnum, ClientType.UI);
		addEEnumLiteral(clientTypeEEnum, ClientType.REPL);
		addEEnumLiteral(clientTypeEEnum, ClientType.TEST);

		initEEnum(resultEEnum, Result.class, "Result");
		// Result has five literals and types four attributes: deployResult, ruleResult and the
		// result of ChangeSetDetails and of LogAndReportInfo.
		addEEnumLiteral(resultEEnum, Result.PASS);
		addEEnumLiteral(resultEEnum, Result.WARN);
		addEEnumLiteral(resultEEnum, Result.FAIL);
		addEEnumLiteral(resultEEnum, Result.SYNC);
		addEEnumLiteral(resultEEnum, Result.SKIP);

		initEEnum(dbTypeEEnum, DBType.class, "DBType");
		// DBType has seven literals, starting with UNKNOWN.
		addEEnumLiteral(dbTypeEEnum, DBType.UNKNOWN);
		addEEnumLiteral(dbTypeEEnum, DBType.ORACLE);
		addEEnumLiteral(dbTypeEEnum, DBType.MSSQL);
		addEEnumLiteral(dbTypeEEnum, DBType.POSTGRES);
		addEEnumLiteral(dbTypeEEnum, DBType.MY_SQL);
		addEEnumLiteral(dbTypeEEnum, DBType.DB2);
		addEEnumLiteral(dbTypeEEnum, DBType.H2);

		initEEnum(actionTypeEEnum, ActionType.class, "ActionType");
		// ActionType's seven literals are the values of Forecast's actionType attribute.
		addEEnumLiteral(actionTypeEEnum, ActionType.DEPLOY);
		addEEnumLiteral(actionTypeEEnum, ActionType.ROLLBACK);
		addEEnumLiteral(actionTypeEEnum, ActionType.SYNC);
		addEEnumLiteral(actionTypeEEnum, ActionType.UPDATE_OR_AUTO_ROLLBACK);
		addEEnumLiteral(actionTypeEEnum, ActionType.LAST_STATUS);
		addEEnumLiteral(actionTypeEEnum, ActionType.FORECAST);
		addEEnumLiteral(actionTypeEEnum, ActionType.PACKAGE);

		initEEnum(reportTypeEEnum, ReportType.class, "ReportType");
		// ReportType's two literals are the values of LogAndReportInfo's type attribute.
		addEEnumLiteral(reportTypeEEnum, ReportType.LOG);
		addEEnumLiteral(reportTypeEEnum, ReportType.REPORT);

		// Create resource
		createResource("http://forecast.dradedex.com");
	}

} //ForecastModelPackageImpl
