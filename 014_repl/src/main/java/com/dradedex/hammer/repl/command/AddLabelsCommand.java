/*
 * Implements the addLabels command, which appends labels to change sets in the project's
 * changelog. run validates the options and picks one of two selection paths. When both
 * origFileName and origFilePath are given, change sets are chosen by original file, optionally
 * narrowed by a label expression, and the script checksum is optional. Otherwise a lookup label
 * expression is mandatory and matchAll decides how strictly the script checksum must agree. Both
 * paths filter the containers gathered from the project, let addLabels edit their label strings in
 * place, and then save the changelog that was fetched at the start.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.hammer.repl.predicate.LabelsLookupPredicate;
import com.dradedex.hammer.repl.predicate.OrigFileAndLabelsLookupPredicate;
import com.dradedex.hammer.repl.predicate.OrigFileLookupPredicate;
import com.dradedex.hammer.repl.predicate.ScriptChecksumLookupPredicate;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import liquibase.LabelExpression;
import liquibase.Labels;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

/**
 * Registered under the name addLabels. It is logged but not reportable, needs no database driver
 * and has no sub-commands.
 */
public class AddLabelsCommand implements Command {
    @Override
    public String getName() {
        return "addLabels";
    }

    @Override
    public String getHelp() {
        return "Add labels to change sets.";
    }

    @Override
    public String getMoreHelp() {
        // run prints this text after every validation failure, including the case where only one
        // of origFileName and origFilePath is supplied.
        return "\nDEPRECATED: The addLabels command is deprecated and may be removed in future versions of Liquibase Enterprise. " +
               "Please see the usage instructions for the modifyChangeSet command.\n" +
               "\n" +
               "The example below shows an addLabels command and the equivalent modifyChangeSet command:\n" +
               "  hammer addLabels --lookupChangesets=<label expression> --labels=<comma separated list of labels to add>\n" +
               "  hammer modifyChangeSet --action=ADD --searchLabels=<label expression> --modifyLabels=<comma separated list of labels to add>\n" +
               "\n" +
               "Adds label attributes to a set of changesets in the changelog that are selected using a label expression.\n" +
               "\n" +    
               "USAGE: \n" +
               "  addLabels --lookupChangesets=<label expression>\n" +
               "            --labels=<comma separated list of labels to add>\n" +
               "            --scriptChecksum=<SQL script checksum value>\n" +
               "            --matchAll=<true/false>\n" +
               "            --origFileName=<name of file>\n" +
               "            --origFilePath=<path to directory> \n" +
               "            --updateOldChangesets=<true/false> \n" +
               "\n" +
               "Options:\n" +
               "  lookupChangesets    - Expression used to match the change sets (optional)\n" +
               "  labels              - Comma-separated list of labels (required)\n" +
               "  scriptChecksum      - SQL script checksum value\n" +
               "  matchAll            - If scriptChecksum is provided, it must match all " +
               "change sets matching the label expression in " +
               "--lookupChangeSets in order for label(s) to be applied. " +
               "Default value is true\n" +
               "  origFileName        - Value used to match the change sets. It goes together with origFilePath(optional)\n" +
               "  origFilePath        - Value used to match the change sets. " +
               "It goes together with origFileName(optional)" + '\n' +
               "  updateOldChangesets - Previous versions of change set (matched by origFileName and origFilePath but not matched by scriptChecksum)" + '\n' +
               "             will be also updated with new label attribute. " +
               "Default value is false" + '\n';

    }

    @Override
    public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) throws CommandException {
        String labelsToFind = optionsContext.getLookupChangesets();
        String labelsToApply = optionsContext.getLabels();
        String scriptChecksum = optionsContext.getScriptChecksum();
        String origFileName = optionsContext.getOrigFileName();
        String origFilePath = optionsContext.getOrigFilePath();
        boolean matchAll = optionsContext.isMatchAll();
        boolean updateOldChangesets = optionsContext.isUpdateOldChangesets();

        // The labels to add are required on both paths. isEmpty rejects null and "", so this fails
        // before the project is validated; a value of only spaces still passes this check.
        if (StringUtils.isEmpty(labelsToApply)) {
            ReplUtil.consoleErr("You must supply a list of labels to add.");
            ReplUtil.consoleErr(getMoreHelp());
            return failureStatus();
        }

        ReplUtil.validProject(optionsContext);

        // The file-based path takes priority. When both file options are non-blank,
        // lookupChangesets becomes an optional extra filter and matchAll is not passed on.
        if (StringUtils.isNotBlank(origFileName) && StringUtils.isNotBlank(origFilePath))
        {
            try {
                return applyLabels(optionsContext.getProject(), labelsToFind, labelsToApply, scriptChecksum, origFileName, origFilePath, updateOldChangesets);
            } catch (Exception ex) {
                // Any exception from selection, labelling or saving is rethrown unchecked, with
                // the labels and file coordinates in the message.
                throw new IllegalStateException(String.format("Failed to assign labels: %s to changesets matching origFileName:%s and origFilePath:%s", labelsToApply, origFileName, origFilePath), ex);
            }
        }
        else if (StringUtils.isNotBlank(origFileName) && StringUtils.isBlank(origFilePath))
        {
            // Supplying only one of the two file options is rejected with the full help text and
            // no more specific message; the same happens in the mirrored branch below.
            ReplUtil.consoleErr(getMoreHelp());
            return failureStatus();
        }
        else if (StringUtils.isBlank(origFileName) && StringUtils.isNotBlank(origFilePath))
        {
            ReplUtil.consoleErr(getMoreHelp());
            return failureStatus();
        }

        // Reached only when both file options are blank, so the label expression is the sole
        // selector here and must be present.
        if (StringUtils.isEmpty(labelsToFind)) {
            ReplUtil.consoleErr("You must supply a lookupChangesets label expression.");
            ReplUtil.consoleErr(getMoreHelp());
            return failureStatus();
        }
        try {
            return applyLabels(optionsContext.getProject(), labelsToFind, labelsToApply, scriptChecksum, matchAll);
        } catch (Exception ex) {
            throw new RuntimeException("Failed to assign labels '" + labelsToApply + "' to changesets matching label expression '" + labelsToFind + "'", ex);
        }
    }

    /**
     * Label-expression path: selects the containers whose labels satisfy labelsToFind, then checks
     * them against scriptChecksum. With matchAll, every selected container must pass the checksum
     * predicate; without it, at least one must. Only containers that pass the checksum receive
     * labels. Example: 3 containers match the expression and 2 match the checksum. With matchAll
     * the method returns checkSumDidNotMatch and nothing is saved; without it, those 2 get the
     * labels and the changelog is saved.
     */
    private ExitStatus applyLabels(Project project, String labelsToFind, String labelsToApply, String scriptChecksum, boolean matchAll) {
        // Fetched up front and passed to saveChangelog only after the containers have been edited.
        DatabaseChangeLogType changeLog = project.getChangelog();

        LabelExpression labelExpression = new LabelExpression(labelsToFind);

        // matched by filter
        Collection<DradedexChangelogContainer> containers = EMFUtil.gatherAllContainerObjects(project);
        // CollectionUtils.select returns a new collection in the input's iteration order and
        // leaves the gathered collection unchanged.
        containers = CollectionUtils.select(containers, new LabelsLookupPredicate(labelExpression));

        // An expression that matches nothing is reported as a plain failure here, whereas the
        // file-based path returns noChangeSetsFound.
        if (containers.isEmpty()) {
            ReplUtil.consoleOut("No change sets matched the label expression '" + labelExpression + "'");
            return ExitStatus.failure();
        }

        // matched by filter && scriptChecksum
        Collection<DradedexChangelogContainer> matchedByChecksum = CollectionUtils.select(containers, new ScriptChecksumLookupPredicate(scriptChecksum));
        if (matchAll) {
            // all should match scriptChecksum
            if (matchedByChecksum.size() != containers.size()) {
                ReplUtil.consoleOut(" Liquibase Enterprise was able to locate existing Change Sets for the label expression '" + labelExpression + "' but the " +
                                    "scriptChecksums that were associated \n" +
                                    "with those Change Sets do not match the value '" + scriptChecksum + "'");
                return ExitStatus.checkSumDidNotMatch();
            }
        } else {
            // not all should match
            if (matchedByChecksum.isEmpty()) {
                ReplUtil.consoleOut(" Liquibase Enterprise was able to locate existing Change Sets for the label expression '" + labelExpression + "' but NONE of the " +
                                    "scriptChecksums that were associated \n" +
                                    "with those Change Sets match the value '" + scriptChecksum + "'");
                return ExitStatus.checkSumDidNotMatch();
            }
        }
        addLabels(matchedByChecksum, labelsToApply);

        return ReplUtil.saveChangelog(project, changeLog);
    }

    /**
     * File-based path: selects containers by original file name and path, and also requires the
     * label expression when one is given. A null scriptChecksum labels every selected container.
     * Otherwise only checksum matches are labelled or, with updateOldChangesets, the set of
     * versions that filterByVersion returns.
     */
    private ExitStatus applyLabels(Project project, String labelsToFind, String labelsToApply, String scriptChecksum, String origFileName, String origFilePath, boolean updateOldChangesets) {
        DatabaseChangeLogType changeLog = project.getChangelog();

        // matched by filter
        Collection<DradedexChangelogContainer> containers = EMFUtil.gatherAllContainerObjects(project);

        // When no label expression was given, the file coordinates alone select the change sets.
        if (StringUtils.isEmpty(labelsToFind)) {
            containers = CollectionUtils.select(containers, new OrigFileLookupPredicate(origFileName, origFilePath));
        } else {
            containers = CollectionUtils.select(containers, new OrigFileAndLabelsLookupPredicate(origFileName, origFilePath, labelsToFind));
        }

        if (containers.isEmpty()) {
            ReplUtil.consoleOut(String.format("No Change Sets found for origFileName:%s and origFilePath:%s", origFileName, origFilePath));
            return ExitStatus.noChangeSetsFound();
        }

        // Only a null checksum skips the checks. Any non-null value, even a blank one, goes
        // through the checksum predicate below.
        if (scriptChecksum == null) {
            // apply labels without checks
            addLabels(containers, labelsToApply);
            return ReplUtil.saveChangelog(project, changeLog);
        }

        Collection<DradedexChangelogContainer> matchedByChecksum = CollectionUtils.select(containers, new ScriptChecksumLookupPredicate(scriptChecksum));
        if (matchedByChecksum.isEmpty()) {
            ReplUtil.consoleOut(String.format("Liquibase Enterprise was unable to locate existing Change Sets for the origFileName: %s and origFilePath: %s script checksum value: %s", origFileName, origFilePath, scriptChecksum));
            return ExitStatus.noChangeSetsFound();
        } else {
            Collection<DradedexChangelogContainer> matchedContainers = matchedByChecksum;
            // With updateOldChangesets, the result replaces the checksum matches. It is computed
            // over all file-selected containers and bounded by the version of the last checksum
            // match in iteration order, so the labelled set can include containers that failed the
            // checksum.
            if (updateOldChangesets && !matchedByChecksum.isEmpty()) {
                matchedContainers = filterByVersion(containers, last(matchedByChecksum), labelsToApply);
            }
            addLabels(matchedContainers, labelsToApply);
            return ReplUtil.saveChangelog(project, changeLog);
        }
    }

    /**
     * Walks the changesets from highest to lowest version. It skips those newer than the bound's
     * version and collects the rest until it reaches one whose labels already satisfy the
     * expression built from the labels being applied; that one and everything older are left out.
     * Example: versions 5, 4, 3, 2, 1 with the bound at version 4, and version 2 already carrying
     * the labels. Version 5 is skipped, 4 and 3 are collected, and the walk stops at 2, so the
     * result is [4, 3].
     */
    private Collection<DradedexChangelogContainer> filterByVersion(Collection<DradedexChangelogContainer> changesets, DradedexChangelogContainer upperBoundVersionChangeset, String labels) {
        List<DradedexChangelogContainer> sorted = new ArrayList<>(changesets);
        // Collections.sort is stable, so containers that share a version keep their gathered
        // order.
        Collections.sort(sorted, new Comparator<DradedexChangelogContainer>() {
            @Override
            public int compare(DradedexChangelogContainer o1, DradedexChangelogContainer o2) {
                // Integer.compare avoids the overflow that subtracting two versions could hit.
                return Integer.compare(o2.getVersion(), o1.getVersion()); // will order from version value from high to low
            }
        });

        int upperBoundVersion = upperBoundVersionChangeset.getVersion();
        LabelExpression labelExpression = new LabelExpression(labels);

        List<DradedexChangelogContainer> result = new ArrayList<>();
        for (DradedexChangelogContainer changeset : sorted) {
            if (changeset.getVersion() > upperBoundVersion) {
                // a changeset with newer origFileVersion, ignore it
                continue;
            }
            // The label check comes before collecting, so an already-labelled change set ends the
            // walk without being relabelled, and no older versions are visited.
            if (labelExpression.matches(new Labels(changeset.getLabels()))) {
                // a changset with label to be applied, done
                break;
            }
            if (changeset.getVersion() <= upperBoundVersion) {
                result.add(changeset);
            }
        }
        return result;
    }

    /**
     * Returns the final element in iteration order, or null for a null or empty input; the caller
     * passes only a non-empty collection.
     */
    private static DradedexChangelogContainer last(Collection<DradedexChangelogContainer> changesets) {
        if (changesets == null || changesets.isEmpty()) return null;
        return Iterables.getLast(changesets);
    }

    /**
     * Edits each container in place and ignores a null collection. A container without labels gets
     * labelsToApply verbatim. Existing labels are parsed into a Labels object, extended with each
     * comma-separated part, and written back in its toString form. The update message is printed
     * only in this second case.
     */
    private void addLabels(Collection<DradedexChangelogContainer> containers, String labelsToApply) {
        if (containers == null) return;
        for (DradedexChangelogContainer container : containers) {
            String labels = container.getLabels();
            if (labels == null) {
                container.setLabels(labelsToApply);
            } else {
                // update labels
                Labels existingLabels = new Labels(labels);
                for (String part : labelsToApply.split(",")) {
                    existingLabels.add(part);
                }
                container.setLabels(existingLabels.toString());
                ReplUtil.consoleOut("Updating labels for change set " + container.getId());
            }
        }
    }

    /**
     * Generic failure used for validation errors in run; lookup and checksum mismatches return the
     * more specific statuses from applyLabels.
     */
    @Override
    public ExitStatus failureStatus() {
        return ExitStatus.failure();
    }

    @Override
    public boolean isLoggable() {
        return true;
    }

    @Override
    public boolean isReportable() {
        return false;
    }

    @Override
    public Collection<SubCommand> getSubCommands() {
        return Collections.emptySet();
    }

    @Override
    public boolean isDriverNeeded() {
        return false;
    }
}
