/*
 * Describes the target database of an operation: vendor, version, engine, JDBC driver and its
 * versions, user name, URL, host and port, SID, service name, database name, application and
 * instance names, schema list and environment, plus lastState and step strings. load reads it from
 * an audit database, and save writes it there, also taking the database type, the operation's
 * ActionType and a log path.
 */
package com.dradedex.db.forecastmodel;

import java.sql.Connection;

import org.eclipse.emf.ecore.EObject;

public interface OpDatabase extends EObject {
    String getVendor();
    void setVendor(String vendor);

    String getVersion();
    void setVersion(String version);

    String getDriver();
    void setDriver(String driver);
    
    String getDriverVersion();
    void setDriverVersion(String driverVersion);

    String getJdbcVersion();
    void setJdbcVersion(String jdbcVersion);

    String getEngine();
    void setEngine(String engine);

    String getUsername();
    void setUsername(String username);

    String getUrl();
    void setUrl(String url);

    String getHost();
    void setHost(String host);

    int getPort();
    void setPort(int port);

    String getSid();
    void setSid(String sid);

    String getServiceName();
    void setServiceName(String serviceName);

    String getDbname();
    void setDbname(String dbname);

    String getApplicationName();
    void setApplicationName(String applicationName);

    String getInstanceName();
    void setInstanceName(String instanceName);

    String getSchemaList();
    void setSchemaList(String schemaString);

    String getEnvironment();
    void setEnvironment(String environment);

    String getLastState();
    void setLastState(String lastState);

    String getStep();
    void setStep(String step);
    
    AuditDbReturn load(Connection cn);
    AuditDbReturn save(DBType dbType, ActionType actionType, String logPath, Connection connection);
}
