/*
 * Rolls back all change sets applied by the most recent deployment, using the count logic it
 * inherits. Before the run, preRollback selects those last deployed change sets that cannot be
 * rolled back, tested against the database and changelog, and refuses to start if there is any,
 * listing each one in the exception message. The count itself is passed in by the factory, either
 * from the user's value or as the size of the last deployed list.
 */
package com.dradedex.hammer.core.rollback.v2.rollbackservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.CannotRollbackPredicate;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * This rollback service is invoked when user requests rollback by the number of changes applied in the last deployment.
 */
public class LastDeployCountRollbackService extends CountRollbackService {

  public LastDeployCountRollbackService(String parameterValue, Project project, Database database, DatabaseDef dbDef,
      ChangeExecListener listener, DeployResult result, DradedexLiquibaseService liquibaseService,
      List<DradedexChangeSetStatus> listOfLastDeployedChangeSets) {
    super(parameterValue, project, database, dbDef, listener, result, liquibaseService,
        listOfLastDeployedChangeSets);
  }

  @Override
  protected boolean preRollback() throws Exception {
    // The parent's checks run first; a false result from them is passed on without checking
    // rollback support.
    boolean isPreRollbackSuccessful = super.preRollback();
    if (!isPreRollbackSuccessful) {
      return false;
    }

    Collection<DradedexChangeSetStatus> unRollbackables =
      CollectionUtils.select(listOfLastDeployedChangeSets, new CannotRollbackPredicate(database, project.getChangelog()));

    // Any single change set without a rollback stops the whole run, so a deployment is never
    // partly rolled back here.
    if (!unRollbackables.isEmpty()) {
      List<String> messages = createMessageLines(unRollbackables);

      throw new RuntimeException("Unable to rollback all changes from last deployment.\n"
          + "The following changes do not have a rollback associated with them:\n\n"
          + StringUtils.join(messages, "\n"));
    }

    return true;
  }

  private List<String> createMessageLines(Collection<DradedexChangeSetStatus> unRollbackables) {
    List<String> messages = Lists.newArrayList();
    for (DradedexChangeSetStatus status : unRollbackables) {
      // Comments are preferred over the description; a status with neither gets no line. Example:
      // author "a", id "1", comments "x" gives "a - 1 x".
      if (status.getComments() != null) {
        messages.add(status.getAuthor() + " - " + status.getId() + " " + status.getComments());
      } else if (status.getDescription() != null) {
        messages.add(status.getAuthor() + " - " + status.getId() + " " + status.getDescription());
      }
    }
    // Ends the joined message with an empty line after the listed changes.
    messages.add("\n");
    return messages;
  }
}
