/*
 * Rolls back every change set applied after a given calendar date or date-time. The constructor
 * parses the user's string into dateToRollbackTo and throws if it is missing or unreadable, so
 * every later method can rely on a non-null date. At run time the requested date is adjusted
 * against the database's change history by ChangeSetUtils.calcDate. Liquibase rolls back to the
 * adjusted date; if no date is found, no rollback is attempted and a failed result is recorded
 * instead. Preview and real runs differ only in how the Liquibase instance is created and in
 * gathering the would-be rollbacks after a preview.
 */
package com.dradedex.hammer.core.rollback.v2.rollbackservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This rollback service is invoked when user requests rollback to custom specified calendar date given as string.
 */
public class DateRollbackService extends AbstractRollbackService {

  private static final Logger LOGGER = LoggerFactory.getLogger(DateRollbackService.class);

  /**
   * Date part of both accepted input forms; the time part is added in parseRollbackSpecifier.
   */
  private static final String ROLLBACK_DATE_FORMAT = "yyyy-MM-dd";

  /**
   * Set only by parseRollbackSpecifier during construction.
   */
  private Date dateToRollbackTo;

  public DateRollbackService(String parameterValue, Project project, Database database, DatabaseDef dbDef,
      ChangeExecListener listener, DeployResult result, DradedexLiquibaseService liquibaseService) {
    super(project, database, dbDef, listener, result, liquibaseService);
    parseRollbackSpecifier(parameterValue);
  }

  @Override
  protected void runRollbackInPreviewMode() throws DriverClassPathException, LiquibaseException {
    // Must be assigned before runRollbackCommon, which uses the liquibase field.
    liquibase = LiquibaseAPIUtils.initLiquibasePreviewRollback(database, project.getChangelogPath(),
        ProjectStructure.getChangelogResourcesFolder(project));

    runRollbackCommon();

    // Collects, from the preview Liquibase instance, the change sets that the date rollback would
    // undo.
    gatherWillRollbackChangeSets(rollbackResult, liquibase);
  }

  @Override
  protected void runRollback() throws DriverClassPathException, LiquibaseException {
    liquibase = LiquibaseAPIUtils.initLiquibaseRollback(project, dbDef, database,
        project.getChangelogPath(), ProjectStructure.getChangelogResourcesFolder(project));
    runRollbackCommon();
  }

  private void runRollbackCommon() throws DriverClassPathException, LiquibaseException {
    liquibase.setChangeExecListener(getInitializedChangeExecListener());
    Date actualRollbackDate = dateToRollbackTo;
    // The calculated date comes from the requested date and the change history read from the
    // database; null means no suitable date was found.
    Date calculatedDate = ChangeSetUtils.calcDate(dateToRollbackTo, LiquibaseAPIUtils.getChangeHistory(database));

    if (calculatedDate != null) {
      actualRollbackDate = calculatedDate;
      // Uses the calculated date, not the requested one, so the rollback point matches an entry in
      // the change history.
      liquibase.rollback(actualRollbackDate, dbDef.getContexts());
      // The message reports the date the user asked for, even when the calculated date differs.
      rollbackResult.setRunSuccessful(true,
          String.format("Rollback to date %s successful.", dateToRollbackTo.toString()));
    } else {
      String summaryMessage = "Rollback to date " + dateToRollbackTo.toString()
          + " was not successful.\nUnable to find the rollback date";
      // A missing date is reported as a failed result rather than thrown, so the caller still gets
      // a result and the warning.
      rollbackResult.setRunSuccessful(false, summaryMessage);
      LOGGER.warn(summaryMessage);
    }
  }

  @Override
  protected String getSummaryErrorMessage() {
    return String.format("Rollback to date %s was not successful. ", dateToRollbackTo.toString());
  }

  /**
   * This method checks the validity of rollbackSpecifier and parses the string.
   * The input is tested by <code>SimpleDateFormat.parse</code>
   *
   * @param rollbackSpecifier A date according to "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss"
   */
  private void parseRollbackSpecifier(String rollbackSpecifier) {
    if (rollbackSpecifier != null && !rollbackSpecifier.isEmpty()) {
      try {
        String dateString = rollbackSpecifier;
        DateFormat sdf = new SimpleDateFormat(ROLLBACK_DATE_FORMAT + " HH:mm:ss");
        // A value with no space is taken as a date only, so the time 23:59:59 is appended and the
        // whole of that day is kept; a value with a space is parsed with the given hours, minutes
        // and seconds.
        if (rollbackSpecifier.split(" ").length == 1) {
          dateString += "_235959";
          sdf = new SimpleDateFormat(ROLLBACK_DATE_FORMAT + "_HHmmss");
        }
        // The pattern covers the appended end-of-day suffix or the given time part, so both
        // take part in the result.
        dateToRollbackTo = sdf.parse(dateString);
      } catch (ParseException e) {
        // The ParseException is not passed on as a cause, so only this message, with the raw
        // input, reaches the caller.
        String errMessage = "Unable to parse date string " + rollbackSpecifier + ".";
        LOGGER.error(errMessage);
        throw new RuntimeException(errMessage);
      }
    } else {
      // Null and empty input are rejected the same way, during construction.
      LOGGER.error("No date input specified.");
      throw new RuntimeException("No date input specified.");
    }
  }
}
