/*
 * Implements the debug REPL command, a dispatcher that routes its first parameter to a named
 * sub-command and passes on the remaining parameters. Sub-commands are registered in the
 * constructor into an insertion-ordered map keyed by their names. The export sub-command receives
 * this command as a reference.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplIO;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import liquibase.util.StringUtils;

import org.apache.commons.collections.CollectionUtils;

public class DebugCommand extends AbstractDatabaseCommand {  
    public static final String DEBUG_PROP_FILE = "debug.properties";
    
    /**
     * Insertion order fixes the order of the help listing and makes the first registered
     * sub-command the example in getMoreHelp.
     */
    private final Map<String, SubCommand> SUB_COMMANDS = new LinkedHashMap<>();
	
	public DebugCommand() {		
		addSubCommand(new DebugExportCommand(this));		
	}
	
	@Override
	public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) throws CommandException {
		// Null or empty parameters print help to the error stream and return failure.
		if (CollectionUtils.isEmpty(parameters)) {
		    printHelp();
            return ExitStatus.failure();			
		}
		
		SubCommand cmd = validateSubCommand(parameters.get(0));		
        // Example: parameters [x, a, b] look up sub-command x and pass it [a, b]; subList is a
        // view backed by the parameters list.
        List<String> subParams = parameters.subList(1, parameters.size());
        // The sub-command's outcome is not examined: run returns success whenever invoke returns
        // without throwing.
        cmd.invoke(ReplIO.out, optionsContext, subParams);
        return ExitStatus.success();
	}
	
	private SubCommand validateSubCommand(String sub) throws InvalidCommandException{
	    SubCommand cmd = SUB_COMMANDS.get(sub);
        if (cmd == null) {
            // An unknown name throws, carrying the full command text and the set of valid
            // sub-command names.
            throw new InvalidCommandException(getName() + " " + sub, SUB_COMMANDS.keySet());
        }
        return cmd;
        }
	
	void printHelp(){
		ReplUtil.consoleErr(getName() + " requires a sub-command.");
        ReplUtil.consoleErr(getMoreHelp());        
    }
	
    @Override
    public String getHelp() {
        return "Provide troubleshooting utilities.";
    }

    @Override
    public String getMoreHelp() {
        return MessageFormat.format(
            "The debug command has sub-commands that provide troubleshooting utilities."
                + "\n\nSub-commands are:\n  {0}"
                + "\n\nHelp for each sub-command is accessible by hammer debug <sub-command> help."
                + "\n\nFor example:\n  hammer {1} {2} help",
            StringUtils.join(SUB_COMMANDS.keySet(), ","),
            getName(),
            SUB_COMMANDS.entrySet().iterator().next().getKey());
    }

    @Override
    public String getName() {       
        return "debug";
    }

    @Override
    public ExitStatus failureStatus() {
        return ExitStatus.failure();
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
    public Collection<SubCommand> getSubCommands() {
        return Collections.unmodifiableCollection(SUB_COMMANDS.values());
    }
    
    private void addSubCommand(SubCommand subCommand) {
        SUB_COMMANDS.put(subCommand.getName(), subCommand);
    }
    
}
