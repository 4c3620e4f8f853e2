package com.dradedex.db.forecastmodel.util;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangeSetDetails;
import com.dradedex.db.forecastmodel.ChangeSetImpact;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.ClientDetails;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.db.forecastmodel.DeployPackagerPhase;
import com.dradedex.db.forecastmodel.DeployPackagerResults;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.Impact;
import com.dradedex.db.forecastmodel.LogAndReportInfo;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.OpDatabase;
import com.dradedex.db.forecastmodel.Relationship;
import com.dradedex.db.forecastmodel.RelationshipChangeContext;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.db.forecastmodel.StoredLogicValidityStateChange;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.db.forecastmodel.TableMod;

import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.dradedex.db.forecastmodel.ForecastModelPackage
 * @generated
 */
public class ForecastModelAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static ForecastModelPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ForecastModelAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = ForecastModelPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc -->
	 * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
	 * <!-- end-user-doc -->
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	@Override
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			if (((EObject)object).eClass().getEPackage() == modelPackage) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ForecastModelSwitch<Adapter> modelSwitch =
		new ForecastModelSwitch<Adapter>() {
			@Override
			public Adapter caseForecast(Forecast object) {
				return createForecastAdapter();
			}
			@Override
			public Adapter caseTableMod(TableMod object) {
				return createTableModAdapter();
			}
			@Override
			public Adapter caseChangeImpact(ChangeImpact object) {
				return createChangeImpactAdapter();
			}
			@Override
			public Adapter caseChangeSetImpact(ChangeSetImpact object) {
				return createChangeSetImpactAdapter();
			}
			@Override
			public Adapter caseImpact(Impact object) {
				return createImpactAdapter();
			}
			@Override
			public Adapter caseChangeContext(ChangeContext object) {
				return createChangeContextAdapter();
			}
			@Override
			public Adapter caseTableChangeContext(TableChangeContext object) {
				return createTableChangeContextAdapter();
			}
			@Override
			public Adapter caseRelationshipChangeContext(RelationshipChangeContext object) {
				return createRelationshipChangeContextAdapter();
			}
			@Override
			public Adapter caseContextColumn(ContextColumn object) {
				return createContextColumnAdapter();
			}
			@Override
			public Adapter caseRelationship(Relationship object) {
				return createRelationshipAdapter();
			}
			@Override
			public Adapter caseOpDatabase(OpDatabase object) {
				return createOpDatabaseAdapter();
			}
			@Override
			public Adapter caseMessage(Message object) {
				return createMessageAdapter();
			}
			@Override
			public Adapter caseRuleResponse(RuleResponse object) {
				return createRuleResponseAdapter();
			}
			@Override
			public Adapter caseStringToChangeImpactMap(Map.Entry<String, ChangeImpact> object) {
				return createStringToChangeImpactMapAdapter();
			}
			@Override
			public Adapter caseStoredLogicValidityStateChange(StoredLogicValidityStateChange object) {
				return createStoredLogicValidityStateChangeAdapter();
			}
			@Override
			public Adapter caseComparable(Comparable object) {
				return createComparableAdapter();
			}
			@Override
			public Adapter caseChangesetKey(ChangesetKey object) {
				return createChangesetKeyAdapter();
			}
			@Override
			public Adapter caseAuditDbReturn(AuditDbReturn object) {
				return createAuditDbReturnAdapter();
			}
			@Override
			public Adapter caseClientDetails(ClientDetails object) {
				return createClientDetailsAdapter();
			}
			@Override
			public Adapter caseChangeSetDetails(ChangeSetDetails object) {
				return createChangeSetDetailsAdapter();
			}
			@Override
			public Adapter caseDeployPackagerResults(DeployPackagerResults object) {
				return createDeployPackagerResultsAdapter();
			}
			@Override
			public Adapter caseDeployPackagerPhase(DeployPackagerPhase object) {
				return createDeployPackagerPhaseAdapter();
			}
			@Override
			public Adapter caseLogAndReportInfo(LogAndReportInfo object) {
				return createLogAndReportInfoAdapter();
			}
			@Override
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.Forecast <em>Forecast</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.Forecast
	 * @generated
	 */
	public Adapter createForecastAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.TableMod <em>Table Mod</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.TableMod
	 * @generated
	 */
	public Adapter createTableModAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.ChangeImpact <em>Change Impact</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.ChangeImpact
	 * @generated
	 */
	public Adapter createChangeImpactAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.ChangeSetImpact <em>Change Set Impact</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.ChangeSetImpact
	 * @generated
	 */
	public Adapter createChangeSetImpactAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.Impact <em>Impact</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.Impact
	 * @generated
	 */
	public Adapter createImpactAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.ChangeContext <em>Change Context</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.ChangeContext
	 * @generated
	 */
	public Adapter createChangeContextAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.TableChangeContext <em>Table Change Context</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.TableChangeContext
	 * @generated
	 */
	public Adapter createTableChangeContextAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.RelationshipChangeContext <em>Relationship Change Context</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.RelationshipChangeContext
	 * @generated
	 */
	public Adapter createRelationshipChangeContextAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.ContextColumn <em>Context Column</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.ContextColumn
	 * @generated
	 */
	public Adapter createContextColumnAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.Relationship <em>Relationship</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.Relationship
	 * @generated
	 */
	public Adapter createRelationshipAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.OpDatabase <em>Database</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.OpDatabase
	 * @generated
	 */
	public Adapter createOpDatabaseAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.Message <em>Message</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.Message
	 * @generated
	 */
	public Adapter createMessageAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.RuleResponse <em>Rule Response</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.RuleResponse
	 * @generated
	 */
	public Adapter createRuleResponseAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link java.util.Map.Entry <em>String To Change Impact Map</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see java.util.Map.Entry
	 * @generated
	 */
	public Adapter createStringToChangeImpactMapAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.StoredLogicValidityStateChange <em>Stored Logic Validity State Change</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.StoredLogicValidityStateChange
	 * @generated
	 */
	public Adapter createStoredLogicValidityStateChangeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link java.lang.Comparable <em>Comparable</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see java.lang.Comparable
	 * @generated
	 */
	public Adapter createComparableAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.ChangesetKey <em>Changeset Key</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.ChangesetKey
	 * @generated
	 */
	public Adapter createChangesetKeyAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.AuditDbReturn <em>Audit Db Return</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.AuditDbReturn
	 * @generated
	 */
	public Adapter createAuditDbReturnAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.ClientDetails <em>Client Details</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.ClientDetails
	 * @generated
	 */
	public Adapter createClientDetailsAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.ChangeSetDetails <em>Change Set Details</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.ChangeSetDetails
	 * @generated
	 */
	public Adapter createChangeSetDetailsAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.DeployPackagerResults <em>Deploy Packager Results</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.DeployPackagerResults
	 * @generated
	 */
	public Adapter createDeployPackagerResultsAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.DeployPackagerPhase <em>Deploy Packager Phase</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.DeployPackagerPhase
	 * @generated
	 */
	public Adapter createDeployPackagerPhaseAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.forecastmodel.LogAndReportInfo <em>Log And Report Info</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.dradedex.db.forecastmodel.LogAndReportInfo
	 * @generated
	 */
	public Adapter createLogAndReportInfoAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

}
