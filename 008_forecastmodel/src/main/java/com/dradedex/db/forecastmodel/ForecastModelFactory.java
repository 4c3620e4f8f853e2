package com.dradedex.db.forecastmodel;

import com.dradedex.db.forecastmodel.impl.ForecastModelFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * EMF factory for every model type. eINSTANCE is created once, when the interface is first loaded.
 */
public interface ForecastModelFactory extends EFactory {
    /**
     * The singleton instance of the factory.
     */
    ForecastModelFactory eINSTANCE = ForecastModelFactoryImpl.init();

    /**
     * Returns a new object of class '<em>Forecast</em>'.
     * @return a new object of class '<em>Forecast</em>'.
     */
    Forecast createForecast();

    /**
     * Returns a new object of class '<em>Table Mod</em>'.
     * @return a new object of class '<em>Table Mod</em>'.
     */
    TableMod createTableMod();

    /**
     * Returns a new object of class '<em>Change Impact</em>'.
     * @return a new object of class '<em>Change Impact</em>'.
     */
    ChangeImpact createChangeImpact();

    /**
     * Returns a new object of class '<em>Change Set Impact</em>'.
     * @return a new object of class '<em>Change Set Impact</em>'.
     */
    ChangeSetImpact createChangeSetImpact();

    /**
     * Returns a new object of class '<em>Impact</em>'.
     * @return a new object of class '<em>Impact</em>'.
     */
    Impact createImpact();

    /**
     * Returns a new object of class '<em>Change Context</em>'.
     * @return a new object of class '<em>Change Context</em>'.
     */
    ChangeContext createChangeContext();

    /**
     * Returns a new object of class '<em>Table Change Context</em>'.
     * @return a new object of class '<em>Table Change Context</em>'.
     */
    TableChangeContext createTableChangeContext();

    /**
     * Returns a new object of class '<em>Relationship Change Context</em>'.
     * @return a new object of class '<em>Relationship Change Context</em>'.
     */
    RelationshipChangeContext createRelationshipChangeContext();

    /**
     * Returns a new object of class '<em>Context Column</em>'.
     * @return a new object of class '<em>Context Column</em>'.
     */
    ContextColumn createContextColumn();

    /**
     * Returns a new object of class '<em>Relationship</em>'.
     * @return a new object of class '<em>Relationship</em>'.
     */
    Relationship createRelationship();

    /**
     * Returns a new object of class '<em>Op Database</em>'.
     * @return a new object of class '<em>Op Database</em>'.
     */
    OpDatabase createOpDatabase();

    /**
     * Returns a new object of class '<em>Message</em>'.
     * @return a new object of class '<em>Message</em>'.
     */
    Message createMessage();

    /**
     * Returns a new object of class '<em>Rule Response</em>'.
     * @return a new object of class '<em>Rule Response</em>'.
     */
    RuleResponse createRuleResponse();

    /**
     * Returns a new object of class '<em>Stored Logic Validity State Change</em>'.
     * @return a new object of class '<em>Stored Logic Validity State Change</em>'.
     */
    StoredLogicValidityStateChange createStoredLogicValidityStateChange();

    /**
     * Returns a new object of class '<em>Changeset Key</em>'.
     * @return a new object of class '<em>Changeset Key</em>'.
     */
    ChangesetKey createChangesetKey();

    /**
     * Returns a new object of class '<em>Audit Db Return</em>'.
     * @return a new object of class '<em>Audit Db Return</em>'.
     */
    AuditDbReturn createAuditDbReturn();

    /**
     * Returns a new object of class '<em>Client Details</em>'.
     * @return a new object of class '<em>Client Details</em>'.
     */
    ClientDetails createClientDetails();

    /**
     * Returns a new object of class '<em>Change Set Details</em>'.
     * @return a new object of class '<em>Change Set Details</em>'.
     */
    ChangeSetDetails createChangeSetDetails();

    /**
     * Returns a new object of class '<em>Deploy Packager Results</em>'.
     * @return a new object of class '<em>Deploy Packager Results</em>'.
     */
    DeployPackagerResults createDeployPackagerResults();

    /**
     * Returns a new object of class '<em>Deploy Packager Phase</em>'.
     * @return a new object of class '<em>Deploy Packager Phase</em>'.
     */
    DeployPackagerPhase createDeployPackagerPhase();

    /**
     * Returns a new object of class '<em>Log And Report Info</em>'.
     * @return a new object of class '<em>Log And Report Info</em>'.
     */
    LogAndReportInfo createLogAndReportInfo();

    /**
     * Returns the package supported by this factory.
     * @return the package supported by this factory.
     */
    ForecastModelPackage getForecastModelPackage();

} //ForecastModelFactory
