/*
 * Models one forecast or deployment operation end to end: who ran it and where (client details,
 * profile, database reference and an OpDatabase), which changesets it covered, and what they would
 * do or did. Change impacts are kept in a string-keyed map, with failed ones in a second map,
 * while changeset impacts, table modifications, rule responses, log messages and stored-logic
 * validity changes sit in lists. Totals for rows touched and values deleted, generated forward and
 * rollback SQL with their paths, timing, and several application-database ids sit alongside. load
 * reads it from an audit database, and save writes it there with the command line and database
 * type.
 */
package com.dradedex.db.forecastmodel;

import com.dradedex.db.project.StoredLogicValidityAction;

import java.sql.Connection;
import java.util.Date;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.PropertyType;

public interface Forecast extends EObject {
    
    String getOpname();
    void setOpname(String opname);

    Date getOpdate();
    void setOpdate(Date opdate);

    ClientDetails getClientDetails();
    void setClientDetails(ClientDetails clientDetails);
    
    String getProfileName();
    void setProfileName(String profileName);

    String getDbRef();
    void setDbRef(String dbRef);

    EList<TableMod> getTableMods();
    
    long getTotalRowsTouched();
    void setTotalRowsTouched(long totalRowsTouched);
    
    long getTotalValuesDeleted();
    void setTotalValuesDeleted(long totalValuesDeleted);
    
    EMap<String, ChangeImpact> getChangeImpacts();
    
    OpDatabase getDb();
    void setDb(OpDatabase db);
    
    Result getDeployResult();
    void setDeployResult(Result deployResult);

    EList<ChangeSetDetails> getChangeSets();
    
    String getDescription();
    void setDescription(String description);
    
    int getTotalChangeSets();
    void setTotalChangeSets(int totalChangeSets);
    
    /**
     * A map separate from getChangeImpacts; nothing in this interface ties the two together, so an
     * implementation must keep them consistent itself.
     */
    EMap<String, ChangeImpact> getFailedChangeImpacts();

    EList<String> getSchemas();

    EList<String> getActualSchemas();
    
    String getDeploymentId();
    void setDeploymentId(String deploymentId);
    
    String getDeploymentUuid();
    void setDeploymentUuid(String deploymentId);

    String getPipeline();
    void setPipeline(String pipeline);
    
    String getMissingProperties();
    void setMissingProperties(String missingProperties);

    EList<PropertyType> getUsedProperties();
    
    long getAppdbPipelineStepId();
    void setAppdbPipelineStepId(long appdbPipelineStepId);

    long getAppdbPipelineId();
    void setAppdbPipelineId(long appdbPipelineId);

    long getAppdbProjectId();
    void setAppdbProjectId(long appdbProjectId);

    long getAppdbEnvironmentId();
    void setAppdbEnvironmentId(long appdbEnvironmentId);
    
    long getAppdbOperationId();
    /**
     * The parameter is named operationsKey, the same name the save methods of ChangeImpact and
     * Message and the AuditDbReturn fields use for their key.
     */
    void setAppdbOperationId(long operationsKey);
    
    long getAppdbPackagerId();
    void setAppdbPackagerId(long appdbPackagerId);
    
    String getEnableRowCount();
    void setEnableRowCount(String enableRowCount);
    
    StoredLogicValidityAction getStoredLogicValidityAction();
    void setStoredLogicValidityAction(StoredLogicValidityAction storedLogicValidityAction);

    boolean isStoredLogicValidityActionOverride();
    void setStoredLogicValidityActionOverride(boolean storedLogicValidityActionOverride);

    EList<ChangeSetImpact> getChangeSetImpacts();

    String getRollbackMode();
    void setRollbackMode(String rollbackMode);
    
    /**
     * No setter is declared for these three, so the implementation derives them rather than a
     * caller storing them.
     */
    String getLabelsAsString();
    
    String getContextsForReport();
    String getLabelsForReport();

    String getProjectName();
    void setProjectName(String projectName);

    String getAuditId();
    void setAuditId(String auditId);

    String getDeployThreshold();
    void setDeployThreshold(String deployThreshold);

    EList<Message> getLog();

    boolean isPredictedSuccess();
    void setPredictedSuccess(boolean predictedSuccess);
    
    /**
     * Says which kind of operation this record describes, one of the ActionType constants from
     * DEPLOY to PACKAGE.
     */
    ActionType getActionType();
    void setActionType(ActionType actionType);
    
    boolean isRunResult();
    void setRunResult(boolean runResult);
    
    boolean isRunSuccessful();
    void setRunSuccessful(boolean runSuccessful);

    String getContexts();
    void setContexts(String contextString);

    String getLabels();
    void setLabels(String labelString);

    String getValiditySetting();
    void setValiditySetting(String validityForecastAction);

    String getGenSQL();
    void setGenSQL(String genSQL);
    
    String getGenRollbackSQL();
    void setGenRollbackSQL(String genRollbackSQL);
    
    String getGenSqlPath();
    void setGenSqlPath(String genSqlPath);
    
    String getGenRollbackSqlPath();
    void setGenRollbackSqlPath(String genRollbackSqlPath);
    
    boolean isInvalidStoredObjectInChanged();
    
    EList<RuleResponse> getRuleResponses();
    
    EList<StoredLogicValidityStateChange> getStoredLogicStateChanges();
    EList<StoredLogicValidityStateChange> getStoredLogicInvalidObjects();
    
    Date getStartTime();
    void setStartTime(Date startTime);
    
    Date getStopTime();
    void setStopTime(Date stopTime);
    
    String getTotalTime();
    void setTotalTime(String totalTime);
    
    String getDeployMode();
    void setDeployMode(String deployMode);
    
    String getLogPath();
    void setLogPath(String logPath);
    
    /**
     * Both return an AuditDbReturn, so success or failure is read from its return code and
     * message.
     */
    AuditDbReturn load(Connection cn);
    AuditDbReturn save(String cmdLine, DBType dbType, Connection connection);
    
    /**
     * The rule counts have no setters, so the implementation supplies them, presumably from the
     * rule responses.
     */
    int getCountRuleErrors();
    
    int getCountRuleWarnings();
    
    int getCountRuleInfos();

    boolean nonForecastedExist();

}
