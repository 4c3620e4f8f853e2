/*
 * Rolls a versioned change set back by running an earlier version of the same change set instead
 * of a rollback block. locateRollbackChangeSet reads the change history and requires the change
 * set to be the highest deployed version of its origin file. It then asks the subclass's search
 * service for the changelog entry to return to and maps that entry to a parsed ChangeSet with the
 * same version and origin file. rollbackChangeSetToPreviousVersion checks eligibility, runs the
 * located change set between listener callbacks and deletes the run record. When nothing is
 * located, it records a failure on each listener's deploy result instead.
 */
package com.dradedex.hammer.core.rollback.v2.changeset.service;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.rollback.RollbackException;
import com.dradedex.hammer.core.rollback.v2.changeset.searchservice.ChangeSetToRollbackSearchService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.status.FailedChangeSet;
import com.dradedex.hammer.core.utils.StringUtils;
import com.google.common.collect.Iterables;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import liquibase.change.Change;
import liquibase.change.core.CreateViewChange;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.RanChangeSet;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;
import liquibase.exception.MigrationFailedException;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ChangeSetRollbackService {

  private static final Logger logger = LoggerFactory.getLogger(ChangeSetRollbackService.class);

  private static final String VERSION = "version";

  protected final Project project;
  protected final Database database;
  protected final DatabaseDef dbDef;


  protected ChangeSetRollbackService(Project project, Database database, DatabaseDef dbDef) {
    this.project = project;
    this.database = database;
    this.dbDef = dbDef;
  }

  /**
   * Both shown subclasses build a new search service on each call, passing this service's project,
   * database and definition.
   */
  protected abstract ChangeSetToRollbackSearchService getChangeSetToRollbackSearchService();

  public void rollbackChangeSetToPreviousVersion(ChangeSet changeSet, List<DradedexChangeExecListener> dradedexChangeExecListeners) throws LiquibaseException {
    // Eligibility is checked before any database work, and an ineligible change set fails the
    // migration instead of only warning.
    if (!isStoloWithoutRollbackOrViewWithLowerVersions(changeSet)) {
      throw new MigrationFailedException(changeSet, "Change set to rollback must be the lowest deployed Version to use Version 0 rollback");
    }

    Optional<ChangeSet> rollbackChangeSet = locateRollbackChangeSet(changeSet);
    if (rollbackChangeSet.isPresent()) {
      logger.info("Executing rollback with lower version change set {}", rollbackChangeSet.get().getId());

      DatabaseChangeLog databaseChangeLog = changeSet.getChangeLog();
      // Listeners are told about the change set being rolled back, not the one actually executed,
      // so the reported identity stays the original.
      dradedexChangeExecListeners.forEach(listener -> listener.willRun(changeSet, databaseChangeLog, this.database, ChangeSet.RunStatus.NOT_RAN));
      rollbackChangeSet.get().execute(databaseChangeLog, this.database);
      dradedexChangeExecListeners.forEach(listener -> listener.rolledBack(changeSet, databaseChangeLog, this.database));

      // The run record is removed only after execute returns; an exception from execute skips both
      // rolledBack and this removal.
      removeRanStatus(changeSet, this.database);
    } else {
      warnAboutRollbackFailureAndContinue(changeSet, dradedexChangeExecListeners);
    }
  }

  private static void removeRanStatus(ChangeSet changeSet, Database database) throws DatabaseException {
    database.removeRanStatus(changeSet);
    // The commit makes the deleted history row take effect at once rather than waiting for a later
    // transaction.
    database.commit();
    logger.info("Removed run status for change set {}", changeSet.getId());
  }

  private static void warnAboutRollbackFailureAndContinue(ChangeSet changeSet,
      List<DradedexChangeExecListener> dradedexChangeExecListeners) {
    String message = "WARN:  not rolling back " + changeSet.getId() + " because there is no Version 0 change set";
    logger.warn(message);

    // Each listener gets its own FailedChangeSet with the same message in its own deploy result,
    // and the method returns normally so deployment continues.
    for (DradedexChangeExecListener listener : dradedexChangeExecListeners) {
      FailedChangeSet failedChangeSet = new FailedChangeSet(changeSet, message);
      DeployResult deployResult = listener.getDeployResult();
      deployResult.failedChangeSets().add(failedChangeSet);
    }
  }

  /**
   * Returns false for any change set with a non-empty rollback block or with no version attribute.
   * A versioned change set containing a CreateViewChange qualifies only if a rollback change set
   * can be located, with lookup errors counted as not found. Any other versioned change set
   * qualifies when it is stored logic.
   */
  public boolean isStoloWithoutRollbackOrViewWithLowerVersions(ChangeSet changeSet) {
    if (changeSet.getRollback() != null && !changeSet.getRollback().getChanges().isEmpty()) {
      return false;
    }

    String versionString = (String) changeSet.getAttribute(VERSION);
    if (versionString != null && versionString.length() != 0) {
      boolean isStoredLogic = ChangeSetAndRollbackUtils.isStoredLogic(changeSet);

      if (containsViewChange(changeSet)) {
        return locateRollbackChangeSetAndSuppressExceptions(changeSet).isPresent();
      }

      return isStoredLogic;
    }

    return false;
  }

  private static boolean containsViewChange(ChangeSet changeSet) {
    for (Change change : changeSet.getChanges()) {
      if (change instanceof CreateViewChange) {
        return true;
      }
    }
    return false;
  }

  /**
   * Lookup errors are logged at warn level and become an empty result, which lets the eligibility
   * check run without throwing.
   */
  public Optional<ChangeSet> locateRollbackChangeSetAndSuppressExceptions(ChangeSet changeSet) {
    try {
      return locateRollbackChangeSet(changeSet);
    } catch (RollbackException e) {
      logger.warn("Rollback changeSet lookup has failed with message: {}", e.getMessage());
    }
    return Optional.empty();
  }

  public Optional<ChangeSet> locateRollbackChangeSet(ChangeSet changeSet) throws RollbackException {
    String versionString = (String) changeSet.getAttribute(VERSION);
    if (StringUtils.isEmpty(versionString)) {
      return Optional.empty();
    }

    DradedexLiquibaseService liquibaseService = ServiceFactory.INSTANCE.getLiquibaseService();
    List<RanChangeSet> changeHistory;
    try {
      changeHistory = liquibaseService.getChangeHistory(this.dbDef, this.database);
    } catch (DriverClassPathException | DatabaseException e) {
      // Driver or database errors while reading the history become a RollbackException whose
      // message names only the exception class.
      throw new RollbackException(String.format("Rollback ChangeSet for the ChangeSet with id '%s', author '%s' and version '%s' was not located because of %s. ",
          changeSet.getId(), changeSet.getAuthor(), versionString, e.getClass().toString()));
    }
    Map<String, RanChangeSet> changeHistoryMap = ChangeSetAndRollbackUtils.transformRanChangeSetToMap(changeHistory);
    // Groups use the key origFileName, a space, then origFilePath, the same form
    // getChangeSetFileKey builds from the parsed change set.
    Map<String, List<ChangeSetType>> groupedChangeSetsFromChangeLog = groupChangeSetsByFileNameAndPath(this.project.getChangelog().getChangeSet());

    // Rolling back a lower version is refused outright while a higher version of the same file has
    // run.
    if (!isChangeSetToRollbackTheHighestDeployedVersion(changeSet, groupedChangeSetsFromChangeLog, changeHistoryMap)) {
      throw new RollbackException(String.format(
          "The ChangeSet with id '%s', author '%s' and version '%s' can not be rolled back. The ChangeLog contains the ChangeSet that has a higher version",
          changeSet.getId(), changeSet.getAuthor(), versionString));
    }

    Optional<ChangeSetType> rollbackChangeSetType = getChangeSetToRollbackSearchService()
      .findChangeSetToRollback(changeSet, changeHistoryMap);

    if (rollbackChangeSetType.isEmpty()) {
      return Optional.empty();
    }

    DatabaseChangeLog databaseChangeLog = changeSet.getChangeLog();
    List<ChangeSet> changeSetList = databaseChangeLog.getChangeSets();

    int matchingVersion = rollbackChangeSetType.get().getVersion();
    // The search result is a changelog model entry. The ChangeSet to execute is the first one in
    // this change set's changelog with that version, origFilePath and origFileName; entries
    // without a version attribute are skipped.
    for (ChangeSet rollbackChangeSet : changeSetList) {
      if (!isMatchingVersion(rollbackChangeSet, matchingVersion)) {
        continue;
      }

      String candidateOrigFilePath = (String) rollbackChangeSet.getAttribute("origFilePath");
      String candidateOrigFileName = (String) rollbackChangeSet.getAttribute("origFileName");

      if (StringUtils.equals(candidateOrigFilePath, rollbackChangeSetType.get().getOrigFilePath())
              && StringUtils.equals(candidateOrigFileName, rollbackChangeSetType.get().getOrigFileName())) {
        return Optional.of(rollbackChangeSet);
      }
    }

    return Optional.empty();
  }

  private static Map<String, List<ChangeSetType>> groupChangeSetsByFileNameAndPath(List<ChangeSetType> changeSetsToGroup) {
    Map<String, List<ChangeSetType>> groupedChangeSetsByFileNameAndPath = new HashMap<>();

    for (ChangeSetType changeSetType : changeSetsToGroup) {
      String changeSetFileKey = changeSetType.getOrigFileName() + " " + changeSetType.getOrigFilePath();

      List<ChangeSetType> changeSetTypes = groupedChangeSetsByFileNameAndPath.get(changeSetFileKey);
      if (changeSetTypes == null) {
        changeSetTypes = new LinkedList<>();
        groupedChangeSetsByFileNameAndPath.put(changeSetFileKey, changeSetTypes);
      }
      changeSetTypes.add(changeSetType);
    }

    return groupedChangeSetsByFileNameAndPath;
  }

  /**
   * True when the file has no entries, when none of its versions has run, or when the highest run
   * version equals this change set's version. For example, with versions 1, 2 and 3 where
   * 3 has run, only version 3 passes.
   */
  private static boolean isChangeSetToRollbackTheHighestDeployedVersion(ChangeSet changeSetToRollback, Map<String,
      List<ChangeSetType>> changeLog, Map<String, RanChangeSet> ranChangeSetMap) {
    String changeSetFileKey = getChangeSetFileKey(changeSetToRollback);

    List<ChangeSetType> changeSetTypes = changeLog.get(changeSetFileKey);
    if (changeSetTypes != null && !changeSetTypes.isEmpty()) {
      // The sort reorders the grouped list in place, so tryFind returns the highest version that
      // has a history entry.
      changeSetTypes.sort(Collections.reverseOrder(new ChangeSetAndRollbackUtils.VersionComparator()));
      ChangeSetType changeSetTypeWithTheHighestVersion = Iterables.tryFind(changeSetTypes,
          type -> ranChangeSetMap.get(getChangeSetKey(type)) != null).orNull();

      if (changeSetTypeWithTheHighestVersion == null) {
        return true;
      } else {
        String versionString = (String) changeSetToRollback.getAttribute(VERSION);
        // The caller has already checked that the version attribute is non-empty, but a
        // non-numeric value still throws NumberFormatException here.
        if (changeSetTypeWithTheHighestVersion.getVersion() == Integer.parseInt(versionString)) {
          return true;
        } else {
          return false;
        }
      }
    } else {
      return true;
    }
  }

  private static String getChangeSetFileKey(ChangeSet changeSet) {
    String origFileName = (String) changeSet.getAttribute("origFileName");
    String origFilePath = (String) changeSet.getAttribute("origFilePath");
    return origFileName + " " + origFilePath;
  }

  /**
   * Builds the id, space, author key used for change history lookups in this class.
   */
  public static String getChangeSetKey(ChangeSetType changeSetType) {
    return changeSetType.getId() + " " + changeSetType.getAuthor();
  }

  /**
   * A null or empty version attribute never matches, and a non-numeric one makes parseInt throw
   * NumberFormatException.
   */
  private static boolean isMatchingVersion(ChangeSet rollbackChangeSet, int matchingVersion) {
    String versionString = (String) rollbackChangeSet.getAttribute(VERSION);
    if (versionString != null && versionString.length() != 0) {
      int version = Integer.parseInt(versionString);
      if (version == matchingVersion) {
        return true;
      }
    }

    return false;
  }

}
