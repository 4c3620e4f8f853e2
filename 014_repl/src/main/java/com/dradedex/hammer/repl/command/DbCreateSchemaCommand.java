/*
 * Implements the administrator-only REPL command that creates a schema on a project database
 * through the admin service. run checks the admin license first and returns a failure status
 * before reading any parameters. It then needs at least two parameters: it resolves the database
 * name with ReplUtil.getDbName, takes the schema name from the second position and an optional
 * password from the third. After the matching definition is looked up and given a console
 * credential provider, the service's messages are printed and its result code becomes the exit
 * status.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.hammer.admin.api.DbAdminService;
import com.dradedex.hammer.api.ServiceResult;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class DbCreateSchemaCommand extends AbstractDatabaseCommand implements DangerousCommand {

    /**
     * Admin service that performs the schema creation; package-private and set only by the
     * constructor.
     */
    DbAdminService svc;
    private LicenseService licenseService;

    public DbCreateSchemaCommand(DbAdminService service, LicenseService licenseService) {
        this.svc = service;
        this.licenseService = licenseService;
    }

    @Override
    public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) throws CommandException {
        if (!CommandLineUtil.checkAdminLicense(this.licenseService)) {
            ReplUtil.consoleErr("You must have a Liquibase Enterprise administrator license to use the %s command.", getName());
            return ExitStatus.failure();
        }

        // Fewer than two parameters is a usage error. It leaves run as a thrown CommandException
        // rather than as a returned failure status.
        if(parameters.size() < 2){
            throw new CommandException("Please pass a dbName, schemaName");
        }
        
        String dbName = ReplUtil.getDbName(parameters, optionsContext.getProject(), optionsContext.getProperties());

        String schemaName = parameters.get(1);
        // The password stays null when only two parameters are given, but it is still passed on as
        // the single element of the options array.
        String password = null;
        if(parameters.size() > 2){
            password = parameters.get(2);
        }
        DatabaseDef dbDef = DatabaseDefUtil.findDbByName(optionsContext.getProject(), dbName);
        // Installs the console credential provider on the definition before the service uses it.
        setConsoleCredentialProvider(dbDef, optionsContext);

        ServiceResult res = svc.createSchema(dbDef, schemaName, new Object[]{password});
        ReplUtil.consoleOut(res.getMessages());
        return new ExitStatus(res.getResultCode());
    }

    @Override
    public String getHelp() {
        return "(DbDef, schemaName, ...) create a schema on the database.";
    }

    @Override
    public String getMoreHelp() {
        return null;
    }

    @Override
    public String getName() {
        return "dbCreateSchema";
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
        return null;
    }

    @Override
    public Collection<SubCommand> getSubCommands() {
       Collection<SubCommand> subCommands = Collections.emptyList();
       return subCommands;
    }
    
}
