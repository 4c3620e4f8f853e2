/*
 * Implements the assignMetadata command, which reads key-value pairs from a properties file and
 * stores them against a label in the project's audit database through the audit service. run
 * checks the label and file options and validates the project. It then opens a database built from
 * the project's audit database settings, loads the file and calls saveLabelInformation, mapping
 * the service's return code to success or failure. The database is closed in a finally block. A
 * DatabaseException thrown while closing escapes the inner handlers and is rethrown unchecked by
 * the outer catch.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.hammer.core.auditdb.AuditDBService;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssignMetadataCommand implements Command {
    private static Logger logger = LoggerFactory.getLogger(AssignMetadataCommand.class);

    @Override
    public String getName() {
        return "assignMetadata";
    }

    @Override
    public String getHelp() {
        return "Assign metadata information to a label.";
    }

    @Override
    public String getMoreHelp() {
        return "\n" +
                "USAGE: \n" +
                "  assignMetadata --metadataLabel=<label name> --metadataFile=<path to file>\n" +
                "Options:\n" +
                "  metadataLabel - Name of the label\n" +
                "  metadataFile  - Path to a properties file containing the metadata key-value pairs\n";
    }

    @Override
    public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) throws CommandException {
        // Both options are required. isEmpty rejects a null or empty label, and the file must be
        // non-null before it is dereferenced below.
        if (StringUtils.isEmpty(optionsContext.getMetadataLabel()) ||
            optionsContext.getMetadataFile() == null) {
            ReplUtil.consoleErr("USAGE:  assignMetadata --metadataLabel=<label name> --metadataFile=<path to file>");
            return failureStatus();
        }

        ReplUtil.validProject(optionsContext);

        String labelName = optionsContext.getMetadataLabel();

        if (labelName == null || labelName.length() == 0) {
            ReplUtil.consoleErr("No label name specified.");
            return failureStatus();
        }
        else if ("help".equals(labelName)) {
            // A label named exactly help prints the short help and succeeds without touching the
            // database, so no metadata can be assigned to a label with that name.
            ReplUtil.consoleErr(getHelp());
            return ExitStatus.success();
        }

        File metadataFile = optionsContext.getMetadataFile();

        // Checked up front so that a missing file fails before any database connection is opened;
        // loadPropertiesFile repeats the check.
        if (!metadataFile.exists()) {
            ReplUtil.consoleErr("Metadata file " + metadataFile.getAbsolutePath() + " does not exist");
            return failureStatus();
        }

        Database database = null;
        // closing the database may itself fail with a DatabaseException
        try {
            try {
                // The connection is opened before the file is parsed, so connection problems are
                // reported first. If building throws, database stays null, which the finally block
                // relies on.
                database  = DatabaseBuilder.buildDatabase(optionsContext.getProject().getAuditDB());
                Properties metadata = loadPropertiesFile(metadataFile);

                AuditDBService auditService = ServiceFactory.INSTANCE.getAuditDBService();
                String message;

                AuditDbReturn auditDbReturn = auditService.saveLabelInformation(optionsContext.getProject(),
                        database, labelName, metadata, new AuditDbSimpleProjectUpdater(optionsContext)
                );

                // A non-zero audit return code reports the service's message and the command
                // exits with failure.
                if (auditDbReturn.getReturnCode() != 0) {
                    message = auditDbReturn.getMessage();
                    ReplUtil.consoleErr(message);
                    return ExitStatus.failure();
                } else {
                    ReplUtil.consoleOut("Successfully assigned metadata labels for project: " + optionsContext.getProject().getName() + " label: " + labelName);
                }

                return ExitStatus.success();
            } catch (DatabaseException de) {
                // A DatabaseException from building the database or from the service is reported
                // as a connection failure. Any other exception, including the RuntimeException or
                // IOException from loadPropertiesFile, falls to the general handler.
                String message = "Unable to connect to the audit database instance\n" + de.getMessage();
                ReplUtil.consoleErr(de, message);
                return ExitStatus.failure();
            } catch (Exception ex) {
                String message = "Failed to assign metadata values for label " + labelName + "\n" + ex.getMessage();
                ReplUtil.consoleErr(ex, message);
                return ExitStatus.failure();
            } finally {
                // Runs after every return in the try, so the connection is closed on success and
                // on each failure path. If closing throws, that exception replaces the pending
                // return value.
                if (database != null)
                    DatabaseBuilder.closeDatabase(database);
            }
        } catch (DatabaseException dbe) {
            // Catches a DatabaseException from closeDatabase in the finally block, since the inner
            // catch-all handles those from the try body. It turns the command into an unchecked
            // failure instead of an exit status.
            throw new RuntimeException("Failed to assign metadata values for label " + labelName, dbe);
        }
    }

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

    /**
     * Loads the file with Properties.load from a byte stream, which reads it as ISO-8859-1 with
     * Unicode escapes. The stream is closed in finally even when parsing throws. A missing file
     * raises an unchecked exception rather than returning empty properties.
     */
    private Properties loadPropertiesFile(File metadataFile) throws IOException {
        Properties properties = new Properties();
        if (metadataFile.exists()) {
            FileInputStream stream = new FileInputStream(metadataFile);
            try {
                properties.load(stream);
            } finally {
                stream.close();
            }

            return properties;
        } else {
            throw new RuntimeException("Can't open label metadata properties from the file: '" + metadataFile + "'");
        }
    }

    @Override
    public boolean isDriverNeeded() {
        return false;
    }

}
