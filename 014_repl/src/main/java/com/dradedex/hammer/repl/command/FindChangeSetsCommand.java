/*
 * Looks up changelog containers in the project, either by label expression or by original file
 * name and path, and can narrow the result by script checksum. The matches are printed as text
 * tables. run picks one of two findChangeSets overloads from the options given. Each overload
 * gathers every container through EMFUtil, filters it with the lookup predicates, and returns an
 * ExitStatus. That status tells apart no match, a checksum mismatch and success. Both tables are
 * built by TextTableMessageManager, using one of the two nested accessors to turn a container into
 * a row.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.hammer.repl.formatter.TextTableMessageAccessor;
import com.dradedex.hammer.repl.formatter.TextTableMessageManager;
import com.dradedex.hammer.repl.predicate.OrigFileAndLabelsLookupPredicate;
import com.dradedex.hammer.repl.predicate.OrigFileLookupPredicate;
import com.dradedex.hammer.repl.predicate.ScriptChecksumLookupPredicate;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.DradedexTextTable;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import dnl.utils.text.table.TextTable;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.StringUtils;

public class FindChangeSetsCommand implements Command {

    /**
     * Given to both table accessors as their split point, so the two table layouts share one
     * value.
     */
    private static final int SPLIT_POINT = 48;

    @Override
    public String getName() {
        return "findChangeSets";
    }

    @Override
    public String getHelp() {
        return "Locates change sets based on label expression and script checksum";
    }

    @Override
    public String getMoreHelp() {
        return "\n" +
               "USAGE: \n" +
               "  findChangeSets --lookupChangesets=<label expression> --scriptChecksum=<script checksum value> --matchAll=<true/false>\n" +
               "                 --origFileName=<name of file>  --origFilePath=<path to directory> \n" +
               "Options:\n" +
               "  lookupChangesets  - Expression used to match the change sets (optional)\n" +
               "  scriptChecksum    - Script checksum value (optional)\n" +
               "  matchAll          - Script checksums must match for change set lookup. Default value is true\n " +
               "  origFileName      - Value used to match the change sets. It goes together with origFilePath(optional)\n " +
               "  origFilePath      - Value used to match the change sets. It goes together with origFileName(optional)\n " +
               "";
    }

  @Override
  public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) throws CommandException {
    // Every input comes from the options context; parameters is not read by this command.
    String origFileName = optionsContext.getOrigFileName();
    String origFilePath = optionsContext.getOrigFilePath();
    String labelExpression = optionsContext.getLookupChangesets();
    String scriptChecksum = optionsContext.getScriptChecksum();
    boolean matchAll = optionsContext.isMatchAll();

    try {
      // The original-file lookup runs only when both file name and path are non-blank and no label
      // is given. For example, --origFileName=a.sql alone falls through to the label check and
      // fails. This path does not call validProject.
      if (StringUtils.isNotBlank(origFileName) && StringUtils.isNotBlank(origFilePath) && StringUtils.isEmpty(labelExpression)) {
        return findChangeSets(optionsContext.getProject(), origFileName, origFilePath, scriptChecksum, matchAll);
      }

      // A label given together with file name and path still takes the label path below, where
      // file name and path are passed on to the label predicate.
      if (StringUtils.isEmpty(labelExpression)) {
        ReplUtil.consoleErr("No label expression supplied.\n" + getMoreHelp());
        return failureStatus();
      }

      // A CommandException thrown here is caught below and rethrown wrapped, so callers never see
      // it directly.
      ReplUtil.validProject(optionsContext);
      return findChangeSets(optionsContext.getProject(), origFileName, origFilePath, labelExpression, scriptChecksum, matchAll);
    } catch (Exception e) {
      throw new IllegalStateException(
        String.format("Failed to find change sets for origFileName:%s, origFilePath:%s, label:%s, checksum:%s", origFileName, origFilePath, labelExpression, scriptChecksum),
        e
      );
    }
  }

    /**
     * Label lookup: first filter by labels (plus file name and path when given), then optionally
     * compare script checksums.
     */
    private ExitStatus findChangeSets(Project project, String origFileName, String origFilePath, String labels, String scriptChecksum, boolean matchAll) {
        Collection<DradedexChangelogContainer> containers = EMFUtil.gatherAllContainerObjects(project);

        containers = CollectionUtils.select(containers, new OrigFileAndLabelsLookupPredicate(origFileName, origFilePath, labels));

        if (containers.isEmpty()) {
            ReplUtil.consoleOut("No Change Sets found for label '" + labels + "'");
            return ExitStatus.noChangeSetsFound();
        }

        // Only null skips checksum filtering; an empty checksum string still goes through
        // ScriptChecksumLookupPredicate.
        if (scriptChecksum == null) {
            showContainers(containers);
            return ExitStatus.success();
        } else {
            Collection<DradedexChangelogContainer> matchedByChecksum =
                    CollectionUtils.select(containers, new ScriptChecksumLookupPredicate(scriptChecksum));
            // With matchAll, matching some checksums is not enough: containers that fail the
            // checksum, bounded by the last matching one, turn the result into a mismatch.
            if (matchAll) {
                // This is the last match in the order select kept from the gathered containers, or
                // null when nothing matched.
                DradedexChangelogContainer upperChecksumBound = last(matchedByChecksum);
                // boundedFilter receives the negated checksum predicate and the bound, so which
                // non-matching containers count depends on that bound.
                Collection<DradedexChangelogContainer> unmatchedByChecksum = ChangelogFilterUtils.boundedFilter(containers,
                        PredicateUtils.notPredicate(new ScriptChecksumLookupPredicate(scriptChecksum)), upperChecksumBound);

                // The mismatch report lists the non-matching containers with their stored
                // checksums, not the matching ones.
                if (!unmatchedByChecksum.isEmpty()) {
                    ReplUtil.consoleOut("Liquibase Enterprise was able to locate existing Change Sets for the script '"+labels+"'\n" +
                                        "but the checksums that were associated with those Change Sets when the script was originally packaged do not match the checksum generated from the current script.\n");
                    ReplUtil.consoleOut("Current Checksum Value:  " + scriptChecksum);
                    showContainersWithScriptChecksum(unmatchedByChecksum);
                    return ExitStatus.checkSumDidNotMatch();
                }
            } else if (matchedByChecksum.isEmpty()) {
                    ReplUtil.consoleOut(" Liquibase Enterprise was able to locate existing Change Sets for the label expression '"+labels +
                                        "' but NONE of the scriptChecksums that were associated \nwith those Change Sets match the value '"+scriptChecksum+"'");
                return ExitStatus.labelsMatchedButChecksumDidNotMatch();
            }

            // Reached with matchAll when nothing unmatched was found, or without matchAll when at
            // least one checksum matched.
            showContainersWithScriptChecksum(matchedByChecksum);
        }

        return ExitStatus.success();
    }

    /**
     * Returns null for a null or empty collection, because Guava's Iterables.getLast throws
     * NoSuchElementException on an empty one.
     */
    private static DradedexChangelogContainer last(Collection<DradedexChangelogContainer> changesets) {
        if (changesets == null || changesets.isEmpty()) {
            return null;
        }

        return Iterables.getLast(changesets);
    }

    /**
     * Original-file lookup. The last flag receives the matchAll option.
     */
    private ExitStatus findChangeSets(Project project, String origFileName, String origFilePath, String scriptChecksum, boolean matchOrigFileAndChecksum) {
    Collection<DradedexChangelogContainer> containers = EMFUtil.gatherAllContainerObjects(project);

    Collection<DradedexChangelogContainer> foundContainersUsingOrigFile =
        CollectionUtils.select(containers, new OrigFileLookupPredicate(origFileName, origFilePath));

    if (foundContainersUsingOrigFile.isEmpty()) {
      ReplUtil.consoleOut(String.format("No Change Sets/Includes found for origFileName:%s and origFilePath:%s", origFileName, origFilePath));
      return ExitStatus.noChangeSetsFound();
    }

    if (scriptChecksum == null) {
      showContainers(foundContainersUsingOrigFile);
      return ExitStatus.success();
    }

    Collection<DradedexChangelogContainer> matchedContainers =
        CollectionUtils.select(foundContainersUsingOrigFile, new ScriptChecksumLookupPredicate(scriptChecksum));

    // The two modes report an empty checksum match differently. For example, if two containers
    // match the file but neither checksum matches, matchAll=true returns noChangeSetsFound and
    // prints nothing. With false, it prints the explanation and returns
    // fileOrigMatchedButChecksumDidNotMatch.
    if (matchOrigFileAndChecksum) {
      if (matchedContainers.isEmpty()) {
        return ExitStatus.noChangeSetsFound();
      }
    } else if (matchedContainers.isEmpty()) {
      consoleOutAboutFileOrig(origFileName, origFilePath, scriptChecksum);
      return ExitStatus.fileOrigMatchedButChecksumDidNotMatch();
    }

    // Only containers whose checksum matched are shown, unlike the label path's mismatch report.
    showContainersWithScriptChecksum(matchedContainers);
    return ExitStatus.success();
  }

  private void consoleOutAboutFileOrig(String origFileName, String origFilePath, String scriptChecksum) {
    ReplUtil.consoleOut(String.format("Liquibase Enterprise was able to locate existing changesets for the script with origFileName:%s and origFilePath:%s \n " +
        "but the checksums that were associated with those Change Sets when the script was originally packaged do not match the checksum generated from the current script.\n" +
        "Current Checksum Value:%s", origFileName, origFilePath, scriptChecksum)  );
  }

  @Override
    public ExitStatus failureStatus() {
        return ExitStatus.failure();
    }

    @Override
    public boolean isLoggable() {
        return false;
    }

    @Override
    public boolean isReportable() {
        return false;
    }

    @Override
    public Collection<SubCommand> getSubCommands() {
        return Collections.<SubCommand> emptySet();
    }

    @Override
    public boolean isDriverNeeded() {
        return false;
    }

    /**
     * Two-column table of ID and author. The table manager is given message column 1, while the
     * checksum table uses 0.
     */
    private void showContainers(Collection<DradedexChangelogContainer> messageObjects) {
        String[] columnNames = { "Change Set ID", "Author" };

        // The column count is taken from columnNames, so the header and the accessor's row length
        // must stay in step.
        Object[][] messageData = createContainerTextTableData(messageObjects, columnNames.length, 1);

        TextTable tt = new DradedexTextTable(columnNames, messageData);
        tt.printTable();
    }

    private void showContainersWithScriptChecksum(Collection<DradedexChangelogContainer> messageObjects) {
        String[] columnNames = { "Change Set ID", "Author", "scriptChecksum Value" };
        Object[][] messageData = createChecksumTextTableData(messageObjects, columnNames.length, 0);
        TextTable tt = new DradedexTextTable(columnNames, messageData);
        tt.printTable();
    }

    private Object[][] createContainerTextTableData(Collection<DradedexChangelogContainer> messages, int numColumns, int messageColumn) {
        TextTableMessageAccessor accessor = new ContainersMessageAccessor(SPLIT_POINT);
        // The collection is copied into a new List of Object because the manager takes untyped
        // messages and hands each one back to the accessor.
        TextTableMessageManager manager = new TextTableMessageManager(accessor, Lists.newArrayList(messages.toArray()));
        Object[][] messageData = manager.createMessageData(numColumns, messageColumn);

        return messageData;
    }

    private Object[][] createChecksumTextTableData(Collection<DradedexChangelogContainer> messages, int numColumns, int messageColumn) {
        TextTableMessageAccessor accessor = new ScriptChecksumMessageAccessor(SPLIT_POINT);
        TextTableMessageManager manager = new TextTableMessageManager(accessor, Lists.newArrayList(messages.toArray()));
        Object[][] messageData = manager.createMessageData(numColumns, messageColumn);

        return messageData;
    }

    /**
     * Builds two-cell rows, ID and author, in the same order as showContainers' column names.
     */
    private static class ContainersMessageAccessor implements TextTableMessageAccessor {
        private int splitPoint;

        public ContainersMessageAccessor(int splitPoint) {
            this.splitPoint = splitPoint;
        }

        @Override
        public int getSplitPoint() {
            return splitPoint;
        }

        @Override
        public List<Object> getRow(Object message) {
            // The cast holds because the manager is only given containers from the collections
            // above.
            DradedexChangelogContainer container = (DradedexChangelogContainer) message;
            List<Object> row = Lists.newArrayList();
            row.add(container.getId());
            row.add(container.getAuthor());
            return row;
        }

        /**
         * Returns no extra messages for any container, so each row holds only the values from
         * getRow.
         */
        @Override
        public List<String> getMessages(Object message) {
            return Lists.newArrayList();
        }
    }

    /**
     * Same as ContainersMessageAccessor, with the stored script checksum as a third cell to match
     * the three-column header.
     */
    private static class ScriptChecksumMessageAccessor implements TextTableMessageAccessor {
        private int splitPoint;

        public ScriptChecksumMessageAccessor(int splitPoint) {
            this.splitPoint = splitPoint;
        }

        @Override
        public int getSplitPoint() {
            return splitPoint;
        }

        @Override
        public List<Object> getRow(Object message) {
            DradedexChangelogContainer container = (DradedexChangelogContainer) message;
            List<Object> row = Lists.newArrayList();
            row.add(container.getId());
            row.add(container.getAuthor());
            row.add(container.getScriptChecksum());
            return row;
        }

        @Override
        public List<String> getMessages(Object message) {
            return Lists.newArrayList();
        }
    }
}
