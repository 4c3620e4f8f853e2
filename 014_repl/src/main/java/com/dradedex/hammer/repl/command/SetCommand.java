/*
 * Top-level set command whose constructor registers its sub-commands through addSubCommand,
 * twenty-one in all. Each sub-command except SetPropertyCommand receives this command as its
 * parent. The command itself only supplies its name, its help text and a plain failure status, and
 * it reports itself as neither loggable nor reportable.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ExitStatus;

public class SetCommand extends AbstractDispatchingCommand implements Command
{

    public SetCommand()
    {
        // SetPropertyCommand is the only sub-command built without a parent reference.
        addSubCommand( new SetPropertyCommand() );
        addSubCommand( new SetHelpCommand( this ) );
        addSubCommand( new SetAlternateSchemaCommand( this ) );
        addSubCommand( new SetExternalizeStoredLogicCommand( this ) );
        addSubCommand( new SetDatabasePropertyCommand( this ) );
        addSubCommand( new SetDeployModeCommand( this ) );
        addSubCommand( new SetDeployThresholdCommand( this ) );
        addSubCommand( new SetInvalidsCheckCommand( this ) );
        addSubCommand( new SetInvalidsActionCommand( this ) );
        addSubCommand( new SetAutoGenSQLCommand( this ) );
        addSubCommand( new SetRequireOptionsCommand( this ) );
        addSubCommand( new SetLimitForecastCommand( this ) );
        addSubCommand( new SetRuntimeCredentialsCommand( this ) );
        addSubCommand( new SetEnableRowCountCommand( this ) );
        addSubCommand( new SetForecastDMLCommand( this ) );
        addSubCommand( new SetScriptExecutionTimeoutCommand( this ) );
        addSubCommand( new SetStorageOptionsScope( this ) );
        addSubCommand( new SetEnableSqlParserCommand( this ) );
        addSubCommand( new SetNlsLangCommand( this ) );
        addSubCommand( new SetEnableDdlLockTimeoutCommand( this ) );
        addSubCommand( new SetDdlLockTimeoutValueCommand( this ) );
    }

    @Override
    public ExitStatus failureStatus()
    {
        return ExitStatus.failure();
    }

    @Override
    public String getHelp()
    {
        return "Set properties, database definitions, etc. See 'set help' for more information and sub commands.";
    }

    @Override
    public String getMoreHelp()
    {
        // The longer help is the same one-line text as getHelp, which points the user to 'set
        // help'.
        return this.getHelp();
    }

    @Override
    public String getName()
    {
        return "set";
    }

    @Override
    public boolean isLoggable()
    {
        return false;
    }

    @Override
    public boolean isReportable()
    {
        return false;
    }

}
