package com.dradedex.db.project.util;

import com.dradedex.db.project.ChangeSetConfig;
import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.DelayedCredentialDb2DbDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.DelayedCredentialH2DbDef;
import com.dradedex.db.project.DelayedCredentialHsqlDbDef;
import com.dradedex.db.project.DelayedCredentialMysqlDbDef;
import com.dradedex.db.project.DelayedCredentialOracleDbDef;
import com.dradedex.db.project.DelayedCredentialPostgresDbDef;
import com.dradedex.db.project.DelayedCredentialSqlServerDbDef;
import com.dradedex.db.project.GenericDbDef;
import com.dradedex.db.project.H2DbDef;
import com.dradedex.db.project.HsqlDbDef;
import com.dradedex.db.project.MysqlDbDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.project.ReleaseLabel;
import com.dradedex.db.project.Schema;
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.db.project.Step;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.dradedex.db.project.ProjectPackage
 * @generated
 */
public class ProjectAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 * <!-- begin-user-doc --> DO NOT EDIT THE BELOW CODE! <!-- end-user-doc -->
	 * @generated
	 */
	protected static ProjectPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc --> DO NOT EDIT THE BELOW CODE! <!-- end-user-doc -->
	 * @generated
	 */
	public ProjectAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = ProjectPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc --> DO NOT EDIT THE BELOW CODE! <!-- end-user-doc -->
	 * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			if (((EObject)object).eClass().getEPackage() == modelPackage) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc --> DO NOT EDIT THE BELOW CODE! <!-- end-user-doc -->
	 * @generated
	 */
	protected ProjectSwitch<Adapter> modelSwitch =
		new ProjectSwitch<Adapter>() {
			@Override
			public Adapter caseProject(Project object) {
				return createProjectAdapter();
			}
			@Override
			public Adapter caseDatabaseDef(DatabaseDef object) {
				return createDatabaseDefAdapter();
			}
			@Override
			public Adapter casePlan(Plan object) {
				return createPlanAdapter();
			}
			@Override
			public Adapter caseChangeSetConfig(ChangeSetConfig object) {
				return createChangeSetConfigAdapter();
			}
			@Override
			public Adapter caseMysqlDbDef(MysqlDbDef object) {
				return createMysqlDbDefAdapter();
			}
			@Override
			public Adapter caseOracleDbDef(OracleDbDef object) {
				return createOracleDbDefAdapter();
			}
			@Override
			public Adapter caseSqlServerDbDef(SqlServerDbDef object) {
				return createSqlServerDbDefAdapter();
			}
			@Override
			public Adapter caseHsqlDbDef(HsqlDbDef object) {
				return createHsqlDbDefAdapter();
			}
			@Override
			public Adapter caseH2DbDef(H2DbDef object) {
				return createH2DbDefAdapter();
			}
			@Override
			public Adapter caseStep(Step object) {
				return createStepAdapter();
			}
			@Override
			public Adapter caseDb2DbDef(Db2DbDef object) {
				return createDb2DbDefAdapter();
			}
			@Override
			public Adapter caseGenericDbDef(GenericDbDef object) {
				return createGenericDbDefAdapter();
			}
			@Override
			public Adapter casePostgresqlDbDef(PostgresqlDbDef object) {
				return createPostgresqlDbDefAdapter();
			}
			@Override
			public Adapter caseReleaseLabel(ReleaseLabel object) {
				return createReleaseLabelAdapter();
			}
			@Override
			public Adapter caseDelayedCredentialDbDef(DelayedCredentialDbDef object) {
				return createDelayedCredentialDbDefAdapter();
			}
			@Override
			public Adapter caseCredentialProvider(CredentialProvider object) {
				return createCredentialProviderAdapter();
			}
			@Override
			public Adapter caseDelayedCredentialOracleDbDef(DelayedCredentialOracleDbDef object) {
				return createDelayedCredentialOracleDbDefAdapter();
			}
			@Override
			public Adapter caseDelayedCredentialMysqlDbDef(DelayedCredentialMysqlDbDef object) {
				return createDelayedCredentialMysqlDbDefAdapter();
			}
			@Override
			public Adapter caseDelayedCredentialSqlServerDbDef(DelayedCredentialSqlServerDbDef object) {
				return createDelayedCredentialSqlServerDbDefAdapter();
			}
			@Override
			public Adapter caseDelayedCredentialHsqlDbDef(DelayedCredentialHsqlDbDef object) {
				return createDelayedCredentialHsqlDbDefAdapter();
			}
			@Override
			public Adapter caseDelayedCredentialH2DbDef(DelayedCredentialH2DbDef object) {
				return createDelayedCredentialH2DbDefAdapter();
			}
			@Override
			public Adapter caseDelayedCredentialDb2DbDef(DelayedCredentialDb2DbDef object) {
				return createDelayedCredentialDb2DbDefAdapter();
			}
			@Override
			public Adapter caseDelayedCredentialPostgresDbDef(DelayedCredentialPostgresDbDef object) {
				return createDelayedCredentialPostgresDbDefAdapter();
			}
			@Override
			public Adapter caseSchema(Schema object) {
				return createSchemaAdapter();
			}
			@Override
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * <!-- begin-user-doc --> DO NOT EDIT THE BELOW CODE! <!-- end-user-doc -->
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.Project <em>Project</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.Project
	 * @generated
	 */
	public Adapter createProjectAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.DatabaseDef <em>Database Def</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.DatabaseDef
	 * @generated
	 */
	public Adapter createDatabaseDefAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.Plan <em>Plan</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.Plan
	 * @generated
	 */
	public Adapter createPlanAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.ChangeSetConfig <em>Change Set Config</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.ChangeSetConfig
	 * @generated
	 */
	public Adapter createChangeSetConfigAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.MysqlDbDef <em>Mysql Db Def</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.MysqlDbDef
	 * @generated
	 */
	public Adapter createMysqlDbDefAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.OracleDbDef <em>Oracle Db Def</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.OracleDbDef
	 * @generated
	 */
	public Adapter createOracleDbDefAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.SqlServerDbDef <em>SqlServer Db Def</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.SqlServerDbDef
	 * @generated
	 */
	public Adapter createSqlServerDbDefAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.HsqlDbDef <em>Hsql Db Def</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.HsqlDbDef
	 * @generated
	 */
	public Adapter createHsqlDbDefAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.H2DbDef <em>H2 Db Def</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.H2DbDef
	 * @generated
	 */
	public Adapter createH2DbDefAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.Step <em>Step</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.Step
	 * @generated
	 */
	public Adapter createStepAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.Db2DbDef <em>Db2 Db Def</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.Db2DbDef
	 * @generated
	 */
	public Adapter createDb2DbDefAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.GenericDbDef <em>Generic Db Def</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.GenericDbDef
	 * @generated
	 */
	public Adapter createGenericDbDefAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.PostgresqlDbDef <em>Postgresql Db Def</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.PostgresqlDbDef
	 * @generated
	 */
	public Adapter createPostgresqlDbDefAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.ReleaseLabel <em>Release Label</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see ReleaseLabel
	 * @generated
	 */
	public Adapter createReleaseLabelAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.DelayedCredentialDbDef <em>Delayed Credential Db Def</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.DelayedCredentialDbDef
	 * @generated
	 */
	public Adapter createDelayedCredentialDbDefAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.CredentialProvider <em>Credential Provider</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.CredentialProvider
	 * @generated
	 */
	public Adapter createCredentialProviderAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.DelayedCredentialOracleDbDef <em>Delayed Credential Oracle Db Def</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.DelayedCredentialOracleDbDef
	 * @generated
	 */
	public Adapter createDelayedCredentialOracleDbDefAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.DelayedCredentialMysqlDbDef <em>Delayed Credential Mysql Db Def</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.DelayedCredentialMysqlDbDef
	 * @generated
	 */
	public Adapter createDelayedCredentialMysqlDbDefAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.DelayedCredentialSqlServerDbDef <em>Delayed Credential Sql Server Db Def</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.DelayedCredentialSqlServerDbDef
	 * @generated
	 */
	public Adapter createDelayedCredentialSqlServerDbDefAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.DelayedCredentialHsqlDbDef <em>Delayed Credential Hsql Db Def</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.DelayedCredentialHsqlDbDef
	 * @generated
	 */
	public Adapter createDelayedCredentialHsqlDbDefAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.DelayedCredentialH2DbDef <em>Delayed Credential H2 Db Def</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.DelayedCredentialH2DbDef
	 * @generated
	 */
	public Adapter createDelayedCredentialH2DbDefAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.DelayedCredentialDb2DbDef <em>Delayed Credential Db2 Db Def</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.DelayedCredentialDb2DbDef
	 * @generated
	 */
	public Adapter createDelayedCredentialDb2DbDefAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.DelayedCredentialPostgresDbDef <em>Delayed Credential Postgres Db Def</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.DelayedCredentialPostgresDbDef
	 * @generated
	 */
	public Adapter createDelayedCredentialPostgresDbDefAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.project.Schema <em>Schema</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.project.Schema
	 * @generated
	 */
	public Adapter createSchemaAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * <!-- begin-user-doc --> This default implementation returns null.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

}
