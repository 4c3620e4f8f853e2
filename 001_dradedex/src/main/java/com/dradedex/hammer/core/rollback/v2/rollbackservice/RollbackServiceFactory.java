/*
 * Turns a "type:value" strategy string into the matching rollback service. RollbackType.typeFrom
 * picks the type from the string and valueFrom cuts out the part after the first colon, which each
 * service parses in its own way. The last deployed change sets are always looked up first, even
 * for strategies that do not use them. Both last-deploy count strategies get a
 * LastDeployCountRollbackService; the plain last-deploy strategy builds its count from how many
 * change sets were last deployed.
 */
package com.dradedex.hammer.core.rollback.v2.rollbackservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import java.util.List;

import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;

/**
 * This factory creates the needed rollback service as determined by the user.
 */
public class RollbackServiceFactory {

  public RollbackService createRollbackService(String strategy, Project project, Database database, DatabaseDef dbDef,
      DradedexLiquibaseService liquibaseService, ChangeExecListener listener, DeployResult result) {
    // Looked up for every strategy, so this database access happens even for date, tag or
    // change-id rollbacks.
    List<DradedexChangeSetStatus> lastDeployed = ChangeSetAndRollbackUtils.getLastDeployedChangeSets(strategy,
        project, database, dbDef);
    RollbackType type = RollbackType.typeFrom(strategy);
    String parameterValue = valueFrom(strategy);

    switch (type) {
    case CHANGEID:
      return new ChangeIdRollbackService(parameterValue, project, database, dbDef, listener, result,
          liquibaseService);
    case CHANGEID_AUTHOR:
      return new ChangeIdAuthorPreciseRollbackService(parameterValue, project, database, dbDef, listener, result,
          liquibaseService);
    case LAST_DEPLOY_COUNT:
      return new LastDeployCountRollbackService(parameterValue, project, database, dbDef, listener, result,
          liquibaseService, lastDeployed);
    case COUNT:
      return new CountRollbackService(parameterValue, project, database, dbDef, listener, result,
          liquibaseService, lastDeployed);
    case DATE:
      return new DateRollbackService(parameterValue, project, database, dbDef, listener, result,
          liquibaseService);
    case TAG:
      return new TagRollbackService(parameterValue, project, database, dbDef, listener, result,
          liquibaseService);
    // The last-label strategy ignores the parameter value; the label comes from the database
    // history.
    case LASTLABEL:
      return new LabelRollbackService(project, database, dbDef, listener, result, liquibaseService);
    case LASTDEPLOY:
      // The count is the size of the last deployed list, for example 4 change sets give "4", so
      // the whole last deployment is the target.
      return new LastDeployCountRollbackService(createCountString(lastDeployed), project, database, dbDef,
          listener, result, liquibaseService, lastDeployed);
    default:
      // Any type without a case here fails at creation time instead of returning null.
      throw new RuntimeException("rollback by " + type + " not yet implemented.");
    }
  }

  /**
   * This method extracts the value part of the "type:value" string presented to the rollback service.
   * 
   * @param delta Rollback string passed to service, e.g. <code>uuid:XYZZY</code>.
   * @return everything after the first colon, e.g. <code>XYZZY</code> in this example case.
   */
  private static String valueFrom(String delta) {
    // indexOf returns -1 when there is no colon, so the whole string is returned; for "count:3"
    // the result is "3", and for "a:b:c" it is "b:c".
    return delta.substring(delta.indexOf(":") + 1);
  }
  
  private static String createCountString(List<DradedexChangeSetStatus> lastDeployed) {
    return Integer.toString(lastDeployed.size());
  }
}
