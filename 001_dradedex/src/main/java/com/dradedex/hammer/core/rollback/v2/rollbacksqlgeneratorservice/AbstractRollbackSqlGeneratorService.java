/*
 * Generates rollback SQL into a file instead of running the rollback. generateRollbackSql runs a
 * pre-check hook and then asks the subclass for a RollbackParameter. It then builds a precise or
 * ordinary Liquibase instance, ensures the output file exists and appends to it through a UTF-8
 * writer with an SQL listener attached. Finally it calls the Liquibase rollback overload that
 * matches the parameter's type. Failures during that run are recorded in the shared DeployResult.
 * Anything thrown earlier, such as by the pre-check or getRollbackParameter, is wrapped and
 * rethrown.
 */
package com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.listener.SQLGeneratorListener;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.AggregatingChangeExecListener;
import com.dradedex.hammer.core.rollback.RollbackParameter;
import com.dradedex.hammer.core.rollback.v2.rollbackservice.RollbackType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import liquibase.Liquibase;
import liquibase.database.Database;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractRollbackSqlGeneratorService implements RollbackSqlGeneratorService {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractRollbackSqlGeneratorService.class);

    protected final Project project;
    protected final Database database;
    protected final DatabaseDef dbDef;
    protected final File reportFileWorkingDir;
    /**
     * Target script file; generated SQL is appended, so earlier content stays in place.
     */
    protected final File outputSQL;
    protected final DeployResult rollbackResult;
    protected final DradedexLiquibaseService liquibaseService;

    protected AbstractRollbackSqlGeneratorService(Project project, Database database,
            DatabaseDef dbDef, File reportFileWorkingDir, File outputSQL, DeployResult rollbackResult,
            DradedexLiquibaseService liquibaseService) {
        this.project = project;
        this.database = database;
        this.dbDef = dbDef;
        this.reportFileWorkingDir = reportFileWorkingDir;
        this.outputSQL = outputSQL;
        this.rollbackResult = rollbackResult;
        this.liquibaseService = liquibaseService;
    }

    @Override
    public DeployResult getRollbackResult() {
        return rollbackResult;
    }

    @Override
    public void generateRollbackSql() throws Exception {
        try {
            boolean isPreRollbackSuccessful = preGenerateRollbackSql();
            // A false pre-check replaces the result with a generic failure and skips both
            // parameter building and generation.
            if (!isPreRollbackSuccessful) {
                rollbackResult.setRunSuccessful(false, "Pre rollback SQL generation validation failed");
                return;
            }
            final RollbackParameter rollbackParameter = getRollbackParameter();
            runGenerateRollbackSql(rollbackParameter);
        } catch(Throwable t) {
            throw new Exception(t);
        }
    }

    /**
     * Base pre-check: it only flags the result as an SQL-generation run and returns true.
     * Overrides call it first.
     */
    protected boolean preGenerateRollbackSql() throws Exception {
        // Generating SQL will either succeed, or fail
        // We will not set rollbackResult.WillRollbackChangesets
        rollbackResult.setWasSqlGenerated(true);
        return true;
    }

    protected void runGenerateRollbackSql(final RollbackParameter rollbackParameter) throws Exception {
        String changeLogFile = project.getChangelogPath();
        File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);
        Writer outputSqlWriter = null;
        OutputStream outputStream = null;
        try {
            Liquibase liquibase;
            // Precise mode scopes the Liquibase instance to the parameter's change set key.
            if (rollbackParameter.isPrecise()) {
                liquibase = LiquibaseAPIUtils.initLiquibasePreciseRollback(project, dbDef, database, changeLogFile, resourceDir, rollbackParameter.getChangeSetKey());
            } else {
                liquibase = LiquibaseAPIUtils.initLiquibaseSqlGenerationRollback(database, changeLogFile, resourceDir, project, dbDef);
            }
            // A false return has already recorded the failure, so the result stays failed with no
            // exception attached.
            if (!createOutputSqlIfNotExist(outputSQL, rollbackResult)) {
                return;
            }
            // Set before writing, so the result points at the script even if generation then
            // fails.
            rollbackResult.setRollbackScript(outputSQL);
            // Append mode: repeated runs against the same file add up instead of replacing each
            // other.
            outputStream = new FileOutputStream(outputSQL, true);
            outputSqlWriter = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8.name());
            initializeChangeExecListener(liquibase, outputSqlWriter);
            generateRollbackSql(liquibase, rollbackParameter, database, outputSqlWriter);
            rollbackResult.setRunSuccessful(true, "Generate SQL for Rollback to '" + rollbackParameter.toString() + "' successful.");
        } catch (Exception ex) {
            final String summaryMessage = "Generating SQL for Rollback to '" + rollbackParameter.toString() + "' was not successful. " + ex.getLocalizedMessage();
            rollbackResult.setRunSuccessful(false, summaryMessage);
            rollbackResult.setException(ex);
            LOGGER.warn(summaryMessage, ex);
        } finally {
            // The writer is closed first so its buffered characters flush into the stream.
            // closeQuietly ignores the nulls left by an early return or a failure.
            IOUtils.closeQuietly(outputSqlWriter);
            IOUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Returns true when the file already exists or now exists. A false from createNewFile still
     * counts as success if the file is there afterwards. Only a still-missing file records a
     * failure.
     */
    private boolean createOutputSqlIfNotExist(final File outputSQL, final DeployResult result) throws IOException {
        if (!outputSQL.exists()) {
            boolean created = outputSQL.createNewFile();
            if (!created && !outputSQL.exists()) {
                final String summaryMessage = "Unable to create output SQL file " + outputSQL.getAbsolutePath();
                result.setRunSuccessful(false, summaryMessage);
                LOGGER.warn(summaryMessage);
                return false;
            }
        }
        return true;
    }

    private void initializeChangeExecListener(final Liquibase liquibase, final Writer outputSqlWriter) {
        final SQLGeneratorListener sqlGeneratorListener = new SQLGeneratorListener(true);
        sqlGeneratorListener.setOutputSqlWriter(outputSqlWriter);

        liquibase.setChangeExecListener(new AggregatingChangeExecListener(sqlGeneratorListener));
    }

    /**
     * Maps each handled type to a Liquibase rollback overload that writes SQL to the writer with
     * null contexts. Any other type only logs a warning and writes nothing.
     */
    private void generateRollbackSql(final Liquibase liquibase, RollbackParameter rollbackParameter, final Database database, final Writer outputSqlWriter) throws Exception {
        String contexts = null;
        switch (rollbackParameter.getType()) {
            case CHANGEID:
                // calcDelta turns the key and the applied history into the number of change sets
                // to undo.
                int numChangesToRollBack = ChangeSetUtils.calcDelta(rollbackParameter.getChangeSetKey(), LiquibaseAPIUtils.getChangeHistory(database));
                liquibase.rollback(numChangesToRollBack, contexts, outputSqlWriter);
                break;
            case CHANGEID_AUTHOR:
                // Uses the full history length as the count; for example, 12 applied change sets
                // gives rollback(12, ...).
                liquibase.rollback(LiquibaseAPIUtils.getChangeHistory(database).size(), contexts, outputSqlWriter);
                break;
            case COUNT:
                liquibase.rollback(rollbackParameter.getNumberChangesToRollback(), contexts, outputSqlWriter);
                break;
            case DATE:
                liquibase.rollback(rollbackParameter.getDateToRollbackTo(), contexts, outputSqlWriter);
                break;
            case TAG:
                liquibase.rollback(rollbackParameter.getTag(), contexts, outputSqlWriter);
                break;
            default:
                LOGGER.warn("Rollback SQL generation for type {} not implemented", rollbackParameter.getType());
                break;
        }
    }

    /**
     * Subclass hook. Its result picks both the Liquibase instance (precise or not) and the
     * rollback overload, and it is called once per run, after the pre-check.
     */
    abstract protected RollbackParameter getRollbackParameter();
}
