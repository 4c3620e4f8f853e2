/*
 * Copies the Liquibase run history of a source database into the audit database's
 * executed_changesets table, keyed by environment. syncExecutedChangeSets reads the ran changesets
 * through Liquibase's history service. Unless forced, it skips the work when the newest execution
 * time equals the stored maximum date_executed and no null-checksum rows need refreshing.
 * doFullSync then upserts every row under one shared row revision, stamps the environment's sync
 * date, and deletes that environment's rows carrying any other revision. The changelog parsed in
 * the constructor adds version and file-path details, matched by changeset id and author.
 */
package com.dradedex.hammer.repl.daticalserver.synchronizators;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.lbmodel.EmfChangeSetUtils;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.dradedex.hammer.repl.daticalserver.DradedexServerUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.util.Calendar;
import java.util.List;
import java.util.Optional;
import java.util.TimeZone;

import liquibase.changelog.ChangeLogHistoryService;
import liquibase.changelog.ChangeLogHistoryServiceFactory;
import liquibase.changelog.RanChangeSet;
import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

public class DradedexServerExecutedChangeSetsSync extends AbstractDradedexServerSync {

    /**
     * Parsed once per instance and only read afterwards; doFullSync looks up each ran changeset
     * here to fill the version and the original and resource file columns.
     */
    private final DatabaseChangeLogType databaseChangeLogFromOrigin;

    public DradedexServerExecutedChangeSetsSync(Project projectEmf, Database auditDb) throws IOException {
        super(auditDb);
        // The changelog file is read eagerly, so each instance reflects the file as it was at
        // construction.
        File changelogFileFromOrigin = new File(projectEmf.getChangelogPath());
        this.databaseChangeLogFromOrigin = DbChangelogUtil.loadChangelog(changelogFileFromOrigin);
    }

    /**
     * With forceSync true the change check is bypassed and a full sync always runs.
     */
    public void syncExecutedChangeSets(DatabaseDef sourceDatabase, boolean forceSync) throws Exception {

        // This connection is to the source database and is closed in the finally block whether the
        // sync succeeds, skips or fails.
        Database database = DatabaseBuilder.buildDatabase(sourceDatabase);
        try {
            List<RanChangeSet> ranChangeSets;

            ChangeLogHistoryService changeLogService = ChangeLogHistoryServiceFactory.getInstance().getChangeLogService(database);
            ranChangeSets = changeLogService.getRanChangeSets();

            if (!forceSync) {
                // Check if changesets has changed
                Timestamp lastRanChangeSetTime = null;
                if (ranChangeSets.size() > 0) {
                    // The last list entry is taken as the newest run. An empty history leaves the
                    // time null, which always forces a sync below.
                    lastRanChangeSetTime = new Timestamp(ranChangeSets.get(ranChangeSets.size() - 1).getDateExecuted().getTime());
                }

                Timestamp latestKnownChangeSet = getLatestKnownChangeSet(sourceDatabase);

                // A skip needs matching times plus two further conditions. If every source
                // checksum is null, the sync runs anyway. If the source has checksums but DMC
                // still holds a row stored as 'null', it runs to replace that row.
                if (lastRanChangeSetTime != null && lastRanChangeSetTime.equals(latestKnownChangeSet)) {
                    boolean clearChecksums = ranChangeSets.stream().allMatch(ranChangeSet -> ranChangeSet.getLastCheckSum() == null);
                    if (!clearChecksums && !presentNullChecksumsInDmc(sourceDatabase)) {
                        log.info("No change in databasechangelog table for " + sourceDatabase + ". Not syncing");
                        return;
                    }
                }
            }

            // The offset is handed to doFullSync, which shifts every date_executed with it before
            // storing.
            int[] offset = DradedexServerUtil.getDatabaseUTCOffSet(sourceDatabase, database);

            doFullSync(sourceDatabase, ranChangeSets, offset);
            Connection auditDbConnection = ((liquibase.database.jvm.JdbcConnection) auditDatabase.getConnection()).getWrappedConnection();
            // The upsert, the sync-date stamp and the delete are committed together here. If
            // doFullSync throws, this line is not reached.
            auditDbConnection.commit();
        } catch (DatabaseException e) {
            // Only DatabaseException is logged here; any other exception propagates without a log
            // entry.
            log.error("Exception occurred in syncExecutedChangeSets" + e.getMessage());
            throw e;
        } finally {
            try {
                DatabaseBuilder.closeDatabase(database);
            } catch (Throwable e) {
                // Close failures are logged and swallowed so they cannot replace an exception
                // already thrown from the try block.
                log.error("Exception occurred in closing connection " + e.getMessage(), e);
            }
        }
    }

    // Checks whether DMC holds changesets of this environment whose md5sum was stored as 'null'.
    private boolean presentNullChecksumsInDmc(DatabaseDef sourceDatabase) throws SQLException {
        Connection auditDbConnection = ((JdbcConnection) auditDatabase.getConnection()).getWrappedConnection();
        Long pipelineStepId = getPipelineStepIdByDbDefKey(sourceDatabase.getDbDefsId());
        // The comparison is against the text 'null', because doFullSync stores a null checksum
        // through String.valueOf, which writes the four-letter string rather than SQL NULL.
        try (PreparedStatement preparedStatement = auditDbConnection.prepareStatement("select id from executed_changesets where md5sum ='null' and environment_id = ?")) {
            preparedStatement.setLong(1, pipelineStepId);
            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                // True as soon as a single such row exists for the environment.
                return resultSet.next();
            }
        }
    }

    /**
     * Insert/Update changesets into DMC executed_changesets table
     */
    private void doFullSync(DatabaseDef sourceDatabase, List<RanChangeSet> ranChangeSets, int[] offset) throws SQLException {
        Connection auditDbConnection = ((liquibase.database.jvm.JdbcConnection) auditDatabase.getConnection()).getWrappedConnection();

        Long pipelineStepId = getPipelineStepIdByDbDefKey(sourceDatabase.getDbDefsId());
        // Every row written in this run carries this value, which the final delete uses to tell
        // current rows from stale ones.
        String rowRevision = generateRowRevision();

        // The ON CONFLICT clause makes this an upsert. A changeset already stored under the same
        // id, author, filename and environment is updated in place instead of failing on the
        // duplicate key.
        String SQL_TO_INSERT_DATA = "insert into executed_changesets " +
            "(changeset_id, changeset_author, changeset_filename, date_executed, order_executed, exec_type, md5sum, " +
            "description, comments, tag, liquibase, labels, contexts, deployment_id, environment_id, row_revision, " +
            "version, original_filepath, original_filename, resource_filepath, resource_filename) "
            + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) " +
            "ON CONFLICT (changeset_id, changeset_author, changeset_filename, environment_id) DO UPDATE SET " +
            "date_executed=EXCLUDED.date_executed, order_executed=EXCLUDED.order_executed, exec_type=EXCLUDED.exec_type, " +
            "md5sum=EXCLUDED.md5sum, description=EXCLUDED.description, comments=EXCLUDED.comments, tag=EXCLUDED.tag, " +
            "liquibase=EXCLUDED.liquibase, labels=EXCLUDED.labels, contexts=EXCLUDED.contexts, " +
            "deployment_id=EXCLUDED.deployment_id, row_revision=EXCLUDED.row_revision," +
            "version=EXCLUDED.version," +
            "original_filepath=EXCLUDED.original_filepath," +
            "original_filename=EXCLUDED.original_filename," +
            "resource_filepath=EXCLUDED.resource_filepath," +
            "resource_filename=EXCLUDED.resource_filename";

        try (PreparedStatement pstmt = auditDbConnection.prepareStatement(SQL_TO_INSERT_DATA)) {
            int i = 0;
            for (RanChangeSet item : ranChangeSets) {
                final String changeSetId = item.getId();
                final String changeSetAuthor = item.getAuthor();
                final Optional<ChangeSetType> changeSetOptional = EmfChangeSetUtils.findMatchingChangeSet(
                        this.databaseChangeLogFromOrigin, changeSetId, changeSetAuthor);

                // Without a matching changeset this is a two-element array of nulls. Element 0
                // fills resource_filepath and element 1 fills resource_filename.
                final String[] resourceFileName = changeSetOptional.map(this::getResourceFileName).orElse(new String[2]);

                final String origFilePath = changeSetOptional.map(ChangeSetType::getOrigFilePath).orElse("");
                final String origFileName = changeSetOptional.map(ChangeSetType::getOrigFileName).orElse("");

                pstmt.setString(1, changeSetId);
                pstmt.setString(2, changeSetAuthor);
                pstmt.setString(3, item.getChangeLog());
                pstmt.setTimestamp(4, DradedexServerUtil.adjustDateExecuted(item.getDateExecuted(), offset));
                pstmt.setInt(5, item.getOrderExecuted());
                pstmt.setString(6, item.getExecType().value);
                // A null checksum becomes the string "null" here; presentNullChecksumsInDmc
                // searches for exactly that text.
                pstmt.setString(7, String.valueOf(item.getLastCheckSum()));
                pstmt.setString(8, item.getDescription());
                pstmt.setString(9, item.getComments());
                pstmt.setString(10, item.getTag());
                // The liquibase column is always written as NULL.
                pstmt.setString(11, null);
                String labels = null;
                if (!item.getLabels().isEmpty()) {
                    // Labels are comma-joined and a trailing comma is stripped; for example,
                    // labels a and b become "a,b". An empty label set stays NULL.
                    labels = StringUtils.join(item.getLabels(), ",").replaceFirst(",$", "");
                }
                pstmt.setString(12, labels);
                String contexts = null;
                if (!item.getContextExpression().isEmpty()) {
                    contexts = String.valueOf(item.getContextExpression());
                }
                pstmt.setString(13, contexts);
                pstmt.setString(14, item.getDeploymentId());
                pstmt.setLong(15, pipelineStepId);
                pstmt.setString(16, rowRevision);
                // The version is passed as a typed INTEGER null when no changeset matches or none
                // is recorded, so the driver can bind the null.
                pstmt.setObject(17, changeSetOptional.flatMap(EmfChangeSetUtils::getVersion).orElse(null),
                        Types.INTEGER);
                // trimToNull turns the empty-string defaults and blank paths into SQL NULL.
                pstmt.setObject(18, StringUtils.trimToNull(origFilePath), Types.VARCHAR);
                pstmt.setObject(19, StringUtils.trimToNull(origFileName), Types.VARCHAR);
                pstmt.setObject(20, StringUtils.trimToNull(resourceFileName[0]), Types.VARCHAR);
                pstmt.setObject(21, StringUtils.trimToNull(resourceFileName[1]), Types.VARCHAR);

                pstmt.addBatch();
                i++;
                // Batches are flushed every 1000 rows to bound memory. With 2500 rows, flushes
                // happen at 1000 and 2000, and the last 500 go through the executeBatch after the
                // loop.
                if (i % 1000 == 0) {
                    pstmt.executeBatch();
                    pstmt.clearBatch();
                }
            }
            pstmt.executeBatch();
        }

        try (PreparedStatement pstmt = auditDbConnection.prepareStatement("update dprj_environment set last_executed_changesets_sync_date =?  where id=? ")) {
            // Binding through the UTC calendar stores the sync moment as UTC regardless of the
            // JVM's default zone.
            pstmt.setTimestamp(1, Timestamp.from(Instant.now()), DradedexServerExecutedChangeSetsSync.tzUTC);
            pstmt.setLong(2, pipelineStepId);

            pstmt.executeUpdate();
        }

        // Rows not touched in this sync belong to changesets no longer present in the source database
        try (PreparedStatement pstmt = auditDbConnection.prepareStatement("delete from executed_changesets where environment_id=? and row_revision != ?")) {
            pstmt.setLong(1, pipelineStepId);
            pstmt.setString(2, rowRevision);

            pstmt.executeUpdate();
        }
    }

    /**
     * Maps an environment key to its dprj_environment id, which every query in this class uses as
     * environment_id.
     */
    private Long getPipelineStepIdByDbDefKey(String dbDefsId) throws SQLException {
        Connection auditDbConnection = ((JdbcConnection) auditDatabase.getConnection()).getWrappedConnection();
        String SQL_TO_GET_ENVIRONMENT_ID = "select id from dprj_environment where environment_key=?";

        try (PreparedStatement pstmt = auditDbConnection.prepareStatement(SQL_TO_GET_ENVIRONMENT_ID)) {
            pstmt.setString(1, dbDefsId);

            try (ResultSet resultSet = pstmt.executeQuery()) {
                resultSet.next();
                return resultSet.getLong("id");
            }
        }
    }

    /**
     * Shared UTC calendar used when binding the sync timestamp in doFullSync.
     */
    public static final Calendar tzUTC = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

    private Timestamp getLatestKnownChangeSet(DatabaseDef sourceDatabase) throws SQLException {
        Connection auditDbConnection = ((JdbcConnection) auditDatabase.getConnection()).getWrappedConnection();

        // max returns NULL when the environment has no rows yet. getTimestamp then yields null, so
        // the caller's equality check fails and a sync runs.
        String SQL_TO_GET_MAX_EXECUTED_DATE = "select max(date_executed) from executed_changesets where environment_id=?";
        Long pipelineStepId = getPipelineStepIdByDbDefKey(sourceDatabase.getDbDefsId());

        try (PreparedStatement pstmt = auditDbConnection.prepareStatement(SQL_TO_GET_MAX_EXECUTED_DATE)) {
            pstmt.setLong(1, pipelineStepId);

            try (ResultSet rs = pstmt.executeQuery()) {
                if (rs.next()) {
                    return rs.getTimestamp(1);
                }
            }
        } catch (SQLException e) {
            log.error("Exception occurred in deleting DMC DBCL Table " + e.getMessage(), e);
            throw e;
        }

        // Reached only if the query returns no row at all.
        return null;
    }

}
