/*
 * Mirrors a project's changelog file into audit database tables. The constructor loads the
 * changelog from the project's path and, if it lacks a lastEdited value, saves it back through
 * DbChangelogUtil. synchronize compares the file with the stored history and, when a sync is due,
 * does several things: it upserts the project's changelog_file row and appends a history row. It
 * then upserts one changelog_file_changeset row per changeset, tagged with a fresh row revision,
 * deletes the rows that lack that revision, and commits. Every statement uses the one JDBC
 * connection wrapped by the audit Database, and the commit at the end of synchronize is the only
 * commit in this class.
 */
package com.dradedex.hammer.repl.daticalserver.synchronizators;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.lbmodel.EmfChangeSetUtils;
import com.dradedex.hammer.core.projectservice.ProjectBuilder;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.File;
import java.io.IOException;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.CommentType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

public class DradedexServerChangeLogFileSync extends AbstractDradedexServerSync {

    private final Project projectEmf;
    /**
     * The changelog file on disk, taken from the project's changelog path; its bytes give the
     * checksum stored in history.
     */
    private File changelogFileFromOrigin;
    /**
     * Parsed form of that file; its lastEdited value and its changesets drive both the sync
     * decision and the rows written.
     */
    private DatabaseChangeLogType databaseChangeLogFromOrigin;


    public DradedexServerChangeLogFileSync(Project projectEmf, Database auditDb) throws Exception {
        super(auditDb);
        this.projectEmf = projectEmf;
        this.changelogFileFromOrigin = new File(projectEmf.getChangelogPath());
        this.databaseChangeLogFromOrigin = DbChangelogUtil.loadChangelog(changelogFileFromOrigin);

        saveChangelogWithLastEditedAndReload(projectEmf);
    }

    /**
     * Acts only when the loaded changelog has no lastEdited value: it loads the file again and
     * writes it back with saveChangelogAsCustomResource; the field keeps the model loaded just
     * before that save.
     */
    private void saveChangelogWithLastEditedAndReload(Project projectEmf) throws Exception {
        if (this.databaseChangeLogFromOrigin.getLastEdited() == null) {
            changelogFileFromOrigin = new File(projectEmf.getChangelogPath());
            this.databaseChangeLogFromOrigin = DbChangelogUtil.loadChangelog(this.changelogFileFromOrigin);
            DbChangelogUtil.saveChangelogAsCustomResource(this.databaseChangeLogFromOrigin, changelogFileFromOrigin);
        }
    }

    /**
     * forceSync skips the comparison with stored history. The order matters: history and changeset
     * rows need the id from createChangelogIfNotExist, and clearChangeSets needs the revision from
     * createChangelogChangesets. Run before the upserts, the delete would remove every changeset
     * row of the changelog, since none would carry the new revision yet.
     */
    public void synchronize(boolean forceSync) throws IOException, SQLException {
        ChangeLogDmc changeLogDmc = getDbChangeLogFromDradedexService();

        boolean shouldSync = forceSync || shouldSyncWithDradedexChangeLogFile(changeLogDmc, this.databaseChangeLogFromOrigin, changelogFileFromOrigin);
        if(!shouldSync){
            return;
        }

        Long changeLogId = createChangelogIfNotExist();

        String checksumOrigin = generateChecksum(changelogFileFromOrigin);
        // lastEdited must be set here; it is turned into a Date through its GregorianCalendar.
        Date lastEditedDate = this.databaseChangeLogFromOrigin.getLastEdited().toGregorianCalendar().getTime();
        updateChangelogHistory(changeLogId, checksumOrigin, lastEditedDate);

        String rowRevision = createChangelogChangesets(changeLogId, this.databaseChangeLogFromOrigin);
        clearChangeSets(changeLogId, rowRevision);

        // The insert, upserts and delete above all went through this same wrapped connection, so
        // this commit covers them together.
        Connection auditDbConnection = ((JdbcConnection) auditDatabase.getConnection()).getWrappedConnection();
        auditDbConnection.commit();
    }

    /**
     * Returns null when the project has no history rows. Otherwise it returns every stored
     * checksum for the project's changelog, newest first, with the last_modified of the first row,
     * which is the newest because of the descending order.
     */
    private ChangeLogDmc getDbChangeLogFromDradedexService() throws SQLException {

        Connection auditDbConnection = ((JdbcConnection) auditDatabase.getConnection()).getWrappedConnection();

        String SQL_TO_GET_INFO_FROM_CHANGELOG_FILE = "select cfh.checksum as checksum, cfh.last_modified as last_modified from changelog_file_history cfh " +
            "join changelog_file cf on cfh.changelog_file_id = cf.id inner join dprj_project p on p.id = cf.project_id " +
            " where p.project_key=? order by cfh.last_modified desc ";

        try (PreparedStatement prepareStatement = auditDbConnection.prepareStatement(SQL_TO_GET_INFO_FROM_CHANGELOG_FILE)) {

            prepareStatement.setString(1, projectEmf.getProjectsId());

            try (ResultSet resultSet = prepareStatement.executeQuery()) {
                if (resultSet.next()) {
                    LocalDateTime lastModified = resultSet.getTimestamp("last_modified").toLocalDateTime();

                    // LinkedHashSet drops repeated checksums and keeps the newest-first order.
                    Set<String> checksumSet = new LinkedHashSet<>();
                    checksumSet.add(resultSet.getString("checksum"));

                    while (resultSet.next()) {
                        checksumSet.add(resultSet.getString("checksum"));
                    }
                    return new ChangeLogDmc(checksumSet, lastModified);
                }
                return null;
            }
        }
    }

    /**
     * Returns true when there is no history, or when the file's lastEdited, read as UTC wall-clock
     * time, is later than the stored one. When the two are equal, it returns true only if the
     * file's current MD5 is absent from all stored checksums. It returns false when the stored
     * time is later. Example: stored 10:00 and file 10:05 give true; both 10:00 with a matching
     * checksum give false.
     */
    private boolean shouldSyncWithDradedexChangeLogFile(ChangeLogDmc databaseChangeLogDMC,
        DatabaseChangeLogType databaseChangeLogFromOrigin, File changelogFileFromOrigin) throws IOException {

        if (databaseChangeLogDMC == null) {
            return true;
        }

        LocalDateTime lastEditedInDradedexService = databaseChangeLogDMC.getLastEdited();
        // Uses the same UTC conversion as updateChangelogHistory, so one instant yields equal
        // LocalDateTime values on both sides.
        LocalDateTime lastEditedInChangelogFile = LocalDateTime.ofInstant(
            databaseChangeLogFromOrigin.getLastEdited().toGregorianCalendar().getTime().toInstant(), ZoneOffset.UTC);

        if (lastEditedInChangelogFile.isAfter(lastEditedInDradedexService)) {
            return true;
        }

        if (lastEditedInDradedexService.isEqual(lastEditedInChangelogFile)) {
            String checksumOrigin = generateChecksum(changelogFileFromOrigin);
            // Compared against every stored checksum, not just the newest, so content matching any
            // earlier synced version with the same timestamp is not synced again.
            if(databaseChangeLogDMC.getChecksum().contains(checksumOrigin)){
                log.info("Cached changelog file already up to date. Not sync'ing");
                return false;
            }
            return true;
        }

        // The stored time is newer than the file's, so no sync takes place.
        return false;
    }

    /**
     * Removes this changelog's changeset rows not touched by the current pass, meaning changesets
     * that are no longer in the file.
     */
    private void clearChangeSets(long changeLogId, String rowRevision) throws SQLException {
        Connection auditDbConnection = ((JdbcConnection) auditDatabase.getConnection()).getWrappedConnection();
        try (PreparedStatement preparedStatement = auditDbConnection.prepareStatement(
            "delete from changelog_file_changeset where changelog_file_id=? and row_revision != ?"
        )) {
            preparedStatement.setLong(1, changeLogId);
            preparedStatement.setString(2, rowRevision);
            preparedStatement.executeUpdate();
        }
    }

    /**
     * Upserts one row per changeset in file order. A conflict on (changelog_file_id, changeset_id,
     * changeset_author, logical_filepath) overwrites the other columns, row_revision included, so
     * every changeset still in the file ends up with the new revision. The method returns that
     * revision for clearChangeSets.
     */
    private String createChangelogChangesets(long changeLogId, DatabaseChangeLogType databaseChangeLogFromOrigin)
        throws SQLException {

        Connection auditDbConnection = ((JdbcConnection) auditDatabase.getConnection()).getWrappedConnection();
        // New row revision for this sync; rows of the changelog without it are deleted afterwards by clearChangeSets
        String rowRevision = generateRowRevision();

        try (PreparedStatement preparedStatement = auditDbConnection.prepareStatement(
            "insert into changelog_file_changeset (changelog_file_id, changeset_id, changeset_author, logical_filepath, " +
                "dbms, original_filepath, original_filename, resource_filepath, resource_filename, file_order, version, " +
                "version_strategy, run_order, run_always, run_on_change, labels, contexts, ignore, comments, row_revision) " +
                "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) " +
                "ON CONFLICT (changelog_file_id, changeset_id, changeset_author, logical_filepath) DO UPDATE SET " +
                "dbms=EXCLUDED.dbms, original_filepath=EXCLUDED.original_filepath, original_filename=EXCLUDED.original_filename, " +
                "resource_filepath=EXCLUDED.resource_filepath, resource_filename=EXCLUDED.resource_filename, file_order=EXCLUDED.file_order, " +
                "version=EXCLUDED.version, version_strategy=EXCLUDED.version_strategy, run_order=EXCLUDED.run_order, run_always=EXCLUDED.run_always, " +
                "run_on_change=EXCLUDED.run_on_change, labels=EXCLUDED.labels, contexts=EXCLUDED.contexts, ignore=EXCLUDED.ignore, comments=EXCLUDED.comments, row_revision=EXCLUDED.row_revision"
        )) {

            // file_order starts at 1 and follows changeset order; because of the post-increment it
            // holds n+1 after the nth row is added.
            int fileOrder = 1;
            for (ChangeSetType changeSet : databaseChangeLogFromOrigin.getChangeSet()) {

                String[] resourceFileName = getResourceFileName(changeSet);

                preparedStatement.setLong(1, changeLogId);
                preparedStatement.setString(2, changeSet.getId());//changeset_id
                preparedStatement.setString(3, changeSet.getAuthor());//changeset_author
                preparedStatement.setString(4, databaseChangeLogFromOrigin.getLogicalFilePath()); //logical_filepath
                preparedStatement.setString(5, StringUtils.trimToNull(changeSet.getDbms())); //dbms
                preparedStatement.setString(6, StringUtils.trimToNull(changeSet.getOrigFilePath())); //original_filepath
                preparedStatement.setString(7, StringUtils.trimToNull(changeSet.getOrigFileName())); //original_filename
                preparedStatement.setString(8, StringUtils.trimToNull(resourceFileName[0])); // resource_filepath
                preparedStatement.setString(9, StringUtils.trimToNull(resourceFileName[1])); // resource_filename
                preparedStatement.setInt(10, fileOrder++); //file_order
                // Bound as SQL INTEGER so that an absent version is written as NULL.
                preparedStatement.setObject(11, EmfChangeSetUtils.getVersion(changeSet).orElse(null), Types.INTEGER); // version
                preparedStatement.setString(12, StringUtils.trimToNull(changeSet.getVersionStrategy().getLiteral())); // version_strategy
                preparedStatement.setString(13, StringUtils.trimToNull(changeSet.getRunOrder()));
                preparedStatement.setString(14, StringUtils.trimToNull(String.valueOf(changeSet.getRunAlways()))); //run_always
                preparedStatement.setString(15, StringUtils.trimToNull(String.valueOf(changeSet.getRunOnChange()))); //run_on_change
                preparedStatement.setString(16, StringUtils.trimToNull(changeSet.getLabels())); //labels
                preparedStatement.setString(17, StringUtils.trimToNull(changeSet.getContext())); //contexts
                preparedStatement.setString(18, StringUtils.trimToNull(String.valueOf(changeSet.isIgnore()))); // ignore
                // An empty comment ends up as NULL, because trimToNull removes the added line
                // break.
                preparedStatement.setString(19, StringUtils.trimToNull(StringUtils.join(getComment(changeSet), "\n"))); // comments
                preparedStatement.setString(20, rowRevision);
                preparedStatement.addBatch();

                // Execute the batch every 1000 records
                if (fileOrder % 1000 == 0) {
                    preparedStatement.executeBatch();
                    preparedStatement.clearBatch();
                }
            }
            // Sends the rows left after the last full batch.
            preparedStatement.executeBatch();
        } catch (BatchUpdateException ex) {
            // Logs the next chained SQLException instead of the batch exception, then rethrows the
            // batch exception unchanged.
            log.error("Exception in Sync Changelog File:", ex.getNextException());
            throw ex;
        }

        return rowRevision;
    }

    /**
     * Returns the first mixed value of the first comment element, or an empty string when the
     * changeset has no comment.
     */
    private String getComment(ChangeSetType changeSet) {
        String comment = "";
        if (changeSet.getComment().size() > 0) {
            CommentType commentType = changeSet.getComment().get(0);
            comment = (String) commentType.getMixed().get(0).getValue();
        }
        return comment;
    }

    /**
     * Appends one history row per sync and never updates existing rows, so
     * getDbChangeLogFromDradedexService sees every checksum recorded so far.
     */
    private void updateChangelogHistory(Long changeLogId, String checksumOrigin,
        Date lastEditedDateInChangelogFile) throws SQLException {

        Connection auditDbConnection = ((JdbcConnection) auditDatabase.getConnection()).getWrappedConnection();

        try (PreparedStatement preparedStatement = auditDbConnection.prepareStatement(
            "insert into changelog_file_history(changelog_file_id, checksum, last_modified) values (?, ?, ?)")) {

            preparedStatement.setLong(1, changeLogId);
            preparedStatement.setString(2, checksumOrigin);

            // The timestamp is stored as UTC wall-clock time. shouldSyncWithDradedexChangeLogFile
            // relies on this when it compares with the file.
            Timestamp lastEditedTimestamp = Timestamp
                .valueOf(LocalDateTime.ofInstant(lastEditedDateInChangelogFile.toInstant(), ZoneOffset.UTC));
            preparedStatement.setTimestamp(3, lastEditedTimestamp);

            preparedStatement.executeUpdate();

        }
    }

    /**
     * Keeps a single changelog_file row per project_id. The no-op update on conflict lets
     * RETURNING yield the existing id as well, so repeated syncs get the same id. The method
     * throws when no key comes back.
     */
    private Long createChangelogIfNotExist() throws SQLException {
        Long projectId = getProjectId();
        Connection auditDbConnection = ((JdbcConnection) auditDatabase.getConnection()).getWrappedConnection();
        String SQL_TO_CREATE_OR_UPDATE_CHANGELOG = "insert into changelog_file (project_id) values (?) "
            + "ON CONFLICT (project_id) DO UPDATE SET " + "project_id=EXCLUDED.project_id RETURNING ID";
        try (PreparedStatement preparedStatement = auditDbConnection.prepareStatement(
            SQL_TO_CREATE_OR_UPDATE_CHANGELOG, Statement.RETURN_GENERATED_KEYS)) {

            preparedStatement.setLong(1, projectId);

            preparedStatement.executeUpdate();
            try (ResultSet resultSetWithGeneratedKey = preparedStatement.getGeneratedKeys()) {
                if (resultSetWithGeneratedKey.next()) {
                    return resultSetWithGeneratedKey.getLong(1);
                }
            }
        }
        throw new SQLException("Can't create changelog", SQL_TO_CREATE_OR_UPDATE_CHANGELOG);
    }

    /**
     * Maps the project's key to dprj_project.id. When no project matches it throws SQLException
     * carrying the query, which stops synchronize before its first write.
     */
    private Long getProjectId() throws SQLException {
        Connection auditDbConnection = ((JdbcConnection) auditDatabase.getConnection()).getWrappedConnection();

        try (
            PreparedStatement preparedStatement = auditDbConnection.prepareStatement(
                "select id from dprj_project where project_key = ?")) {
            preparedStatement.setString(1, projectEmf.getProjectsId());

            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                if (resultSet.next()) {
                    return resultSet.getLong("id");
                }
            }
        }
        throw new SQLException(
            String.format("Project id can't be found using project_key: %s", projectEmf.getProjectsId()),
            "select id from dprj_project where project_key = ?");
    }

    /**
     * Loads a project file through ProjectBuilder; on IOException it reports the message through
     * ReplUtil.consoleErr and returns null.
     */
    private Project reloadProject(File projectFile) {
        Project project = null;
        try {
            project = ProjectBuilder.loadProject(projectFile);
        } catch (IOException ioe) {
            String message = "Unable to load project file " + projectFile.getAbsolutePath() + ": " + ioe.getMessage();
            ReplUtil.consoleErr(ioe, message);
        }
        return project;
    }

    /**
     * Snapshot of the stored history: all checksums, plus the newest last_modified as UTC
     * wall-clock time.
     */
    private static class ChangeLogDmc {

        private final Set<String> checksums;
        private final LocalDateTime lastEdited;

        ChangeLogDmc(Set<String> checksums, LocalDateTime lastEdited) {
            this.checksums = checksums;
            this.lastEdited = lastEdited;
        }

        public Set<String> getChecksum() {
            return checksums;
        }

        LocalDateTime getLastEdited() {
            return lastEdited;
        }
    }

}
