/*
 * Sub-command of set that turns automatic SQL script generation on or off for the current project.
 * invoke accepts only true or false in any letter case and passes the flag to
 * ProjectService.updateAutoGenSQL. It saves the project when the service returns code 0 and prints
 * the service messages in either case.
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

import org.apache.commons.lang3.BooleanUtils;

public class SetAutoGenSQLCommand extends AdminSubCommand implements SubCommand
{

    private Command parent;

    public SetAutoGenSQLCommand( Command parent )
    {
        this.parent = parent;
    }

    @Override
    public String getName()
    {
        return "autoGenSQL";
    }

    @Override
    public Command getParent()
    {
        return parent;
    }

    @Override
    public String getHelp()
    {
        return "The 'set autoGenSQL' command toggles whether or not whether or not SQL scripts are automatically generated during Forecast, Deploy, and Rollback.\n"
                + "USAGE: \n"
                + "  set autoGenSQL <true|false>\n"
                + "EXAMPLE: \n"
                + "  set autoGenSQL true";
    }

    @Override
    public void invoke( PrintStream out, DradedexOptionsContext optionsContext,
            List<String> subParams )
            throws CommandException
    {
        String param = null;

        if ( subParams.size() > 0 )
        {
            // Only the first parameter is read, and it is lower-cased, so "TRUE" and "False" are
            // accepted and anything after it is ignored.
            param = subParams.get( 0 ).toLowerCase();
        }
        // Rejecting every other word matters because BooleanUtils.toBoolean would also read values
        // such as "yes" or "on" as true; "yes" prints usage here instead of enabling generation.
        if ( param == null || ( !"true".equals( param ) && !"false".equals( param ) ) )
        {
            ReplUtil.consoleErr( "USAGE:  set autoGenSQL <true|false>" );
            return;
        }

        // At this point param is exactly "true" or "false", which map to true and false.
        boolean autoGenSQL = BooleanUtils.toBoolean( param );
        // project is read outside the try because the last catch uses its name.
        Project project = optionsContext.getProject();
        try
        {
            ReplUtil.validProject( optionsContext );

            ProjectService projectService = ServiceFactory.INSTANCE.getProjectService();
            ServiceReturnStatus serviceStatus = projectService.updateAutoGenSQL( project, autoGenSQL );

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
        catch ( CommandException ce )
        {
            // A CommandException, for example from validation, is rethrown unchecked with only its
            // message and no cause; any other exception keeps its cause and names the project.
            throw new RuntimeException( ce.getMessage() );
        }
        catch ( Exception ex )
        {
            throw new RuntimeException( "Failed to update autoGenSQL setting for " + project.getName(), ex );
        }
    }
}
