package com.dradedex.hammer.core.rollback;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import liquibase.Labels;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.RanChangeSet;
import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;
import liquibase.structure.core.Catalog;
import liquibase.structure.core.Relation;
import liquibase.structure.core.Schema;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.TagDatabaseType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Finds the change sets that belong to the most recently deployed label, checks that they form a
 * contiguous block ending at a tag, locates the rollback script for that tag, and removes
 * rolled-back rows from the tracking table.
 */
public class LabelRollbackUtils {
    private static final Logger logger = LoggerFactory.getLogger(LabelRollbackUtils.class);
    /**
     * The %s receives the tracking schema prefix, which either ends with "." or is empty, so the
     * table name stays qualified or unqualified as a whole.
     */
    private static final String SQL_STATEMENT = "delete from %sDATABASECHANGELOG where author=? and id=?";

    /**
     * Extract list of Change Sets associated with given TAG cover range of rows
     * from DATABASECHANGELOG
     * 
     * @param lastDeployed    List of Change Sets already ran against given DB
     *                        instance
     * @param pos             position of the first change set to include
     * @param tag             This tag associated with at least one of the
     *                        changesets in the lastDeployed list
     * @return The change set at pos followed by those up to and including the
     *         last one whose labels equal tag
     */
    public static List<RanChangeSet> ranChangeSetsForTag(List<DradedexChangeSetStatus> lastDeployed,  int pos, String tag) {
        List<RanChangeSet> returnList = Lists.newArrayList();

        DradedexChangeSetStatus status = lastDeployed.get(pos);
        RanChangeSet  rcs = status.getRanChangeSet(); 
        returnList.add(rcs);

        // Holds one past the index of the last status whose labels equal tag; it stays -1 when
        // none match, so only the change set at pos is returned.
        int lastLabelPos = -1;
        for(int i = lastDeployed.size()-1; i >= 0; i--){
            status= lastDeployed.get(i);
            Labels labels = status.getLabels();
            String labelsString = labels.toString();
            if( StringUtils.equals(labelsString,tag)){
                // Storing i+1 makes the copy loop below run up to and including index i.
                lastLabelPos = i+1;
                break;
            }
        }
        // If the matching label lies at or before pos, this loop adds nothing and the result holds
        // only the change set at pos.
        for(int i = pos+1; i < lastLabelPos; i++){
            status= lastDeployed.get(i);
            rcs  =status.getRanChangeSet();
            returnList.add(rcs);
        }
        return returnList;
    }

    /**
     * Retrieve RoallbackData object for the last Change Set with the same labels as the last ran ChangeSet
     * 
     * @param project  The project corresponding to given liquibase.properties file
     * @param ranChangeSets   the list of RanChangeSet objects
     * @param rollbackData Covert rollback resource bundle and Rollback Script controlled through this object
     * @param rollbackResult The object holding the result of Label Rollback operation
     * 
     * @return True of rollback data set up properly or false if error occured
     */
    public static boolean getLabelRollbackData(Project project, List<RanChangeSet> ranChangeSets, LabelRollbackData rollbackData, DeployResult rollbackResult) {

        // An empty list is rejected here because later steps index ranChangeSets.size() - 1.
        if (ranChangeSets.size() == 0) {
            rollbackResult.setCanRollback(false);
            rollbackResult.setRunSuccessful(false, "There are no change sets to rollback");
            return false;
        }

        // Do we have any labels?
        if (!validateLabels(ranChangeSets, rollbackResult)) {
            return false;
        }
        

        // Starts at the last element, or, when a RERAN change set follows the last tag, at the
        // index just before the earliest such RERAN entry.
        int pos = calculatePosition(ranChangeSets);
        RanChangeSet ranChangeSet=ranChangeSets.get(pos);
        Labels labels = ranChangeSet.getLabels();
        String labelExpressionString = getLabelsString(labels);
        String latestTag = ranChangeSet.getTag();

        // Find the first tag or change set associated with the same label ( ok both
        // could have same label )
        
        // spool down from the last changeset that has a label
        boolean finished = false;
        // Walks backward collecting untagged change sets with the same label, stopping at the
        // first tagged one or the first with a different label; finished means the list start was
        // reached without seeing a tag.
        while( StringUtils.isEmpty(latestTag) && isSameLabel(ranChangeSet, labelExpressionString)){

            rollbackData.getRollbackChangeSets().add(ranChangeSet);

            if(--pos < 0) {
                finished = true;   
                break;
            }
            ranChangeSet=ranChangeSets.get(pos);
            latestTag = ranChangeSet.getTag();
        }

        // Make sure we found tag corresponding to the label
        if (!validateTag(rollbackData, rollbackResult, labelExpressionString, latestTag, finished))
            return false;


        // If the tagged change set does not have the same label then fail
        if (!isSameLabel(ranChangeSet, labelExpressionString)) {
            rollbackResult.setCanRollback(false);
            String MESSAGE_FORMAT = "The Change Sets associated with Label '%s' were not run contiguously.  %nAttempting to roll back these changes may lead to errors or may degrade %nschema integrity. Use the 'History' command to learn more about the order %nin which Change Sets were executed.";
            String message = String.format(MESSAGE_FORMAT, labelExpressionString);
            rollbackResult.setRunSuccessful(false, message);
            // Each failure path clears the collected change sets so callers never see a partial
            // rollback list.
            rollbackData.getRollbackChangeSets().clear();
            return false;
        }

        // remember the changeSet where the last tag was applied and start looking
        // through earlier change sets (lower index)
        RanChangeSet tagChangeSet = ranChangeSet;

        // Make sure the LAST tag associated with the same label as our changesets is
        // tag at pos[i]
        if (pos == 0) {
            finished = true;
        } else {
            ranChangeSet = ranChangeSets.get(--pos);
        }

        // Skip earlier change sets until one with the same label is found or the list is exhausted
        while (!isSameLabel(ranChangeSet, labelExpressionString)) {
            if (--pos < 0) {
                finished = true;
                break;
            }
            ranChangeSet = ranChangeSets.get(pos);
        }

        // If this is not the latest tag then labels have run prior to the latest tag and we cannot use Label
        // Rollback
        if (!finished) {
            rollbackResult.setCanRollback(false);
            String MESSAGE_FORMAT = "Liquibase Enterprise has found that Change Sets associated with the label '%s' were deployed prior to the latest tag.  Rollback by Label cannot be executed. Consult product Documentation for the configuration steps necessary to enable Rollback by Label.";
            rollbackResult.setRunSuccessful(false, String.format(MESSAGE_FORMAT, labelExpressionString));
            rollbackData.getRollbackChangeSets().clear();
            return false;
        } 

        // Locate the last rollback script
        File rollbackScript = null;
        try {
            String rollbackScriptPath = getRollbackScriptPath(tagChangeSet.getTag(), tagChangeSet.getId(), project);

            if (rollbackScriptPath == null) {
                String summaryMessage = "No rollback script specified";
                rollbackResult.setRunSuccessful(false, summaryMessage);
                rollbackData.getRollbackChangeSets().clear();
                return false;
            }

            rollbackScript = new File(rollbackScriptPath);
            // The script path is tried as given first, then relative to the project's changelog
            // resources folder.
            if (!rollbackScript.exists()) {
                rollbackScript = new File(ProjectStructure.getChangelogResourcesFolder(project).getAbsolutePath(), rollbackScriptPath);
            }
            
            if (!rollbackScript.exists()) {
            	String summaryMessage = "Rollback script " + rollbackScript.getAbsolutePath() + " does not exist";
            	rollbackResult.setRunSuccessful(false, summaryMessage);
            	rollbackData.getRollbackChangeSets().clear();
            	return false;
            }
            
            // An empty script is only logged, not treated as an error.
            logIfRollbackFileIfExistButEmpty(rollbackScript);

        } catch (IOException ioe) {
            String summaryMessage = "Unable to load changelog to locate rollback script";
            rollbackResult.setException(ioe);
            rollbackResult.setRunSuccessful(false, summaryMessage);

            rollbackData.getRollbackChangeSets().clear();
            return false;
        }

        // Setup the report back to application
        rollbackData.setTagChangeSet(tagChangeSet);
        rollbackData.setRollbackScript(rollbackScript);

        return true;
    }

    private static boolean validateTag(LabelRollbackData rollbackData, DeployResult rollbackResult, String labelExpressionString,  String latestTag, boolean finished) {
        // if not finished i.e. found tag and and do not have tag OR have tag that ds
        // not match the specified label
        // then tag for labels cannot be found
        if (!finished && (latestTag == null || tagMatchesLabel(labelExpressionString, latestTag))) {
            return true;
        }

        rollbackResult.setCanRollback(false);
        String message = null;
        if (finished) {
            message = "Liquibase Enterprise could not locate the tag that marks the starting point for the last deployed label.  Rollback by Label cannot be executed. Consult product Documentation for the configuration steps necessary to enable Rollback by Label.";
        } else {
            String MESSAGE_FORMAT = "Liquibase Enterprise could not locate the tag that marks the starting point for the last deployed label.  The last deployed label is '%s' and the latest tag is '%s'.  Rollback by Label cannot be executed. Consult product Documentation for the configuration steps necessary to enable Rollback by Label.";
            message = String.format(MESSAGE_FORMAT, labelExpressionString, latestTag);
        }

        rollbackData.getRollbackChangeSets().clear();
        rollbackResult.setRunSuccessful(false, message);

        return false;
    }

    private static boolean tagMatchesLabel(String labelExpressionString, String latestTag) {
        latestTag = latestTag.toLowerCase();
        Collection<String> latestTagParts = trimParts(latestTag);

        labelExpressionString = labelExpressionString.toLowerCase();
        Collection<String> labelExpressionParts = trimParts(labelExpressionString);
        // Each trimmed part of the tag must equal one of the trimmed label parts.
        return labelExpressionParts.containsAll(latestTagParts);
    }

    /**
     * Splits on commas and trims each part, so " a , b" becomes ["a", "b"].
     */
    private static Collection<String> trimParts(String string) {
        String[] parts = string.split(",");
        Collection<String> c = Lists.newArrayList(parts);
        CollectionUtils.transform(c, new Transformer() {

            @Override
            public Object transform(Object input) {
                String item = (String) input;
                return item.trim();
            }
        });
        return c;
    }

    private static boolean validateLabels(List<RanChangeSet> ranChangeSets, DeployResult rollbackResult) {
        RanChangeSet changeSetWithLabel = getLastChangeSetWithLabelOrNull(ranChangeSets);

        if (changeSetWithLabel == null) {
            // No labels in DB - display can't rollback message.
            rollbackResult.setCanRollback(false);

            String message = "There are no executed Change Sets associated with a label on the target database.  \nUse the 'statusDetails' command to see the Change Sets that have been executed.";
            rollbackResult.setRunSuccessful(false, message);
            return false;
        }

        // Do not continue if the ranChangeSets we came up with do not confirm to order of execution and point to proper label
        int pos = ranChangeSets.size() - 1;
        RanChangeSet lastRunChangeSet = ranChangeSets.get(pos);
        // The last labelled change set must also be the last one run; any unlabelled change set
        // after it blocks rollback by label.
        if (!changeSetWithLabel.equals(lastRunChangeSet)) {
            logger.debug("validateLabels returning FALSE because changeSetWithLabel '{}' does not equal ranChangeSets[{}] '{}'", changeSetWithLabel, pos, lastRunChangeSet);
            rollbackResult.setCanRollback(false);
            String MESSAGE_FORMAT = "The Change Sets associated with the last label '%s' were not %nthe last Change Sets executed on the target database.  %nChange Sets must be rolled back in the appropriate order %nto maintain schema integrity. Use the 'statusDetails' command to %nsee the Change Sets executed after those associated with '%s'.";

            Labels labels = changeSetWithLabel.getLabels();
            String labelString = getLabelsString(labels);
            rollbackResult.setRunSuccessful(false, String.format(MESSAGE_FORMAT, labelString, labelString));
            return false;
        }
        return true;
    }

    /**
     * Deletes the tag row and each related row from DATABASECHANGELOG by author and id, with
     * autocommit on, so every delete is committed separately and earlier deletes stay if a later
     * one fails.
     */
    public static void removeTagFromChangeLogTable(Database database, RanChangeSet tagChangeSet, List<RanChangeSet> tagRelatedChangeSets)
            throws DatabaseException {
        Connection connection = null;
        try {
            String trackingSchemaName = "";
            if (database.supportsSchemas()) {
                if ((database.getLiquibaseCatalogName() != null) && database.supportsCatalogInObjectName(Relation.class)) {
                    String catalogName = database.escapeObjectName(database.getLiquibaseCatalogName(), Catalog.class);
                    trackingSchemaName = catalogName + ".";
                }
                trackingSchemaName = trackingSchemaName
                        + database.escapeObjectName(database.getLiquibaseSchemaName(), Schema.class);
            } else {
                trackingSchemaName = database.escapeObjectName(database.getLiquibaseCatalogName(), Catalog.class);
            }
            // When a qualifier was built it gets the trailing dot; otherwise the default schema
            // name is used without a dot.
            if (trackingSchemaName != null) {
                trackingSchemaName += ".";  
            }
            else {
                 String schemaName = database.escapeObjectName(database.getDefaultSchemaName(), Schema.class);
                trackingSchemaName = schemaName != null ? schemaName : "";
            }

            JdbcConnection cn = (JdbcConnection) database.getConnection();
            cn.setAutoCommit(true);
            connection = cn.getWrappedConnection();

            deleteChangeSetFromChnageLogTable(connection, trackingSchemaName, tagChangeSet);

            for (RanChangeSet tagRelatedChangeSet : tagRelatedChangeSets) {
                deleteChangeSetFromChnageLogTable(connection, trackingSchemaName, tagRelatedChangeSet);
            }
            
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            throw new DatabaseException(sqle);
        }
    }

    private static void deleteChangeSetFromChnageLogTable(Connection connection, String trackingSchemaName,
            RanChangeSet changeSet) throws SQLException {
        String deleteStatement = String.format(SQL_STATEMENT, trackingSchemaName);
        try (PreparedStatement prepareStatement = connection.prepareStatement(deleteStatement);) {
            prepareStatement.setString(1, changeSet.getAuthor());
            prepareStatement.setString(2, changeSet.getId());
            prepareStatement.execute();
        } 
    }

    /**
     * Removes the brackets from the collection's string form, so [a, b] becomes "a, b".
     */
    private static String getLabelsString(Labels labels) {
        String string = labels.getLabels().toString();
        string = string.replaceAll("\\[", "");
        string = string.replaceAll("\\]", "");
        return string;
    }

    private static boolean isSameLabel(RanChangeSet ranChangeSet, String labelExpressionString) {
        Labels labels = ranChangeSet.getLabels();
        String currentLabelExpressionString = getLabelsString(labels);

        // Arguments are passed so that the other change set's labels must contain this label
        // expression as a substring.
        return tagMatchesLabel(currentLabelExpressionString, labelExpressionString);
    }

    private static RanChangeSet getLastChangeSetWithLabelOrNull(List<RanChangeSet> ranChangeSets) {
        for (RanChangeSet ranChangeSet : Lists.reverse(ranChangeSets)) {
            // Null or empty labels are skipped, so the result is the latest change set carrying
            // any label.
            if (ranChangeSet.getLabels() != null && !ranChangeSet.getLabels().isEmpty()) {
                return ranChangeSet;
            }
        }
        return null;
    }

    /**
     * Locate the rollback script path for the given changeset id and tag
     * within the project's changelog
     * 
     * @param tag              tag name
     * @param id               changeset id
     * @param project          the project whose changelog is searched
     * @return String The rollback script path as written in the changelog, or null if not found
     * @throws IOException
     */
    public static String getRollbackScriptPath(String tag, String id, Project project) throws IOException {
        DatabaseChangeLogType dbChangeLog = DbChangelogUtil.loadChangelog(ProjectStructure.getChangelogFile(project));
        List<ChangeSetType> changeSets = dbChangeLog.getChangeSet();

        // Searches from the end of the changelog, so the last change set with a matching id wins;
        // the tag name is compared ignoring case.
        for (ChangeSetType changeSet : Lists.reverse(changeSets)) {
            if (!changeSet.getId().equals(id)) {
                continue;
            }
            TreeIterator<EObject> iterator = changeSet.eAllContents();
            while (iterator.hasNext()) {
                EObject change = iterator.next();

                // See if this is the tag element
                if (change instanceof TagDatabaseType) {
                    TagDatabaseType tagObject = (TagDatabaseType) change;
                    if (tagObject.getTag().equalsIgnoreCase(tag)) {
                        return tagObject.getRollbackScript();
                    }
                }
            }
        }
        return null;
    }

    private static int calculatePosition(List<RanChangeSet> ranChangeSets) {
        int position = ranChangeSets.size() - 1;
        boolean isReran = false;
        int reRanPosition = 0;
        // Stops at the last tagged entry, recording the lowest-index RERAN change set after it;
        // index 0 is never examined.
        for (; position > 0; position--) {
            RanChangeSet ranChangeSet = ranChangeSets.get(position);
            if (StringUtils.isEmpty(ranChangeSet.getTag())) {

                ChangeSet.ExecType execType = ranChangeSet.getExecType();
                if (ChangeSet.ExecType.RERAN.equals(execType)) {
                    isReran = true;
                    reRanPosition = position;
                }
                continue;
            }

            // Found the last tag so let's start rolling back from here
            break;
        }
        if (!isReran) {
            return ranChangeSets.size() - 1;
        } else {
            // For example, with entries [tag, a, RERAN b, c], the RERAN entry is at index 2, so
            // this returns 1.
            return reRanPosition - 1;
        }
    }

    public static void logIfRollbackFileIfExistButEmpty(File rollbackFile) {
        if (rollbackFile == null) {
            return;
        }
        String path = rollbackFile.getPath();
        byte[] encoded = null;
        try {
            encoded = Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            logger.error(String.format("File:%s couldn't be read due to error: %s", path, e.getCause()));
            return;
        }
        // Decoded with the platform default charset; only whitespace-only content counts as empty.
        String content = new String(encoded, Charset.defaultCharset());

        boolean empty = org.apache.commons.lang.StringUtils.isEmpty(content.trim());
        if (empty) {
            logger.info(String.format("Rollback file: %s is empty. \nrollback was intentionally skipped", path));
        }
    }
}
