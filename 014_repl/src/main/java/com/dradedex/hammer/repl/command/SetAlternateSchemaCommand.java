/*
 * Sub-command of set that stores an alternate schema name on one named dbDef of the current
 * project. invoke checks the arguments and the project, then delegates the change to the
 * ProjectService from ServiceFactory. It saves the project only when the service returns code 0,
 * and it prints every message the service returns, whether or not it succeeded.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.ServiceReturnStatus;
import com.dradedex.hammer.core.projectservice.ProjectService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.PrintStream;
import java.util.List;

public class SetAlternateSchemaCommand extends AdminSubCommand implements SubCommand
{
    private Command parent;

    public SetAlternateSchemaCommand( Command parent )
    {
        this.parent = parent;
    }

    @Override
    public String getName()
    {
        return "alternateSchema";
    }

    @Override
    public Command getParent()
    {
        return parent;
    }

    @Override
    public String getHelp()
    {
        return "Set the alternate schema for a given dbdef.";
    }

    @Override
    public void invoke( PrintStream out, DradedexOptionsContext optionsContext, List<String> subParams )
            throws CommandException
    {
        // Two parameters are required, dbDef name first and schema name second, and any extra ones
        // are ignored; with fewer, invoke prints usage and returns without throwing.
        if ( subParams.size() < 2 )
        {
            ReplUtil.consoleErr( "USAGE:  set alternateSchema <dbDef> <schema name>" );
            return;
        }
        Project project = optionsContext.getProject();
        ReplUtil.validProject( optionsContext );

        String dbName = subParams.get( 0 );
        // The dbDef name has to be non-null and non-empty; the schema name below is checked only
        // for null.
        if ( dbName == null || dbName.length() == 0 )
        {
            ReplUtil.consoleErr( "No database instance specified." );
            return;
        }

        String schemaName = subParams.get( 1 );
        if ( schemaName == null )
        {
            ReplUtil.consoleErr( "No alternate schema specified." );
            return;
        }
        try
        {

            ProjectService projectService = ServiceFactory.INSTANCE.getProjectService();
            // Looking up dbName in the project is left to updateAlternateSchema; a non-zero return
            // code skips the save, but the messages are still printed below.
            ServiceReturnStatus serviceStatus = projectService.updateAlternateSchema( project, dbName, schemaName );

            if ( serviceStatus.getReturnCode() == 0 )
            {
                ReplUtil.saveProject( optionsContext );
            }

            List<String> messages = serviceStatus.getMessages();

            for ( String message : messages )
            {
                ReplUtil.consoleOut( message );
            }
        }
        catch ( Exception ex )
        {
            // Any exception in the try, including one from saveProject, is rethrown unchecked with
            // the dbDef name and the original cause.
            throw new RuntimeException( "Failed to set alternate schema for " + dbName, ex );
        }
    }
}
