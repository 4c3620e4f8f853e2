/*
 * Prints a summary of the database model built from the project's changelog: the number of schemas
 * with their names, then the table count of each schema. The model comes from
 * createModelFromChangelog, called with the current project and null as the second argument. Once
 * validation passes, the command ends with success.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.dbsim.api.DbSimService;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SchemaStatsCommand implements Command
{
    /**
     * Set once by the constructor and used only to build the model in run.
     */
    private DbSimService simService;

    public SchemaStatsCommand( DbSimService svc )
    {
        simService = svc;
    }

    @Override
    public ExitStatus run( DradedexOptionsContext optionsContext, List<String> parameters )
            throws CommandException
    {
        ReplUtil.validProject( optionsContext );

        // When getProject returns null, the command prints nothing and still reports success.
        if ( optionsContext.getProject() != null )
        {
            DbModel model = simService.createModelFromChangelog( optionsContext.getProject(), null );
            int count = model.getSchemas().size();
            // The schema objects themselves are joined with commas, so each Schema's string form
            // is printed; for example, three schemas print "3 schemas: " followed by their three
            // joined strings.
            ReplUtil.consoleOut( count + " schemas: " + StringUtils.join( model.getSchemas(), "," ) );

            for ( Schema schema : model.getSchemas() )
            {
                ReplUtil.consoleOut( "Schema " + schema.getName() );
                int tableCount = schema.getTables().size();
                // Each count line ends with an extra newline, which leaves a blank line between
                // schemas.
                ReplUtil.consoleOut( "\t" + tableCount + " tables.\n" );
            }
        }
        return ExitStatus.success();
    }

    @Override
    public boolean isDriverNeeded()
    {
        return false;
    }

    @Override
    public ExitStatus failureStatus()
    {
        return ExitStatus.failure();
    }

    @Override
    public String getHelp()
    {
        return "Display summary schema info.";
    }

    @Override
    public String getMoreHelp()
    {
        return getName() + " - " + "Display summary info about the database model represented by the changelog." + "\n" + "USAGE:\n" + "  schemaStats" + "\n";
    }

    @Override
    public String getName()
    {
        return "schemaStats";
    }

    @Override
    public boolean isLoggable()
    {
        return true;
    }

    @Override
    public boolean isReportable()
    {
        return true;
    }

    @Override
    public Collection<SubCommand> getSubCommands()
    {
        return Collections.emptySet();
    }
}
