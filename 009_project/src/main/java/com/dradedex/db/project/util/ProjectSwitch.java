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

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 * <!-- end-user-doc -->
 * @see com.dradedex.db.project.ProjectPackage
 * @generated
 */
public class ProjectSwitch<T>
{
    /**
     * The cached model package
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    protected static ProjectPackage modelPackage;

    /**
     * Creates an instance of the switch.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public ProjectSwitch()
    {
        if (modelPackage == null)
        {
            modelPackage = ProjectPackage.eINSTANCE;
        }
    }

    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the first non-null result returned by a <code>caseXXX</code> call.
     * @generated
     */
    public T doSwitch(EObject theEObject)
    {
        return doSwitch(theEObject.eClass(), theEObject);
    }

    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the first non-null result returned by a <code>caseXXX</code> call.
     * @generated
     */
    protected T doSwitch(EClass theEClass, EObject theEObject)
    {
        if (theEClass.eContainer() == modelPackage)
        {
            return doSwitch(theEClass.getClassifierID(), theEObject);
        }
        else
        {
            List<EClass> eSuperTypes = theEClass.getESuperTypes();
            return
                eSuperTypes.isEmpty() ?
                    defaultCase(theEObject) :
                    doSwitch(eSuperTypes.get(0), theEObject);
        }
    }

    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the first non-null result returned by a <code>caseXXX</code> call.
     * @generated
     */
    protected T doSwitch(int classifierID, EObject theEObject)
    {
        switch (classifierID)
        {
            case 0:
            {
                Project project = (Project)theEObject;
                T result = caseProject(project);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 1:
            {
                DatabaseDef databaseDef = (DatabaseDef)theEObject;
                T result = caseDatabaseDef(databaseDef);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 2:
            {
                Plan plan = (Plan)theEObject;
                T result = casePlan(plan);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 3:
            {
                ChangeSetConfig changeSetConfig = (ChangeSetConfig)theEObject;
                T result = caseChangeSetConfig(changeSetConfig);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 4:
            {
                MysqlDbDef mysqlDbDef = (MysqlDbDef)theEObject;
                T result = caseMysqlDbDef(mysqlDbDef);
                if (result == null) result = caseDatabaseDef(mysqlDbDef);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 5:
            {
                OracleDbDef oracleDbDef = (OracleDbDef)theEObject;
                T result = caseOracleDbDef(oracleDbDef);
                if (result == null) result = caseDatabaseDef(oracleDbDef);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 6:
            {
                SqlServerDbDef sqlServerDbDef = (SqlServerDbDef)theEObject;
                T result = caseSqlServerDbDef(sqlServerDbDef);
                if (result == null) result = caseDatabaseDef(sqlServerDbDef);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 7:
            {
                HsqlDbDef hsqlDbDef = (HsqlDbDef)theEObject;
                T result = caseHsqlDbDef(hsqlDbDef);
                if (result == null) result = caseDatabaseDef(hsqlDbDef);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 8:
            {
                H2DbDef h2DbDef = (H2DbDef)theEObject;
                T result = caseH2DbDef(h2DbDef);
                if (result == null) result = caseDatabaseDef(h2DbDef);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 9:
            {
                Step step = (Step)theEObject;
                T result = caseStep(step);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 10:
            {
                Db2DbDef db2DbDef = (Db2DbDef)theEObject;
                T result = caseDb2DbDef(db2DbDef);
                if (result == null) result = caseDatabaseDef(db2DbDef);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 11:
            {
                GenericDbDef genericDbDef = (GenericDbDef)theEObject;
                T result = caseGenericDbDef(genericDbDef);
                if (result == null) result = caseDatabaseDef(genericDbDef);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 12:
            {
                PostgresqlDbDef postgresqlDbDef = (PostgresqlDbDef)theEObject;
                T result = casePostgresqlDbDef(postgresqlDbDef);
                if (result == null) result = caseDatabaseDef(postgresqlDbDef);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 13:
            {
                ReleaseLabel releaseLabel = (ReleaseLabel)theEObject;
                T result = caseReleaseLabel(releaseLabel);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 14:
            {
                DelayedCredentialDbDef delayedCredentialDbDef = (DelayedCredentialDbDef)theEObject;
                T result = caseDelayedCredentialDbDef(delayedCredentialDbDef);
                if (result == null) result = caseDatabaseDef(delayedCredentialDbDef);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 15:
            {
                CredentialProvider credentialProvider = (CredentialProvider)theEObject;
                T result = caseCredentialProvider(credentialProvider);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 16:
            {
                DelayedCredentialOracleDbDef delayedCredentialOracleDbDef = (DelayedCredentialOracleDbDef)theEObject;
                T result = caseDelayedCredentialOracleDbDef(delayedCredentialOracleDbDef);
                if (result == null) result = caseOracleDbDef(delayedCredentialOracleDbDef);
                if (result == null) result = caseDelayedCredentialDbDef(delayedCredentialOracleDbDef);
                if (result == null) result = caseDatabaseDef(delayedCredentialOracleDbDef);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 17:
            {
                DelayedCredentialMysqlDbDef delayedCredentialMysqlDbDef = (DelayedCredentialMysqlDbDef)theEObject;
                T result = caseDelayedCredentialMysqlDbDef(delayedCredentialMysqlDbDef);
                if (result == null) result = caseMysqlDbDef(delayedCredentialMysqlDbDef);
                if (result == null) result = caseDelayedCredentialDbDef(delayedCredentialMysqlDbDef);
                if (result == null) result = caseDatabaseDef(delayedCredentialMysqlDbDef);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 18:
            {
                DelayedCredentialSqlServerDbDef delayedCredentialSqlServerDbDef = (DelayedCredentialSqlServerDbDef)theEObject;
                T result = caseDelayedCredentialSqlServerDbDef(delayedCredentialSqlServerDbDef);
                if (result == null) result = caseSqlServerDbDef(delayedCredentialSqlServerDbDef);
                if (result == null) result = caseDelayedCredentialDbDef(delayedCredentialSqlServerDbDef);
                if (result == null) result = caseDatabaseDef(delayedCredentialSqlServerDbDef);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 19:
            {
                DelayedCredentialHsqlDbDef delayedCredentialHsqlDbDef = (DelayedCredentialHsqlDbDef)theEObject;
                T result = caseDelayedCredentialHsqlDbDef(delayedCredentialHsqlDbDef);
                if (result == null) result = caseHsqlDbDef(delayedCredentialHsqlDbDef);
                if (result == null) result = caseDelayedCredentialDbDef(delayedCredentialHsqlDbDef);
                if (result == null) result = caseDatabaseDef(delayedCredentialHsqlDbDef);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 20:
            {
                DelayedCredentialH2DbDef delayedCredentialH2DbDef = (DelayedCredentialH2DbDef)theEObject;
                T result = caseDelayedCredentialH2DbDef(delayedCredentialH2DbDef);
                if (result == null) result = caseH2DbDef(delayedCredentialH2DbDef);
                if (result == null) result = caseDelayedCredentialDbDef(delayedCredentialH2DbDef);
                if (result == null) result = caseDatabaseDef(delayedCredentialH2DbDef);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 21:
            {
                DelayedCredentialDb2DbDef delayedCredentialDb2DbDef = (DelayedCredentialDb2DbDef)theEObject;
                T result = caseDelayedCredentialDb2DbDef(delayedCredentialDb2DbDef);
                if (result == null) result = caseDb2DbDef(delayedCredentialDb2DbDef);
                if (result == null) result = caseDelayedCredentialDbDef(delayedCredentialDb2DbDef);
                if (result == null) result = caseDatabaseDef(delayedCredentialDb2DbDef);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 22:
            {
                DelayedCredentialPostgresDbDef delayedCredentialPostgresDbDef = (DelayedCredentialPostgresDbDef)theEObject;
                T result = caseDelayedCredentialPostgresDbDef(delayedCredentialPostgresDbDef);
                if (result == null) result = casePostgresqlDbDef(delayedCredentialPostgresDbDef);
                if (result == null) result = caseDelayedCredentialDbDef(delayedCredentialPostgresDbDef);
                if (result == null) result = caseDatabaseDef(delayedCredentialPostgresDbDef);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 23:
            {
                Schema schema = (Schema)theEObject;
                T result = caseSchema(schema);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            default: return defaultCase(theEObject);
        }
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Project</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Project</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseProject(Project object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Database Def</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Database Def</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseDatabaseDef(DatabaseDef object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Plan</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Plan</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T casePlan(Plan object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Change Set Config</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Change Set Config</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseChangeSetConfig(ChangeSetConfig object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Mysql Db Def</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Mysql Db Def</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseMysqlDbDef(MysqlDbDef object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Oracle Db Def</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Oracle Db Def</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseOracleDbDef(OracleDbDef object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Sql Server Db Def</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Sql Server Db Def</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseSqlServerDbDef(SqlServerDbDef object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Hsql Db Def</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Hsql Db Def</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseHsqlDbDef(HsqlDbDef object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>H2 Db Def</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>H2 Db Def</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseH2DbDef(H2DbDef object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Step</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Step</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseStep(Step object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Db2 Db Def</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Db2 Db Def</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseDb2DbDef(Db2DbDef object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Generic Db Def</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Generic Db Def</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseGenericDbDef(GenericDbDef object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Postgresql Db Def</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Postgresql Db Def</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T casePostgresqlDbDef(PostgresqlDbDef object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Release Label</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Release Label</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseReleaseLabel(ReleaseLabel object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Delayed Credential Db Def</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Delayed Credential Db Def</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseDelayedCredentialDbDef(DelayedCredentialDbDef object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Credential Provider</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Credential Provider</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseCredentialProvider(CredentialProvider object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Delayed Credential Oracle Db Def</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Delayed Credential Oracle Db Def</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseDelayedCredentialOracleDbDef(DelayedCredentialOracleDbDef object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Delayed Credential Mysql Db Def</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Delayed Credential Mysql Db Def</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseDelayedCredentialMysqlDbDef(DelayedCredentialMysqlDbDef object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Delayed Credential Sql Server Db Def</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Delayed Credential Sql Server Db Def</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseDelayedCredentialSqlServerDbDef(DelayedCredentialSqlServerDbDef object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Delayed Credential Hsql Db Def</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Delayed Credential Hsql Db Def</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseDelayedCredentialHsqlDbDef(DelayedCredentialHsqlDbDef object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Delayed Credential H2 Db Def</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Delayed Credential H2 Db Def</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseDelayedCredentialH2DbDef(DelayedCredentialH2DbDef object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Delayed Credential Db2 Db Def</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Delayed Credential Db2 Db Def</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseDelayedCredentialDb2DbDef(DelayedCredentialDb2DbDef object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Delayed Credential Postgres Db Def</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Delayed Credential Postgres Db Def</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseDelayedCredentialPostgresDbDef(DelayedCredentialPostgresDbDef object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Schema</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Schema</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseSchema(Schema object)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch, but this is the last case anyway.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject)
     * @generated
     */
    public T defaultCase(EObject object)
    {
        return null;
    }

}
