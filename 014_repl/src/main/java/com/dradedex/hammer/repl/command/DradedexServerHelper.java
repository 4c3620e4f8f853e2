package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the prepared commands and parameters of one invocation. It registers itself on the options
 * context so the static finish check can find it later.
 */
public class DradedexServerHelper
{
    private List<Command> preparedCommands;
    private List<String> commandLineParameters;
    private DradedexOptionsContext dradedexOptionsContext;

    public static Logger logger = LoggerFactory.getLogger( DradedexServerHelper.class );

    public DradedexServerHelper( List<Command> preparedCommands, List<String> commandLineParameters, DradedexOptionsContext dradedexOptionsContext )
    {
        this.preparedCommands = preparedCommands;
        this.commandLineParameters = commandLineParameters;
        this.dradedexOptionsContext = dradedexOptionsContext;

        // Register with the context so this helper can be found later
        this.dradedexOptionsContext.setDradedexServerHelper( this );
    }


    public static void checkForDradedexServerStart( List<String> parameters,
                                                   Command command,
                                                   DradedexOptionsContext optionsContext ) throws CommandException
    {
        // If the user is using a HPDM and this is a Deploy command or a Forecast command, then lets start an HPDM deployment
        if ( DradedexServerConnection.getInstance().isUsingServer()
                       && ( command instanceof DeployCommand
                    || command instanceof ForecastCommand ) )
        {
            DradedexServerCommand dradedexServerCommand = (DradedexServerCommand) command;
            dradedexServerCommand.dradedexServerSetup( optionsContext, parameters );
        }
    }

    public static void checkForDradedexServerFinish( Command command, ExitStatus status, DradedexOptionsContext optionsContext )
            throws CommandException
    {
        // If this is a Deploy command or a Forecast command, then let's stop a started HPDM deployment
        if ( command instanceof DeployCommand || command instanceof ForecastCommand )
        {
            // A null helper means no helper was constructed for this context. The deployment is
            // then left unfinished, and this is only logged.
            DradedexServerHelper helper = optionsContext.getDradedexServerHelper();
            if ( helper != null )
            {
                helper.dradedexServerFinish( command, status, optionsContext );
            }
            else
            {
                logger.error( "Unable to determine DradedexServerHelper object" );
            }
        }
    }


    public void dradedexServerStart( Command command ) throws CommandException
    {
        if ( !DradedexServerConnection.getInstance().isUsingServer() )
        {
            return;
        }

        // Grab the prepared command if none was given
        if ( command == null )
        {
            // Assumes at least one prepared command. An empty list throws
            // IndexOutOfBoundsException.
            command = preparedCommands.get( 0 );
        }

        if ( !(command instanceof DradedexServerCommand) )
        {
            return;
        }

        DradedexServerCommand cmd = (DradedexServerCommand) command;
        cmd.dradedexServerSetup( this.dradedexOptionsContext, commandLineParameters );
    }


    public void dradedexServerFinish( Command command, ExitStatus exitStatus, DradedexOptionsContext optionsContext ) throws CommandException
    {
        // Without a HPDM and without a deployment id there is nothing to finish
        if ( !DradedexServerConnection.getInstance().isUsingServer() && optionsContext.getDeploymentId() == null )
        {
            return;
        }

        // Grab the prepared command if none was given
        if ( command == null )
        {
            // Same precondition as in start: the prepared command list must not be empty.
            command = preparedCommands.get( 0 );
        }

        if ( !(command instanceof DradedexServerCommand) )
        {
            return;
        }

        DradedexServerCommand cmd = (DradedexServerCommand) command;

        try
        {
            // Setup and finish receive the helper's stored context and command line parameters,
            // not the context passed in. Only saving logs uses that argument.
            cmd.dradedexServerFinish( exitStatus, this.dradedexOptionsContext, commandLineParameters );
        }
        finally
        {
            // Reports and logs are saved even if finishing threw an exception

            try
            {
                // Each save step has its own catch, so a failure saving reports does not prevent
                // saving logs. An exception from finishing still propagates once these run.
                cmd.dradedexServerSaveReports( this.dradedexOptionsContext );
            }
            catch ( Exception e )
            {
                logger.error( "Could not save reports: " + e.getMessage(), e );
            }


            try
            {
                cmd.dradedexServerSaveLogs( optionsContext );
            }
            catch ( Exception e )
            {
                logger.error( "Could not save logs: " + e.getMessage(), e );
            }
        }
    }


}
