/*
 * Records a snapshot of change set statuses for one database definition into an audit database
 * over JDBC. A caller builds the object from a list or map of statuses, sets the project and
 * database definition, then calls save. save gathers version info into a fresh profile and stores
 * an operational database row with a derived state. Then, for each pipeline tied to the
 * definition, or once with no pipeline, it deletes the earlier status and label-link rows and
 * batch-inserts the current ones with their labels. Each step reports through an AuditDbReturn,
 * and a non-zero code stops the sequence and is handed back to the caller.
 */
package com.dradedex.hammer.core.status;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.OpDatabase;
import com.dradedex.db.forecastmodel.util.ForecastModelUtil;
import com.dradedex.db.forecastmodel.util.LabelsModelUtil;
import com.dradedex.db.forecastmodel.util.PipelineModelUtil;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.forecast.ForecastUtil;
import com.dradedex.hammer.core.profile.service.DradedexDbProfileService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.utils.AuditDBForecastUtils;
import com.google.common.collect.Lists;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;

import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuditableStatus {

    /**
     * Summary states for the whole list; each carries the display text that getLastState returns
     * and that is stored as the database's last state.
     */
    public static enum STATE {
        FULLY_DEPLOYED("Deployed"),
        FULLY_DEPLOYED_SOME_IGNORED("Ignored"),
        SOME_UNDEPLOYED("Pending"),
        UNKNOWN("Info Unavailable")
        ;

        private final String name;

        private STATE(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Filled by the constructors and read for the state calculation, the insert batch and the
     * final log count; getChangeSetStatuses returns this same list object.
     */
    private List<DradedexChangeSetStatus> statusList = Lists.newArrayList();
    /**
     * Random per instance and fixed at construction; getUuid exposes its string form.
     */
    private final UUID uuid;
    private Project project;
    private DatabaseDef dbDef;
    /**
     * When non-null, replaces the state that would otherwise be derived from statusList.
     */
    private STATE stateOverride;

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    public AuditableStatus(List<DradedexChangeSetStatus> statusList) {
        uuid = UUID.randomUUID();
        this.statusList.addAll(statusList);
    }

    /**
     * Only the map values are kept, in the map's iteration order; the keys are dropped.
     */
    public AuditableStatus(Map<String, DradedexChangeSetStatus> changeSetStatusMap) {
        uuid = UUID.randomUUID();
        this.statusList.addAll(changeSetStatusMap.values());
    }

    public AuditableStatus() {
        uuid = UUID.randomUUID();
    }

    public List<DradedexChangeSetStatus> getChangeSetStatuses() {
        return statusList;
    }

    public String getUuid() {
        return uuid.toString();
    }

    public DatabaseDef getDbDef() {
        return dbDef;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public void setDbDef(DatabaseDef dbDef) {
        this.dbDef = dbDef;
    }

    public Project getProject() {
        return this.project;
    }
    /**
     * Forces the state written by the next save; passing null returns to the derived state.
     */
    public void overrideState(STATE state) {
        stateOverride = state;
    }
    /**
     * 'Saves' the status.  this only stores what is known and does not do the
     * complete comparison of what is in a liquibase changelog.
     */
    public AuditDbReturn save(DBType dbType, Database database, Database auditDatabase) {

        // Requires setDbDef and setProject to have been called first: the profile, the pipeline
        // lookup and the log read dbDef, and every save reads the project id. A failure to read
        // version info from the target database returns code 1 before anything touches the audit
        // database.
        DbProfile dbProfile = createDbProfile(dbDef);

        try {
            DradedexDbProfileService service = (DradedexDbProfileService) ServiceFactory.INSTANCE.getProfileService();
            service.gatherDatabaseVersionInfo(dbProfile, database);
        } catch (DatabaseException | SQLException e) {
            return createAuditDbReturnForError(e);
        }
        // Raw JDBC connection under the audit database; every insert, delete and commit below goes
        // through it.
        JdbcConnection auditConnection = (JdbcConnection) auditDatabase.getConnection();
        Connection wrappedAuditConnection = auditConnection.getWrappedConnection();

        AuditDbReturn pipelineReturn = null;
        AuditDbReturn changeSetStatusReturn = null;
        // The operational database row is saved and committed first, because its key is the
        // foreign key for all pipeline and status rows; a failure here ends save before any
        // pipeline work.
        AuditDbReturn dbReturn = saveOpDatabase(dbType, database, wrappedAuditConnection, dbProfile);
        if (dbReturn.getReturnCode() != 0) {
            return dbReturn;
        }
        // Each pipeline runs in order: pipeline row, delete the old labels and statuses, then
        // insert the current statuses. The first non-zero code returns at once, and rows already
        // written for earlier pipelines stay in place.
        List<String> pipelinesForDbDef = ProjectUtil.getPipelineNamesForDbDef(project, dbDef);
        if (!pipelinesForDbDef.isEmpty()) {
            // Holds the op database result because dbReturn is reassigned to each insert result,
            // while every pass must use the same op database key.
            AuditDbReturn saveOpReturn = dbReturn;
            for (String pipelineName: pipelinesForDbDef) {
                pipelineReturn = savePipeline(dbType, wrappedAuditConnection, pipelineName, saveOpReturn.getKey());
                if (pipelineReturn.getReturnCode() != 0) {
                    return pipelineReturn;
                }
                changeSetStatusReturn = deleteChangeSetStatus(wrappedAuditConnection, auditDatabase, saveOpReturn.getKey(), pipelineReturn.getKey());
                if(changeSetStatusReturn.getReturnCode() != 0) {
                    return changeSetStatusReturn;
                }
                dbReturn = saveChangeSetStatus(dbType, wrappedAuditConnection, pipelineReturn.getKey(), saveOpReturn.getKey());
                if (dbReturn.getReturnCode() != 0) {
                    return dbReturn;
                }
                    }
        } else {
            // With no pipelines, -1 stands for no pipeline. It selects the FK_PIPELINES_ID IS NULL
            // delete and the insert that leaves out that column.
            changeSetStatusReturn = deleteChangeSetStatus(wrappedAuditConnection, auditDatabase, dbReturn.getKey(), -1L);
            if(changeSetStatusReturn.getReturnCode() != 0) {
                return changeSetStatusReturn;
            }
            // This insert result becomes the method's return value whatever its code.
            dbReturn = saveChangeSetStatus(dbType, wrappedAuditConnection, -1L, dbReturn.getKey());
        }
        // The logged count is the full list size, which also counts statuses skipped as not in the
        // changelog.
        String pipelineNames = StringUtils.join(pipelinesForDbDef, ", ");
        logger.info("Saved status on database '" + dbDef.getName()
                + " and pipeline(s) "+pipelineNames
                + "' for " + statusList.size() + " change sets");
        return dbReturn;
    }
    /**
     * Wraps any exception as return code 1 with its message and stack trace, the error form every
     * step here uses.
     */
    private AuditDbReturn createAuditDbReturnForError(Exception e) {
        AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
        result.setReturnCode(1);
        String stackTrace = ForecastModelUtil.getStackTrace(e);
        result.setStackTrace(stackTrace);
        result.setMessage(e.getMessage());
        return result;
    }

    private AuditDbReturn saveOpDatabase(DBType dbType, Database database, Connection wrappedAuditConnection, DbProfile dbProfile) {
        String projectsId = project.getProjectsId();
        Forecast forecast = ForecastModelFactory.eINSTANCE.createForecast();
        // The forecast carries the schemas used to build the database model object. The state
        // string from getLastState goes onto that object before it is saved under the LAST_STATUS
        // action.
        ForecastUtil.populateSchemasInForecastObject(forecast, project, database,dbDef);
        OpDatabase db = AuditDBForecastUtils.createDatabaseModelObject(forecast,dbProfile,dbDef);
        db.setLastState(getLastState());
        AuditDbReturn dbReturn = db.save(dbType, ActionType.LAST_STATUS, projectsId, wrappedAuditConnection);
        if(dbReturn.getReturnCode() != 0) {
            return dbReturn;
        }
        try
        {
            // Committed at once, so the op database row and its key persist even if later pipeline
            // or status steps fail.
            wrappedAuditConnection.commit();
        }
        catch ( SQLException sqe ) {
            return createAuditDbReturnForError(sqe);
        }

        return dbReturn;
    }

    private AuditDbReturn savePipeline(DBType dbType, Connection wrappedAuditConnection, String pipelineName, long opDatabaseId) {
        String projectsId = project.getProjectsId();
        AuditDbReturn pipelineReturn = null;
        try
        {
            // The key of the returned result is used as FK_PIPELINES_ID for this pipeline's status
            // rows.
            pipelineReturn = PipelineModelUtil.savePipeline(dbType, pipelineName,
                    projectsId, wrappedAuditConnection, opDatabaseId);
        }
        catch ( SQLException sqe ) {
            return createAuditDbReturnForError(sqe);
        }

        if(pipelineReturn.getReturnCode() != 0)
        {
            return pipelineReturn;
        }
        try
        {
            // Committed before the status rows are replaced, like the op database row.
            wrappedAuditConnection.commit();
        }
        catch ( SQLException sqe )
        {
            return createAuditDbReturnForError(sqe);
        }

        return pipelineReturn;
    }

    private static final String  CHANGESET_STATUS_TABLE = "CHANGESET_STATUS";
    private static final String  CHANGESET_STATUS_LABELS_TABLE = "CHANGESET_STATUS_LABELS";

    /**
     * Clears the rows a previous save wrote for this op database and pipeline, so the following
     * insert replaces them rather than adding to them. Label links go first because their delete
     * finds status ids through a subquery on CHANGESET_STATUS, which would match nothing once
     * those rows were gone.
     */
    private AuditDbReturn deleteChangeSetStatus(Connection wrappedAuditConnection, Database auditDatabase, long opDatabaseId, long pipelineId) {
        String schemaName = auditDatabase.getDefaultSchemaName();
        // A non-blank schema such as AUDIT becomes the prefix AUDIT., giving
        // AUDIT.CHANGESET_STATUS; a blank one is used as it is.
        schemaName = StringUtils.isNotBlank(schemaName) ? schemaName + "." : schemaName;

        // The label delete's result object is reused as this method's result, so a code 1 from it
        // stays in the return even when the status delete below succeeds.
        AuditDbReturn dbReturn = deleteChangeSetStatusLabels(wrappedAuditConnection,auditDatabase,opDatabaseId,pipelineId);

        String sql = "";
        if (pipelineId != -1)
        {
            sql = "DELETE FROM " + schemaName + CHANGESET_STATUS_TABLE + " WHERE FK_OP_DATABASES_ID=? AND FK_PIPELINES_ID =?";
        }
        else
        {
            sql = "DELETE FROM " + schemaName + CHANGESET_STATUS_TABLE + " WHERE FK_OP_DATABASES_ID=? AND FK_PIPELINES_ID IS NULL";
        }


        PreparedStatement stmt = null;
        try
        {
            stmt = wrappedAuditConnection.prepareStatement(sql);
            int index = 1;

            stmt.setLong(index++, opDatabaseId);
            // The second placeholder exists only in the pipeline form of the SQL, so this bind
            // must follow the same -1 test.
            if (pipelineId != -1)
            {
                stmt.setLong(index++, pipelineId);
            }
            stmt.execute();
        }
        catch (SQLException sqle)
        {
            // The SQL failure is recorded rather than thrown; save checks the code.
            dbReturn.setReturnCode(1);
            String trace = ForecastModelUtil.getStackTrace(sqle);
            dbReturn.setStackTrace(trace);
            dbReturn.setMessage(sqle.getMessage());
        }
        finally
        {
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (SQLException sqle)
                {
                    dbReturn.setReturnCode(1);
                    String trace = ForecastModelUtil.getStackTrace(sqle);
                    dbReturn.setStackTrace(trace);
                    dbReturn.setMessage(sqle.getMessage());
                }
            }
        }
        return dbReturn;
    }

    /**
     * Batch-inserts one CHANGESET_STATUS row per status that appears in the changelog, then links
     * labels. A pipelineId of -1 drops the FK_PIPELINES_ID column, so the binds per row must match
     * the column list: 17 without a pipeline, 18 with one.
     */
    private AuditDbReturn saveChangeSetStatus(DBType dbType, Connection connection, long pipelineId, long dbKey) {
        AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

        String columnNames = "";
        if( pipelineId != -1) {
            columnNames = "(ID, E_VERSION, CHANGESET_ID, AUTHOR, FILEPATH, WILL_RUN, CONTEXTS, LABELS, DBMS, COMMENTS, DESCRIPTION, DATE_EXECUTED, ORDER_EXECUTED, REASON_TYPE, STATUS, CHECKSUM, FK_OP_DATABASES_ID, FK_PIPELINES_ID)";
        }
        else {
            columnNames = "(ID, E_VERSION, CHANGESET_ID, AUTHOR, FILEPATH, WILL_RUN, CONTEXTS, LABELS, DBMS, COMMENTS, DESCRIPTION, DATE_EXECUTED, ORDER_EXECUTED, REASON_TYPE, STATUS, CHECKSUM, FK_OP_DATABASES_ID)";
        }
        long changeset_status_id = 0;
        String sql = ForecastModelUtil.createSqlInsertString(CHANGESET_STATUS_TABLE, columnNames);

        PreparedStatement stmt = null;
        int[] batchCodes = null;
        // Maps each inserted row id to its non-empty labels text, for saveLabels.
        Map<Long, String> changeSetDetailsMap = new HashMap<>();
        try {
            // The ids come from a block reserved for this table using the status list. The
            // returned value serves as the first id and goes up by one for each inserted row.
            changeset_status_id = ForecastModelUtil.getNewSequenceBlock(dbType, connection, CHANGESET_STATUS_TABLE, statusList);

            // Rows carry explicit ids, so identity insert is switched on for the table around the
            // batch.
            ForecastModelUtil.setIdentityInsert(true, dbType, connection, CHANGESET_STATUS_TABLE);

            stmt = connection.prepareStatement(sql);
            for ( DradedexChangeSetStatus status: statusList ) {
                // Statuses not in the changelog get no row and use no id.
                if (status.isNotInChangeLog())
                {
                    continue;
                }
                int index = 1;
                // Example: a block starting at 100 with three included statuses writes ids 100,
                // 101 and 102 and leaves changeset_status_id at 103.
                long id = changeset_status_id++;
                stmt.setLong(index++, id); //ID
                stmt.setInt(index++, ForecastModelUtil.getVersion());
                stmt.setString(index++, status.getId()); //CHANGESET_ID
                stmt.setString(index++, status.getAuthor()); //AUTHOR
                stmt.setString(index++, status.getFilePath());

                // WILL_RUN is bound as a boolean on Postgres and as 1 or 0 on other databases.
                if ( dbType.equals(DBType.POSTGRES) ) {
                    stmt.setBoolean(index++, status.isWillRun());
                }
                else {
                    stmt.setInt(index++, status.isWillRun() ? 1 : 0);
                }

                // Contexts, labels and DBMS sets are stored as their toString text, or as SQL null
                // when absent.
                stmt.setString(index++, status.getContexts() != null ? status.getContexts().toString() : null);
                stmt.setString(index++, status.getLabels() != null ? status.getLabels().toString() : null);
                stmt.setString(index++, status.getDbmsSet() != null ? status.getDbmsSet().toString() : null);
                stmt.setString(index++, status.getComments());
                stmt.setString(index++, status.getDescription());
                if(status.getDateExecuted() != null) {
                    // The UTC calendar does not move the instant: getTimeInMillis returns the same
                    // millis as the date itself.
                    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    cal.setTime(status.getDateExecuted());
                    Timestamp timeStamp = ForecastModelUtil.timestamp(cal.getTimeInMillis());
                    stmt.setTimestamp(index++, timeStamp);
                } else {
                    stmt.setTimestamp(index++, null);
                }
                if(status.getOrderExecuted() != null) {
                    stmt.setInt(index++, status.getOrderExecuted());
                } else {
                    // -1 marks a change set with no execution order.
                    stmt.setInt(index++, -1);
                }
                stmt.setString(index++, status.getReason());
                stmt.setString(index++, status.getStatusString());
                stmt.setString(index++, status.getCheckSum().toString());

                stmt.setLong(index++, dbKey); //FK_OP_DATABASES_ID
                //Pipelines are optional so if exist, then add it else ignore
                if( pipelineId != -1) {
                    stmt.setLong(index++, pipelineId);
                }
                stmt.addBatch();

                // Only non-empty label text is kept, keyed by the row id just bound.
                if(status.getLabels() != null && status.getLabels().toString().length() > 0 ){
                    changeSetDetailsMap.put(id, status.getLabels().toString());
                }
            }
            // All rows go in one batch; the per-row update counts reach the caller through
            // batchCodes.
            batchCodes = stmt.executeBatch();

            // Label links name the status ids, so they are written only after the status batch has
            // run. A label failure is rethrown into the catch below and marks the whole result as
            // failed.
            ForecastModelUtil.setIdentityInsert(false, dbType, connection, CHANGESET_STATUS_TABLE);
            //save label details
            saveLabels(dbType,connection, changeSetDetailsMap);
        }
        catch ( SQLException sqle ) {

            // Failures are logged and recorded as code 1 instead of being thrown.
            result.setReturnCode(1);
            logger.error("Exception in saving changeset status records:"+ sqle);
            String stackTrace = ForecastModelUtil.getStackTrace(sqle);
            result.setStackTrace(stackTrace);
            result.setMessage(sqle.getMessage());
        }
        finally {

            try {
                if (stmt != null) {
                    stmt.close();
                }
            }
            catch ( SQLException sqle ) {
                result.setReturnCode(1);

                logger.error("Exception in saving changeset status records:"+sqle);
                String stackTrace = ForecastModelUtil.getStackTrace(sqle);
                result.setStackTrace(stackTrace);
                result.setMessage(sqle.getMessage());
            }
        }



        // Any outcome other than 1 is set to success with no message.
        if (result.getReturnCode() != 1) {
            result.setReturnCode(0);
            result.setMessage(null);
        }
        // The key is the id after the last one used, not the first: 103 in the earlier example, or
        // the block start when no row was included.
        result.setKey(changeset_status_id);

        // batchCodes stays null if the batch never ran; toObject then returns null and no codes
        // are added.
        Integer[] list = ArrayUtils.toObject(batchCodes);
        if(list != null) {
            List<Integer> listOfCodes = Lists.newArrayList(list);
            result.getBatchCodes().addAll(listOfCodes);
        }

        return result;
    }

    /**
     * The profile name appends the current time's text to the definition name, while dbRef and url
     * come straight from the definition.
     */
    private DbProfile createDbProfile(DatabaseDef dbDef) {
        DbProfile dbProfile = DbprofileFactory.eINSTANCE.createDbProfile();

        dbProfile.setName(dbDef.getName() + " " + new Date());
        dbProfile.setDbRef(dbDef.getName());
        dbProfile.setUrl(dbDef.getUrl());
        return dbProfile;
    }

    /**
     * Returns a display name, not the enum constant name. The override wins; otherwise the result
     * is Deployed when all are deployed and none ignored, Ignored when all are deployed and some
     * ignored, and Pending in every other case.
     */
    public String getLastState() {
        if (stateOverride != null)
        {
            return stateOverride.name;
        }
        if (statusList == null) {
            return STATE.UNKNOWN.name;
        }
        if ( StatusUtils.allDeployed(statusList) ) {
            if ( StatusUtils.someIgnored(statusList) ) {
                return STATE.FULLY_DEPLOYED_SOME_IGNORED.name;
            } else {
                return STATE.FULLY_DEPLOYED.name;
            }
        } else {
            return STATE.SOME_UNDEPLOYED.name;
        }
    }
    /**
     * Inserts one CHANGESET_STATUS_LABELS link per label of each status row. Labels are split on
     * commas, trimmed and lowercased, so 'Release, HOTFIX' links to release and hotfix; blank
     * pieces, such as the middle of 'a,,b', are skipped.
     */
    private void saveLabels(final DBType dbType, final Connection connection, final Map<Long, String> changeSetDetailsMap) throws SQLException {
        AuditDbReturn dbReturn = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

        String columnNames = "(FK_CHANGESET_STATUS_ID, FK_LABELS_ID)";
        String sql = ForecastModelUtil.createSqlInsertString(CHANGESET_STATUS_LABELS_TABLE, columnNames);
        Map<String, Long> labelMap = new HashMap<>();
        try(PreparedStatement insertStmt = connection.prepareStatement(sql)) {
            for (Map.Entry<Long, String> entry: changeSetDetailsMap.entrySet()) {
                String[] splitLabels = entry.getValue().split(",");
                for( String labelName :splitLabels) {
                    int index = 1;
                    Long labelId = null;
                    String finalLabel = labelName.trim().toLowerCase();
                    Properties metadata = new Properties();
                    if(!StringUtils.isBlank(finalLabel)){
                        // labelMap caches ids by normalised name for this call. A label shared by
                        // several rows is saved through LabelsModelUtil only once, and its
                        // returned key is reused.
                        if(labelMap.containsKey(finalLabel)) {
                            labelId = labelMap.get(finalLabel);
                        } else {
                            dbReturn = LabelsModelUtil.saveLabel(connection, dbType, finalLabel, metadata);
                            labelId = dbReturn.getKey();
                            labelMap.put(finalLabel, labelId);
                        }

                        insertStmt.setLong(index++, entry.getKey());
                        insertStmt.setLong(index++, labelId);
                        insertStmt.addBatch();
                    }
                }
            }
            // All links go in one batch after every row's labels have been queued.
            insertStmt.executeBatch();
        }
        catch ( SQLException sqle ) {
            dbReturn.setReturnCode(1);
            String stackTrace = ForecastModelUtil.getStackTrace(sqle);
            dbReturn.setStackTrace(stackTrace);
            dbReturn.setMessage(sqle.getMessage());
            // Rethrown so that saveChangeSetStatus records the failure; the local result object is
            // not returned.
            throw sqle;
        }
    }

    /**
     * Deletes label links whose status rows match this op database and pipeline, or whose pipeline
     * is null when pipelineId is -1.
     */
    private AuditDbReturn deleteChangeSetStatusLabels(final Connection wrappedAuditConnection, final Database auditDatabase, final long opDatabaseId, final long pipelineId) {
        AuditDbReturn dbReturn = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
        String schemaName = auditDatabase.getDefaultSchemaName();
        schemaName = StringUtils.isNotBlank(schemaName) ? schemaName + "." : schemaName;

        String sql = "";
        if (pipelineId != -1) {
            sql = "DELETE FROM " + schemaName + CHANGESET_STATUS_LABELS_TABLE
                    + "  WHERE FK_CHANGESET_STATUS_ID IN ( SELECT id FROM " + CHANGESET_STATUS_TABLE 
                    + " where FK_OP_DATABASES_ID=? and FK_PIPELINES_ID = ?)";
        }
        else {
            sql = "DELETE FROM " + schemaName + CHANGESET_STATUS_LABELS_TABLE
                    + "  WHERE FK_CHANGESET_STATUS_ID IN ( SELECT id FROM " + CHANGESET_STATUS_TABLE
                    + "  where FK_OP_DATABASES_ID=? and FK_PIPELINES_ID is NULL)";
        }
        try(PreparedStatement stmt = wrappedAuditConnection.prepareStatement(sql);) {
            int index = 1;
            // Both branches bind the op database id first; the pipeline id is bound only for the
            // form with a second placeholder.
            if (pipelineId != -1) {
                stmt.setLong(index++, opDatabaseId);
                stmt.setLong(index++, pipelineId);
            }
            else {
                stmt.setLong(index++, opDatabaseId);
            }
            stmt.execute();
        }
        catch (SQLException sqle)
        {
            // Returns code 1 at once; deleteChangeSetStatus still runs its own delete, with this
            // object as its result.
            dbReturn.setReturnCode(1);
            String stackTrace = ForecastModelUtil.getStackTrace(sqle);
            dbReturn.setStackTrace(stackTrace);
            dbReturn.setMessage(sqle.getMessage());
            return dbReturn;
        }
        // Success is set explicitly as code 0 before returning.
        dbReturn.setReturnCode(0);
        return dbReturn;
    }

}
