/*
 * Sub-command of set that changes one property on one dbDef of the current project. Parsing,
 * checking and storing of each property are done by a DatabasePropertyOptionHandler that
 * DatabasePropertyHandlerHelper picks by property name. invoke needs exactly three parameters,
 * finds the dbDef by name ignoring case, checks that the property name is known and that its
 * handler accepts this dbDef, and then parses and sets the value and saves the project. Each
 * failure it checks for prints to stderr and returns without throwing.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;

public class SetDatabasePropertyCommand extends AdminSubCommand implements SubCommand
{

    private final Command parent;

    /**
     * Built once per command in the constructor; it supplies both the property-name check and the
     * handlers.
     */
    private final DatabasePropertyHandlerHelper propertyHandlerHelper;

    private static final String USAGE_MESSAGE = "USAGE: set dbprop [DbRef] [propertyName] [propertyValue]";

    public SetDatabasePropertyCommand( Command parent )
    {
        this.parent = parent;
        this.propertyHandlerHelper = new DatabasePropertyHandlerHelper();
    }

    @Override
    public String getName()
    {
        return "dbprop";
    }

    @Override
    public Command getParent()
    {
        return parent;
    }

    @Override
    public String getHelp()
    {
        return "The 'set dbprop' command allows the user to set properties on a specific Deployment Step.\n"
                + "USAGE: \n  "
                + USAGE_MESSAGE + "\n"
                + "EXAMPLE: \n"
                + "  set dbprop MyDbRef enableStorageOptions true \n"
                + "NOTE:\n"
                + "  Supported properties for the 'set dbprop' command:\n"
                + "    enableStorageOptions - Toggles whether or not Storage Options are captured during a snapshot.\n"
                + "                           Storage Options include Partitioning, Tablespace/Filegroup, and LOB storage information.\n"
                + "                           This setting is applied on single Deployment Steps and not Project Wide.\n"
                + "    kerberos - (only applies to Oracle) true or false.  Set to true if using Kerberos authentication to connect.\n"
                + "               Requires additional client configuration.\n";
    }

    @Override
    public void invoke( PrintStream out, DradedexOptionsContext optionsContext, List<String> subParams ) throws CommandException
    {
        // Exactly three parameters are required, so two or four both fall through to the usage
        // message at the end.
        boolean isValidInput = subParams.size() == 3;

        if ( isValidInput )
        {
            String dbRefName = subParams.get( 0 );
            String propName = subParams.get( 1 );
            String propValue = subParams.get( 2 );

            Project project = optionsContext.getProject();
            // project is read before validation but used only after validProject returns.
            ReplUtil.validProject( optionsContext );

            DatabaseDef dbDef = null;
            @SuppressWarnings( "unchecked" )
            EList<DatabaseDef> dbDefs = project.getDbDefs();

            // Names match ignoring case, and the first match wins; for example, "mydbref" selects
            // a dbDef named MyDbRef, and the success message shows the stored name MyDbRef.
            for ( DatabaseDef databaseDef : dbDefs )
            {
                if ( StringUtils.equalsIgnoreCase( databaseDef.getName(), dbRefName ) )
                {
                    dbDef = databaseDef;
                    break;
                }
            }

            boolean isValiddbDef = dbDef != null;

            if ( isValiddbDef == false )
            {
                ReplUtil.consoleErr( "The database reference '" + dbRefName + "' does not exist in the project '" + project.getName() + "'" );
                ReplUtil.consoleErr( "Use the 'show databases' command to see valid database references." );
                return;
            }

            // A property is accepted when isInvalidPropertyName returns false, and only then is
            // getHandler called with that name.
            boolean isValidProperty = propertyHandlerHelper.isInvalidPropertyName( propName ) == false;

            if ( isValidProperty == false )
            {
                ReplUtil.consoleErr( "The property '" + propName + "' is not a valid database property." );
                return;
            }

            DatabasePropertyOptionHandler handler = propertyHandlerHelper.getHandler( propName );
            // The handler decides whether its property applies to this dbDef; when it does not,
            // the handler's own message for that dbDef is printed and nothing is set or saved.
            boolean isValidDbDef = handler.isValidDatabaseDef( dbDef );
            if ( isValidDbDef )
            {
                Object value;
                try
                {
                    // parseValue and set share one catch, so an IllegalArgumentException from
                    // either prints the same "not valid" message and skips the save.
                    value = handler.parseValue( propValue );
                    handler.set( value, dbDef );
                }
                catch ( IllegalArgumentException e )
                {
                    ReplUtil.consoleErr( e, "The value '" + propValue + "' is not valid." );
                    return;
                }

                try
                {
                    // The save runs only after set returned without an exception; an IOException
                    // prints a short message and the exception report, and the success message is
                    // skipped.
                    ReplUtil.saveProject( optionsContext );
                }
                catch ( IOException e )
                {
                    ReplUtil.consoleErr( "Could not save project." );
                    ReplUtil.consoleExceptionReport( e );
                    return;
                }

                // value is the parsed object, so the message shows its string form, which can
                // differ from the text that was typed.
                String message = String.format( "The property '%s' has been set to '%s' for the database '%s'", propName, value, dbDef.getName() );
                ReplUtil.consoleOut( message );
            }
            else
            {
                ReplUtil.consoleErr( handler.getInvalidDbDefErrorMessage( dbDef ) );
            }
        }
        else
        {
            ReplUtil.consoleErr( USAGE_MESSAGE );
        }
    }

}
