/*
 * Acts as a Liquibase change set filter that decides whether each change set runs by looking up a
 * status computed beforehand for the same id and author. A change set with no matching status is
 * rejected. A matched one is rejected only when its status reports a higher version, and in that
 * case the rejection is logged at debug level. The messages about newer versions in the status are
 * joined to explain the result.
 */
package com.dradedex.hammer.core.liquibase;

import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.filter.ChangeSetFilter;
import liquibase.changelog.filter.ChangeSetFilterResult;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VersionStrategyChangeSetFilter implements ChangeSetFilter {

  private List<ChangeSetContainer> statusContainers;
  private static final Logger logger = LoggerFactory.getLogger(
    VersionStrategyChangeSetFilter.class
  );

  public VersionStrategyChangeSetFilter(
    List<ChangeSetContainer> statusContainers
  ) {
    this.statusContainers = statusContainers;
  }

  @Override
  public ChangeSetFilterResult accepts(ChangeSet changeSet) {
    // The lookup is a linear scan over all containers for every change set Liquibase asks about.
    DradedexChangeSetStatus match = findMatchingStatus(changeSet);
    // A change set with no precomputed status is never run.
    if (match == DradedexChangeSetStatus.DID_NOT_MATCH_CHANGE_SET) {
      String message =
        "No matching change set found for '" +
        changeSet.getId() +
        "' :: '" +
        changeSet.getAuthor() +
        "'";
      return new ChangeSetFilterResult(false, message, this.getClass());
    }

    StringBuilder builder = new StringBuilder();
    Set<ChangeSetFilterResult> results = match.getFilterResults();
    for (ChangeSetFilterResult result : results) {
      String message = result.getMessage();
      // Only messages about newer versions are kept, joined by commas; for example "Newer version
      // exists X" and "Newer version deployed Y" become "Newer version exists X,Newer version
      // deployed Y".
      if (
        message.contains("Newer version deployed")
        || message.contains("Newer version exists")
      ) {
        if (
          !builder.toString().isEmpty()
        ) builder.append(",");
        builder.append(message);
      }
    }

    String message;
    // The leading space lets the text follow the change set's id and author in the debug log line
    // below.
    message = " will run change set because " + builder.toString();

    // A higher version flips both the message and the accepted flag, so the result is accepted
    // exactly when this branch is not taken.
    if (match.hasHigherVersion()) {
      message = " will not run change set because " + builder.toString();
      logger.debug(
        "Change set '" +
        changeSet.getId() +
        "' '" +
        changeSet.getAuthor() +
        "'" +
        message
      );
    }

    return new ChangeSetFilterResult(
      !match.hasHigherVersion(),
      message,
      this.getClass()
    );
  }

  /**
   * Returns the first container whose change set has the same id and author; StringUtils.equals
   * treats two nulls as equal, so two change sets with null ids can match.
   */
  private DradedexChangeSetStatus findMatchingStatus(ChangeSet changeSet) {
    for (ChangeSetContainer container : statusContainers) {
      ChangeSetType emfChangeSet = container.getChangeSet();
      if (
        StringUtils.equals(emfChangeSet.getId(), changeSet.getId()) &&
        StringUtils.equals(emfChangeSet.getAuthor(), changeSet.getAuthor())
      ) {
        return container.getChangeSetStatus();
      }
    }
    return DradedexChangeSetStatus.DID_NOT_MATCH_CHANGE_SET;
  }
}
