/*
 * Implements the administrator-only dbnuke REPL command, which asks the profile service to remove
 * all data from the schemas a database definition uses. run checks the admin license and the
 * project, resolves the definition name and hands off to dbnuke. dbnuke opens a Database, gathers
 * schema names, expands property expressions in them under the effective contexts and labels, and
 * passes the result to dbNuke. The names are the project's schemas or else one default schema,
 * plus any explicit tracking schema. The connection is closed in a finally block whatever the
 * outcome, and close errors are only logged.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.SchemaUtil;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.profile.service.DbProfileService;
import com.dradedex.hammer.core.profile.service.ProfilingException;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbNukeCommand      extends AbstractDatabaseCommand 
                                implements DangerousCommand {

    private static final Logger logger = LoggerFactory.getLogger(DbNukeCommand.class);
    private LicenseService licenseService;

    public DbNukeCommand(LicenseService licenseService) {
        this.licenseService = licenseService;
    }

    @Override
    public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) throws CommandException {
        if (!CommandLineUtil.checkAdminLicense(this.licenseService)) {
            ReplUtil.consoleErr("You must have a Liquibase Enterprise administrator license to use the %s command.", getName());
            return ExitStatus.failure();
        }

        try {
            ReplUtil.validProject(optionsContext);

            String dbName = ReplUtil.getDbName(parameters, optionsContext.getProject(), optionsContext.getProperties());
            return dbnuke(dbName, optionsContext);
        } catch (CommandException e) {
            ReplUtil.consoleErr(e, "problem nuking database");
            return failureStatus();
        }
    }

    private ExitStatus dbnuke(String dbName, DradedexOptionsContext optionsContext) throws CommandException {
        logger.debug("Nuking all schemas used by dbdef {}", dbName);
        DatabaseDef dbDef = DatabaseDefUtil.findDbByName(optionsContext.getProject(),dbName);
        // The thrown exception is caught by run, which prints it and returns failureStatus.
        if(dbDef == null) {
            throw new CommandException("Database instance '"+ dbName + "' cannot be found in the current project.");
        }
        setConsoleCredentialProvider(dbDef, optionsContext);
        logProductVersionAndDbPlatform(dbDef);
        DbProfileService service = ServiceFactory.INSTANCE.getProfileService();

        // A mutable list, because names are appended below; it is later replaced by the expanded
        // collection.
        Collection<String> schemaNames = Lists.newArrayList();

        // Declared outside the try so the finally block can reach it; it stays null if
        // buildDatabase throws.
        Database database = null;
        try {
            database = DatabaseBuilder.buildDatabase(dbDef);
            // Schemas listed in the project win. The definition's default schema is used only when
            // the project defines none. If that default is also empty, the name is looked up
            // through the open database, so this branch needs a live connection.
            if (ProjectUtil.schemasDefinedInProject(optionsContext.getProject())) {
                schemaNames.addAll(ProjectUtil.getSchemaNames(optionsContext.getProject()));
            } else {
                String schemaName = dbDef.getDefaultSchemaName();
                if (StringUtils.isEmpty(schemaName)) {
                    schemaName = SchemaUtil.getDbDefaultSchemaNameForDatabase(database, dbDef);
                }
                schemaNames.add(schemaName);
            }

            // if tracking schema is explicitly set, add it to the list of schemas that need to get nuked
            if (!StringUtils.isEmpty(optionsContext.getProject().getTrackingSchema())) {
                schemaNames.add(optionsContext.getProject().getTrackingSchema());
            }
            // command-line contexts and labels take precedence over the dbdef's
            Contexts contexts = new Contexts(optionsContext.getContexts() != null ? optionsContext.getContexts() : dbDef.getContexts());
            LabelExpression labels = new LabelExpression(optionsContext.getLabels() != null ? optionsContext.getLabels() : dbDef.getLabels());
            // The expander is set on the shared project object and is not reset when the command
            // finishes.
            optionsContext.getProject().setPropertyExpander(
                new SchemaPropertyExpander(optionsContext.getProject(), contexts, labels));
            // Replaces the raw names with their expanded forms, resolved with the same contexts,
            // labels and open database.
            schemaNames = LiquibaseAPIUtils.expandPropertyExpressions(optionsContext.getProject(), contexts, labels, database, schemaNames);
            service.dbNuke(dbDef, database, schemaNames);
            ReplUtil.consoleOut("Database " + dbName + " has been nuked");
        } catch (DatabaseException de) {
            String message = "Unable to connect to database instance '" + dbName + "'";
            ReplUtil.consoleErr(de, message);
            return ExitStatus.failure();
        } catch (ProfilingException e) {
            throw new CommandException("Error nuking database '" + dbName + "': " + e.getMessage(), e);
        } finally{
            try {
                DatabaseBuilder.closeDatabase(database);
            } catch (DatabaseException dbe) {
                logger.warn("Error occurred while closing database " + dbDef.getName(), dbe);
            }
        }
        // Reached only when dbNuke returned without an exception.
        return ExitStatus.success();
    }

    @Override
    public String getHelp() {
        return "Delete all data in a database";
    }

    @Override
    public String getMoreHelp() {
        return null;
    }

    @Override
    public String getName() {
        return "dbnuke";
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
    public ExitStatus failureStatus() {
        return ExitStatus.failure();
    }

    @Override
    public Collection<SubCommand> getSubCommands() {
        return Collections.emptySet();
    }

}
