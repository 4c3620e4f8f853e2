/*
 * Models the result of one change in an operation: its data impacts, messages and rule responses,
 * the SQL it produced, failure and skip state, duration, line count and command output. A
 * changeset key ties it to its changeset, and an insert order places it among its siblings. It
 * loads itself from, and saves itself to, an audit database over a JDBC connection under an
 * operations key, and save also takes the database type and a ColumnTruncator. Short failure
 * message, warning, not-forecast and key string have getters only.
 */
package com.dradedex.db.forecastmodel;

import com.dradedex.db.forecastmodel.util.ColumnTruncator;

import java.sql.Connection;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ChangeImpact extends EObject {

    EList<Impact> getImpacts();
    
    String getChange();
    void setChange(String change);

    ChangesetKey getChangesetKey();
    void setChangesetKey(ChangesetKey changesetKey);
    
    EList<Message> getMessages();
    
    Object getChangeObject();
    void setChangeObject(Object changeObject);

    String getAuthor();
    void setAuthor(String author);
    
    boolean isCanRollback();
    void setCanRollback(boolean canrollback);

    EList<RuleResponse> getRuleResponses();

    EList<String> getSql();

    String getFailureMessage();
    void setFailureMessage(String failureMessage);

    boolean isSkipped();
    void setSkipped(boolean skipped);

    int getInsertOrder();
    void setInsertOrder(int insertOrder);

    String getSchema();
    void setSchema(String value);
    
    String getCommandOutput();
    void setCommandOutput(String commandOutput);
    
    String getCommandOutputFilename();
    void setCommandOutputFilename(String commandOutputFilename);
    
    long getDurationMS();
    void setDurationMS(long durationMS);
    
    String getDmcOperationId();
    void setDmcOperationId(String value);

    String getOperationType();
    void setOperationType(String value);
    
    long getNumberOfLines();
    void setNumberOfLines(long lines);
    
    String getShortFailureMessage();

    boolean isNotForecast();

    boolean isWarning();
    
    String getKeyString();
    
    AuditDbReturn load(Connection connection, long operationsKey);
    AuditDbReturn save(DBType dbType, Connection connection, long operationsKey, ColumnTruncator truncator);
}
