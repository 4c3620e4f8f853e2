/*
 * Describes one changeset: id, author, path, checksum, target dbms, labels and contexts, the
 * failOnError, runAlways and runOnChange flags, the onValidationFail setting, and its outcome as a
 * Result with an error message. load and save exchange it with an audit database over JDBC under a
 * database key, and save also needs the database type.
 */
package com.dradedex.db.forecastmodel;

import java.sql.Connection;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ChangeSetDetails extends EObject {

    String getId();

    void setId(String id);

    String getAuthor();

    void setAuthor(String author);

    String getPath();

    void setPath(String path);

    String getChecksum();

    void setChecksum(String checksum);

    String getDbms();

    void setDbms(String dbms);

    EList<String> getLabels();

    String getContexts();

    void setContexts(String contextString);

    boolean isFailOnError();

    void setFailOnError(boolean failOnError);
    
    String getOnValidationFail();

    void setOnValidationFail(String onValidationFail);

    boolean isRunAlways();

    void setRunAlways(boolean runAlways);

    boolean isRunOnChange();

    void setRunOnChange(boolean runOnChange);

    String getErrorMessage();

    void setErrorMessage(String errorMessage);

    Result getResult();

    void setResult(Result result);
    
    AuditDbReturn load(Connection connection, long database_key);
    AuditDbReturn save(DBType dbType, Connection connection, long database_key);
}
