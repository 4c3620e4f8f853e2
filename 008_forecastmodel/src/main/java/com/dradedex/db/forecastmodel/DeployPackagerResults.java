/*
 * Summarizes a whole packaging run: the project, pipeline and database definition it ran for,
 * whether packaging succeeded with an overall status message, contexts and labels, start and stop
 * times with a total time string, and the log path. It also records the system and database users,
 * dbms, merge mode, whether SCM and a manifest were used and where the manifest lies, whether a
 * backup is created, and untyped property maps. Phases, log and report entries and rule responses
 * collect in three lists.
 */
package com.dradedex.db.forecastmodel;

import java.util.Date;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface DeployPackagerResults extends EObject {

    String getProjectName();
    void setProjectName(String projectName);

    String getPipeline();
    void setPipeline(String pipeline);

    String getDbDefName();
    void setDbDefName(String dbDefName);

    boolean isPackagingSuccessful();
    void setPackagingSuccessful(boolean packagingSuccessful);

    String getOverallStatusMessage();
    void setOverallStatusMessage(String OverallStatusMessage);

    String getContexts();
    void setContexts(String contextString);

    String getLabels();
    void setLabels(String labelString);

    Date getStartTime();
    void setStartTime(Date startTime);

    Date getStopTime();
    void setStopTime(Date stopTime);

    String getTotalTime();
    void setTotalTime(String totalTime);

    String getLogPath();
    void setLogPath(String logPath);

    String getSystemUser();
    void setSystemUser(String systemUser);

    String getSystemName();
    void setSystemName(String systemName);

    String getDbms();
    void setDbms(String dbms);

    String getDbUserName();
    void setDbUserName(String dbUserName);

    String getMergeMode();
    void setMergeMode(String mergeMode);

    boolean isUseScm();
    void setUseScm(boolean useScm);

    boolean isUseManifest();
    void setUseManifest(boolean useManifest);

    String getManifestLocation();
    void setManifestLocation(String manifestLocation);

    boolean isDbDefDeploy();
    void setDbDefDeploy(boolean dbDefDeploy);

    Map<?, ?> getProperties();
    void setProperties(Map<?, ?> properties);

    EList<DeployPackagerPhase> getPhases();

    /**
     * Typed as Object, so a reader must cast whatever was stored here.
     */
    Object getPackagerInfo();
    void setPackagerInfo(Object Outcome);

    boolean isCreateDatabaseBackup();
    void setCreateDatabaseBackup(boolean createDatabaseBackup);

    EList<LogAndReportInfo> getLogsAndReports();

    EList<RuleResponse> getRuleResponses();

    boolean isFailOnForecastError();
    void setFailOnForecastError(boolean failOnForecastError);

    /**
     * Kept apart from failOnForecastError so that a false there can be told apart from a value
     * never set.
     */
    boolean isFailOnForecastErrorSet();
    void setFailOnForecastErrorSet(boolean failOnForecastErrorSet);

    Map<?, ?> getAdditionalInfoMap();

    void setAdditionalInfoMap(Map<?, ?> additionalInfoMap);

}
