/*
 * Runs a single Liquibase changeset as a forecast dry run and reports whether it executed.
 * canSimulate reads the SQL file named by the EMF object's path and encoding features and parses
 * it. It accepts the file only when its parent is data_dml and it has no forbidden tokens.
 * simulate then executes the changeset through a read-only connection wrapper with commit-on-exit
 * suppressed, restores both afterward, and keeps the resulting ExecType. The output accessors read
 * from the change, which must also be a CommandOutputGenerator.
 */
package com.dradedex.hammer.core.scripts.service;

import com.dradedex.hammer.core.forecast.SQLFileReader;
import com.dradedex.hammer.core.liquibase.status.ReadonlyDatabaseConnection;
import com.dradedex.liquibase.ext.appdba.CommandOutputGenerator;
import com.dradedex.liquibase.ext.appdba.config.AppDBAConfiguration;
import com.dradedex.liquibase.ext.appdba.sqlplus.change.SqlplusChange;
import com.dradedex.xml.ns.appdba.SqlScriptSimOp;

import java.io.File;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.configuration.LiquibaseConfiguration;
import liquibase.database.Database;
import liquibase.database.DatabaseConnection;
import liquibase.exception.MigrationFailedException;
import liquibase.exception.PreconditionErrorException;
import liquibase.exception.PreconditionFailedException;
import liquibase.exception.UnexpectedLiquibaseException;
import liquibase.precondition.core.PreconditionContainer;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This changes adapts the SqlFile tag so that it can be used during a dry run.
 **/
public class DMLScriptRunner extends EObjectImpl implements SqlScriptSimOp {

    private EObject eObject;
    private ChangeSet changeSet;
    private Change change;
    private DatabaseChangeLog changelog;
    private Database database;
    /**
     * Holds the result of the latest simulate call; it starts as FAILED and is overwritten only
     * when changeSet.execute returns, so a run that throws keeps the earlier value.
     */
    private ChangeSet.ExecType execType = ChangeSet.ExecType.FAILED;
    private static final Logger logger = LoggerFactory.getLogger(DMLScriptRunner.class);
    /**
     * SQL text read by the first canSimulate call; once it is set, later calls skip reading and
     * parsing.
     */
    private String contents;

    /**
     * Constructor for DMLScriptRunner.
     *
     * @param eObject Command lookup for the sql file
     * @param change SQL file based change
     * @param changeSet ChangeSet associated with this SqlFile change
     * @param changelog DatabaseChangeLog of the current working changelog
     * @param database database of the current working changelog
     */
    public DMLScriptRunner(EObject eObject, Change change, ChangeSet changeSet, DatabaseChangeLog changelog, Database database) {
        this.eObject = eObject;
        this.change = change;
        this.changeSet = changeSet;
        this.changelog = changelog;
        this.database = database;
    }

    @Override
    public int simulate() {
        // The original connection and commit flag are captured before the try so the finally block
        // can restore both however execution ends.
        DatabaseConnection originalConnection = database.getConnection();
        AppDBAConfiguration config = LiquibaseConfiguration.getInstance().getConfiguration(AppDBAConfiguration.class);
        boolean originalValue = config.isSuppressCommitOnExit();
        try {
            DMLScriptListener listener = new DMLScriptListener();
            // The changeset runs through the read-only wrapper around the current connection
            // rather than the connection itself.
            database.setConnection(new ReadonlyDatabaseConnection(database.getConnection()));
            // This changes the configuration instance returned by
            // LiquibaseConfiguration.getInstance(); the finally block puts the old value back.
            config.setSuppressCommitOnExit(true);
            if (change instanceof SqlplusChange) {
                SqlplusChange sqlplusChange = (SqlplusChange) change;
                // Only SqlplusChange gets rollback-on-error; other change types run without this
                // setting.
                sqlplusChange.setEnableRollbackOnError(true);
            }
            execType = changeSet.execute(changelog, listener, database);
        } catch (MigrationFailedException mfe) {
            if (change instanceof SqlplusChange) {
                SqlplusChange sqlplusChange = (SqlplusChange) change;
                logger.warn("Error during forecast for SQL script " + sqlplusChange.getPath() + ": " + mfe.getMessage());
            }
        } finally {
            database.setConnection(originalConnection);
            config.setSuppressCommitOnExit(originalValue);
        }
        // Returns 0 only when execType is EXECUTED; any other ExecType, such as FAILED, gives 1.
        return (execType == ChangeSet.ExecType.EXECUTED) ? 0 : 1;
    }

    @Override
    public boolean canSimulate() {
        DMLScriptParser parser = new DMLScriptParser();
        if (this.contents == null) {
            String path = getPath(this.eObject);
            // A blank path is logged and then thrown as UnexpectedLiquibaseException naming the
            // change and its changeset.
            if (StringUtils.isBlank(path)) {
                logger.warn("Path not set for change '" + change.toString() + "'");
                throw new UnexpectedLiquibaseException("Path not set for change '" + change.toString() + "' referenced in changeset " + changeSet.toString(false));
            }
            String encoding = getEncoding(this.eObject);
            contents = SQLFileReader.readContents(change, path, encoding);
            parser.parse(contents);
            File file = new File(path);
            // getParent returns the whole parent path, so only a parent of exactly data_dml, in
            // any case, matches: data_dml/load.sql passes, while scripts/data_dml/load.sql does
            // not.
            if ("data_dml".equalsIgnoreCase(file.getParent())) {
                return !parser.forbiddenTokensExist();
            }
        }
        // Reached for files outside data_dml and for every call after contents has been read.
        return false;
    }

    public long getNumberOfLines() {
        // Each output accessor casts change, so it throws ClassCastException unless the change
        // implements CommandOutputGenerator.
        CommandOutputGenerator outputGenerator = (CommandOutputGenerator) change;
        return outputGenerator.getNumberOfLines();
    }

    public String getOutput() {
        CommandOutputGenerator outputGenerator = (CommandOutputGenerator) change;
        return outputGenerator.getCommandOutput();
    }

    public String getOutputFilename() {
        CommandOutputGenerator outputGenerator = (CommandOutputGenerator) change;
        return outputGenerator.getCommandOutputFilename();
    }

    public ChangeSet.ExecType getExecType() {
        return execType;
    }

    /**
     * Reads the "path" feature of the given EMF object by name, or null if it has none.
     */
    private String getPath(EObject eObject) {
        String path = null;
        EStructuralFeature esf = eObject.eClass().getEStructuralFeature("path");
        if (esf != null) {
            path = (String) eObject.eGet(esf);
        }
        return path;
    }

    /**
     * Reads the "encoding" feature of the given EMF object by name, or null if it has none.
     */
    private String getEncoding(EObject eObject) {
        String encoding = null;
        EStructuralFeature esf = eObject.eClass().getEStructuralFeature("encoding");
        if (esf != null) {
            encoding = (String) eObject.eGet(esf);
        }
        return encoding;
    }

    /**
     * The listener that is called during the execution of the SQL files during dry run.
     */
    private class DMLScriptListener implements ChangeExecListener {

        /**
         * The listener only logs; the empty callbacks let the run, rollback and precondition
         * events pass without any reaction.
         */
        @Override
        public void willRun(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, ChangeSet.RunStatus runStatus) {
        }

        @Override
        public void ran(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, ChangeSet.ExecType execType) {
        }

        @Override
        public void rolledBack(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database) {
        }

        @Override
        public void preconditionFailed(PreconditionFailedException error, PreconditionContainer.FailOption onFail) {
        }

        @Override
        public void preconditionErrored(PreconditionErrorException error, PreconditionContainer.ErrorOption onError) {
        }

        @Override
        public void willRun(Change change, ChangeSet changeSet, DatabaseChangeLog changeLog, Database database) {
        }

        @Override
        public void ran(Change change, ChangeSet changeSet, DatabaseChangeLog changeLog, Database database) {
            // Logs once per executed SqlplusChange; the change here is the one the changeset
            // passes in, not this runner's field.
            if (change instanceof SqlplusChange) {
                SqlplusChange sqlplusChange = (SqlplusChange) change;
                logger.info("Executed the SQL script " + sqlplusChange.getPath() + " for " + changeSet.toString() + " during forecast");
            }
        }

        @Override
        public void runFailed(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, Exception exception) {
            // runFailed receives no change argument, so it logs the path of the outer runner's own
            // change.
            if (DMLScriptRunner.this.change instanceof SqlplusChange) {
                SqlplusChange sqlplusChange = (SqlplusChange) DMLScriptRunner.this.change;
                logger.info("Failed during execution of the SQL script " + sqlplusChange.getPath() + " for " + changeSet.toString() + " during forecast");
            }
        }
    }
}
