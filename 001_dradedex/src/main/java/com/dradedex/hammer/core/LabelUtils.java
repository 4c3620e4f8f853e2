package com.dradedex.hammer.core;

import com.dradedex.hammer.dbsim.api.Pair;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;

import liquibase.LabelExpression;
import liquibase.Labels;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LabelUtils {
    private final static Logger logger = LoggerFactory.getLogger(LabelUtils.class);
    /**
     * Matches curly and straight quotes, square brackets, single quotes, commas and whitespace.
     * toLabel removes all of them.
     */
    private static Pattern LABEL_CLEANUP = Pattern.compile("[“”\\[\\]'\"\\s,]");

    public final static String MERGE = "merge";
    public final static String APPEND = "append";
    public final static String OVERRIDE = "override";

    /**
     * Returns each comma-separated label that matches no change set. Entries are not trimmed, so a
     * label like " b" is checked with its leading space.
     */
    public static List<String> labelsNotFoundInChangelog(String actualLabels, List<ChangeSetType> changeSets) {
        if (actualLabels == null || actualLabels.length() == 0) {
            return Lists.newArrayList();
        }

        List<String> labelsNotFound = Lists.newArrayList();
        for (String actualLabel : actualLabels.split(",")) {
            boolean found = false;
            for (ChangeSetType changeSet : changeSets) {
                if (LabelUtils.isLabelInChangeSetLabels(actualLabel, changeSet)) {
                    found = true;
                    break;
                }
            }
            if (found == false) {
                labelsNotFound.add(actualLabel);
            }
        }
        return labelsNotFound;
    }

    /**
     * Collects the distinct labels of the paired change sets, in the order first seen. Empty
     * entries from doubled commas are skipped.
     */
    public static List<String> labelsToRun(List<ChangeSetType> changeSets) {
        List<String> labelsList = Lists.newArrayList();
        List<Pair> filteredchanges = ChangeSetUtils.createPairs(changeSets);
        for (Pair pair : filteredchanges) {
            if (pair.getChangeSet().getLabels() != null) {
                for (String label : pair.getChangeSet().getLabels().split(",")) {
                    if (!label.isEmpty() && !labelsList.contains(label)) {
                        labelsList.add(label);
                    }
                }
            }
        }
        return labelsList;
    }

    /**
     * True when any comma-separated label satisfies the change set's label expression. Null or
     * empty input on either side gives false.
     */
    public static boolean isLabelInChangeSetLabels(String labels, ChangeSetType changeSet) {
        if (labels == null || labels.length() == 0) { // no need to check if there is no labels
            return false;
        }
        if (StringUtils.isEmpty(changeSet.getLabels())) {
            return false;
        }

        // The change set's labels are read as an expression, and each candidate label is tested
        // against it as a single label.
        LabelExpression expression = new LabelExpression(changeSet.getLabels());
        for (String label : labels.split(",")) {
            if (expression.matches(new Labels(label))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when no labels came from the arguments or the run, yet the change sets do carry
     * labels.
     */
    public static boolean changeSetsHaveLabelsButNoneSpecified(List<String> labelsFromChangeSets, String labelArgs, String actualLabels) {
        if (StringUtils.isEmpty(labelArgs) && StringUtils.isEmpty(actualLabels) && !labelsFromChangeSets.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Combines argument labels with database-definition labels. Any strategy other than "merge"
     * acts as append. A null strategy throws once both label sets are non-blank.
     */
    public static String applyMergeLabelsStrategy(String mergeLabelsStrategy, String labelArgs, String dbDefLabels) {
        if (StringUtils.isBlank(labelArgs)) {
            return dbDefLabels;
        }

        if (StringUtils.isBlank(dbDefLabels)) {
            if (mergeLabelsStrategy.equals(MERGE)) {
                logger.info("mergeLabels strategy is 'merge'");
            } else {
                //This is the default strategy
                logger.info("mergeLabels strategy is 'append'");
            }
            return labelArgs;
        }

        String cumulativeLabels = labelArgs;
        if (mergeLabelsStrategy.equals(MERGE)) {
            logger.info("mergeLabels strategy is 'merge'");
            // "merge" requires both sides to match. For example, args "a,b" with definition "c"
            // give "(a OR b) AND (c)".
            cumulativeLabels = String.format("(%s) AND (%s)", convertToExpression(labelArgs), convertToExpression(dbDefLabels));
        } else {
            //This is the default strategy
            logger.info("mergeLabels strategy is 'append'");
            // Append accepts either side. For example, args "a" with definition "c,d" give "(a) OR
            // (c OR d)".
            cumulativeLabels = String.format("(%s) OR (%s)", convertToExpression(labelArgs), convertToExpression(dbDefLabels));
        }
        return cumulativeLabels;
    }

    private static String convertToExpression(String label) {
        // Each comma becomes " OR ". The double-space pass collapses the gap left by input like
        // "a, b".
        return label.trim().replaceAll(",", " OR ").replaceAll("  ", " ");
    }

    /**
     * Creates a 'label', out of any input. Removes whitespace, quotes, brackets
     * and commas and lower-cases the rest.
     *
     * @param input text to turn into a label
     * @return the label, or the input itself when it is null or empty
     */
    @Deprecated
    public static String toLabel(String input) {
        if (StringUtils.isEmpty(input)) {
            return input;
        }
        return LABEL_CLEANUP.matcher(input).replaceAll("").toLowerCase();
    }

    public static String getSetLabelAsString(Set<String> label) {
        // Drops the brackets from Set.toString, leaving items separated by ", ". Brackets inside a
        // label are removed too.
        return label.toString().replace("[", "").replace("]", "");
    }

    /***
     * Checks whether the workflow labels contain a "-replace.sql" or "-cleanup.sql"
     * label whose original file name is one of the tag labels.
     * For example, tag labels such as:
     * tag-1-tbl-0002.sql, #LDCP, #WF
     *
     * relate to workflow labels like:  tag-1-tbl-0002-replace.sql  OR tag-1-tbl-0002-cleanup.sql
     *
     * @param tagLabels
     * @param workflowLabels
     * @return boolean
     */
    public static boolean areChangeSetLabelsFromTagRelatedWorkflowFile(Labels tagLabels, Labels workflowLabels) {
        Set<String> workflowChangeSetLabels = workflowLabels.getLabels();
        // Only the first "-replace.sql" or "-cleanup.sql" label found is checked. With several
        // such labels, which one comes first depends on the set's iteration order.
        Optional<String> workflowLabel = workflowChangeSetLabels.stream().filter(label -> label.endsWith("-replace.sql") || label.endsWith("-cleanup.sql")).findFirst();
        if (workflowLabel.isEmpty()) {
            return false;
        }
        // The patterns are anchored at the end, so only the suffix is rewritten. For example,
        // "x-cleanup.sql" becomes "x.sql".
        String originalFileLabel = workflowLabel.get()
                .replaceAll("-replace.sql$", ".sql")
                .replaceAll("-cleanup.sql$", ".sql");

        return tagLabels.getLabels().stream().anyMatch(originalFileLabel::equals);
    }

    /***
     * Checks whether the tag labels are the same set as the change set labels.
     *
     * @param tagLabels
     * @param changeSetLabels
     * @return true if both label sets are equal
     */
    public static boolean areLabelsSimilarToTagChangeSetLabels(Labels tagLabels, Labels changeSetLabels) {
        // Compares sets, so order and duplicates do not matter. Case and spacing must match
        // exactly.
        return tagLabels.getLabels().equals(changeSetLabels.getLabels());
    }
}
