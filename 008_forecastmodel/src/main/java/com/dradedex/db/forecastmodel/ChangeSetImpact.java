/*
 * Groups the per-change impacts of one changeset under its changeset key, with author, creation
 * date, labels, contexts, version, version deploy strategy, and the name and path of its source
 * file. Overall fields hold the aggregate result, execution output, executed SQL and total
 * duration, beside lists of messages, rule responses and impacts. Unlike ChangeImpact and
 * ChangeSetDetails it declares no load or save.
 */
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ChangeSetImpact extends EObject {
    
    ChangesetKey getChangesetKey();
    void setChangesetKey(ChangesetKey changesetKey);

    String getAuthor();
    void setAuthor(String author);

    String getCreatedDate();
    void setCreatedDate(String created_date);

    String getLabels();
    void setLabels(String labels);
    
    String getContexts();
    void setContexts(String contexts);

    String getVersion();
    void setVersion(String version);

    String getVersionDeployStrategy();
    void setVersionDeployStrategy(String version_deploy_strategy);

    String getOrigFileName();
    void setOrigFileName(String originalFilePath);

    String getOrigFilePath();
    void setOrigFilePath(String originalFilePath);
    
    EList<ChangeImpact> getChangeImpacts();
    
    String getOverallChangeSetResult();
    void setOverallChangeSetResult(String overall_changeset_result);

    String getOverallExecutionOutput();
    void setOverallExecutionOutput(String overall_execution_output);

    String getOverallExecutedSQL();
    void setOverallExecutedSQL(String overall_executed_sql);
    
    EList<Message> getMessages();

    EList<RuleResponse> getRuleResponses();

    EList<Impact> getImpacts();

    long getOverallDurationMS();
    void setOverallDurationMS(long durationMS);

}
